/*
 * Re-points the running app at a test sync server. pointAt builds a new ApplicationGlobals whose
 * getAppData replaces the sync URL, injects it and runs Application.onCreate again. freshInstall
 * first deletes the databases and files so the app starts from nothing. replicationStatuses
 * collects statuses from the given globals' event hub, and synchronize starts a sync and idles
 * until it is done.
 */
package com.nortatra.host;

import com.nortatra.Application.Application;
import com.nortatra.Application.ApplicationData;
import com.nortatra.Application.ApplicationGlobals;
import com.nortatra.Events.ReplicationStatusEvent;
import com.nortatra.Events.ReplicationStatusEvent.ReplicationStatus;
import com.nortatra.Interfaces.Events.Subscription;

import org.apache.commons.io.FileUtils;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The host's part of the sync tests. The app reads its server from TrainerConfig (res/raw/currentmodel's
 * sync_service) once, when ApplicationGlobals builds the sync loaders; a test's server stand-in listens on a free
 * port, so the app's services are built again with that value set in their TrainerConfig before the loaders read
 * it, injected into the app, and the app's start (Application.onCreate) is run on them.
 */
public final class SyncHost {

    private SyncHost() {
    }

    /** The app's services, built afresh on the app's database and pointed at the server stand-in at url. */
    public static ApplicationGlobals pointAt(Application app, final String url) {
        // The constructor builds the loaders (through the swing processor), reading Config through getAppData
        ApplicationGlobals globals = new ApplicationGlobals(app) {
            @Override
            public ApplicationData getAppData() {
                // Every call returns the parent's data with SyncService replaced, so the loaders
                // see url whenever they read it.
                ApplicationData appData = super.getAppData();
                appData.Config.SyncService = url;
                return appData;
            }
        };
        // Injected before onCreate, so the restart works on these services.
        app.injectGlobals(globals);
        // the app's start again, so that its own handlers listen on these services' event hub
        app.onCreate();
        return globals;
    }

    /** A second install on another device: no database, no files, the app's services built afresh. */
    public static ApplicationGlobals freshInstall(Application app, String url) {
        // Deletes every database the app's context lists, then removes the files folder and
        // recreates it empty.
        for (String database : app.databaseList()) {
            app.deleteDatabase(database);
        }
        FileUtils.deleteQuietly(app.getFilesDir());
        app.getFilesDir().mkdirs();
        return pointAt(app, url);
    }

    /** Collects the replication statuses the app publishes from now on, as the main screens receive them. */
    public static List<ReplicationStatus> replicationStatuses(ApplicationGlobals globals) {
        final List<ReplicationStatus> statuses = new ArrayList<>();
        // Only events published after this call are collected. The returned list is live and grows
        // while the main looper runs.
        globals.EventHub().subscribe(new Subscription<ReplicationStatusEvent>() {
            @Override
            public void onEvent(ReplicationStatusEvent event) {
                statuses.add(event.getStatus());
            }
        }, false);
        return statuses;
    }

    /** Starts the app's sync and waits until its thread is done and its events are delivered. */
    public static void synchronize(final ApplicationGlobals globals) {
        // The sync is started here; the wait below polls isSynchronizing until it turns false.
        globals.Synchronizer().synchronize();
        idleUntil(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return !globals.Synchronizer().isSynchronizing();
            }
        });
    }

    /**
     * Runs the main looper, where the app delivers its events, until condition holds (at most
     * 30 s), then once more for what was posted meanwhile.
     */
    public static void idleUntil(BooleanSupplier condition) {
        try {
            SensorHost.await("the condition", 30000, condition);
        } catch (InterruptedException e) {
            // The interrupt is rethrown unchecked, so callers need not declare
            // InterruptedException.
            throw new RuntimeException(e);
        }
        // A final idle after the condition holds delivers the events posted in the meantime.
        ShadowLooper.idleMainLooper();
    }
}
