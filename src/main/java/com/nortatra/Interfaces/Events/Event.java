/*
 * Abstract base for events; both constructors, including the Intent one, do nothing.
 */
package com.nortatra.Interfaces.Events;

import android.content.Intent;

public abstract class Event {

    public Event(){

    }

    public Event(Intent fromIntent){
    }
}
