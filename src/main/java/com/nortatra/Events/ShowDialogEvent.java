/*
 * Immutable event holding a dialog type code and the title and message resource ids, all set once
 * by the constructor and only read back through the getters; no value is checked here.
 */
package com.nortatra.Events;

import com.nortatra.Interfaces.Events.Event;

/**
 * Asks for a dialog of the given type; the title and message are string resource ids.
 */
public class ShowDialogEvent extends Event {

    private final int type;
    private final int titleId;
    private final int messageId;

    public ShowDialogEvent(int type, int titleId, int messageId) {
        this.type = type;
        this.titleId = titleId;
        this.messageId = messageId;
    }

    public int getType() {
        return type;
    }

    public int getTitleId() {
        return titleId;
    }

    public int getMessageId() {
        return messageId;
    }
}
