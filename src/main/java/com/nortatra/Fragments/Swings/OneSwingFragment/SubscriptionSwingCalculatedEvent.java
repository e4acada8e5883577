/*
 * Refreshes the single-swing screen after a swing calculation finishes. It shows or hides the
 * video handle and playback view, pushes the swing to the parameters fragment, and updates the
 * rating shown in the action bar.
 */
package com.nortatra.Fragments.Swings.OneSwingFragment;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.nortatra.Application.Application;
import com.nortatra.Events.SwingCalculatedEvent;
import com.nortatra.Fragments.Swings.SwingParametersFragment;
import com.nortatra.Interfaces.Events.Subscription;
import com.nortatra.Models.LightweightSwing;
import com.nortatra.R;

public class SubscriptionSwingCalculatedEvent extends Subscription<SwingCalculatedEvent>
{
    private OneSwingFragment oneSwingFragment;
    private ActionBarCustomViewWrapper actionBarCustomViewWrapper;
    private SwingParametersFragment swingParametersFragment;

    public SubscriptionSwingCalculatedEvent(
            ActionBarCustomViewWrapper actionBarCustomViewWrapper,
            SwingParametersFragment swingParametersFragment,
            OneSwingFragment oneSwingFragment)
    {
        this.actionBarCustomViewWrapper = actionBarCustomViewWrapper;
        this.swingParametersFragment = swingParametersFragment;
        this.oneSwingFragment = oneSwingFragment;
    }

    @Override
    public void onEvent(SwingCalculatedEvent event)
    {
        // Invalidated for every event, before any checks, including null events or a missing
        // application instance.
        actionBarCustomViewWrapper.invalidate();
        if (event != null && event.getCurrentSingleSwing() != null && Application.instance() != null)
        {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Application.instance());
            // The KEY_VIDEO_PATH_IS_LOST preference flag suppresses all video UI here, even when
            // the swing itself reports having video.
            boolean pathLost = prefs.getBoolean(Application.instance().getString(R.string.KEY_VIDEO_PATH_IS_LOST), false);
            // The lightweight swing is used without a null check below, so the factory must know
            // the event's swing id.
            LightweightSwing lightweightSwing = Application.instance().SwingFactory().getLightweightSwing(event.getCurrentSingleSwing().swingId());
            // The handle shows only when the swing has video, the path is not flagged lost and the
            // details panel is hidden. For example, with hasVideo true and pathLost true, the
            // handle is GONE.
            oneSwingFragment.pnlVideoPlaybackHandle.setVisibility(lightweightSwing.hasVideo() && !pathLost&& !oneSwingFragment.isSwingDetailsVisible() ? View.VISIBLE : View.GONE);
            actionBarCustomViewWrapper.changeModeSpinnerInvalidate();
            // status 0: calculation succeeded
            if (event.swingCalculatingStatus() == 0)
            {
                // On any non-zero status the playback view is left untouched. On success it also
                // requires isShowVideo to be true.
                oneSwingFragment.showPlaybackView(lightweightSwing.hasVideo() && !pathLost && oneSwingFragment.isShowVideo() && !oneSwingFragment.isSwingDetailsVisible());
            }

            if (event.getCurrentSingleSwing() != null)
            {
                swingParametersFragment.onUpdateSwingAndPosition(event.getCurrentSingleSwing(), 0.9);
            }

            // The rating drawable is updated regardless of the calculation status.
            actionBarCustomViewWrapper.updateRatingDrawable(lightweightSwing.rating());
        }
        else
        {
            // Fallback for a null event, a null swing or no application: only the handle is
            // hidden, with null guards on the fragment and view.
            if (oneSwingFragment != null && oneSwingFragment.pnlVideoPlaybackHandle != null)
                oneSwingFragment.pnlVideoPlaybackHandle.setVisibility(View.GONE);
        }
    }
}
