/*
 * Carries whether the trainer started. Unlike most events here, the flag can be changed later
 * through a setter.
 */
package com.nortatra.Events;

import com.nortatra.Interfaces.Events.Event;

public class TrainerEnabledEvent extends Event {

    /**
     * The false default is always overwritten by the constructor.
     */
    private boolean trainerStarted = false;

    public TrainerEnabledEvent(boolean trainerStarted) {

        this.trainerStarted = trainerStarted;
    }

    public boolean isTrainerStarted() {
        return trainerStarted;
    }

    public void setTrainerStarted(boolean trainerStarted) {
        this.trainerStarted = trainerStarted;
    }
}
