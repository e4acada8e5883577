/*
 * Event carrying a battery level as a double, set in the constructor and only read afterwards.
 */
package com.nortatra.Events;

import com.nortatra.Interfaces.Events.Event;

public class BatteryLevelChangedEvent extends Event {
    
    private double level;

    public BatteryLevelChangedEvent(double level) {
        this.level = level;
    }

    public double getLevel() {
        return level;
    }
}
