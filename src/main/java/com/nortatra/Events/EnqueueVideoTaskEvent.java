/*
 * Event bundling video data, the swing id it belongs to, the microseconds to impact in the new
 * file and an orientation value. All four are set once in the constructor and exposed through
 * getters.
 */
package com.nortatra.Events;

import com.nortatra.Fragments.VideoRecording.VideoData;
import com.nortatra.Interfaces.Events.Event;

public class EnqueueVideoTaskEvent extends Event {
    private VideoData videoData;
    private int swingId;
    private long microsecondsToImpactFromNewFile;
    private int orientation;

    public EnqueueVideoTaskEvent(VideoData videoData, int swingId, long microsecondsToImpactFromNewFile, int orientation) {
        this.videoData = videoData;
        this.swingId = swingId;
        this.microsecondsToImpactFromNewFile = microsecondsToImpactFromNewFile;
        this.orientation = orientation;
    }

    public VideoData getVideoData() {
        return videoData;
    }

    public int getSwingId() {
        return swingId;
    }

    public long getMicrosecondsToImpactFromNewFile() {
        return microsecondsToImpactFromNewFile;
    }

    public int getOrientation() {
        return orientation;
    }

    /**
     * Equality and hash use only swingId, so two events for swing 12 with different video data are
     * equal, and a HashSet keeps just one of them.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        EnqueueVideoTaskEvent event = (EnqueueVideoTaskEvent) o;

        return swingId == event.swingId;
    }

    @Override
    public int hashCode() {
        return swingId;
    }
}
