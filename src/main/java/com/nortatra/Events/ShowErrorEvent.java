/*
 * Event carrying an error text in a final String field, stored without checks.
 */
package com.nortatra.Events;

import com.nortatra.Interfaces.Events.Event;

public class ShowErrorEvent extends Event {

    private final String error;

    public ShowErrorEvent(String error) {
        this.error = error;
    }

    public String getError() {
        return error;
    }
}
