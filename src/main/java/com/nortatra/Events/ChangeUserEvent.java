package com.nortatra.Events;

import com.nortatra.Interfaces.Events.Event;

/**
 * the user has been changed
 */
public class ChangeUserEvent extends Event {

}
