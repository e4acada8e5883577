/*
 * Describes how each swing parameter is shown: an item pairs a range with resource ids for full
 * and short names, direction comments, and a help text and picture. Its methods turn a nullable
 * measured value into a dash, a formatted degree string or a localized direction comment. Two
 * static initializers fill a map from Enums.SwingParams to items, then build a list fixing which
 * parameters appear and in what order; CLUB_HEAD_SPEED and SWING_TEMPO are in the map but not in
 * the list.
 */
package com.nortatra.Model;

import android.content.res.Resources;

import com.nortatra.Common.Converter;
import com.nortatra.Enums.Enums;
import com.nortatra.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Contains information about swing parameters
public class SwingParamItem {

    /**
     * Not read by the methods here; ranges below are ±10 for loft and lie, ±15 for most other
     * angles, 0 to 160 for head speed and 0 to 6 for tempo.
     */
    public final float minBorder, maxBorder; // range of good values
    public final int titleId, shortTitleId; // resource ids of full and short parameter names
    /**
     * When false, both formatters drop the sign, so -7 and 7 display alike and direction is left
     * to comment.
     */
    public final boolean useSign; // define whether parameter value have 'sign' in UI

    /**
     * comment picks the first for values above zero and the second for values below.
     */
    public final int positiveCommentId, negativeCommentId; // resource ids
                                              // of good and bad descriptions
    public final int descriptionStringResourceId, descriptionDrawableId;  // resource ids of
                                                                  // description string and picture

    public SwingParamItem(float minBorder, float maxBorder, int titleId, int shortTitleId,
                          boolean useSign, int positiveCommendId, int negativeCommentId,
                          int descriptionStringResourceId, int descriptionDrawableId) {
        this.minBorder = minBorder;
        this.maxBorder = maxBorder;
        this.titleId = titleId;
        this.shortTitleId = shortTitleId;
        this.useSign = useSign;
        this.positiveCommentId = positiveCommendId;
        this.negativeCommentId = negativeCommentId;

        this.descriptionStringResourceId = descriptionStringResourceId;
        this.descriptionDrawableId = descriptionDrawableId;
    }

    /**
     * Returns "-" for a missing value, else formats through Converter; e.g. -4.2 for a parameter
     * with useSign false is passed as 4.2.
     */
    public String value3Chars(Resources resources, Double value) {
        String result;
        if(value==null) {
            result = "-";
        } else {
            result = Converter.formatTo3CharsDeg(useSign ? value : Math.abs(value));
        }
        return result;
    }

    /**
     * Same null and sign handling as value3Chars, differing only in the Converter formatter used.
     */
    public String valueInteger(Resources resources, Double value) {
        String result;
        if(value==null) {
            result = "-";
        } else {
            result = Converter.formatToIntegerDeg(useSign ? value : Math.abs(value));
        }
        return result;
    }

    public String comment(Resources resources, Double value) {
        int result;
        // null is tested first so the unboxing in value==0 never meets null; zero and missing
        // values both map to the empty_string resource.
        if(value==null || value==0) {
            result = R.string.empty_string;
        } else {
            // E.g. 3.5 on IMPACT_CLUB_PATH gives swing_params_in_out, and -3.5 gives
            // swing_params_out_in.
            result = value > 0 ? positiveCommentId : negativeCommentId;
        }
        return resources.getString(result);
    }

    /////////////////
    // helpers
    /////////////////

    public static List<Enums.SwingParams> swingDetails = new ArrayList<Enums.SwingParams>(); // list of swing params

    /**
     * Filled once by the first static block; lookups for a parameter never put here return null.
     */
    public static Map<Enums.SwingParams, SwingParamItem> map = new HashMap<Enums.SwingParams, SwingParamItem>();
    static {

        // borders, titleId, shortTitleId, useSign, positiveCommendId, negativeCommentId

        map.put(Enums.SwingParams.CLUB_HEAD_SPEED,
                new SwingParamItem(0, 160, R.string.swingparams_comp_club_head_speed,
                        R.string.swingparams_comp_club_head_speed_short,
                        false,
                        R.string.empty_string,
                        R.string.empty_string,
                        R.string.swingparams_comp_club_head_speed,
                        -1));

        // The only entry with useSign true, so loft at impact keeps its sign when formatted; its
        // comments are empty, leaving the sign as the only direction cue.
        map.put(Enums.SwingParams.LOFT_IMPACT,
                new SwingParamItem(-10, 10, R.string.swingparams_comp_club_loft,
                        R.string.swingparams_comp_club_loft_short,
                        true,
                        R.string.empty_string,
                        R.string.empty_string,
                        R.string.loftAngleHint,
                        R.drawable.diagram_loft_angle));

        // Lie at impact reads as added for positive values and removed for negative ones.
        map.put(Enums.SwingParams.LIE_IMPACT,
                new SwingParamItem(-10, 10, R.string.swingparams_comp_lie_angle,
                        R.string.swingparams_comp_lie_angle_short,
                        false,
                        R.string.swing_params_added,
                        R.string.swing_params_removed,
                        R.string.lieAngleHint,
                        R.drawable.diagram_lie_angle));

        // Face to address uses open for positive, closed for negative, matching face to path and
        // club face at address below.
        map.put(Enums.SwingParams.IMPACT_FACE_TO_ADDRESS,
                new SwingParamItem(-15, 15, R.string.swingparams_comp_face_to_address,
                        R.string.swingparams_comp_face_to_address_short,
                        false,
                        R.string.swing_params_open,
                        R.string.swing_params_closed,
                        R.string.clubFaceHint,
                        R.drawable.diagram_club_face));

        map.put(Enums.SwingParams.IMPACT_FACE_TO_PATH,
                new SwingParamItem(-15, 15, R.string.swingparams_comp_face_to_path,
                        R.string.swingparams_comp_face_to_path_short,
                        false,
                        R.string.swing_params_open,
                        R.string.swing_params_closed,
                        R.string.faceToPathHint,
                        -1));

        // Here the order is reversed from most entries: a positive attack angle maps to down and a
        // negative one to up.
        map.put(Enums.SwingParams.IMPACT_ATTACK_ANGLE,
                new SwingParamItem(-15, 15, R.string.swingparams_comp_attack_angle,
                        R.string.swingparams_comp_attack_angle_short,
                        false,
                        R.string.swing_params_down,
                        R.string.swing_params_up,
                        R.string.attackAngleHint,
                        R.drawable.diagram_attack_angle));

        // Loft at address shares the loft diagram with loft at impact but, unlike it, is shown
        // unsigned.
        map.put(Enums.SwingParams.LOFT_AT_ADDRESS,
                new SwingParamItem(-10, 10, R.string.swingparams_comp_init_loft_angle,
                        R.string.swingparams_comp_init_loft_angle_short,
                        false,
                        R.string.empty_string,
                        R.string.empty_string,
                        R.string.initialLoftHint,
                        R.drawable.diagram_loft_angle));

        // Positive club path maps to in_out, negative to out_in.
        map.put(Enums.SwingParams.IMPACT_CLUB_PATH,
                new SwingParamItem(-15, 15, R.string.swingparams_comp_club_path,
                        R.string.swingparams_comp_club_path_short,
                        false,
                        R.string.swing_params_in_out,
                        R.string.swing_params_out_in,
                        R.string.clubPathHint,
                        R.drawable.diagram_club_path));

        map.put(Enums.SwingParams.LIE_AT_ADDRESS,
                new SwingParamItem(-10, 10, R.string.swingparams_comp_init_lie_angle,
                        R.string.swingparams_comp_init_lie_angle_short,
                        false,
                        R.string.empty_string,
                        R.string.empty_string,
                        R.string.initialLieHint,
                        R.drawable.diagram_lie_angle));

        // Start and end shaft lean share the forward/backward comments and the shaftLeanHint text;
        // only their titles differ.
        map.put(Enums.SwingParams.IMPACT_SHAFT_START_LEAN,
                new SwingParamItem(-15, 15, R.string.swingparams_comp_shaft_lean_address,
                        R.string.swingparams_comp_shaft_lean_address_short,
                        false,
                        R.string.swing_params_forward,
                        R.string.swing_params_backward,
                        R.string.shaftLeanHint,
                        -1));

        map.put(Enums.SwingParams.IMPACT_SHAFT_END_LEAN,
                new SwingParamItem(-15, 15, R.string.swingparams_comp_shaft_lean_impact,
                        R.string.swingparams_comp_shaft_lean_impact_short,
                        false,
                        R.string.swing_params_forward,
                        R.string.swing_params_backward,
                        R.string.shaftLeanHint,
                        -1));

        // Tempo uses a 0 to 6 range, has empty comments and is not listed in swingDetails.
        map.put(Enums.SwingParams.SWING_TEMPO,
                new SwingParamItem(0, 6, R.string.swingparams_comp_ratio_colon,
                        R.string.swingparams_comp_ratio_short,
                        false,
                        R.string.empty_string,
                        R.string.empty_string,
                        R.string.swingTempoHint,
                        -1));

        // Face to plane at impact has empty comments and an empty description string as well.
        map.put(Enums.SwingParams.IMPACT_FACE_TO_PLANE,
                new SwingParamItem(-15, 15, R.string.swingparams_comp_face_to_plane,
                        R.string.swingparams_comp_face_to_plane_short,
                        false,
                        R.string.empty_string,
                        R.string.empty_string,
                        R.string.empty_string,
                        -1));

        map.put(Enums.SwingParams.CLUB_FACE_AT_ADDRESS,
                new SwingParamItem(-15, 15, R.string.swingparams_comp_face_at_address_colon,
                        R.string.swingparams_comp_face_at_address_short,
                        false,
                        R.string.swing_params_open,
                        R.string.swing_params_closed,
                        R.string.clubFaceAtAddressHint,
                        -1));

        // Like the impact version, face to plane at address has no description text, but it does
        // carry open/closed comments.
        map.put(Enums.SwingParams.AT_ADDRESS_FACE_TO_PLANE,
                new SwingParamItem(-15, 15, R.string.swingparams_comp_plane_colon,
                        R.string.swingparams_comp_plane_short,
                        false,
                        R.string.swing_params_open,
                        R.string.swing_params_closed,
                        R.string.empty_string,
                        -1));
    }

    static {
        // Static blocks run in source order, so this runs after the map is filled; the list holds
        // 13 parameters in a fixed order, beginning with face to plane at address and ending with
        // shaft lean at address.
        swingDetails.add(Enums.SwingParams.AT_ADDRESS_FACE_TO_PLANE);
        swingDetails.add(Enums.SwingParams.IMPACT_FACE_TO_PLANE);
        swingDetails.add(Enums.SwingParams.IMPACT_FACE_TO_ADDRESS);
        swingDetails.add(Enums.SwingParams.IMPACT_FACE_TO_PATH);
        swingDetails.add(Enums.SwingParams.IMPACT_CLUB_PATH);
        swingDetails.add(Enums.SwingParams.LIE_IMPACT);
        swingDetails.add(Enums.SwingParams.LOFT_IMPACT);
        swingDetails.add(Enums.SwingParams.IMPACT_ATTACK_ANGLE);
        swingDetails.add(Enums.SwingParams.IMPACT_SHAFT_END_LEAN);
        swingDetails.add(Enums.SwingParams.CLUB_FACE_AT_ADDRESS);
        swingDetails.add(Enums.SwingParams.LOFT_AT_ADDRESS);
        swingDetails.add(Enums.SwingParams.LIE_AT_ADDRESS);
        swingDetails.add(Enums.SwingParams.IMPACT_SHAFT_START_LEAN);
    }
}
