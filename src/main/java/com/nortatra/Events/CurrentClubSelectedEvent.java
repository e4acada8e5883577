/*
 * Event carrying the current club in a final field.
 */
package com.nortatra.Events;

import com.nortatra.Interfaces.Events.Event;
import com.nortatra.Models.Club;

public class CurrentClubSelectedEvent extends Event {
    private final Club selectedClub;

    public CurrentClubSelectedEvent(Club selectedClub) {
        // Null is allowed, but a non-null club whose isInBag() is false throws AssertionError.
        if (selectedClub != null && !selectedClub.isInBag())
            throw new AssertionError();
        this.selectedClub = selectedClub;
    }

    public Club getSelectedClub() {
        return selectedClub;
    }

}
