package com.nortatra.Events;

import android.content.Context;
import android.os.Handler;

import com.nortatra.Interfaces.Events.Event;
import com.nortatra.Interfaces.Events.IEventHub;
import com.nortatra.Interfaces.Events.Subscription;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * Keeps the last stored event for each class and delivers every notification on the main looper.
 */
public class EventHub implements IEventHub {
    
    private final Object syncRoot = new Object();
    /**
     * The stored-event map is accessed without syncRoot, so calls that touch it should stay on one
     * thread.
     */
    private Map<Class<?>, Event> events = new HashMap<>();

    private final HashMap<Type, ArrayList<Subscription>> subscriptionMap = new HashMap<>();

    public EventHub(Context context) {
        this.handler = new Handler(context.getMainLooper());
    }

    /**
     * Publish an event after set this event to store
     *
     * @param event Event to publish.
     */
    @Override
    public void publishEvent(Event event) {
        publishEvent(event, true);
    }

    @Override
    public void publishEvent(Event event, boolean store) {
        publishEvent(event, store, null);
    }

    @Override
    public void publishEvent(Event event, boolean store, OnEventProcessedListener listener) {
        // A null event is dropped without notifying anyone, and the listener never fires.
        if (event == null)
            return;


        // Storing replaces any earlier event of the same class, so late subscribers see only the
        // newest one.
        if (store)
            events.put(event.getClass(), event);

        // Lookup is by exact class, so subscribers to a supertype are not notified.
        notifySubscribers(subscriptionMap.get(event.getClass()), event, listener);
    }

    /**
     * Notifies all subscribes for this eventType
     *
     * @param subscribers All subscribers.
     * @param event EventType
     */
    private void notifySubscribers(ArrayList<Subscription> subscribers, final Event event, final OnEventProcessedListener onEventPrecessedListener) {
        // With no subscriber list, the listener fires right away on the caller's thread.
        if (subscribers == null) {
            if (onEventPrecessedListener != null)
                onEventPrecessedListener.onEventProcessed();
            return;
        }

        if (onEventPrecessedListener != null){
            // An empty list also fires at once, because the zero-count latch means no posted task
            // will ever fire it.
            if (subscribers.isEmpty())
                onEventPrecessedListener.onEventProcessed();
        }

        ArrayList<Subscription> subscribersCopy;

        // The snapshot lets subscribe and unsubscribe change the list during delivery without
        // affecting this round.
        synchronized (syncRoot) {
            subscribersCopy = (ArrayList<Subscription>) subscribers.clone();
        }

        // For example, with 3 subscribers the listener runs after the third posted task counts
        // down to 0.
        final CountDownLatch countdown = new CountDownLatch(subscribersCopy.size());

        for (final Subscription subscription : subscribersCopy) {
            // Deliver on the main looper; the listener fires once every subscriber has handled the event
            handler.post(new Runnable() {
                public void run() {
                    subscription.onEventInternal(event);
                    countdown.countDown();

                    if (onEventPrecessedListener != null)
                        if (countdown.getCount() == 0) {
                            onEventPrecessedListener.onEventProcessed();
                        }
                }
            });
        }
    }

    /**
     * Remove the Event of this eventtype.
     *
     * @param event Event to remove.
     */
    public void revokeEvent(Event event) {
        if (event != null)
            events.remove(event.getClass());
    }

    private Handler handler;

    /**
     * If the event was published before, call the onEvent-methode with the event.
     *
     * @param subscription Add this subscription
     * @param notifyLast After subscribing notify with last published event.
     */
    @Override
    public void subscribe(Subscription subscription, boolean notifyLast) {
        // The event type is read from the subscription's generic superclass, so the subscription
        // must directly extend a parameterized type or this cast fails.
        Type type = subscription.getClass().getGenericSuperclass();
        Type eventType = ((ParameterizedType) type).getActualTypeArguments()[0];

        synchronized (syncRoot) {
            ArrayList<Subscription> subscribers = subscriptionMap.get(eventType);

            if (subscribers == null) {
                subscribers = new ArrayList<>();
                subscriptionMap.put(eventType, subscribers);
            }

            subscribers.add(subscription);
        }

        // Replays the stored event to this new subscriber only, without a listener.
        if (events.get(eventType) != null && notifyLast)
            notifySubscribers(new ArrayList<>(Collections.singletonList(subscription)), events.get(eventType), null);
    }

    @Override
    public void subscribe(Subscription subscription) {
        subscribe(subscription, true);
    }

    /**
     * Remove a subscription for this event
     *
     * @param subscription
     */
    @Override
    public void unSubscribe(Subscription subscription) {
        synchronized (syncRoot) {
            Type type = subscription.getClass().getGenericSuperclass();
            Type eventType = ((ParameterizedType) type).getActualTypeArguments()[0];

            List<Subscription> subscribers = subscriptionMap.get(eventType);
            if (subscribers == null) {
                // No subscribers for this event type
                return;
            }

            subscribers.remove(subscription);
            // onUnsubscribe is called even if the subscription was not in the list.
            subscription.onUnsubscribe();
        }
    }

    /**
     * Удалить хранившиеся события из списка
     *
     * @param eventsTypesToRemove
     */
    @Override
    public void resetEvents(Class<?>... eventsTypesToRemove) {
        for (Class<?> eventType : eventsTypesToRemove) {
            events.remove(eventType);
        }
    }

    @Override
    public void resetAllEvents() {
        events.clear();
    }
}
