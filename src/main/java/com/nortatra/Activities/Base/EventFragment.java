/*
 * A fragment base class that logs each lifecycle callback at verbose level, tagged with a
 * per-instance id, and passes every IEventHelper call to its own EventHelper. Subscription
 * lifetimes follow the lifecycle: resume-type subscriptions are dropped in onPause, start-type
 * ones in onStop, and create-type ones in onDestroy. A subscription made in onResume, onStart or
 * onCreate is therefore undone by the matching callback.
 */
package com.nortatra.Activities.Base;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.nortatra.Common.Logger;
import com.nortatra.Interfaces.Activities.IEventHelper;
import com.nortatra.Interfaces.Events.Event;
import com.nortatra.Interfaces.Events.Subscription;

public class EventFragment extends Fragment implements IEventHelper
{
    /**
     * Shared by all fragment classes. Each new instance takes the current value and then raises
     * it, so ids run 1, 2, 3 in creation order across subclasses.
     */
    public static int       instanceIdCounter = 1;
    public int              instanceId        = instanceIdCounter++;
    /**
     * Each fragment has its own helper, so lifecycle unsubscribes remove only subscriptions made
     * through this fragment.
     */
    IEventHelper            eventHelper       = new EventHelper();
    @Override
    public void onInflate(Activity activity, AttributeSet attrs, Bundle savedInstanceState) {
        Logger.verbose(getClass(), "onInflate "+instanceId);
        super.onInflate(activity,attrs,savedInstanceState);
    }

    @Override
    public void onAttach( final Activity activity )
    {
        Logger.verbose(getClass(), "onAttach "+instanceId);
        super.onAttach(activity);
    }

    @Override
    public void onCreate( final Bundle savedInstanceState )
    {
        Logger.verbose(getClass(), "onCreate "+instanceId);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        Logger.verbose(getClass(), "onCreateView "+instanceId);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated( final View view, final Bundle savedInstanceState )
    {
        Logger.verbose(getClass(), "onViewCreated "+instanceId);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState ) {
        Logger.verbose(getClass(), "onActivityCreated "+instanceId);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewStateRestored( Bundle savedInstanceState ) {
        Logger.verbose(getClass(), "onViewStateRestored "+instanceId);
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onStart() {
        Logger.verbose(getClass(), "onStart "+instanceId);
        super.onStart();
    }

    @Override
    public void onResume()
    {
        Logger.verbose(getClass(), "onResume "+instanceId);
        super.onResume();
    }

    @Override
    public void onSaveInstanceState( final Bundle outState )
    {
        Logger.verbose(getClass(), "onSaveInstanceState "+instanceId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onConfigurationChanged( final Configuration newConfig )
    {
        Logger.verbose(getClass(), "onConfigurationChanged "+instanceId);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onPause()
    {
        Logger.verbose(getClass(), "onPause "+instanceId);
        // Resume-type subscriptions are removed before super.onPause. subscribe(Subscription) and
        // subscribe(Subscription, boolean) register under this type, so subscribing in onResume
        // gives one active registration per resumed period.
        eventHelper.unSubscribeAll(EventHelper.SUBSCRIPTION_TYPE_ON_RESUME);
        super.onPause();
    }

    @Override
    public void onStop() {
        Logger.verbose(getClass(), "onStop "+instanceId);
        // Removes start-type subscriptions, which pair with subscribing in onStart.
        eventHelper.unSubscribeAll(EventHelper.SUBSCRIPTION_TYPE_ON_START);
        super.onStop();
    }

    @Override
    public void onLowMemory() {
        Logger.verbose(getClass(), "onLowMemory "+instanceId);
        super.onLowMemory();
    }

    @Override
    public void onDestroyView() {
        Logger.verbose(getClass(), "onDestroyView "+instanceId);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Create-type subscriptions outlive onStop and onDestroyView, and are removed here before
        // the log line.
        eventHelper.unSubscribeAll(EventHelper.SUBSCRIPTION_TYPE_ON_CREATE);
        Logger.verbose(getClass(), "onDestroy "+instanceId);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        Logger.verbose(getClass(), "onDetach "+instanceId);
        super.onDetach();
    }

    @Override
    public void onDestroyOptionsMenu() {
        // The menu callbacks log without the instance id, unlike the lifecycle callbacks.
        Logger.verbose(getClass(), "onDestroyOptionsMenu");
        super.onDestroyOptionsMenu();
    }

    @Override
    public void onOptionsMenuClosed( final Menu menu )
    {
        Logger.verbose(getClass(), "onOptionsMenuClosed");
        super.onOptionsMenuClosed(menu);
    }

    @Override
    public void onCreateContextMenu( final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo )
    {
        Logger.verbose(getClass(), "onCreateContextMenu");
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public void registerForContextMenu( final View view )
    {
        super.registerForContextMenu(view);
    }

    @Override
    public void unregisterForContextMenu( final View view )
    {
        Logger.verbose(getClass(), "unregisterForContextMenu");
        super.unregisterForContextMenu(view);
    }

    @Override
    public boolean onContextItemSelected( final MenuItem item )
    {
        Logger.verbose(getClass(), "onContextItemSelected");
        return super.onContextItemSelected(item);
    }

    @Override
    public void publishEvent(Event e) {
        // EventHelper hands the event to the application-wide hub, so subscribers outside this
        // fragment receive it too.
        eventHelper.publishEvent(e);
    }

    @Override
    public void publishEvent(Event e, boolean reset) {
        // The flag passes unchanged into EventHelper, where it is forwarded as the hub's
        // immediately argument.
        eventHelper.publishEvent(e,reset);
    }

    @Override
    public void resetEvents(Class<?> ... events) {
        eventHelper.resetEvents(events);
    }

    @Override
    public void resetAllEvents() {
        eventHelper.resetAllEvents();
    }

    @Override
    public void revokeEvent(Event e) {
        eventHelper.revokeEvent(e);
    }

    @Override
    public void subscribe(Subscription subscription, int subType, boolean resetIfFirstTime) {
        // Recording the subscription in this fragment's helper is what lets the lifecycle
        // callbacks above unsubscribe it.
        eventHelper.subscribe(subscription,subType,resetIfFirstTime);
    }

    @Override
    public void subscribe(Subscription subscription, int subType) {
        eventHelper.subscribe(subscription,subType);
    }

    @Override
    public void unSubscribeAll(int subType) {
        // Removes one subscription type on demand, apart from the lifecycle removals.
        eventHelper.unSubscribeAll(subType);
    }

    @Override
    public void subscribe(Subscription subscription) {
        // Goes under the resume type, so the next onPause removes it.
        eventHelper.subscribe(subscription);
    }

    @Override
    public void subscribe(Subscription subscription, boolean resetIfFirstTime) {
        eventHelper.subscribe(subscription,resetIfFirstTime);
    }
}
