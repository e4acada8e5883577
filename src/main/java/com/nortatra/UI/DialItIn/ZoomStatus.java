/*
 * Two states: no zoom, or a zoom in progress.
 */
package com.nortatra.UI.DialItIn;

public enum ZoomStatus {
    NONE,
    ZOOM;
}
