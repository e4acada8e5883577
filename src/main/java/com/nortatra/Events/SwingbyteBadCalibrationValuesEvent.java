/*
 * Signals bad calibration values and carries no data. Its getEventForGA pair has the class name
 * first and null second.
 */
package com.nortatra.Events;

import android.util.Pair;

import com.nortatra.Interfaces.Events.Event;

public class SwingbyteBadCalibrationValuesEvent extends Event implements ISendingToGAEvent {
        @Override
        public Pair<String, String> getEventForGA() {
                return new Pair<>("SwingbyteBadCalibrationValuesEvent", null);
        }
}
