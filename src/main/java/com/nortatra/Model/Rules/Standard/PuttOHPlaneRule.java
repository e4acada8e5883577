/*
 * Only for valid short swings, checks that the plane angle stays within 5 of its value at the top
 * of the backswing. The check runs at each sample from the safe stop position back to just after
 * the top. The first sample outside that band in this backward scan becomes the club position and
 * selects the not-passed suggestion.
 */
package com.nortatra.Model.Rules.Standard;

import android.content.Context;

import com.nortatra.Calculation.SwingCalculationHelper;
import com.nortatra.Model.Rules.Rule;
import com.nortatra.Model.SingleSwing;
import com.nortatra.R;

public class PuttOHPlaneRule extends Rule {

    private Context context;

    public PuttOHPlaneRule(Context context){
        this.context = context;

        title = context.getString(R.string.rule_putt_oh_plane_title);
        _isApplicable = false;
    }

    private boolean checkDeclinationFrom(int start, int lower, double baseLine, double maxDeviation, SingleSwing swing){

        // start is clamped to the last index of planeAngles. The loop stops before lower, so the
        // baseline sample itself is never tested.
        start = Math.min(start, swing.planeAngles.length-1);

        for(int i=start; i>lower; i--){
            double dev = Math.abs(baseLine - swing.planeAngles[i]);

            if(dev > maxDeviation){
                clubPosition = i;
                return false;
            }
        }
        return true;
    }
 
	@Override
	protected void doEvaluate(SingleSwing swing) {
		_isApplicable = true;
		if(swing == null) {
			_isApplicable = false;
			return;
		}

        // This is set before the applicability check, so a rejected non-null swing still moves the
        // club position.
        clubPosition = swing.TopOfBackswing;

        if(!SwingCalculationHelper.isValidSwing(swing) || !swing.isShortSwing()) {
            _isApplicable = false;
            return;
        }

		priority = 10;
        severity = 5;

        int bottom = swing.SafeStopPos, top = swing.TopOfBackswing;

        // The plane angle at the top of the backswing is the baseline that every later angle is
        // compared with.
        double planeAtTop = swing.planeAngles[top];

		boolean passed = checkDeclinationFrom(bottom, top, planeAtTop, 5, swing);

		explanation = context.getString(R.string.rule_putt_oh_plane_explanation);
		suggestion =  (passed) ?
                context.getString(R.string.rule_putt_oh_plane_suggestion_passed)     :
                context.getString(R.string.rule_putt_oh_plane_suggestion_not_passed);
	}
}
