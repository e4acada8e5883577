/*
 * Carries one flag: true when video processing starts, false when it stops.
 */
package com.nortatra.Events.Video;

import com.nortatra.Interfaces.Events.Event;

public class VideoProcessingStartedOrStoppedEvent extends Event {
    private boolean start;

    public VideoProcessingStartedOrStoppedEvent(boolean start) {
        this.start = start;
    }

    public boolean isStart() {
        return start;
    }
}
