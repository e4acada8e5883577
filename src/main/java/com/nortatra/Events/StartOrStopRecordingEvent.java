/*
 * Carries one flag, true to start recording and false to stop, and reports it as a string pair
 * through getEventForGA.
 */
package com.nortatra.Events;

import android.util.Pair;

import com.nortatra.Interfaces.Events.Event;

public class StartOrStopRecordingEvent extends Event implements ISendingToGAEvent {

        /**
         * Named values for the flag, so callers can pass START or STOP instead of a bare boolean.
         */
        public static final boolean START = true;
        public static final boolean STOP = false;

        private boolean start = START;
        public StartOrStopRecordingEvent(boolean start) {
            this.start = start;
        }

        public boolean isStart() {
            return start;
        }

        @Override
        public Pair<String, String> getEventForGA() {
                // The label is built by concatenation, for example "start = false" for STOP.
                return new Pair<>("StartOrStopRecordingEvent", "start = " + start);
        }
}
