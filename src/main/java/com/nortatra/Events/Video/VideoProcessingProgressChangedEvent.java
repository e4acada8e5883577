/*
 * Event wrapping one int progress value, fixed at construction since the class offers no setter.
 */
package com.nortatra.Events.Video;

import com.nortatra.Interfaces.Events.Event;

/**
 * Carries the current progress of video processing, as a progress bar value.
 */
public class VideoProcessingProgressChangedEvent extends Event {
    private int progress;

    public VideoProcessingProgressChangedEvent(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }
}
