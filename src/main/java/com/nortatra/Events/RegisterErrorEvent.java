/*
 * Event carrying an int error message value and an isRegister flag, both fixed at construction;
 * the flag also appears in the event's analytics pair.
 */
package com.nortatra.Events;

import android.util.Pair;

import com.nortatra.Interfaces.Events.Event;

public class RegisterErrorEvent extends Event implements ISendingToGAEvent {
    private int errorMessage;
    private boolean isRegister;

    public RegisterErrorEvent(int errorMessage, boolean isRegister) {
        this.errorMessage = errorMessage;
        this.isRegister = isRegister;
    }

    public int getErrorMessage() {
        return errorMessage;
    }

    public boolean isRegister() {
        return isRegister;
    }

    /**
     * The detail string embeds the flag, giving for example "isRegister = true", while the name
     * stays RegisterErrorEvent.
     */
    @Override
    public Pair<String, String> getEventForGA() {
        return new Pair<>("RegisterErrorEvent", "isRegister = " + String.valueOf(isRegister));
    }
}
