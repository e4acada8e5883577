/*
 * Signals that playback finished; it carries no data, so only its type matters.
 */
package com.nortatra.Events.Video;

import com.nortatra.Interfaces.Events.Event;

public class PlaybackFinished extends Event {

    public PlaybackFinished() {
    }

}
