/*
 * Empty event type; its class alone carries the meaning.
 */
package com.nortatra.Events;

import com.nortatra.Interfaces.Events.Event;

public class DismissDialogEvent extends Event {
}
