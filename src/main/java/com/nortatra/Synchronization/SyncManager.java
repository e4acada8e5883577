/*
 * Holds the synchronization switches: data and video permissions are read live from the general
 * settings on every call, while the forced-stop flag lives only in this object.
 */
package com.nortatra.Synchronization;

import com.nortatra.Interfaces.Application.IGeneralSettings;
import com.nortatra.Interfaces.Synchronization.ISyncManager;

public class SyncManager implements ISyncManager {
    private IGeneralSettings generalSettings;
    /**
     * Starts false and changes only through setSyncForcedToStop.
     */
    private boolean isSyncForcedToStop;

    public SyncManager(IGeneralSettings generalSettings) {
        this.generalSettings = generalSettings;
    }

    @Override
    public boolean canSyncData() {
        return generalSettings.canSyncData();
    }

    @Override
    public boolean canSyncVideo() {
        return generalSettings.canSyncVideo();
    }

    @Override
    public boolean isSyncForcedToStop() {
        return isSyncForcedToStop;
    }

    @Override
    public void setSyncForcedToStop(boolean forcedToStop) {
        isSyncForcedToStop = forcedToStop;
    }
}
