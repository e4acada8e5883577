/*
 * Which border marker, if any, a drag is moving.
 */
package com.nortatra.UI.DialItIn;

public enum MovingStatus {
    NONE,
    LEFT,
    RIGHT;
}
