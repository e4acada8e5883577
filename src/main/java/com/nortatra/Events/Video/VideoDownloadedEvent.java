/*
 * Signals that a video finished downloading, carrying the int id of its swing.
 */
package com.nortatra.Events.Video;

import com.nortatra.Interfaces.Events.Event;

public class VideoDownloadedEvent extends Event {

    private final int id;

    public VideoDownloadedEvent(int id) {
        super();
        this.id = id;
    }

    /**
     * Returns the id field, which is stored under the shorter name.
     */
    public int getSwingId() {
        return id;
    }

}
