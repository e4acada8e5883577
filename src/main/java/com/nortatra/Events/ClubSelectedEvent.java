/*
 * Event carrying the selected Club in a final field; the constructor accepts any value, null
 * included, without checks.
 */
package com.nortatra.Events;

import com.nortatra.Interfaces.Events.Event;
import com.nortatra.Models.Club;

public class ClubSelectedEvent extends Event {
    
    private final Club selectedClub;

    public ClubSelectedEvent(Club selectedClub) {
        this.selectedClub = selectedClub;
    }

    public Club getSelectedClub() {
        return selectedClub;
    }

}
