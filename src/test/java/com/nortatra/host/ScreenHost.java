package com.nortatra.host;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.nortatra.Activities.SplashActivity;
import com.nortatra.Application.Application;
import com.nortatra.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for tests of the app's screens: the launcher's start and the screens one screen
 * starts, taps, touches and drags as a person makes them, the action bar's and a long-press's menu
 * items, a list's rows and a spinner's entries, the settings opened from the left menu, their rows
 * tapped and the entries of a list picked, the buttons of the app's alert dialogs, and the views a
 * screen holds.
 */
public final class ScreenHost {

    private ScreenHost() {
    }

    /** The launcher's start: the splash, let run, and the screen it opens, up. */
    public static Activity start(Application app) {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return next(splash);
    }

    /** The screen this one started, from the intent it built, up. */
    public static Activity next(Activity activity) {
        Intent intent = shadowOf(activity).peekNextStartedActivity();
        try {
            return next(activity, Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class)).get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The screen this one started next, which is of this type, started from the intent it built. */
    public static <T extends Activity> ActivityController<T> next(Activity activity, Class<T> type) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    public static void tap(View view) {
        assertTrue(view.performClick());
        ShadowLooper.idleMainLooper();
    }

    /** One touch event at (x, y) in the view. */
    public static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * What the device's screen does while a person looks on for ms: the clock goes on a frame at a
     * time, the main looper runs what falls due, and the window is drawn each frame (views that
     * move, as the drawer sliding in, move only while drawn); the app's threads get the time too.
     */
    public static void frames(View root, long ms) throws InterruptedException {
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888));
        for (long time = 0; time < ms; time += 16) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            root.draw(canvas);
            Thread.sleep(16);
        }
    }

    /** A finger put down at (x0, y0) in the view, moved to (x1, y1) and lifted there. */
    public static void drag(View view, float x0, float y0, float x1, float y1) {
        touch(view, MotionEvent.ACTION_DOWN, x0, y0);
        touch(view, MotionEvent.ACTION_MOVE, x1, y1);
        touch(view, MotionEvent.ACTION_UP, x1, y1);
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
        shadowOf(menu).clickOnItem(position(menu.getListView().getAdapter(), title, "no menu entry "));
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

    /** Picks the spinner's (or any adapter view's) entry shown as this text. */
    public static void choose(AdapterView<?> spinner, String text) {
        select(spinner, position(spinner.getAdapter(), text, "no entry "));
    }

    /** Picks the spinner's (or any adapter view's) entry at this position. */
    public static void select(AdapterView<?> spinner, int position) {
        spinner.setSelection(position);
        ShadowLooper.idleMainLooper();
    }

    /** The position of the adapter's entry shown as this text; fails with the message and the text if none is. */
    static int position(Adapter adapter, String text, String missing) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (text.equals(String.valueOf(adapter.getItem(i)))) {
                return i;
            }
        }
        fail(missing + text);
        return -1;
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

    /** The text of the text view with this id under parent. */
    public static String text(View parent, int id) {
        return String.valueOf(((TextView) parent.findViewById(id)).getText());
    }

    /** The first view of this type under root (root itself included), or null. */
    public static <T extends View> T find(View root, Class<T> type) {
        List<T> found = all(root, type);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The views of this type under root (root itself included), in layout order. */
    public static <T extends View> List<T> all(View root, Class<T> type) {
        return all(root, type, new ArrayList<>());
    }

    private static <T extends View> List<T> all(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                all(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
        return found;
    }
}
