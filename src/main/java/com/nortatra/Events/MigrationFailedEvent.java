/*
 * Payload-free event reporting itself for analytics as MigrationFailedEvent with a null detail;
 * its empty constructor sets nothing.
 */
package com.nortatra.Events;

import android.util.Pair;

import com.nortatra.Interfaces.Events.Event;

public class MigrationFailedEvent extends Event implements ISendingToGAEvent {
    public MigrationFailedEvent() {
    }

    @Override
    public Pair<String, String> getEventForGA() {
        return new Pair<>("MigrationFailedEvent", null);
    }
}
