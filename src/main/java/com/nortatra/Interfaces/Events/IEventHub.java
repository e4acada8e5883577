/*
 * Contract of the hub that routes events to subscriptions: subscribe, unsubscribe, publish with an
 * optional retroactive flag, revoke, and reset events by class.
 */
package com.nortatra.Interfaces.Events;

public interface IEventHub {
    public interface OnEventProcessedListener {
        public void onEventProcessed();
    }

    public void subscribe(Subscription subscription);
    public void subscribe(Subscription subscription, boolean getLatestEvent);

    public void unSubscribe(Subscription subscription);

    public void publishEvent(Event event);
    public void publishEvent(Event event, boolean retroActive);

    /**
     * The listener's single no-argument callback is onEventProcessed.
     */
    public void publishEvent(Event event, boolean retroActive, OnEventProcessedListener eventProcessedListener);

    void revokeEvent(Event event);

    void resetAllEvents();
    void resetEvents(Class<?>... classes);
}
