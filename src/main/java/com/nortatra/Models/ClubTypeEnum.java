/*
 * These are plain ints rather than a Java enum, so they can serve as switch case labels;
 * DriverSizeId and Wood both equal 1, and MaxValue equals Hybrid.
 */
package com.nortatra.Models;

/**
 * Integer constants for club type ids.
 */
public class ClubTypeEnum {
    public static final int DriverSizeId = 1;
    public static final int Wood = 1;
    public static final int Iron = 2;
    public static final int Wedge = 3;
    public static final int Putter = 4;
    public static final int Hybrid = 5;
    public static final int MaxValue = 5;
}
