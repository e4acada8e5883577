/*
 * Holds one swing's display metrics as public boxed fields and fills them from three sources.
 * fillParams1 copies a LightweightSwing summary. fillParams2 converts a SingleSwing's impact
 * angles from radians and derives its timing, and fillParams3 adds club-face speed and per-sample
 * face and plane angles. Most angles are rounded through BigDecimal HALF_DOWN, to one decimal or,
 * for the per-sample ones, to whole numbers. Each fill method overwrites only its own fields, so
 * the rest keep earlier values or the defaults below, and equals and hashCode cover all eighteen
 * fields.
 */
package com.nortatra.Fragments.Swings;

import com.nortatra.Model.AnglesBetween;
import com.nortatra.Model.SingleSwing;
import com.nortatra.Models.LightweightSwing;

import java.math.BigDecimal;

public class MySwingDetails {
    /**
     * Stays -1 until fillParams1 or fillParams2 sets it; fillParams3 never touches it.
     */
    public Integer id = -1;
    /**
     * Unlike the other metrics this starts as null and is only set by fillParams3, so readers must
     * handle a missing speed.
     */
    public Double speeda = null;
    public Double loftAngle = 0.0;
    public Double opclAngle = 0.0;
    public Double faceToPath = 0.0;
    public Double attackAngle = 0.0;
    public Double lieAngle = 0.0;
    public Double s_loftAngle = 0.0;
    public Double s_lieAngle = 0.0;
    public Double startLean = 0.0;
    public Double endLean = 0.0;
    public Double clubFaceAtAddress = 0.0;
    public Double clubPath = 0.0;
    public Double startTopTime = 0.0;
    public Double topImactTime = 0.0;
    public Double swingTempo = 0.0;
    public Double faceToPlaneAngle = 0.0;

    public Double faceAngle = 0.0;


    public MySwingDetails() {
    }

    public void fillParams1(LightweightSwing ssObj) {
        id = ssObj.id();
        // BigDecimal.valueOf goes through Double.toString, so rounding acts on the printed
        // decimal: 2.25 becomes 2.2 under HALF_DOWN while 2.26 becomes 2.3; a NaN or infinite
        // input makes valueOf throw NumberFormatException.
        lieAngle = BigDecimal.valueOf(ssObj.lie()).setScale(1, BigDecimal.ROUND_HALF_DOWN).doubleValue();
        opclAngle = BigDecimal.valueOf(ssObj.open()).setScale(1, BigDecimal.ROUND_HALF_DOWN).doubleValue();
        faceToPath = BigDecimal.valueOf(ssObj.faceToPath()).setScale(1, BigDecimal.ROUND_HALF_DOWN).doubleValue();
        // Loft, start lie and start loft are copied unrounded, unlike the neighbouring angles.
        loftAngle = ssObj.loft();
        attackAngle = BigDecimal.valueOf(ssObj.attack()).setScale(1, BigDecimal.ROUND_HALF_DOWN).doubleValue();
        s_lieAngle = ssObj.startLie();
        s_loftAngle = ssObj.startLoft();
        clubPath = BigDecimal.valueOf(ssObj.path()).setScale(1, BigDecimal.ROUND_HALF_DOWN).doubleValue();
        startLean = BigDecimal.valueOf(ssObj.startShaftLean()).setScale(1, BigDecimal.ROUND_HALF_DOWN).doubleValue();
        endLean = BigDecimal.valueOf(ssObj.shaftLean()).setScale(1, BigDecimal.ROUND_HALF_DOWN).doubleValue();
        // Only this fill method sets clubFaceAtAddress; fillParams2 leaves whatever value was
        // there.
        clubFaceAtAddress = BigDecimal.valueOf(ssObj.startOpen()).setScale(1, BigDecimal.ROUND_HALF_DOWN).doubleValue();
        // Times and tempo are copied as given rather than derived from tick positions as in
        // fillParams2.
        startTopTime = ssObj.startTime();
        topImactTime = ssObj.stopTime();
        swingTempo = ssObj.tempo();
    }

    /**
     * The id comes from the caller because nothing here reads it from the SingleSwing;
     * clubFaceAtAddress, speeda, faceToPlaneAngle and faceAngle are left unchanged.
     */
    public void fillParams2(SingleSwing origSwing, Integer ssId) {
        id = ssId;

        AnglesBetween swingAngles = origSwing.impactAngles;

        // angles are stored in radians, shown in degrees
        lieAngle = BigDecimal.valueOf(swingAngles.lie * 57.29577951308232).setScale(1, BigDecimal.ROUND_HALF_DOWN).doubleValue();
        opclAngle = BigDecimal.valueOf(swingAngles.open * 57.29577951308232).setScale(1, BigDecimal.ROUND_HALF_DOWN).doubleValue();
        faceToPath = BigDecimal.valueOf(swingAngles.faceToPath * 57.29577951308232).setScale(1, BigDecimal.ROUND_HALF_DOWN).doubleValue();
        // As in fillParams1, loft and the start lie and loft keep full precision after conversion.
        loftAngle = swingAngles.loft * 57.29577951308232;
        attackAngle = BigDecimal.valueOf(swingAngles.attack * 57.29577951308232).setScale(1, BigDecimal.ROUND_HALF_DOWN).doubleValue();
        s_lieAngle = swingAngles.startLie * 57.29577951308232;
        s_loftAngle = swingAngles.startLoft * 57.29577951308232;
        clubPath = BigDecimal.valueOf(swingAngles.clubPath * 57.29577951308232).setScale(1, BigDecimal.ROUND_HALF_DOWN).doubleValue();
        startLean = BigDecimal.valueOf(swingAngles.startLean * 57.29577951308232).setScale(1, BigDecimal.ROUND_HALF_DOWN).doubleValue();
        endLean = BigDecimal.valueOf(swingAngles.endLean * 57.29577951308232).setScale(1, BigDecimal.ROUND_HALF_DOWN).doubleValue();

        // Tick positions times the average tick length give times: with TopOfBackswing 60, StopPos
        // 80 and a tick of 0.01, the backswing lasts 0.6 and top-to-impact 80*0.01-0.6 = 0.2.
        startTopTime = (double) origSwing.TopOfBackswing * origSwing.avgTickf();
        topImactTime = origSwing.StopPos * origSwing.avgTickf() - startTopTime;

        // Backswing over downswing, 0.6/0.2 = 3.0 in the example above; if StopPos equals
        // TopOfBackswing the divisor is 0 and double division yields Infinity or NaN instead of
        // throwing.
        swingTempo = startTopTime / topImactTime;

    }

    public void fillParams3(SingleSwing origSwing, int id) {
        // Speed is looked up with the caller's id before the clamp below, so it may use an index
        // past the angle arrays.
        speeda = (double) origSwing.getClubFaceSpeed(id);

        // Clamps to the last face-angle index; an empty array turns this into -1, so the block
        // below is skipped.
        if (id >= origSwing.faceAngles.length)
            id = (origSwing.faceAngles.length - 1);
        // An id of 0 or below leaves both angles at their previous values.
        if (id > 0) {
            // Rounded to whole numbers, so 12.5 becomes 12.0 and 12.6 becomes 13.0; planeAngles is
            // indexed with the clamped id, so it must be at least as long as faceAngles and hold
            // finite values, since valueOf throws on NaN or infinity.
            faceToPlaneAngle = BigDecimal.valueOf(origSwing.planeAngles[id]).setScale(0, BigDecimal.ROUND_HALF_DOWN).doubleValue();
            // A NaN or infinite face angle is skipped because BigDecimal.valueOf would throw on
            // it, and faceAngle then keeps its old value.
            if (!Double.isInfinite(origSwing.faceAngles[id]) && !Double.isNaN(origSwing.faceAngles[id]))
                faceAngle = BigDecimal.valueOf(origSwing.faceAngles[id]).setScale(0, BigDecimal.ROUND_HALF_DOWN).doubleValue();
        }
    }

    /**
     * Compares every field through Double.equals and Integer.equals, so NaN matches NaN but 0.0
     * does not match -0.0, and two objects filled with the same rounded values compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MySwingDetails that = (MySwingDetails) o;

        if (attackAngle != null ? !attackAngle.equals(that.attackAngle) : that.attackAngle != null)
            return false;
        if (clubFaceAtAddress != null ? !clubFaceAtAddress.equals(that.clubFaceAtAddress) : that.clubFaceAtAddress != null)
            return false;
        if (clubPath != null ? !clubPath.equals(that.clubPath) : that.clubPath != null)
            return false;
        if (endLean != null ? !endLean.equals(that.endLean) : that.endLean != null)
            return false;
        if (faceAngle != null ? !faceAngle.equals(that.faceAngle) : that.faceAngle != null)
            return false;
        if (faceToPath != null ? !faceToPath.equals(that.faceToPath) : that.faceToPath != null)
            return false;
        if (faceToPlaneAngle != null ? !faceToPlaneAngle.equals(that.faceToPlaneAngle) : that.faceToPlaneAngle != null)
            return false;
        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        if (lieAngle != null ? !lieAngle.equals(that.lieAngle) : that.lieAngle != null)
            return false;
        if (loftAngle != null ? !loftAngle.equals(that.loftAngle) : that.loftAngle != null)
            return false;
        if (opclAngle != null ? !opclAngle.equals(that.opclAngle) : that.opclAngle != null)
            return false;
        if (s_lieAngle != null ? !s_lieAngle.equals(that.s_lieAngle) : that.s_lieAngle != null)
            return false;
        if (s_loftAngle != null ? !s_loftAngle.equals(that.s_loftAngle) : that.s_loftAngle != null)
            return false;
        if (speeda != null ? !speeda.equals(that.speeda) : that.speeda != null)
            return false;
        if (startLean != null ? !startLean.equals(that.startLean) : that.startLean != null)
            return false;
        if (startTopTime != null ? !startTopTime.equals(that.startTopTime) : that.startTopTime != null)
            return false;
        if (swingTempo != null ? !swingTempo.equals(that.swingTempo) : that.swingTempo != null)
            return false;
        if (topImactTime != null ? !topImactTime.equals(that.topImactTime) : that.topImactTime != null)
            return false;

        return true;
    }

    /**
     * Mixes the same eighteen fields as equals in declaration order; all of them are public and
     * mutable, so an instance changed after being added to a hash-based collection can no longer
     * be found there.
     */
    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (speeda != null ? speeda.hashCode() : 0);
        result = 31 * result + (loftAngle != null ? loftAngle.hashCode() : 0);
        result = 31 * result + (opclAngle != null ? opclAngle.hashCode() : 0);
        result = 31 * result + (faceToPath != null ? faceToPath.hashCode() : 0);
        result = 31 * result + (attackAngle != null ? attackAngle.hashCode() : 0);
        result = 31 * result + (lieAngle != null ? lieAngle.hashCode() : 0);
        result = 31 * result + (s_loftAngle != null ? s_loftAngle.hashCode() : 0);
        result = 31 * result + (s_lieAngle != null ? s_lieAngle.hashCode() : 0);
        result = 31 * result + (startLean != null ? startLean.hashCode() : 0);
        result = 31 * result + (endLean != null ? endLean.hashCode() : 0);
        result = 31 * result + (clubFaceAtAddress != null ? clubFaceAtAddress.hashCode() : 0);
        result = 31 * result + (clubPath != null ? clubPath.hashCode() : 0);
        result = 31 * result + (startTopTime != null ? startTopTime.hashCode() : 0);
        result = 31 * result + (topImactTime != null ? topImactTime.hashCode() : 0);
        result = 31 * result + (swingTempo != null ? swingTempo.hashCode() : 0);
        result = 31 * result + (faceToPlaneAngle != null ? faceToPlaneAngle.hashCode() : 0);
        result = 31 * result + (faceAngle != null ? faceAngle.hashCode() : 0);
        return result;
    }
}
