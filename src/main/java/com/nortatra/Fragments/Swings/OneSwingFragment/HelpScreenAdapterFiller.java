/*
 * Builds the help overlay pages for the single-swing screen and registers them with the given help
 * adapter. It inflates a main hint page, plus an extra zoom page when needShowZoomViews is true,
 * then places each hint that the inflated layout contains under the action bar control it
 * describes. Positions come from IHelpingContainer.ViewCreator.getLayoutParamsForViewBelow, which
 * takes the hint and an anchor view. The activity must have a support action bar whose custom view
 * holds each anchor id. The advance-swing hint is instead anchored to the view the caller passes
 * in.
 */
package com.nortatra.Fragments.Swings.OneSwingFragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.nortatra.Application.Application;
import com.nortatra.Fragments.VideoRecording.CameraUtils;
import com.nortatra.Interfaces.Fragments.Tutorial.IHelpingContainer;
import com.nortatra.R;

public class HelpScreenAdapterFiller
{
  public static void fill(IHelpingContainer.HelpScreenAdapter helpScreenAdapter, AppCompatActivity fragmentActivity,
                          boolean needShowZoomViews, View viewForAdvanceSwingId)
  {
    // Returns before touching the adapter when the application singleton is not available, so no
    // help pages are added at all in that case.
    if (Application.instance() == null) return;
    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    lp.setMargins(0, 0, 0, 0);
    lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    lp.addRule(RelativeLayout.CENTER_VERTICAL);
    // The zoom page exists only in zoom mode. It is registered at index 1, while the main page
    // goes to index 0.
    if (needShowZoomViews)
    {
      // Both layouts are inflated with the application context and a null parent, so the layout
      // params are set explicitly on the root afterwards.
      View helpScreenZoomView = LayoutInflater.from(fragmentActivity.getApplicationContext()).inflate(R.layout.phone_swing_fragment_help_screen_zoom_next_move, null);
      RelativeLayout.LayoutParams lpZoomView = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
      lpZoomView.addRule(RelativeLayout.CENTER_IN_PARENT);
      helpScreenZoomView.setLayoutParams(lpZoomView);
      helpScreenAdapter.addView(1, helpScreenZoomView);
    }
    View oneSwingView = LayoutInflater.from(fragmentActivity.getApplicationContext()).inflate(R.layout.help_one_swing_fragment, null);
    // The main hint page is always added, whether or not zoom mode is on.
    helpScreenAdapter.addView(0, oneSwingView);
    // The swipe-left hint points toward the zoom page, so it is hidden when that page is not
    // added.
    oneSwingView.findViewById(R.id.help_swipe_left).setVisibility(needShowZoomViews ? View.VISIBLE : View.GONE);
    View view = oneSwingView.findViewById(R.id.help_swing_screen_recording);
    if (view != null)
    {
      // Recording and change-view hints share the same anchor, the change-view action bar button.
      // Only this one also has its left margin forced to 0.
      RelativeLayout.LayoutParams layoutParams = IHelpingContainer.ViewCreator.getLayoutParamsForViewBelow(view,
               fragmentActivity.getSupportActionBar().getCustomView().findViewById(R.id.one_swing_fragment_actionbar_view_change_view), RelativeLayout.BELOW);
      layoutParams.leftMargin = 0;
      view.setLayoutParams(layoutParams);
    }
    view = oneSwingView.findViewById(R.id.help_swing_screen_video);
    if (view != null)
    {
      RelativeLayout.LayoutParams layoutParams = IHelpingContainer.ViewCreator.getLayoutParamsForViewBelow(view,
             fragmentActivity.getSupportActionBar().getCustomView().findViewById(R.id.one_swing_fragment_actionbar_view_video), RelativeLayout.BELOW);
      view.setLayoutParams(layoutParams);
      // The video hint is positioned even on devices without a camera, but it stays visible only
      // where CameraUtils reports one.
      view.setVisibility(CameraUtils.hasCamera(Application.instance()) ? View.VISIBLE : View.GONE);
    }
    // Every hint below repeats the same pattern: it is looked up in the inflated page and skipped
    // when that layout does not contain it, so missing ids are tolerated.
    view = oneSwingView.findViewById(R.id.help_swing_screen_data);
    if (view != null)
    {
      RelativeLayout.LayoutParams layoutParams = IHelpingContainer.ViewCreator.getLayoutParamsForViewBelow(view,
              fragmentActivity.getSupportActionBar().getCustomView().findViewById(R.id.one_swing_fragment_actionbar_view_change_lay), RelativeLayout.BELOW);
      view.setLayoutParams(layoutParams);
    }
    view = oneSwingView.findViewById(R.id.help_swing_screen_change_club);
    if (view != null)
    {
      RelativeLayout.LayoutParams layoutParams = IHelpingContainer.ViewCreator.getLayoutParamsForViewBelow(view,
              fragmentActivity.getSupportActionBar().getCustomView().findViewById(R.id.one_swing_fragment_actionbar_view_select_club), RelativeLayout.BELOW);
      view.setLayoutParams(layoutParams);
    }
    view = oneSwingView.findViewById(R.id.help_swing_screen_rate);
    if (view != null)
    {
      RelativeLayout.LayoutParams layoutParams = IHelpingContainer.ViewCreator.getLayoutParamsForViewBelow(view,
              fragmentActivity.getSupportActionBar().getCustomView().findViewById(R.id.one_swing_fragment_rating_view_for_help), RelativeLayout.BELOW);
      view.setLayoutParams(layoutParams);
    }
    view = oneSwingView.findViewById(R.id.help_swing_screen_change_view);
    if (view != null)
    {
      RelativeLayout.LayoutParams layoutParams = IHelpingContainer.ViewCreator.getLayoutParamsForViewBelow(view,
              fragmentActivity.getSupportActionBar().getCustomView().findViewById(R.id.one_swing_fragment_actionbar_view_change_view), RelativeLayout.BELOW);
      view.setLayoutParams(layoutParams);
    }
    view = oneSwingView.findViewById(R.id.help_advance_swing);
    if (view != null)
    {
      // Unlike the other hints, this one is placed ABOVE the caller-supplied view rather than
      // below an action bar control.
      RelativeLayout.LayoutParams layoutParams = IHelpingContainer.ViewCreator.getLayoutParamsForViewBelow(view,
              viewForAdvanceSwingId, RelativeLayout.ABOVE);
      layoutParams.leftMargin = 230;
      view.setLayoutParams(layoutParams);
      // Shown only together with the zoom page, like the swipe-left hint.
      view.setVisibility(needShowZoomViews ? View.VISIBLE : View.GONE);
    }
  }
}
