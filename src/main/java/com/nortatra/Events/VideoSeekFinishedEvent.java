/*
 * Signals that a video seek finished; it carries no data, so only its type matters.
 */
package com.nortatra.Events;

import com.nortatra.Interfaces.Events.Event;

public class VideoSeekFinishedEvent extends Event {

    public VideoSeekFinishedEvent() {
    }

}
