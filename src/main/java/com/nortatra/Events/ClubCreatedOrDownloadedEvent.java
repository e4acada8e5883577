/*
 * Empty event type; subscribers tell it apart only by its class.
 */
package com.nortatra.Events;

import com.nortatra.Interfaces.Events.Event;

public class ClubCreatedOrDownloadedEvent extends Event {
}
