/*
 * Groups one owner's subscriptions by an integer lifecycle type and registers each one with the
 * application-wide event hub, so unSubscribeAll(type) can later take exactly that group off the
 * hub. Publishing, resetting and revoking go straight to the hub and keep no local state.
 */
package com.nortatra.Activities.Base;

import com.nortatra.Application.Application;
import com.nortatra.Interfaces.Activities.IEventHelper;
import com.nortatra.Interfaces.Events.Event;
import com.nortatra.Interfaces.Events.Subscription;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventHelper implements IEventHelper {
    /**
     * These codes are plain keys into activitySubscriptions. EventFragment clears type 0 in
     * onPause, type 1 in onStop and type 2 in onDestroy.
     */
    public static int SUBSCRIPTION_TYPE_ON_START = 1;
    public static int SUBSCRIPTION_TYPE_ON_CREATE = 2;
    public static int SUBSCRIPTION_TYPE_ON_RESUME = 0;

    /**
     * A type's list is created on its first subscribe and then kept. Duplicates are allowed:
     * adding the same subscription twice lists it twice and subscribes it to the hub twice.
     */
    private Map<Integer,ArrayList<Subscription>> activitySubscriptions = new HashMap<>();


    @Override
    public void subscribe(Subscription subscription, int subscriptionType, boolean resetIfReposted)  {

        synchronized (this) {
            ArrayList<Subscription> subscriptions = activitySubscriptions.get(subscriptionType);
            if (subscriptions==null)
            {
                subscriptions = new ArrayList<>();
                activitySubscriptions.put(subscriptionType,subscriptions);
            }
            subscriptions.add(subscription);
            // It is recorded locally before the hub call, so unSubscribeAll can find it for this
            // type.
            com.nortatra.Application.Application.instance().EventHub().subscribe(subscription,resetIfReposted);
        }
    }

    @Override
    public void subscribe(Subscription subscription) {
        // Defaults to the resume type with the reset flag set to true.
        subscribe(subscription,SUBSCRIPTION_TYPE_ON_RESUME,true);
    }

    @Override
    public void subscribe(Subscription subscription, boolean resetIfFirstTime) {
        subscribe(subscription,SUBSCRIPTION_TYPE_ON_RESUME,true);
    }

    @Override
    public void subscribe(Subscription subscription, int subType) {
        subscribe(subscription,subType,true);
    }
    @Override
    public void unSubscribeAll(int subscriptionType)
    {
        // An unknown type does nothing. A known type's list is emptied but stays in the map, so a
        // later subscribe of that type reuses it.
        List<Subscription> events = activitySubscriptions.get(subscriptionType);
        if (events!=null)
        {
            for (Subscription e : events)
                Application.instance().EventHub().unSubscribe(e);
            events.clear();
        }
    }

    @Override
    public void publishEvent(final Event e) {
        Application.instance().EventHub().publishEvent(e);
    }


    @Override
    public void publishEvent(final Event event, boolean immediately) {
        Application.instance().EventHub().publishEvent(event, immediately);
    }

    @Override
    public void resetEvents(Class<?> ... events) {
        Application.instance().EventHub().resetEvents(events);
    }

    @Override
    public void resetAllEvents() {
        Application.instance().EventHub().resetAllEvents();
    }

    @Override
    public void revokeEvent(Event e) {
        Application.instance().EventHub().revokeEvent(e);
    }
}
