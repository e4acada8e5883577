/*
 * A do-nothing service whose only job is to be in the started state; it cannot be bound and
 * ignores the start intent.
 */
package com.nortatra.Application;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by the Synchronizer while a sync runs and stopped when it ends, so the process counts as
 * running a service and is less likely to be killed mid-sync. The sync itself runs on the
 * Synchronizer's own thread.
 */
public class SynchronizerService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so callers can only start and stop it.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Not restarted after the process is killed: the sync thread that needed it is gone too.
        return START_NOT_STICKY;
    }
}
