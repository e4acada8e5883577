/*
 * Carries one flag: true when video is enabled, false when it is disabled.
 */
package com.nortatra.Events.Video;

import com.nortatra.Interfaces.Events.Event;

public class VideoDisabledAndEnabledEvent extends Event{
    /**
     * The true default is always overwritten by the constructor.
     */
    private boolean enabled = true;

    public VideoDisabledAndEnabledEvent(boolean enabled) {
        this.enabled = enabled;
    }


    public boolean isEnabled() {
        return enabled;
    }

}
