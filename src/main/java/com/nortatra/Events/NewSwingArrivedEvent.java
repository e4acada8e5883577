/*
 * Event naming a swing by int id; the constructor sets it through setSwingId, which also lets the
 * id change after construction.
 */
package com.nortatra.Events;

import com.nortatra.Interfaces.Events.Event;

public class NewSwingArrivedEvent extends Event {
    /**
     * String key built from this class's full name plus SWING_ID.
     */
    public static final String SWING_ID = "com.nortatra.Events.NewSwingArrivedEvent.SWING_ID";

    private int swingId;

    public NewSwingArrivedEvent(int swingId) {
        setSwingId(swingId);
    }

    public int getSwingId() {
        return swingId;
    }

    public void setSwingId(int swingId){
        this.swingId = swingId;
    }
}
