/*
 * Payload-free event whose analytics pair repeats ParamsReorderedEvent as both name and detail,
 * where the other events here pass a null detail.
 */
package com.nortatra.Events;

import android.util.Pair;

import com.nortatra.Interfaces.Events.Event;

public class ParamsReorderedEvent extends Event implements ISendingToGAEvent {
    @Override
    public Pair<String, String> getEventForGA() {
        return new Pair<>("ParamsReorderedEvent", "ParamsReorderedEvent");
    }
}
