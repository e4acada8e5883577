package com.nortatra.Model.Rules.Standard;

import android.content.Context;

import com.nortatra.Calculation.SwingCalculationHelper;
import com.nortatra.Common.MathUtils;
import com.nortatra.Model.Rules.Rule;
import com.nortatra.Model.SingleSwing;
import com.nortatra.R;

import min3d.vos.Number3d;

public class NeutralDTLRule extends Rule {

    private Context context;

    public NeutralDTLRule(Context context){
        this.context = context;

        title = context.getString(R.string.rule_swing_plane);
        _isApplicable = false;
    }

    /**
     * Walks indices downward from lower to just above upper, measuring each point's distance from
     * the line through the origin in the x-y plane. Returns false at the first point beyond
     * maxDeviation and records that index as clubPosition.
     */
    private boolean checkDeviationFrom(int lower, int upper, Number3d line, double maxDeviation, SingleSwing swing){
        double maxDev =0;
        for(int i=lower; i>upper; i--) {
            Number3d point = new Number3d(swing.HCorrPosition[i].x, swing.HCorrPosition[i].y, 0f);

            double angle = MathUtils.angleBetween(point, line);

            // Perpendicular distance: length times sine of the angle, e.g. length 0.2 at 30
            // degrees gives 0.1.
            double dev = MathUtils.length(point) * Math.sin(angle);

            if(dev > maxDev) maxDev = dev;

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

        if (!SwingCalculationHelper.isValidSwing(swing) || swing.isShortSwing()) {
            _isApplicable = false;
            return;
        }

        // Stays the reported position only when every segment passes; a failing check overwrites
        // it.
        clubPosition = swing.TopOfBackswing;
        priority = 10;

        severity = 5;

        Number3d cVector = new Number3d((float) (swing.C.get(0, 0) * 1), (float) (swing.C.get(1, 0) * 1), 0);

        // Indices fall from StopPos toward TopOfBackswing, so each check walks backwards through
        // the swing.
        int lowerPoint = swing.StopPos;
        int upperBound;

        //mid point between the second horizontal point and the top of the backswing
        int currentMidPoint = (swing.HorizontalPoint2 + swing.TopOfBackswing) / 2;
        boolean passesRule;

        // Falls back to two segments when the midpoint is not positive or the top of backswing
        // does not come before HorizontalPoint2.
        if (currentMidPoint <= 0 || swing.TopOfBackswing >= swing.HorizontalPoint2) {

            //if mid point is not within halfway top of backswing, compute and check against
            //middle of lowerpoint and middle of top of backswing
            upperBound = currentMidPoint = (swing.TopOfBackswing + lowerPoint) / 2;

            //check stop pos to current Middle of swing.
            passesRule = checkDeviationFrom(lowerPoint, upperBound, cVector, 0.1, swing);
            //check middle of swing to top of backswing.
            if (passesRule) passesRule = checkDeviationFrom(upperBound, swing.TopOfBackswing, cVector, 0.47854, swing);

        } else {
            // Three segments, each allowing more deviation further from the stop position: 0.1,
            // then 0.47854, then 0.585563.
            upperBound = swing.HorizontalPoint2;

            //check stop pos to halfway point
            passesRule = checkDeviationFrom(lowerPoint, upperBound, cVector, 0.1, swing);
            //check halfway to new middle of backswing
            if (passesRule) passesRule = checkDeviationFrom(upperBound, currentMidPoint, cVector, 0.47854, swing);
            //check middle of swing to top of backswing
            if (passesRule) passesRule = checkDeviationFrom(currentMidPoint, swing.TopOfBackswing, cVector, 0.585563, swing);
        }

        displayMode = 1;

		explanation = context.getString(R.string.rule_neutral_dtl_explanation);
        suggestion =  (passesRule) ?
                context.getString(R.string.rule_neutral_dtl_suggestion_passed)  :
                context.getString(R.string.rule_neutral_dtl_suggestion_not_passed);
	}
}
