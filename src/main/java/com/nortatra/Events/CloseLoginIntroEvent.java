/*
 * Empty event type whose meaning lies entirely in its class.
 */
package com.nortatra.Events;

import com.nortatra.Interfaces.Events.Event;

public class CloseLoginIntroEvent extends Event {
}
