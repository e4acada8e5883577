/*
 * Puts one EventHelper behind the activity so each subscription is released in the lifecycle
 * callback that mirrors where it belongs. To get balanced pairs, subscribe in onResume with the
 * default type, in onStart with the on-start type, or in onCreate with the on-create type. Each
 * callback releases its type before calling super. eventHub bypasses this bookkeeping entirely.
 */
package com.nortatra.Activities;

import androidx.appcompat.app.AppCompatActivity;

import com.nortatra.Activities.Base.EventHelper;
import com.nortatra.Application.Application;
import com.nortatra.Interfaces.Activities.IEventHelper;
import com.nortatra.Interfaces.Events.Event;
import com.nortatra.Interfaces.Events.IEventHub;
import com.nortatra.Interfaces.Events.Subscription;

/**
 * Activity that offers the event methods to its subclasses and drops each subscription in the
 * lifecycle step that matches its type, as EventFragment does for fragments.
 */
public class EventActivity extends AppCompatActivity implements IEventHelper
{
    /**
     * All IEventHelper calls are delegated here so subscriptions can be dropped in step with this
     * activity's lifecycle.
     */
    private final IEventHelper eventHelper = new EventHelper();

    /**
     * The application's hub itself: subscriptions made on it directly are not tracked and stay
     * until they are unsubscribed.
     */
    public IEventHub eventHub()
    {
        // The cast requires the manifest's application class to be Application; any other class
        // would throw ClassCastException.
        return ((Application) getApplication()).EventHub();
    }

    @Override
    protected void onPause()
    {
        // Subscriptions made with the on-resume type, the default, are dropped here.
        eventHelper.unSubscribeAll(EventHelper.SUBSCRIPTION_TYPE_ON_RESUME);
        super.onPause();
    }

    @Override
    protected void onStop()
    {
        // On-start subscriptions live from onStart until here.
        eventHelper.unSubscribeAll(EventHelper.SUBSCRIPTION_TYPE_ON_START);
        super.onStop();
    }

    @Override
    protected void onDestroy()
    {
        // This is the last release: on-create subscriptions outlive every pause and stop and are
        // dropped only here.
        eventHelper.unSubscribeAll(EventHelper.SUBSCRIPTION_TYPE_ON_CREATE);
        super.onDestroy();
    }

    @Override
    public void subscribe( Subscription subscription )
    {
        // This uses the default type, so a subscription made here from onCreate would already be
        // gone after the first pause. Pass SUBSCRIPTION_TYPE_ON_CREATE to keep it until destroy.
        eventHelper.subscribe(subscription);
    }

    @Override
    public void subscribe( Subscription subscription, boolean retroActive )
    {
        eventHelper.subscribe(subscription, retroActive);
    }

    @Override
    public void subscribe( Subscription subscription, int subType )
    {
        eventHelper.subscribe(subscription, subType);
    }

    @Override
    public void subscribe( Subscription subscription, int subType, boolean retroActive )
    {
        eventHelper.subscribe(subscription, subType, retroActive);
    }

    @Override
    public void unSubscribeAll( int subType )
    {
        // Lets a subclass drop one type before the lifecycle step would.
        eventHelper.unSubscribeAll(subType);
    }

    @Override
    public void publishEvent( Event event )
    {
        eventHelper.publishEvent(event);
    }

    @Override
    public void publishEvent( Event event, boolean retroActive )
    {
        eventHelper.publishEvent(event, retroActive);
    }

    @Override
    public void revokeEvent( Event event )
    {
        eventHelper.revokeEvent(event);
    }

    @Override
    public void resetAllEvents()
    {
        eventHelper.resetAllEvents();
    }

    @Override
    public void resetEvents( Class<?>... classes )
    {
        eventHelper.resetEvents(classes);
    }
}
