/*
 * Event with a force flag fixed at construction; the false initializer is always overwritten by
 * the constructor argument.
 */
package com.nortatra.Events;

import com.nortatra.Interfaces.Events.Event;

public class CalibrationRequiredEvent extends Event {
    private boolean force = false;

    public CalibrationRequiredEvent(boolean force) {
        this.force = force;
    }

    public boolean isForce() {
        return force;
    }

}
