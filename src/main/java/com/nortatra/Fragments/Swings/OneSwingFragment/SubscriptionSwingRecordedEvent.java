/*
 * Hands each recorded swing's duration, detection time and id to the video recorder on a
 * background thread, so onEvent returns at once.
 */
package com.nortatra.Fragments.Swings.OneSwingFragment;

import com.nortatra.Events.Video.SwingRecordedEvent;
import com.nortatra.Fragments.VideoRecording.VideoRecorder;
import com.nortatra.Interfaces.Events.Subscription;

public class SubscriptionSwingRecordedEvent extends Subscription<SwingRecordedEvent>
{
    private VideoRecorder videoRecorder;

    public SubscriptionSwingRecordedEvent(VideoRecorder videoRecorder)
    {
        this.videoRecorder = videoRecorder;
    }

    @Override
    public void onEvent(final SwingRecordedEvent event)
    {
        // A fresh thread is started per event. Events arriving close together are processed
        // concurrently, in no fixed order.
        new Thread()
        {

            @Override
            public void run()
            {
                videoRecorder.processSwingVideo(event.getDuration(), event.getDetectionTime(), event.getSwingId());
            }
        }.start();
    }
}
