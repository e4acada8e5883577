/*
 * Signals that a swing changed; it carries no data, so only its type matters.
 */
package com.nortatra.Events;

import com.nortatra.Interfaces.Events.Event;

public class SwingChangedEvent extends Event {

    public SwingChangedEvent() {
    }
}
