/*
 * Rates the shaft lean at the stop position in degrees, with severity and suggestion set by the
 * band the lean falls in.
 */
package com.nortatra.Model.Rules.Standard;

import android.content.Context;

import com.nortatra.Model.Rules.Rule;
import com.nortatra.Model.SingleSwing;
import com.nortatra.R;

public class ShaftLeanRule extends Rule {

    private Context context;

    public ShaftLeanRule(Context context){
        this.context = context;

        title = context.getString(R.string.rule_shaft_lean_title);
        _isApplicable = false;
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
        suggestion = context.getString(R.string.rule_shaft_lean_suggestion_1);

        double degrees = Math.toDegrees(swing.getShaftLean(swing.StopPos));

        // The bands are below -5 (severity 10), from -5 up to under 5 (severity 5), above 10
        // (severity 7), and 5 to 10 inclusive (severity 0, keeping the first suggestion). For
        // example, 7 degrees gives severity 0.
        if(degrees < -5) {
            severity = 10;
            suggestion = context.getString(R.string.rule_shaft_lean_suggestion_2);
        } else if(degrees < 5) {
            severity = 5;
            suggestion = context.getString(R.string.rule_shaft_lean_suggestion_3);
        } else if(degrees > 10) {
            severity = 7;
            suggestion = context.getString(R.string.rule_shaft_lean_suggestion_4);
        } else {
            severity = 0;
        }


		explanation = context.getString(R.string.rule_shaft_lean_explanation);
	}
}
