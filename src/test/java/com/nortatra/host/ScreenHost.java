package com.nortatra.host;

import android.app.Activity;
import android.app.AlertDialog;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.nortatra.R;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for tests of the screens the main screen opens: taps as a person makes them, the
 * settings opened from the left menu, their rows tapped and the entries of a list picked, and the
 * buttons of the app's alert dialogs.
 */
public final class ScreenHost {

    private ScreenHost() {
    }

    public static void tap(View view) {
        assertTrue(view.performClick());
        ShadowLooper.idleMainLooper();
    }

    /** Taps the row of a list (an AdapterView) that shows this item. */
    public static void tapRow(AdapterView<?> list, Object item) {
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (item.equals(adapter.getItem(i))) {
                list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, adapter.getItemId(i));
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        fail("no row shows " + item);
    }

    /** The settings screen, as the main screen's left menu opens it. */
    public static PreferenceFragment openSettings(Activity main) {
        tap(main.findViewById(R.id.left_menu_settings));
        return (PreferenceFragment) main.getFragmentManager().findFragmentById(R.id.fragment_swing_container);
    }

    /** Taps the settings row of the preference with this key (a string resource). */
    public static Preference tapSetting(PreferenceFragment settings, int keyId) {
        Preference preference = settings.findPreference(settings.getString(keyId));
        tapRow(settings.getListView(), preference);
        return preference;
    }

    /** Picks an entry of the list the tapped setting shows. */
    public static void pick(int entry) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(entry);
        ShadowLooper.idleMainLooper();
    }

    /** Taps the given button (e.g. DialogInterface.BUTTON_POSITIVE) of the dialog showing this message. */
    public static void answer(String message, int button) {
        AlertDialog dialog = SensorHost.showing(message);
        if (dialog == null) {
            fail("no dialog shows: " + message);
        }
        tap(dialog.getButton(button));
    }
}
