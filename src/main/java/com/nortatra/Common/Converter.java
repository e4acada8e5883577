/*
 * Turns angles in degrees into short display strings ending in a degree sign, and turns doubles
 * into big-endian bytes through a ByteBuffer.
 */
package com.nortatra.Common;

import java.nio.ByteBuffer;

/**
 * Formatting of angles for display and conversion of numbers to bytes.
 */
public class Converter {

    private static final String DEGREE = "\u00B0";

    /**
     * About three characters of number followed by a degree sign: one decimal below 10, whole
     * degrees from there on. For example 2.46 gives "2.5°" and 12.6 gives "13°".
     */
    public static String formatTo3CharsDeg(double value) {
        // 9.95 and above would round up to "10.0", so they take the whole-degree format.
        if (Math.abs(value) < 9.95) {
            // String.format uses the default locale, so some devices show a comma as the decimal
            // separator. A negative value adds a minus sign, so -2.46 gives "-2.5°".
            return String.format("%.1f", value) + DEGREE;
        }
        return String.format("%.0f", value) + DEGREE;
    }

    /**
     * Whole degrees followed by a degree sign, e.g. 12.6 gives "13°".
     */
    public static String formatToIntegerDeg(double value) {
        return String.format("%.0f", value) + DEGREE;
    }

    /**
     * The 8 bytes of the IEEE 754 representation, most significant byte first.
     */
    public static byte[] doubleToByteArray(double value) {
        return ByteBuffer.allocate(8).putDouble(value).array();
    }
}
