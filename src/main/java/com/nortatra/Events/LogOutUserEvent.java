/*
 * Payload-free event whose analytics pair uses the name ChangeUserEvent, not its own class name,
 * with a null detail.
 */
package com.nortatra.Events;

import android.util.Pair;

import com.nortatra.Interfaces.Events.Event;

public class LogOutUserEvent extends Event implements ISendingToGAEvent {


    @Override
    public Pair<String, String> getEventForGA() {
        return new Pair<>("ChangeUserEvent", null);
    }
}
