/*
 * Helpers for swing-calculated events: one decides whether an event should be acted on, showing or
 * hiding the activity's progress indicator for the in-progress statuses, and one picks the current
 * and second single swings out of an event.
 */
package com.nortatra.Fragments.Swings;

import android.util.Pair;

import com.nortatra.Application.Application;
import com.nortatra.Events.SwingCalculatedEvent;
import com.nortatra.Fragments.Swings.SwingGetterAndSetter.ISwingGetterAndSetter;
import com.nortatra.Interfaces.Activities.IBaseActivity;
import com.nortatra.Model.SingleSwing;

public class Utils {
    /**
     * Returns false for a null event or activity, no current swing id or no application; status 2
     * shows progress and status 1 dismisses it, both returning false. Any other status returns
     * true.
     */
    public static boolean isEventValid(SwingCalculatedEvent e,
                                ISwingGetterAndSetter currentGetter,
                                IBaseActivity baseActivity) {
        if(e == null ||
                currentGetter.getCurrentSingleSwingId() == null ||
                Application.instance() == null ||
                baseActivity == null){
            return false;
        }

        if (e.swingCalculatingStatus() == 2) {
            baseActivity.showProgress();
            return false;
        } else if (e.swingCalculatingStatus() == 1) {
            baseActivity.dismissProgress();
            return false;
        }

        return true;
    }

    /**
     * The first swing is taken only for status 0 with a current swing in the event; the second
     * only when the event's second swing DbId equals the second getter's id. Either side is null
     * otherwise.
     */
    public static Pair<SingleSwing, SingleSwing> getSingleSwings(SwingCalculatedEvent e,
                                                                 ISwingGetterAndSetter currentGetter,
                                                                 ISwingGetterAndSetter secondGetter) {
        SingleSwing s1;
        SingleSwing s2;
        s1 = e.swingCalculatingStatus() == 0 &&
                e.getCurrentSingleSwing() != null && currentGetter != null ?
                currentGetter.getCurrentSingleSwing(e) : null;

        s2 = e.getSecondSingleSwing() != null &&
                secondGetter != null &&
                secondGetter.getCurrentSingleSwingId() != null &&
                e.getSecondSingleSwing().DbId == secondGetter.getCurrentSingleSwingId() ?
                secondGetter.getCurrentSingleSwing(e) : null;
        return new Pair<>(s1, s2);
    }
}
