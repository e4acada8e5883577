/*
 * Contract that a running sync can poll: whether each kind of data may go, and a stop flag that
 * others set and it reads.
 */
package com.nortatra.Interfaces.Synchronization;

/**
 * Tells whether data and video may be synced, and carries the request to stop a running sync.
 */
public interface ISyncManager {
    public boolean canSyncData();
    public boolean canSyncVideo();
    public boolean isSyncForcedToStop();
    public void setSyncForcedToStop(boolean forcedToStop);
}
