/*
 * Grades the club face angle at impact by the size of the open angle, giving severity 0, 5, 7 or
 * 10 and a suggestion whose wording is filled with an open or closed label. The context supplies
 * every title and text.
 */
package com.nortatra.Model.Rules.Standard;

import android.content.Context;

import com.nortatra.Model.AnglesBetween;
import com.nortatra.Model.Rules.Rule;
import com.nortatra.Model.SingleSwing;
import com.nortatra.R;

public class ClubFaceRule extends Rule {

    private Context context;

    public ClubFaceRule(Context context){
        this.context = context;

        title = context.getString(R.string.rule_club_face_title);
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

        //calculate the state of the face

        suggestion = context.getString(R.string.rule_club_face_suggestion);

        AnglesBetween as = swing.impactAngles;
        // A zero angle counts as open, but any angle under 2 degrees lands in the severity 0
        // branch, which keeps the generic suggestion and never uses the label.
        boolean open = as.open >= 0;
        // The radian angle is compared with degree limits converted to radians. For example, open
        // = 0.1 rad (about 5.7 degrees) fails the 2 and 5 degree tests and passes the 7 degree
        // one, giving severity 7 with the open label.
        if (Math.abs(as.open) < Math.toRadians(2)) severity = 0;
        else if (Math.abs(as.open) < Math.toRadians(5)) {
            severity = 5;
            suggestion = String.format(context.getString(R.string.rule_club_face_suggestion_2),
                    (open) ? context.getString(R.string.swing_history_item_face_to_open)
                            : context.getString(R.string.swing_history_item_face_to_closed) );

        } else if (Math.abs(as.open) < Math.toRadians(7)) {
            severity = 7;
            suggestion = String.format(context.getString(R.string.rule_club_face_suggestion_3),
                    (open) ? context.getString(R.string.swing_history_item_face_to_open)
                            : context.getString(R.string.swing_history_item_face_to_closed) );
        } else {
            severity = 10;
            suggestion = String.format(context.getString(R.string.rule_club_face_suggestion_4),
                    (open) ? context.getString(R.string.swing_history_item_face_to_open)
                            : context.getString(R.string.swing_history_item_face_to_closed) );
        }

        explanation = context.getString(R.string.rule_club_face_explanation);
        displayMode = 3;
	}
}
