/*
 * Event holding a url string, fixed at construction and read back through getUrl.
 */
package com.nortatra.Events;

import com.nortatra.Interfaces.Events.Event;

public class TutorialItemSelectedEvent extends Event {
    private String url;

    public String getUrl() {
        return url;
    }

    public TutorialItemSelectedEvent(String url) {
        super();
        this.url = url;
    }
}
