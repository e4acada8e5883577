/*
 * Rates the shaft angle at the top of the backswing. Beyond 20 degrees either way gives severity 5
 * with a direction-specific suggestion; otherwise severity is 0 with the first suggestion.
 */
package com.nortatra.Model.Rules.Standard;

import android.content.Context;

import com.nortatra.Model.Rules.Rule;
import com.nortatra.Model.SingleSwing;
import com.nortatra.R;

public class ShaftAtTopRule extends Rule {

    private Context context;

    public ShaftAtTopRule(Context context){
        this.context = context;

        title = context.getString(R.string.rule_shaft_at_top_title);
        _isApplicable = false;
    }
 
	@Override
	protected void doEvaluate(SingleSwing swing) {

		if(swing == null) {
			_isApplicable = false;
			return;
		}

		_isApplicable = true;
		clubPosition = swing.TopOfBackswing;
		priority = 10;
        suggestion = context.getString(R.string.rule_shaft_at_top_suggestion_1);

        // For example, 0.4 rad converts to about 22.9 degrees and selects the second suggestion.
        // Exactly 20 or -20 stays in the severity 0 branch.
        double degrees = Math.toDegrees(swing.getShaftAngleAtTop());

        if(degrees > 20){
            suggestion = context.getString(R.string.rule_shaft_at_top_suggestion_2);
            severity = 5;
        } else if(degrees < -20) {
            suggestion = context.getString(R.string.rule_shaft_at_top_suggestion_3);
            severity = 5;
        } else {
            severity = 0;
        }

		explanation = context.getString(R.string.rule_shaft_at_top_explanation);
	}
}
