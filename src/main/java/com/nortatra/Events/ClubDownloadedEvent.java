package com.nortatra.Events;

import com.nortatra.Interfaces.Events.Event;

/**
 * the club has been downloaded
 */
public class ClubDownloadedEvent extends Event {

}
