/*
 * Carries the swing whose video processing finished. Its getEventForGA pair has a fixed name and
 * null second element, so nothing about the swing itself is reported.
 */
package com.nortatra.Events.Video;

import android.util.Pair;

import com.nortatra.Events.ISendingToGAEvent;
import com.nortatra.Interfaces.Events.Event;
import com.nortatra.Model.SingleSwing;

public class VideoProcessingFinishedEvent extends Event implements ISendingToGAEvent {
    private SingleSwing singleSwing;

    public VideoProcessingFinishedEvent(SingleSwing singleSwing) {
        this.singleSwing = singleSwing;
    }

    public SingleSwing getSingleSwing() {
        return singleSwing;
    }

    @Override
    public Pair<String, String> getEventForGA() {
            return new Pair<>("VideoProcessingFinishedEvent", null);
    }
}
