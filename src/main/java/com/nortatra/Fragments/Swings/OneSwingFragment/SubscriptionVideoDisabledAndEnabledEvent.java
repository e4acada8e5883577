/*
 * Reacts to video being turned off or on by hiding or restoring the playback handle, the playback
 * view and the action bar video button.
 */
package com.nortatra.Fragments.Swings.OneSwingFragment;

import android.view.View;

import com.nortatra.Application.Application;
import com.nortatra.Events.Video.VideoDisabledAndEnabledEvent;
import com.nortatra.Interfaces.Events.Subscription;
import com.nortatra.Models.LightweightSwing;
import com.nortatra.R;

public class SubscriptionVideoDisabledAndEnabledEvent extends Subscription<VideoDisabledAndEnabledEvent>
{
    private OneSwingFragment oneSwingFragment;
    private ActionBarCustomViewWrapper actionBarCustomViewWrapper;

    public SubscriptionVideoDisabledAndEnabledEvent(OneSwingFragment oneSwingFragment
        , ActionBarCustomViewWrapper actionBarCustomViewWrapper)
    {
        this.oneSwingFragment = oneSwingFragment;
        this.actionBarCustomViewWrapper = actionBarCustomViewWrapper;
    }

    @Override
    public void onEvent(VideoDisabledAndEnabledEvent event)
    {
        if (Application.instance() == null) return;
        // Disabling hides everything unconditionally, whether or not a swing is selected.
        if (!event.isEnabled())
        {
            oneSwingFragment.pnlVideoPlaybackHandle.setVisibility(View.GONE);
            oneSwingFragment.showPlaybackView(false);
            actionBarCustomViewWrapper.getCustomView().findViewById(R.id.one_swing_fragment_actionbar_view_video).setEnabled(false);
        }
        else
        {
            // Enabling does nothing without a current swing or when its lightweight record is
            // missing. The button then stays disabled.
            if (Application.instance().SwingFactory().getCurrentSingleSwingId() != null)
            {
                LightweightSwing lightweightSwing = Application.instance().SwingFactory().getLightweightSwing(Application.instance().SwingFactory().getCurrentSingleSwingId());
                if (lightweightSwing == null) return;
                // The handle needs video and a hidden details panel. The playback view on the next
                // line instead needs video and isShowVideo, not the details check.
                oneSwingFragment.pnlVideoPlaybackHandle.setVisibility(lightweightSwing.hasVideo() && !oneSwingFragment.isSwingDetailsVisible() ? View.VISIBLE : View.GONE);
                oneSwingFragment.showPlaybackView(lightweightSwing.hasVideo() && oneSwingFragment.isShowVideo());
                actionBarCustomViewWrapper.getCustomView().findViewById(R.id.one_swing_fragment_actionbar_view_video).setEnabled(true);
            }
        }
    }
}
