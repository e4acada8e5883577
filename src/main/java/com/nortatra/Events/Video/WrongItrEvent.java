/*
 * Carries a target value and a quality value, both doubles, and reports both in the label of its
 * getEventForGA pair.
 */
package com.nortatra.Events.Video;

import android.util.Pair;

import com.nortatra.Events.ISendingToGAEvent;
import com.nortatra.Interfaces.Events.Event;

public class WrongItrEvent extends Event implements ISendingToGAEvent {
        /**
         * Both are stored exactly as passed, with no range check, and have no setters.
         */
        private double target, quality;

        public WrongItrEvent(double target, double quality) {
            super();
            this.target = target;
            this.quality = quality;
        }

        public double getTarget() {
            return this.target;
        }

        public double getQuality() {
            return quality;
        }

        @Override
        public Pair<String, String> getEventForGA() {
                // The doubles use Java's default string form, so target 0.5 with quality 2 gives
                // "Target = 0.5, quality = 2.0".
                return new Pair<>("WrongItr", "Target = " + target + ", quality = " + quality);
        }
}
