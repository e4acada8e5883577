package com.nortatra.host;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.nortatra.Activities.PhoneActivity;
import com.nortatra.Fragments.ClubBag.ClubListFragment;
import com.nortatra.R;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import static com.nortatra.host.ScreenHost.tap;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for the club bag: the bag opened from the left menu, its rows as the list shows
 * them, the action bar's and a row's long-press menu items, and the form's spinners and pickers
 * turned as a person turns them.
 */
public final class ClubHost {

    private ClubHost() {
    }

    /** The club bag, as the left menu's "club bag" item opens it over the swing screen. */
    public static ClubListFragment openBag(PhoneActivity main) {
        tap(main.findViewById(R.id.left_menu_this_my_bag));
        return bagShown(main);
    }

    /** The club bag the phone's main screen shows. */
    public static ClubListFragment bagShown(PhoneActivity main) {
        return (ClubListFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_swing_container);
    }

    /** The list's row at this position, scrolled into view. */
    public static View row(ListView list, int position) {
        list.setSelection(position);
        ShadowLooper.idleMainLooper();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Taps the action bar's (or its overflow's) menu item. */
    public static void menu(Activity activity, int itemId) {
        assertTrue(shadowOf(activity).clickMenuItem(itemId));
        ShadowLooper.idleMainLooper();
    }

    /** Long-presses the view and taps the entry with this title in the menu that opens. */
    public static void longPressMenu(View view, String title) {
        assertTrue(view.performLongClick());
        ShadowLooper.idleMainLooper();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        Adapter items = menu.getListView().getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            if (title.equals(String.valueOf(items.getItem(i)))) {
                shadowOf(menu).clickOnItem(i);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        fail("no menu entry " + title);
    }

    /** Picks the spinner's (or any adapter view's) entry shown as this text. */
    public static void choose(AdapterView<?> spinner, String text) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (text.equals(String.valueOf(spinner.getAdapter().getItem(i)))) {
                spinner.setSelection(i);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        fail("no entry " + text);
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
            if (names[i].trim().equals(whole) || names[i].startsWith(whole + " ")) {
                first.setValue(i);
                tap(picker.getButton(AlertDialog.BUTTON_POSITIVE));
                return;
            }
        }
        fail("no wheel entry " + whole);
    }
}
