package com.nortatra.Events;

import com.nortatra.Interfaces.Events.Event;

/**
 * the club has been updated
 */
public class ClubUpdatedEvent extends Event {

}
