/*
 * Immutable event pairing a swing processor status with an optional text; StatusCenterFragment
 * shows a non-empty message instead of the caption it would pick from the status.
 */
package com.nortatra.Events;

import com.nortatra.Interfaces.Bluetooth.ISwingProcessor;
import com.nortatra.Interfaces.Events.Event;

/**
 * Announces a new recording status; the message may be null or empty when there is nothing to
 * show.
 */
public class RecordingStatusUpdatedEvent extends Event {

    private final ISwingProcessor.Status status;
    private final String message;

    public RecordingStatusUpdatedEvent(ISwingProcessor.Status status, String message) {
        this.status = status;
        this.message = message;
    }

    public ISwingProcessor.Status getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
