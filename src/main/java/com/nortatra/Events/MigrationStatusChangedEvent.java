/*
 * Event describing migration progress, built in one of two forms that set different fields. The
 * started and count form leaves part at 0; the part-only form leaves started false and count at 0.
 */
package com.nortatra.Events;

import com.nortatra.Interfaces.Events.Event;

public class MigrationStatusChangedEvent extends Event {
    private boolean started;
	private int count;
	private int part;

	public MigrationStatusChangedEvent(boolean started, int count) {
        this.started = started;
		this.count = count;
    }

	public MigrationStatusChangedEvent(int part) {
		this.part = part;
	}

    public boolean isStarted() {
        return started;
    }

	public int getCount() {
		return count;
	}

	public int getPart(){
		return part;
	}
}
