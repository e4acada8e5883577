/*
 * Drives the phone's club bag screen as a user would. openBag taps the drawer's bag item through
 * ScreenHost, then reads the fragment that now fills the swing container. row and pickWhole act on
 * views a test has already found on that screen. The helpers keep no state of their own, and each
 * one relies on the screen the previous step reached.
 */
package com.nortatra.host;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.nortatra.Activities.PhoneActivity;
import com.nortatra.Fragments.ClubBag.ClubListFragment;
import com.nortatra.R;

import org.robolectric.shadows.ShadowAlertDialog;

import static com.nortatra.host.ScreenHost.tap;
import static org.junit.Assert.fail;

/**
 * The host's part for the club bag: the bag opened from the left menu, its rows as the list shows
 * them, and the form's number pickers turned as a person turns them (its menu items and spinners:
 * ScreenHost).
 */
public final class ClubHost {

    private ClubHost() {
    }

    /** The club bag, as the left menu's "club bag" item opens it over the swing screen. */
    public static ClubListFragment openBag(PhoneActivity main) {
        ScreenHost.leftMenu(main, R.id.left_menu_this_my_bag);
        return bagShown(main);
    }

    /** The club bag the phone's main screen shows. */
    public static ClubListFragment bagShown(PhoneActivity main) {
        // The cast throws ClassCastException when the container holds another fragment, so a test
        // that never opened the bag fails here.
        return (ClubListFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_swing_container);
    }

    /** The list's row at this position, scrolled into view. */
    public static View row(ListView list, int position) {
        ScreenHost.select(list, position);
        // getChildAt counts only the rows laid out on screen, so the adapter position is shifted
        // by the first visible one: position 12 with row 9 on top gives child 3.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /**
     * Taps the field, turns the first wheel of the two-wheel picker that opens to the entry whose
     * value starts with this text, and saves.
     */
    public static void pickWhole(View field, String whole) {
        tap(field);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        NumberPicker first = picker.findViewById(R.id.dual_number_picker_first);
        String[] names = first.getDisplayedValues();
        for (int i = 0; i < names.length; i++) {
            // An entry matches when, trimmed, it equals the text or when it starts with the text
            // and a space, so "7" finds " 7 " or "7 x" but not "70".
            if (names[i].trim().equals(whole) || names[i].startsWith(whole + " ")) {
                first.setValue(i);
                tap(picker.getButton(AlertDialog.BUTTON_POSITIVE));
                return;
            }
        }
        // Reached only when no entry matched; the dialog is left open.
        fail("no wheel entry " + whole);
    }
}
