/*
 * Lets an event describe itself as a name string and an optional detail string.
 */
package com.nortatra.Events;

import android.util.Pair;

public interface ISendingToGAEvent {
    Pair<String, String> getEventForGA();
}
