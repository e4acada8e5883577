/*
 * Event calls an activity offers: subscribing with an optional priority and retroactive flag,
 * publishing, revoking, and resetting all events or only those of given classes.
 */
package com.nortatra.Interfaces.Activities;

import com.nortatra.Interfaces.Events.Event;
import com.nortatra.Interfaces.Events.Subscription;

public interface IEventHelper {

    public void subscribe(Subscription subscription);
    public void subscribe(Subscription subscription, boolean retroActive);
    public void subscribe(Subscription subscription, int priority);
    public void subscribe(Subscription subscription, int priority, boolean retroActive);
    /**
     * Takes only a priority, so removal here is by priority level, not by single subscription.
     */
    public void unSubscribeAll(int priority);

    public void publishEvent(Event event);
    public void publishEvent(Event event, boolean retroActive);

    public void revokeEvent(Event event);
    public void resetAllEvents();
    public void resetEvents(Class<?>... classes);
}
