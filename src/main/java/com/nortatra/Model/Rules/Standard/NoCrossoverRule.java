/*
 * Looks for a crossover sample between the top of the backswing and the stop position, reading z
 * coordinates when width is true and x coordinates otherwise. A found sample raises severity to 7,
 * moves the club position there and switches to the second suggestion. Otherwise severity stays 0
 * at the stop position.
 */
package com.nortatra.Model.Rules.Standard;

import android.content.Context;

import com.nortatra.Model.Rules.Rule;
import com.nortatra.Model.SingleSwing;
import com.nortatra.R;

import min3d.vos.Number3d;

public class NoCrossoverRule extends Rule {

    private Context context;
    protected boolean width;
    /**
     * tobsOffset skips the first quarter of the span from the top of the backswing to the stop
     * position. tolerance is the arcSize limit below which a sample is examined.
     */
    protected final double tobsOffset = 0.25, tolerance = 0.01;
    protected final int lookBack = 3;

    public NoCrossoverRule(Context context, boolean width){
        this.context = context;
        this.width = width;

        title = context.getString(R.string.rule_no_crossover_title);
        _isApplicable = false;
    }


    protected int findInflectionPoint(SingleSwing swing) {
        int result=-1;

        if(swing.TopOfBackswing == -1 || swing.TopOfBackswing >= swing.StopPos) return result;

        // For example, a top at 40 and a stop at 120 give start = 40 + 80 * 0.25 = 60. The loop
        // ends before 117, so the sample three ahead stays below the stop position.
        int curPoint, axis, start = (int) (swing.TopOfBackswing + ((double)(swing.StopPos - swing.TopOfBackswing))*tobsOffset );
        if(!width) axis = 1;
        else       axis = 0;

        Number3d a, b, c;

        for (curPoint = start; curPoint < (swing.StopPos - lookBack); curPoint++) {

            //inflection point can't happen when there is a baseline

            if(swing.arcSize[curPoint][axis]>=tolerance)
                continue;

            a = swing.HCorrPosition[curPoint - lookBack];
            c = swing.HCorrPosition[curPoint + lookBack];
            b = swing.getArcCounterpoint(curPoint);

            if(width){
                // A sample matches when its counterpoint lies strictly between the samples three
                // before and three after. Later matches overwrite earlier ones, so the last match
                // is returned.
                if( (a.z > b.z  &&  b.z > c.z) ||(a.z < b.z  && b.z < c.z)) {
                    result = curPoint;
                }
            } else {
                if( (a.x > b.x  &&  b.x > c.x) ||( a.x < b.x  && b.x < c.x)) {
                    result = curPoint;
                }

            }
        }
        return result;
    }

	@Override
	protected void doEvaluate(SingleSwing swing) {
		if(swing == null) {
			_isApplicable = false;
			return;
		}

        _isApplicable = true;
        clubPosition = swing.StopPos;
		priority = 10;

        severity = 0;
		suggestion = context.getString(R.string.rule_no_crossover_suggestion_1);

        int problemPoint = findInflectionPoint(swing);

        if(problemPoint > -1){
            suggestion = context.getString(R.string.rule_no_crossover_suggestion_2);
            severity = 7;
            clubPosition = problemPoint;
        }


		explanation = context.getString(R.string.rule_no_crossover_explanation);
		displayMode =  (width) ? 2 : 1;
	}
}
