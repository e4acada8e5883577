/*
 * Static helpers for SingleSwing. Only isValidSwing and isLeftHanded return values, and both read
 * flags straight from the swing; every other method, including the private fixAng, throws
 * RuntimeException on any call and points callers to NativeSwingCalculation for those results.
 */
package com.nortatra.Calculation;

import com.nortatra.Common.JMatrix;
import com.nortatra.Common.Logger;
import com.nortatra.Enums.Enums;
import com.nortatra.Model.AnglesBetween;
import com.nortatra.Model.SingleSwing;
import com.nortatra.Model.SwingConfig;

public strictfp class SwingCalculationHelper {

    public static JMatrix getPathVectorAt(SingleSwing swing, int degree) {
        // Throws for every argument, so a caller that reaches this method fails at run time rather
        // than at compile time.
        throw new RuntimeException("It is deprecated. Use NativeSwingCalculation only");
    }

    public static double getFaceToPathWithLieAt(SingleSwing swing, int degree) {
        throw new RuntimeException("It is deprecated. Use NativeSwingCalculation only");
    }

    public static double getFaceOpenAt(SingleSwing swing, int degree) {
        throw new RuntimeException("It is deprecated. Use NativeSwingCalculation only");
    }

    public static JMatrix getFaceVectorAt(SingleSwing swing, int degree) {
        throw new RuntimeException("It is deprecated. Use NativeSwingCalculation only");
    }

    public static AnglesBetween getAnglesBetween(SingleSwing swing, int start, int end) {
        throw new RuntimeException("It is deprecated. Use NativeSwingCalculation only");
    }

    private static float fixAng(float in) {
        throw new RuntimeException("It is deprecated. Use NativeSwingCalculation only");
    }

    public static boolean isBadOrientationSwing(SingleSwing swing){
        throw new RuntimeException("It is deprecated. Use NativeSwingCalculation only");
    }

    /**
     * Returns the negation of markedInvalid and logs only when the swing is invalid; a null swing
     * throws NullPointerException on the field read.
     */
    public static boolean isValidSwing(SingleSwing swing) {

        {
            if(swing.markedInvalid){
                Logger.info(SwingCalculationHelper.class, "Swing marked invalid");
            }

            return !swing.markedInvalid;
        }

    }

    public static boolean isLeftHanded(SingleSwing swing) {
        // Reads the stored flag directly; handedness is not worked out again from sample data
        // here.
        return swing.leftHanded;
    }

    public static String getShotShapeDescription(SingleSwing swing) {
        throw new RuntimeException("It is deprecated. Use NativeSwingCalculation only");
    }

    public static Enums.ShotShape getShotShape(SingleSwing swing) {
        throw new RuntimeException("It is deprecated. Use NativeSwingCalculation only");
    }

    /**
     * Takes a SwingConfig rather than a swing, but like the other stubs it throws before touching
     * its argument.
     */
    public static int getImpactDefinition(SwingConfig swingConfig){
        throw new RuntimeException("It is deprecated. Use NativeSwingCalculation only");
    }
}
