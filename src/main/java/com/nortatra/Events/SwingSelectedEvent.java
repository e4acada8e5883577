/*
 * Signals that a swing was picked, with an int type telling which one, current or second.
 */
package com.nortatra.Events;

import com.nortatra.Interfaces.Events.Event;

public class SwingSelectedEvent extends Event{
    /**
     * The 0 default matches neither constant, but the constructor always overwrites it.
     */
    private int type = 0;
    public static final int TYPE_CURRENT = 1;
    public static final int TYPE_SECOND = 2;

    public SwingSelectedEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

}
