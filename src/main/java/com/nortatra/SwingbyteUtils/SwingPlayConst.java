/*
 * Fixes the swing slider's integer scale and named progress points from 0 to 1: checkpoints 0.18
 * apart up to 0.90, and a 0.01 step.
 */
package com.nortatra.SwingbyteUtils;

public class SwingPlayConst {
    public static final int SLIDER_MAX = 10000;

    public static final double POSITION_STEP = 0.01;
    public static final double POSITION_START = 0;
    public static final double POSITION_1_4 = 0.18;
    public static final double POSITION_1_2 = 0.36;
    public static final double POSITION_TOP = 0.54;
    public static final double POSITION_3_4 = 0.72;
    public static final double POSITION_IMPACT = 0.90;
    public static final double POSITION_FINISH = 1;
}
