/*
 * Carries the result of a swing calculation: the current swing, a second swing and an int status.
 * equals and hashCode compare all three fields by value. So two separately built events with equal
 * swings and status count as equal, including in hash-based collections.
 */
package com.nortatra.Events;

import com.nortatra.Interfaces.Events.Event;
import com.nortatra.Model.SingleSwing;

public class SwingCalculatedEvent extends Event{

    /**
     * Either swing may be null; equals and hashCode both handle null.
     */
    private SingleSwing currentSingleSwing;
    private SingleSwing secondSingleSwing;
    private int swingCalculatingStatus;

    public SwingCalculatedEvent(SingleSwing currentSingleSwing, SingleSwing secondSingleSwing, int swingCalculatingStatus) {
        this.currentSingleSwing = currentSingleSwing;
        this.secondSingleSwing = secondSingleSwing;
        this.swingCalculatingStatus = swingCalculatingStatus;
    }

    public SingleSwing getCurrentSingleSwing() {
        return currentSingleSwing;
    }

    public SingleSwing getSecondSingleSwing() {
        return secondSingleSwing;
    }

    public int swingCalculatingStatus() {
        return swingCalculatingStatus;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares exact classes, so an instance of a subclass never equals an instance of this
        // class.
        if (o == null || getClass() != o.getClass()) return false;

        SwingCalculatedEvent event = (SwingCalculatedEvent) o;

        if (swingCalculatingStatus != event.swingCalculatingStatus) return false;
        // Null-safe check: two null swings match, and a null swing against a non-null one does
        // not.
        if (currentSingleSwing != null ? !currentSingleSwing.equals(event.currentSingleSwing) : event.currentSingleSwing != null)
            return false;
        return !(secondSingleSwing != null ? !secondSingleSwing.equals(event.secondSingleSwing) : event.secondSingleSwing != null);

    }

    @Override
    public int hashCode() {
        // Uses the usual multiply-by-31 chaining. Null swings add 0, which keeps the hash in line
        // with equals treating two nulls as equal.
        int result = currentSingleSwing != null ? currentSingleSwing.hashCode() : 0;
        result = 31 * result + (secondSingleSwing != null ? secondSingleSwing.hashCode() : 0);
        result = 31 * result + swingCalculatingStatus;
        return result;
    }
}
