/*
 * Applies a display-mode spinner's choice to one SwingFragment and remembers it. Each selection
 * writes the position under the key given at construction and passes positions 0 to 3 to
 * displayCurMode. TwoSwingsContainer reads the same key to restore the spinner's selection on
 * resume.
 */
package com.nortatra.Fragments.Swings;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;

class ViewItemSelectedListener implements AdapterView.OnItemSelectedListener {

    final TwoSwingsContainer container;
    private SwingFragment swingFragment;
    private String         keyForSavePosition;

    ViewItemSelectedListener(TwoSwingsContainer container, SwingFragment swingFragment, String keyForSavePosition) {
        this.container = container;
        this.swingFragment = swingFragment;
        this.keyForSavePosition = keyForSavePosition;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Uses the default shared preferences of the container's activity, the same store
        // TwoSwingsContainer reads. The activity must be attached when a selection arrives.
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(container.getActivity());
        SharedPreferences.Editor editor = sharedPref.edit();
        // Written before the switch, so positions outside 0 to 3 are still saved even though they
        // change no mode.
        editor.putInt(keyForSavePosition, position);
        switch (position) {
            case 0:
                swingFragment.displayCurMode(0, false);
                break;
            case 1:
                swingFragment.displayCurMode(1, false);
                break;
            case 2:
                swingFragment.displayCurMode(2, false);
                break;
            case 3:
                swingFragment.displayCurMode(3, false);
                break;
        }
        // commit() writes synchronously, once per selection, after the mode has been applied.
        editor.commit();
    }

    /**
     * The last saved position is kept when the selection clears.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
