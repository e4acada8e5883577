/*
 * Describes fifteen swing parameters and fills each one's number, display text and unit label from
 * swing measurements. swingPairs builds the descriptors with ids 0 to 14, and both fill methods
 * switch on that id to choose which field of MySwingDetails to show. For plane and face angles, a
 * SingleSwing can supply a per-frame value instead of the summary field: dialItInFillPair takes
 * the frame index directly and fillPair gets it from a progress fraction. dialItInFillPair keeps
 * the sign in the number and text, while fillPair mostly shows magnitudes and leaves the direction
 * to the unit word. getMySwingDetails builds the MySwingDetails these methods read, from the
 * lightweight swing stored under a swing's id.
 */
package com.nortatra.UI;

import com.nortatra.Application.Application;
import com.nortatra.Fragments.Swings.MySwingDetails;
import com.nortatra.Fragments.Swings.PairValueUnit;
import com.nortatra.Model.SingleSwing;
import com.nortatra.Models.LightweightSwing;
import com.nortatra.R;
import com.nortatra.UI.Unitsconverter.UnitConverter;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Holds no state; every member is static and gets localized strings from the Application singleton
 * when called.
 */
public class SwingParametersFormatter {

    /**
     * Returns a new list on each call, so callers may fill the descriptors without affecting other
     * callers. Each descriptor's id equals its index, and that id is the case label the fill
     * methods switch on.
     */
    public static List<PairValueUnit> swingPairs() {
        List<PairValueUnit> ret = new ArrayList<>(15);

        // Arguments are the id, two numbers (0 and 160 here), a label resource, a short label
        // resource and two direction words; the first parameters have no direction, so both words
        // are empty strings.
        ret.add(new PairValueUnit(0, 0, 160, R.string.swingparams_comp_club_head_speed_colon, R.string.swingparams_comp_club_head_speed_short, R.string.empty_string, R.string.empty_string));
        ret.add(new PairValueUnit(1, 0, 6, R.string.swingparams_comp_ratio_colon, R.string.swingparams_comp_ratio_short, R.string.empty_string, R.string.empty_string));
        ret.add(new PairValueUnit(2, 0, 90, R.string.swingparams_comp_plane_colon, R.string.swingparams_comp_plane_short, R.string.empty_string, R.string.empty_string));

        // Signed angles get symmetric numbers such as -15 and 15, with the negative-side word
        // before the positive-side word (closed, then open).
        ret.add(new PairValueUnit(3, -15, 15, R.string.swingparams_comp_face_to_plane_colon, R.string.swingparams_comp_face_to_plane_short, R.string.swing_params_closed, R.string.swing_params_open));
        ret.add(new PairValueUnit(4, -15, 15, R.string.swingparams_comp_face_to_address_colon, R.string.swingparams_comp_face_to_address_short, R.string.swing_params_closed, R.string.swing_params_open));
        ret.add(new PairValueUnit(5, -15, 15, R.string.swingparams_comp_face_to_path_colon, R.string.swingparams_comp_face_to_path_short, R.string.swing_params_closed, R.string.swing_params_open));
        ret.add(new PairValueUnit(6, -15, 15, R.string.swingparams_comp_club_path_colon, R.string.swingparams_comp_club_path_short, R.string.swing_params_out_in, R.string.swing_params_in_out));
        ret.add(new PairValueUnit(7, -10, 10, R.string.swingparams_comp_lie_angle_colon, R.string.swingparams_comp_lie_angle_short, R.string.swing_params_removed, R.string.swing_params_added));
        ret.add(new PairValueUnit(8, -10, 10, R.string.swingparams_comp_club_loft_colon, R.string.swingparams_comp_club_loft_short, R.string.empty_string, R.string.empty_string));
        ret.add(new PairValueUnit(9, -15, 15, R.string.swingparams_comp_attack_angle_colon, R.string.swingparams_comp_attack_angle_short, R.string.swing_params_down, R.string.swing_params_up));
        ret.add(new PairValueUnit(10, -15, 15, R.string.swingparams_comp_shaft_lean_impact_colon, R.string.swingparams_comp_shaft_lean_impact_short, R.string.swing_params_back, R.string.swing_params_forward));
        ret.add(new PairValueUnit(11, -15, 15, R.string.swingparams_comp_face_at_address_colon, R.string.swingparams_comp_face_at_address_short, R.string.swing_params_closed, R.string.swing_params_open));
        ret.add(new PairValueUnit(12, -10, 10, R.string.swingparams_comp_init_loft_angle_colon, R.string.swingparams_comp_init_loft_angle_short, R.string.empty_string, R.string.empty_string));
        ret.add(new PairValueUnit(13, -10, 10, R.string.swingparams_comp_init_lie_angle_colon, R.string.swingparams_comp_init_lie_angle_short, R.string.empty_string, R.string.empty_string));
        ret.add(new PairValueUnit(14, -15, 15, R.string.swingparams_comp_shaft_lean_address_colon, R.string.swingparams_comp_shaft_lean_address_short, R.string.swing_params_back, R.string.swing_params_forward));

        return ret;
    }

    public static void dialItInFillPairInStopPos(PairValueUnit what, MySwingDetails data) {
        // Passes no SingleSwing, so cases 2 and 3 read the summary fields and the index -1 is
        // never used.
        dialItInFillPair(what, data, null, -1);
    }

    /**
     * Unlike fillPair, the signed cases here keep the sign in both the double value and the text,
     * for example clubPath -3.2 gives -3.2, "-3°" and out-in.
     */
    public static void dialItInFillPair(PairValueUnit what, MySwingDetails data, SingleSwing sr, int pos) {
        switch (what.id()) {
            case 0:
                // The double value is the absolute converted speed, but the text keeps the sign: a
                // converted -95.4 gives 95.4 and "-95".
                what.setDoubleValue(Math.abs(UnitConverter.getInstance(Application.instance()).getSpeed(data.speeda)));
                what.setValue(String.format("%.0f", UnitConverter.getInstance(Application.instance()).getSpeed(data.speeda)));
                what.setUnit(UnitConverter.getInstance(Application.instance()).getSpeedUnitName());
                break;


            case 1:
                what.setDoubleValue(data.swingTempo);
                what.setValue(String.format("%.1f", data.swingTempo));
                // The unit slot holds a formatted string built from the two phase times instead of
                // a unit name.
                what.setUnit(String.format(Application.instance().getString(R.string.swing_parameters_formatter_tempo_additions_format), data.startTopTime, data.topImactTime));
                break;


            case 2:
                if (sr != null) {
                    // Only indices at or past the end are pulled back: with 40 plane angles, pos
                    // 55 becomes 39.
                    if (pos >= sr.planeAngles.length) {
                        pos = sr.planeAngles.length - 1;
                    }

                    what.setDoubleValue(sr.planeAngles[pos]);
                    what.setValue(String.format("%.0f°", sr.planeAngles[pos]));
                } else {
                    // Without per-frame data, the plane row shows faceToPlaneAngle.
                    what.setDoubleValue(data.faceToPlaneAngle);
                    what.setValue(String.format("%.0f°", data.faceToPlaneAngle));
                }
                break;


            case 3:
                if (sr != null) {
                    if (pos >= sr.faceAngles.length) {
                        pos = sr.faceAngles.length - 1;
                    }

                    what.setDoubleValue(sr.faceAngles[pos]);
                    // The double value keeps the face angle's sign, while the text shows only its
                    // size: -4.6 gives -4.6 and "5°".
                    what.setValue(String.format("%.0f°", Math.abs(sr.faceAngles[pos])));
                } else {
                    what.setDoubleValue(data.faceAngle);
                    what.setValue(String.format("%.0f°", Math.abs(data.faceAngle)));
                }
                break;


            case 4:
                what.setDoubleValue(data.opclAngle);
                what.setValue(String.format("%.0f°", data.opclAngle));
                // A positive angle reads as open, a negative one as closed, and exactly zero gets
                // an empty unit.
                what.setUnit(data.opclAngle != 0 ? Application.instance().getString(data.opclAngle > 0 ? R.string.swing_params_open : R.string.swing_params_closed) : "");
                break;


            case 5:
                what.setDoubleValue(data.faceToPath);
                what.setValue(String.format("%.0f°", data.faceToPath));
                what.setUnit(data.faceToPath != 0 ? Application.instance().getString(data.faceToPath > 0 ? R.string.swing_params_open : R.string.swing_params_closed) : "");
                break;


            case 6:
                what.setDoubleValue(data.clubPath);
                what.setValue(String.format("%.0f°", data.clubPath));
                what.setUnit(data.clubPath != 0 ? Application.instance().getString(data.clubPath > 0 ? R.string.swing_params_in_out : R.string.swing_params_out_in) : "");
                break;


            case 7:
                what.setDoubleValue(data.lieAngle);
                what.setValue(String.format("%.0f°", data.lieAngle));
                what.setUnit(data.lieAngle != 0 ? Application.instance().getString(data.lieAngle > 0 ? R.string.swing_params_added : R.string.swing_params_removed) : "");
                break;


            case 8:
                what.setDoubleValue(data.loftAngle);
                // Loft sets no unit, so the pair keeps whatever unit it already had; cases 12 and
                // 13 work the same way.
                what.setValue(String.format("%.0f°", data.loftAngle));
                break;


            case 9:
                what.setDoubleValue(data.attackAngle);
                what.setValue(String.format("%.0f°", data.attackAngle));
                // The direction test is reversed here: a negative attack angle picks up and a
                // positive one picks down.
                what.setUnit(data.attackAngle != 0 ? Application.instance().getString(data.attackAngle < 0 ? R.string.swing_params_up : R.string.swing_params_down) : "");
                break;


            case 10:
                what.setDoubleValue(data.endLean);
                what.setValue(String.format("%.0f°", data.endLean));
                what.setUnit(data.endLean != 0 ? Application.instance().getString(data.endLean > 0 ? R.string.swing_params_forward : R.string.swing_params_back) : "");
                break;


            case 12:
                what.setDoubleValue(data.s_loftAngle);
                what.setValue(String.format("%.0f°", data.s_loftAngle));
                break;


            case 13:
                what.setDoubleValue(data.s_lieAngle);
                what.setValue(String.format("%.0f°", data.s_lieAngle));
                break;


            case 14:
                what.setDoubleValue(data.startLean);
                what.setValue(String.format("%.0f°", data.startLean));
                what.setUnit(data.startLean != 0 ? Application.instance().getString(data.startLean > 0 ? R.string.swing_params_forward : R.string.swing_params_back) : "");
                break;


            // Case 11 comes last but its order does not matter; it picks forward or backward by
            // sign, using a different resource than cases 10 and 14.
            case 11:
                what.setDoubleValue(data.clubFaceAtAddress);
                what.setValue(String.format("%.0f°", data.clubFaceAtAddress));
                what.setUnit(data.clubFaceAtAddress != 0 ? Application.instance().getString(data.clubFaceAtAddress > 0 ? R.string.swing_params_forward : R.string.swing_params_backward) : "");
                break;
        }
    }

    public static void fillPairInStopPos(PairValueUnit what, MySwingDetails data) {
        // The progress value 0.9 has no effect, because with a null swing no frame index is
        // computed.
        fillPair(what, data, null, 0.9);
    }

    /**
     * Same mapping as dialItInFillPair, except the frame comes from a progress fraction, and most
     * signed values are shown as absolute values, so the direction appears only in the unit.
     */
    public static void fillPair(PairValueUnit what, MySwingDetails data, SingleSwing sr, double progress) {
        switch (what.id()) {
            case 0:
                what.setDoubleValue(Math.abs(UnitConverter.getInstance(Application.instance()).getSpeed(data.speeda)));
                what.setValue(String.format("%.0f", UnitConverter.getInstance(Application.instance()).getSpeed(data.speeda)));
                what.setUnit(UnitConverter.getInstance(Application.instance()).getSpeedUnitName());
                break;


            case 1:
                what.setDoubleValue(data.swingTempo);
                what.setValue(String.format("%.1f", data.swingTempo));
                what.setUnit(String.format(Application.instance().getString(R.string.swing_parameters_formatter_tempo_additions_format), data.startTopTime, data.topImactTime));
                break;


            case 2:
                if (sr != null) {
                    // The SingleSwing turns the progress fraction into a frame index, which is
                    // then pulled back to the last index if it runs past the end of the array.
                    int pos = sr.positionByProgress(progress);
                    if (pos >= sr.planeAngles.length) {
                        pos = sr.planeAngles.length - 1;
                    }

                    what.setDoubleValue(sr.planeAngles[pos]);
                    what.setValue(String.format("%.0f°", sr.planeAngles[pos]));
                } else {
                    what.setDoubleValue(data.faceToPlaneAngle);
                    what.setValue(String.format("%.0f°", data.faceToPlaneAngle));
                }
                break;


            case 3:
                if (sr != null) {
                    int pos = sr.positionByProgress(progress);

                    if (pos >= sr.faceAngles.length) {
                        pos = sr.faceAngles.length - 1;
                    }

                    what.setDoubleValue(sr.faceAngles[pos]);
                    what.setValue(String.format("%.0f°", Math.abs(sr.faceAngles[pos])));
                } else {
                    what.setDoubleValue(data.faceAngle);
                    what.setValue(String.format("%.0f°", Math.abs(data.faceAngle)));
                }
                break;


            case 4:
                // faceAngle -4.6 here gives 4.6, "5°" and closed, where dialItInFillPair would
                // give -4.6 and "-5°".
                what.setDoubleValue(Math.abs(data.opclAngle));
                what.setValue(String.format("%.0f°", Math.abs(data.opclAngle)));
                what.setUnit(data.opclAngle != 0 ? Application.instance().getString(data.opclAngle > 0 ? R.string.swing_params_open : R.string.swing_params_closed) : "");
                break;


            case 5:
                what.setDoubleValue(Math.abs(data.faceToPath));
                what.setValue(String.format("%.0f°", Math.abs(data.faceToPath)));
                what.setUnit(data.faceToPath != 0 ? Application.instance().getString(data.faceToPath > 0 ? R.string.swing_params_open : R.string.swing_params_closed) : "");
                break;


            case 6:
                what.setDoubleValue(Math.abs(data.clubPath));
                what.setValue(String.format("%.0f°", Math.abs(data.clubPath)));
                what.setUnit(data.clubPath != 0 ? Application.instance().getString(data.clubPath > 0 ? R.string.swing_params_in_out : R.string.swing_params_out_in) : "");
                break;


            case 7:
                what.setDoubleValue(Math.abs(data.lieAngle));
                what.setValue(String.format("%.0f°", Math.abs(data.lieAngle)));
                what.setUnit(data.lieAngle != 0 ? Application.instance().getString(data.lieAngle > 0 ? R.string.swing_params_added : R.string.swing_params_removed) : "");
                break;


            case 8:
                // Loft and case 12 keep their sign, while case 13 uses the absolute value.
                what.setDoubleValue(data.loftAngle);
                what.setValue(String.format("%.0f°", data.loftAngle));
                break;


            case 9:
                what.setDoubleValue(Math.abs(data.attackAngle));
                what.setValue(String.format("%.0f°", Math.abs(data.attackAngle)));
                what.setUnit(data.attackAngle != 0 ? Application.instance().getString(data.attackAngle < 0 ? R.string.swing_params_up : R.string.swing_params_down) : "");
                break;


            case 10:
                what.setDoubleValue(Math.abs(data.endLean));
                what.setValue(String.format("%.0f°", Math.abs(data.endLean)));
                what.setUnit(data.endLean != 0 ? Application.instance().getString(data.endLean > 0 ? R.string.swing_params_forward : R.string.swing_params_back) : "");
                break;


            case 12:
                what.setDoubleValue(data.s_loftAngle);
                what.setValue(String.format("%.0f°", data.s_loftAngle));
                break;


            case 13:
                what.setDoubleValue(Math.abs(data.s_lieAngle));
                what.setValue(String.format("%.0f°", Math.abs(data.s_lieAngle)));
                break;


            case 14:
                what.setDoubleValue(Math.abs(data.startLean));
                what.setValue(String.format("%.0f°", Math.abs(data.startLean)));
                what.setUnit(data.startLean != 0 ? Application.instance().getString(data.startLean > 0 ? R.string.swing_params_forward : R.string.swing_params_back) : "");
                break;


            case 11:
                what.setDoubleValue(Math.abs(data.clubFaceAtAddress));
                what.setValue(String.format("%.0f°", Math.abs(data.clubFaceAtAddress)));
                what.setUnit(data.clubFaceAtAddress != 0 ? Application.instance().getString(data.clubFaceAtAddress > 0 ? R.string.swing_params_forward : R.string.swing_params_backward) : "");
                break;
        }
    }

    /**
     * The position is a progress fraction that the swing turns into a frame index before use.
     */
    public static MySwingDetails getMySwingDetails(SingleSwing swing, double pos) {
        int position = swing.positionByProgress(pos);

        MySwingDetails current = new MySwingDetails();

        // The frame index is capped at SafeStopPos, so later frames read as the stop frame.
        if (position > swing.SafeStopPos) {
            position = swing.SafeStopPos;
        }

        LightweightSwing lightpart = null;
        UUID id = swing.swingId();
        // With a null id the lookup is skipped and none of the fill branches run, so the returned
        // details stay as newly constructed.
        if (id != null) {
            lightpart = Application.instance().SwingFactory().getLightweightSwing(id);
        }

        // Without a stored lightweight swing, fall back to the swing's own data
        if (lightpart != null) {
            current.fillParams1(lightpart);
        } else if (id != null) {
            // This path passes no frame index, so the computed position is not used.
            current.fillParams2(swing, null);
        }

        if (lightpart != null) {
            // Per-frame values are added only on top of data from the lightweight swing; the
            // capped position is used only here.
            current.fillParams3(swing, position);
        }

        return current;
    }

}
