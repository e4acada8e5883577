/*
 * Shows the video playback handle when the video that finished downloading belongs to the swing
 * currently on screen.
 */
package com.nortatra.Fragments.Swings.OneSwingFragment;

import android.view.View;

import com.nortatra.Events.Video.VideoDownloadedEvent;
import com.nortatra.Fragments.Swings.SwingGetterAndSetter.ISwingGetterAndSetter;
import com.nortatra.Interfaces.Events.Subscription;

public class SubscriptionVideoDownloadedEvent extends Subscription<VideoDownloadedEvent>
{
    private View pnlVideoPlaybackHandle;
    private ISwingGetterAndSetter swingGetterAndSetter;
    private OneSwingFragment oneSwingFragment;

    public SubscriptionVideoDownloadedEvent(ISwingGetterAndSetter swingGetterAndSetter, View pnlVideoPlaybackHandle, OneSwingFragment oneSwingFragment)
    {
        this.swingGetterAndSetter = swingGetterAndSetter;
        this.pnlVideoPlaybackHandle = pnlVideoPlaybackHandle;
        this.oneSwingFragment = oneSwingFragment;
    }

    @Override
    public void onEvent(VideoDownloadedEvent event)
    {
        // Downloads for any other swing, or when no swing is current, are ignored.
        if (swingGetterAndSetter.getCurrentSingleSwingId() != null && swingGetterAndSetter.getCurrentSingleSwingId() == event.getSwingId())
        {
            // Shown unless the details panel is open, since both occupy the screen together.
            pnlVideoPlaybackHandle.setVisibility(oneSwingFragment.isSwingDetailsVisible() ? View.GONE : View.VISIBLE);
        }
    }
}
