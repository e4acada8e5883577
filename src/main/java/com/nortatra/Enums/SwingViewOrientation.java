/*
 * Four int view-mode codes, 0 to 3, held as public constants.
 */
package com.nortatra.Enums;

public interface SwingViewOrientation
{
    public static final int CMODE_3D = 0;
    public static final int CMODE_DTL = 1;
    public static final int CMODE_FO = 2;
    public static final int CMODE_OH = 3;
}
