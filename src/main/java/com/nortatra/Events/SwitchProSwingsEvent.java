/*
 * Carries one flag saying whether pro swings are chosen, and reports it through getEventForGA.
 */
package com.nortatra.Events;

import android.util.Pair;

import com.nortatra.Interfaces.Events.Event;

public class SwitchProSwingsEvent extends Event implements ISendingToGAEvent {

        private boolean proSwings;

        public SwitchProSwingsEvent(boolean proSwings) {
            this.proSwings = proSwings;
        }

        public boolean isProSwings() {
            return proSwings;
        }

        @Override
        public Pair<String, String> getEventForGA() {
                // The concatenation is already a String, so String.valueOf returns the same text,
                // for example "PRO = true".
                return new Pair<>("SwitchProSwingsEvent", String.valueOf("PRO = " + proSwings));
        }
}
