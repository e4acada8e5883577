/*
 * Restores the video UI once video processing for a swing finishes. It shows the handle and
 * playback view and re-enables the action bar video button.
 */
package com.nortatra.Fragments.Swings.OneSwingFragment;

import android.view.View;

import com.nortatra.Application.Application;
import com.nortatra.Events.Video.VideoProcessingFinishedEvent;
import com.nortatra.Interfaces.Events.Subscription;
import com.nortatra.Models.LightweightSwing;
import com.nortatra.R;

public class SubscriptionVideoProcessingFinishedEvent extends Subscription<VideoProcessingFinishedEvent>
{
    private OneSwingFragment oneSwingFragment;
    private View pnlVideoPlaybackHandle;

    public SubscriptionVideoProcessingFinishedEvent(OneSwingFragment oneSwingFragment, View pnlVideoPlaybackHandle)
    {
        this.oneSwingFragment = oneSwingFragment;
        this.pnlVideoPlaybackHandle = pnlVideoPlaybackHandle;
    }

    @Override
    public void onEvent(VideoProcessingFinishedEvent event)
    {
        // Null events, events without a swing, or a missing application are ignored silently.
        if (event != null && event.getSingleSwing() != null && Application.instance() !=null )
        {
            LightweightSwing lightweightSwing = Application.instance().SwingFactory().getLightweightSwing(event.getSingleSwing().swingId());
            // Only swings that now have video change the UI. A swing without video leaves
            // everything as it was.
            if (lightweightSwing != null && lightweightSwing.hasVideo())
            {
                // hasVideo is already true here, so visibility depends only on whether the details
                // panel is open.
                pnlVideoPlaybackHandle.setVisibility(lightweightSwing.hasVideo() && !oneSwingFragment.isSwingDetailsVisible() ? View.VISIBLE : View.GONE);
                oneSwingFragment.showPlaybackView(lightweightSwing.hasVideo() && oneSwingFragment.isShowVideo());
                if (oneSwingFragment.getBaseActivity() != null)
                    oneSwingFragment.getFragmentActivity().getSupportActionBar().getCustomView().findViewById(R.id.one_swing_fragment_actionbar_view_video).setEnabled(true);
            }
        }
    }
}
