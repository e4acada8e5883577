/*
 * Drives the app's screens under Robolectric as a user would. Taps go through the root view's
 * dispatchTouchEvent at the target's centre, so whatever covers that spot receives them. Each tap
 * then runs the main looper with 800 ms of clock. frames advances the clock in 16 ms steps while
 * drawing, which views that only move when drawn need. Started screens are followed through the
 * intents recorded for them. Menus, lists, spinners and popups are handled by finding the entry
 * with the wanted text in the adapter, failing the test when none matches.
 */
package com.nortatra.host;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nortatra.Activities.SplashActivity;
import com.nortatra.Application.Application;
import com.nortatra.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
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
 * starts, taps, touches and drags as a person makes them through the window, the frames the screen
 * draws meanwhile, the phone's drawer and its items, the action bar's and a long-press's menu items,
 * a list's rows and a spinner's entries, the settings opened from the left menu and their rows
 * tapped, the entries of a popup picked, the buttons of the app's alert dialogs, and the views a
 * screen holds.
 */
public final class ScreenHost {

    private ScreenHost() {
    }

    /** The launcher's start: the splash, let run, and the screen it opens, up. */
    public static Activity start(Application app) {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Checks that the manifest's launcher entry is the splash before building it, so a changed
        // launcher fails here.
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        // setup() takes the activity through create, start and resume.
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Runs the main looper with three seconds of clock, so tasks the splash posts with delays
        // up to then have run and its next screen has been started.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return next(splash);
    }

    /** The screen this one started, from the intent it built, up. */
    public static Activity next(Activity activity) {
        // Peeks without consuming, so the typed next below can take the same intent and check its
        // class.
        Intent intent = shadowOf(activity).peekNextStartedActivity();
        try {
            return next(activity, Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class)).get();
        } catch (ClassNotFoundException e) {
            // A class the intent names but the classpath lacks fails the test as an assertion.
            throw new AssertionError(e);
        }
    }

    /** The screen this one started next, which is of this type, started from the intent it built. */
    public static <T extends Activity> ActivityController<T> next(Activity activity, Class<T> type) {
        // Consumes the intent, so repeated calls walk through successive started screens.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The new activity gets the very intent the old one built, extras included.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /**
     * A finger put down on the view's centre and lifted, given to its window as the screen gives
     * it (what lies on top there takes it), the view first scrolled into sight as a person scrolls
     * a form to its button; fails when the view is not on the screen.
     */
    public static void touch(View view) {
        if (!onScreen(view)) {
            // Asks the view's parents to scroll the whole view into sight at once (the true
            // argument) before the centre is checked again.
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        }
        // isShown also needs every ancestor visible and the view attached, which onScreen alone
        // does not check.
        if (!view.isShown() || !onScreen(view)) {
            fail("off the screen: " + view);
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View root = view.getRootView();
        // Coordinates are in window terms, matching the root view: a view at (100, 200) sized 50
        // by 20 is touched at (125.0, 210.0).
        touch(root, MotionEvent.ACTION_DOWN, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
        touch(root, MotionEvent.ACTION_UP, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
        // Runs tasks already due, such as a click the up event posts, without moving the clock.
        ShadowLooper.idleMainLooper();
    }

    /** Whether the view's centre lies in its window. */
    private static boolean onScreen(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        // The right and bottom bounds are strict: a centre exactly at the root's width counts as
        // off the screen.
        return x >= 0 && y >= 0 && x < view.getRootView().getWidth() && y < view.getRootView().getHeight();
    }

    /** The touch, then the main looper run past the screen's animations (a row's fade, a popup's). */
    public static void tap(View view) {
        touch(view);
        settle();
    }

    /**
     * Moves the clock 800 ms and runs what falls due, which covers the row and popup animations
     * tap waits on.
     */
    public static void settle() {
        ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS);
    }

    /**
     * What the device's screen does while a person looks on for ms: the clock goes on a frame at a
     * time, the main looper runs what falls due, and the window is drawn each frame (views that
     * move, as the drawer sliding in or out, move only while drawn).
     */
    public static void frames(View root, long ms) {
        // Bitmap.createBitmap rejects a zero size, so a root that has not been laid out still gets
        // a one-pixel canvas.
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888));
        // Sixteen milliseconds per frame: ms of 400 gives 25 frames, the last starting at 384; any
        // ms from 1 to 16 gives one, and 0 gives none.
        for (long time = 0; time < ms; time += 16) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            root.draw(canvas);
        }
    }

    /**
     * The view of the screen with this resource id name, or, for a view with no id (the toolbar's
     * navigation button), the one shown with this text or content description.
     */
    public static View shown(Activity activity, String name) {
        // getIdentifier returns 0 when no id has that name, and the lookup with 0 is skipped.
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        View view = id == 0 ? null : activity.findViewById(id);
        if (view != null) {
            return view;
        }
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches loosely (by containment, ignoring case), so the loop below
        // keeps only exact matches that are shown.
        activity.getWindow().getDecorView().findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT | View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        for (View shown : found) {
            // Content description and text are both compared whole. Text counts only for
            // TextViews, and String.valueOf turns a null description into "null" instead of
            // throwing.
            if (shown.isShown() && (name.equals(String.valueOf(shown.getContentDescription()))
                    || shown instanceof TextView && name.equals(String.valueOf(((TextView) shown).getText())))) {
                return shown;
            }
        }
        // Thrown only when neither the id lookup nor an exact shown match succeeded.
        throw new AssertionError("no view on the screen with the id, text or description " + name);
    }

    /**
     * This item of the phone's drawer tapped, the drawer first opened with the toolbar's navigation
     * button if it is closed (its items off the screen's left edge), and let slide in and out.
     */
    public static void leftMenu(Activity main, int itemId) {
        View root = main.getWindow().getDecorView();
        View item = main.findViewById(itemId);
        int[] at = new int[2];
        item.getLocationInWindow(at);
        // A closed drawer keeps its items off the left edge, so an item whose centre x is negative
        // means the drawer must be opened first; the halving is integer division.
        if (at[0] + item.getWidth() / 2 < 0) {
            tap(shown(main, main.getString(R.string.phone_activity_drawer_open)));
            // The drawer slides only while drawn, so frames rather than settle gives it 400 ms to
            // open.
            frames(root, 400);
        }
        tap(item);
        // The second 400 ms of frames lets the drawer slide out again after the item is chosen.
        frames(root, 400);
    }

    /** One touch event at (x, y) in the view. */
    public static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same moment, and metaState 0 means no modifier keys.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // The event goes back to MotionEvent's pool once dispatched, so it must not be kept.
        event.recycle();
    }

    /** A finger put down at (x0, y0) in the view, moved to (x1, y1) and lifted there. */
    public static void drag(View view, float x0, float y0, float x1, float y1) {
        touch(view, MotionEvent.ACTION_DOWN, x0, y0);
        // There is one move straight to the end point, with no steps in between.
        touch(view, MotionEvent.ACTION_MOVE, x1, y1);
        touch(view, MotionEvent.ACTION_UP, x1, y1);
    }

    /** Taps the action bar's (or its overflow's) menu item. */
    public static void menu(Activity activity, int itemId) {
        // clickMenuItem returns false when no item with that id can be clicked, which fails the
        // test.
        assertTrue(shadowOf(activity).clickMenuItem(itemId));
        ShadowLooper.idleMainLooper();
    }

    /** Long-presses the view and taps the entry with this title in the menu that opens. */
    public static void longPressMenu(View view, String title) {
        // performLongClick returns false when nothing consumed the press, so a view without a
        // long-press menu fails here.
        assertTrue(view.performLongClick());
        ShadowLooper.idleMainLooper();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // The entry is found by its text in the dialog's own adapter, then clicked by position
        // through the shadow.
        shadowOf(menu).clickOnItem(position(menu.getListView().getAdapter(), title, "no menu entry "));
        ShadowLooper.idleMainLooper();
    }

    /** Taps the row of a list (an AdapterView) that shows this item. */
    public static void tapRow(AdapterView<?> list, Object item) {
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (item.equals(adapter.getItem(i))) {
                // getChildAt counts only laid-out rows, so the adapter index is shifted by the
                // first visible position. Items are matched with equals against the adapter's
                // items.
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
        // Running the looper lets any selection callback the change posts be delivered before the
        // test goes on.
        spinner.setSelection(position);
        ShadowLooper.idleMainLooper();
    }

    /** The position of the adapter's entry shown as this text; fails with the message and the text if none is. */
    private static int position(Adapter adapter, String text, String missing) {
        for (int i = 0; i < adapter.getCount(); i++) {
            // Entries are compared through String.valueOf, so each adapter item's toString decides
            // the text it is matched by.
            if (text.equals(String.valueOf(adapter.getItem(i)))) {
                return i;
            }
        }
        fail(missing + text);
        // Never reached, since fail throws.
        return -1;
    }

    /** The settings screen, as the main screen's left menu opens it. */
    public static PreferenceFragment openSettings(Activity main) {
        leftMenu(main, R.id.left_menu_settings);
        // Looked up in the platform fragment manager, not the support one, because the settings
        // are an android.preference PreferenceFragment.
        return (PreferenceFragment) main.getFragmentManager().findFragmentById(R.id.fragment_swing_container);
    }

    /** Taps the settings row of the preference with this key (a string resource). */
    public static Preference tapSetting(PreferenceFragment settings, int keyId) {
        Preference preference = settings.findPreference(settings.getString(keyId));
        // The preference object is itself the adapter item, so tapRow finds its row by equals.
        tapRow(settings.getListView(), preference);
        return preference;
    }

    /** The list of the popup (an alert dialog with a list) now showing, the newest if several are. */
    public static ListView popup() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks from the end of the shown list, so the newest dialog still showing wins over older
        // ones.
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog dialog = shown.get(i);
            // Dialogs without a list, such as plain message dialogs, are skipped.
            if (dialog.isShowing() && dialog instanceof AlertDialog && ((AlertDialog) dialog).getListView() != null) {
                return ((AlertDialog) dialog).getListView();
            }
        }
        fail("no popup shows");
        return null;
    }

    /** The titles the popup now showing offers. */
    public static List<String> offered() {
        ListView list = popup();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(list.getAdapter().getItem(i).toString());
        }
        return titles;
    }

    /** Picks the entry with this title in the popup now showing. */
    public static void pick(String title) {
        ListView list = popup();
        int at = position(list.getAdapter(), title, "the popup offers no ");
        list.performItemClick(list.getChildAt(at), at, list.getAdapter().getItemId(at));
        ShadowLooper.idleMainLooper();
    }

    /** Taps the given button (e.g. DialogInterface.BUTTON_POSITIVE) of the dialog showing this message. */
    public static void answer(String message, int button) {
        // SensorHost.showing compares the whole message and returns null when no showing alert
        // dialog has it.
        AlertDialog dialog = SensorHost.showing(message);
        if (dialog == null) {
            fail("no dialog shows: " + message);
        }
        tap(dialog.getButton(button));
    }

    /** The text of the text view with this id under parent. */
    public static String text(View parent, int id) {
        // String.valueOf turns a null text into "null"; a view of another type throws
        // ClassCastException.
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
        // A match is collected and its children are not searched, so a view of the type nested
        // inside another view of the type is not returned.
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
