/*
 * Holds the outcome of each swing validation as an SBEnValidation value, plus two booleans for
 * swing type and handedness. The constructor seeds every validation field from the speed check
 * result.
 */
package com.nortatra.Model;

import com.nortatra.Enums.Enums;

public class SwingCheckResults {
    public Enums.SBEnValidation speedIsNotNAN;
    public boolean swingTypeIsShortSwing;                 // Short swing or FullSwing
    public boolean swingDirectionIsLeftHanded;            // Right or Left hand
    public Enums.SBEnValidation  lieIsGood;
    public Enums.SBEnValidation deltaOpenIsGood;
    public Enums.SBEnValidation loftIsGood, clubPathIsGood, attackIsGood, longRangeSpeedCheckIsGood;
    public Enums.SBEnValidation  clubDeclinationInLimits;
    public Enums.SBEnValidation faceToPathDirectionIsGood, faceToPathIsGood;
    public Enums.SBEnValidation smoothnessIsGood;


    /**
     * Every validation field starts equal to the speed result, so a failed speed check shows as
     * that same value in each field until the field is reassigned.
     */
    public SwingCheckResults(Enums.SBEnValidation speedIsNANCheck)
    {
        speedIsNotNAN = speedIsNANCheck;
        // Both flags start false, which per the field comments means a full swing and right hand.
        swingTypeIsShortSwing = false;
        swingDirectionIsLeftHanded = false;

        smoothnessIsGood = speedIsNANCheck;
        lieIsGood = speedIsNANCheck;
        deltaOpenIsGood = speedIsNANCheck;

        loftIsGood = speedIsNANCheck;
        clubPathIsGood= speedIsNANCheck;
        attackIsGood = speedIsNANCheck;
        longRangeSpeedCheckIsGood = speedIsNANCheck;
        clubDeclinationInLimits = speedIsNANCheck;

        faceToPathDirectionIsGood = speedIsNANCheck;
        faceToPathIsGood= speedIsNANCheck;
    }
}
