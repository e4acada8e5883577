/*
 * For valid swings that are not short, walks back from the halfway point and compares each
 * sample's z with that of its arc-mapped counterpart. The first compared pair sets the expected
 * direction, and the first later pair that reverses it becomes the club position. Without a
 * reversal the rule uses the stop position instead.
 */
package com.nortatra.Model.Rules.Standard;

import android.content.Context;

import com.nortatra.Calculation.SwingCalculationHelper;
import com.nortatra.Model.Rules.Rule;
import com.nortatra.Model.SingleSwing;
import com.nortatra.R;

public class NeutralFaceOnRule extends Rule {

    private Context context;

    public NeutralFaceOnRule(Context context){
        this.context = context;

        title = context.getString(R.string.rule_neutral_face_on_title);
        _isApplicable = false;
    }
 
	@Override
	protected void doEvaluate(SingleSwing swing) {
		_isApplicable = true;
		if(swing == null) {
			_isApplicable = false;
			return;
		}

        if (!SwingCalculationHelper.isValidSwing(swing) || swing.isShortSwing()) {
            _isApplicable = false;
            return;
        }
        priority = 10;
        severity = 5;

        int halfWayPoint;
        // A HalfWayPoint of zero or less falls back to the top of the backswing as the starting
        // sample.
        if(swing.HalfWayPoint > 0) halfWayPoint = swing.HalfWayPoint;
        else                       halfWayPoint = swing.TopOfBackswing;

        int failedPoint =-1;
        double passes = 0, fails = 0;
        // Whatever its start value, the first pair with a nonzero arcMap entry overwrites it.
        // Passes and fails only serve to detect that first pair, and equal z values count as the
        // second direction.
        boolean coming = true;

        for(int i = halfWayPoint; i>0; i--) {
            if (swing.arcMap[i] == 0) continue;

            double z1 = swing.HCorrPosition[i].z, z2 = swing.HCorrPosition[swing.arcMap[i]].z;
            if(z2 > z1) {
                if(passes == 0 && fails == 0) coming = true;

                if(!coming && failedPoint == -1) failedPoint = swing.arcMap[i];
                passes++;
            } else {
                if(passes == 0 && fails == 0) coming = false;

                // Records the point only when none was recorded yet.
                if(coming && failedPoint == -1) failedPoint = swing.arcMap[i];
                fails++;
            }
        }



        if(failedPoint != -1) {
            clubPosition = failedPoint;
        }else{
            clubPosition = swing.StopPos;
        }

		explanation = context.getString(R.string.rule_neutral_face_on_suggestion);
        // A recorded point picks the string named not passed.
        if (failedPoint == -1)
            suggestion = context.getString(R.string.rule_neutral_face_on_passed);
        else
            suggestion = context.getString(R.string.rule_neutral_face_on_not_passed);
	}
}
