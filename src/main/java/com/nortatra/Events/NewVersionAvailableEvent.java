/*
 * Payload-free event reporting itself for analytics as NewVersionAvailableEvent with a null
 * detail.
 */
package com.nortatra.Events;

import android.util.Pair;

import com.nortatra.Interfaces.Events.Event;

public class NewVersionAvailableEvent extends Event implements ISendingToGAEvent {
    @Override
    public Pair<String, String> getEventForGA() {
        return new Pair<>("NewVersionAvailableEvent", null);
    }
}
