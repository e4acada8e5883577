/*
 * Three public category strings, each equal to its own field name; none are final.
 */
package com.nortatra.Enums;

public class GAnalitics {
    public static String CATEGORY_ERRORS = "CATEGORY_ERRORS";
    public static String CATEGORY_EVENTS = "CATEGORY_EVENTS";
    public static String CATEGORY_OPEN_SCREEN = "CATEGORY_OPEN_SCREEN";
}
