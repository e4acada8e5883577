/*
 * Event carrying one value of the nested ReplicationStatus enum; the status is stored as given, so
 * null is not rejected.
 */
package com.nortatra.Events;

import com.nortatra.Interfaces.Events.Event;

public class ReplicationStatusEvent extends Event {
    private ReplicationStatusEvent.ReplicationStatus status;

    public ReplicationStatusEvent(ReplicationStatusEvent.ReplicationStatus status) {
        this.status = status;
    }

    public ReplicationStatusEvent.ReplicationStatus getStatus() {
        return status;
    }

    /**
     * Five states, from OFF through FAILED and SERVER_UNAVAILABLE.
     */
    public enum ReplicationStatus {
        OFF,
        STARTED,
        FINISHED,
        FAILED,
        SERVER_UNAVAILABLE
    }
}
