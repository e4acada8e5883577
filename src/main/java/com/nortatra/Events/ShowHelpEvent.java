/*
 * Event carrying a HelpScreenAdapter, stored in a field named views and returned by getAdapter;
 * the value is stored as given, without checks.
 */
package com.nortatra.Events;

import com.nortatra.Interfaces.Events.Event;
import com.nortatra.Interfaces.Fragments.Tutorial.IHelpingContainer;

public class ShowHelpEvent extends Event {
    private IHelpingContainer.HelpScreenAdapter views;

    public ShowHelpEvent(IHelpingContainer.HelpScreenAdapter views) {
        this.views = views;
    }

    public IHelpingContainer.HelpScreenAdapter getAdapter() {
        return views;
    }
}
