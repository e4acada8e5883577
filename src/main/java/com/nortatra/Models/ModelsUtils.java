/*
 * Holds a static helper that sorts a float into one of five shot-shape bands.
 */
package com.nortatra.Models;

import com.nortatra.Enums.Enums;

public class ModelsUtils {
    /**
     * Maps the value to a shot shape using fixed thresholds.
     */
    public static Enums.ShotShape getShotShape(float value) {
        // Each band includes its lower bound: -7 gives DRAW, -2 STRAIGHT, 2 FADE and 7 SLICE. NaN
        // fails every test and also ends as SLICE.
        if (value < -7.f)
            return Enums.ShotShape.SWING_SHAPE_HOOK;

        else if (value < -2.f)
            return Enums.ShotShape.SWING_SHAPE_DRAW;

        else if (value < 2.f)
            return Enums.ShotShape.SWING_SHAPE_STRAIGHT;

        else if (value < 7.f)
            return Enums.ShotShape.SWING_SHAPE_FADE;

        return Enums.ShotShape.SWING_SHAPE_SLICE;
    }
}
