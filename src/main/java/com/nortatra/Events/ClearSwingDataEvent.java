/*
 * Payload-free event; only its class identifies the message to subscribers.
 */
package com.nortatra.Events;

import com.nortatra.Interfaces.Events.Event;

public class ClearSwingDataEvent extends Event {
    public ClearSwingDataEvent() {
    }
}
