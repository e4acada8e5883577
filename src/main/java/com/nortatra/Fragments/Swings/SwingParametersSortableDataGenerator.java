/*
 * Holds the list of swing parameter pairs, fills their values from a swing at a playback position,
 * and keeps them in the order the user chose by dragging. Each parameter's index is saved per user
 * in the default shared preferences, and every sort reads those indexes back through the
 * comparator.
 */
package com.nortatra.Fragments.Swings;

import android.preference.PreferenceManager;

import com.mobeta.android.dslv.DragSortListView;
import com.nortatra.Application.Application;
import com.nortatra.Model.SingleSwing;
import com.nortatra.Models.User;
import com.nortatra.UI.SwingParametersFormatter;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SwingParametersSortableDataGenerator implements DragSortListView.DragListener, DragSortListView.DropListener {
    private static final String PREFS_VALUE_NAME = "PREFS_VALUE_NAME_";
    /**
     * The pair objects are filled in place by notifyDataSetChanged, so they and their order
     * survive each update.
     */
    private List<PairValueUnit> values = SwingParametersFormatter.swingPairs();

    public SwingParametersSortableDataGenerator() {
        Collections.sort(values, new PairValueUnitComparator());
    }

    public void sort() {
        Collections.sort(values, new PairValueUnitComparator());
    }

    public static Integer getPositionForValue(int valueId) {
        final User currentUser = Application.instance().UserFactory().getCurrentUser();
        // The key is the prefix, the user's local id, "_" and the value id. An id with nothing
        // saved returns Integer.MAX_VALUE and so sorts after all saved ones; Collections.sort is
        // stable, so such ties keep their list order.
        return PreferenceManager.getDefaultSharedPreferences(Application.instance())
                .getInt(PREFS_VALUE_NAME + currentUser.localId() + "_" + valueId, Integer.MAX_VALUE);
    }

    public static void savePositionForValue(int valueId, int position) {
        final User currentUser = Application.instance().UserFactory().getCurrentUser();
        PreferenceManager.getDefaultSharedPreferences(Application.instance())
                .edit()
                .putInt(PREFS_VALUE_NAME + currentUser.localId() + "_" + valueId, position).commit();
    }

    /**
     * Saves every current index, committing one edit per value.
     */
    public void savePositionForValues() {
        final User currentUser = Application.instance().UserFactory().getCurrentUser();

        for (int i = 0; i < values.size(); i++) {
            final PairValueUnit pausyvalUnit = values.get(i);
            PreferenceManager.getDefaultSharedPreferences(Application.instance())
                    .edit()
                    .putInt(PREFS_VALUE_NAME + currentUser.localId() + "_" + pausyvalUnit.id(), i).commit();
        }
    }

    //region DragSortListView.DropListener
    @Override
    public synchronized void drop(int i, int i2) {
        // For example, [A, B, C] with drop(0, 2) becomes [B, C, A], and B=0, C=1, A=2 are saved;
        // the sort that follows keeps that order.
        PairValueUnit temp = values.remove(i);
        values.add(i2, temp);

        savePositionForValues();
        Collections.sort(values, new PairValueUnitComparator());
    }

    //endregion

    //region DragSortListView.DragListener
    @Override
    public void drag(int i, int i2) {
    }

    //endregion

    public void notifyDataSetChanged(SingleSwing singleSwing, double position) {
        if (singleSwing == null) {
            return;
        }
        // The details are computed once per call and then used for every pair.
        final MySwingDetails mySwingDetails = SwingParametersFormatter.getMySwingDetails(singleSwing, position);
        for (PairValueUnit value : values) {
            SwingParametersFormatter.fillPair(value, mySwingDetails, singleSwing, position);
        }
    }

    public PairValueUnit get(int position) {
        return values.get(position);
    }

    public int size() {
        return values.size();
    }

    public static class PairValueUnitComparator implements Comparator<PairValueUnit> {
        @Override
        public int compare(PairValueUnit lhs, PairValueUnit rhs) {
            // Each comparison reads two positions from the preferences.
            return getPositionForValue(lhs.id()).compareTo(getPositionForValue(rhs.id()));
        }
    }
}
