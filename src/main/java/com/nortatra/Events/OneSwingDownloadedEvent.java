/*
 * Empty event type; subscribers match it by class alone.
 */
package com.nortatra.Events;

import com.nortatra.Interfaces.Events.Event;

public class OneSwingDownloadedEvent extends Event {
}
