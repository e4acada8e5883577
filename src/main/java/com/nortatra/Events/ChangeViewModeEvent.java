/*
 * Event carrying an int display mode and whether the change is animated; both fields are final and
 * set only in the constructor.
 */
package com.nortatra.Events;

import com.nortatra.Interfaces.Events.Event;

public class ChangeViewModeEvent extends Event {
    private final int displayMode;
    private final boolean animated;

    public ChangeViewModeEvent(int displayMode, boolean animated) {
        this.displayMode = displayMode;
        this.animated = animated;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public boolean isAnimated() {
        return animated;
    }
}
