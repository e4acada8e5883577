/*
 * Carries one short action code for attaching, detaching or moving two swings.
 */
package com.nortatra.Events;

import com.nortatra.Interfaces.Events.Event;

public class TwoSwingsAttachEvent extends Event {

    /**
     * Codes run from 0 to 6. MOVE_TOP is 5 and MOVE_HIT is 6, though they are declared in the
     * opposite order, so compare against the constants rather than by declaration order.
     */
    public static final short ATTACH = 0;
    public static final short DETACH = 1;
    public static final short MOVE_1_2 = 2;
    public static final short MOVE_1_4 = 3;
    public static final short MOVE_3_4 = 4;
    public static final short MOVE_HIT = 6;
    public static final short MOVE_TOP = 5;

    /**
     * Fixed at construction; nothing checks that it is one of the constants above.
     */
    private final short action;

    public TwoSwingsAttachEvent(short action){
        this.action = action;
    }

    public short getAction() {
        return action;
    }
}
