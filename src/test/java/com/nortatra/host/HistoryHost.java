/*
 * Prepares and inspects the swing history for tests. saveSwing and january make swings at chosen
 * local times, and changeTimeZone moves the whole test into another zone and blocks until the app
 * has reacted. openOnPhone, shownSwings, row and filter then act on the history the phone's drawer
 * shows. Swings are made through SwingHost and SwingFactory, and the list helpers read each row's
 * tag as a SwingHistoryItem to learn which swing it shows. The zone set here is the JVM default,
 * so it stays in force after the call returns.
 */
package com.nortatra.host;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.nortatra.Application.Application;
import com.nortatra.Enums.Enums;
import com.nortatra.Fragments.HistoryFragment;
import com.nortatra.Models.Club;
import com.nortatra.Models.FullSwing;
import com.nortatra.Models.SwingHistoryItem;
import com.nortatra.R;


import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.WrapperView;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

/**
 * The host's part for tests of the swing history: swings of a given club, shot shape and rating,
 * a change of the device's time zone, the history opened on the phone, the rows and headers the
 * list shows, and the filters picked.
 */
public final class HistoryHost {

    private HistoryHost() {
    }

    /**
     * A swing saved as SwingHost saves one, then given this club, shape and rating and saved again;
     * read back, with its id and day.
     */
    public static FullSwing saveSwing(Application app, long recordDate, Club club, Enums.ShotShape shape, int rating) {
        // Looks the swing up by the uuid of the copy SwingHost saved, and then edits that loaded
        // entity.
        FullSwing swing = app.SwingFactory().getEntity(SwingHost.saveSwing(app, recordDate).uuid());
        swing.club(club);
        // The shape is stored as its index in Enums.ShotShape, not as the enum value.
        swing.shotShape(Enums.ShotShape.indexOf(shape));
        swing.rating(rating);
        app.SwingFactory().saveOrUpdate(swing);
        // Read back by id, so the caller gets what the store holds after the update rather than
        // the object just edited.
        return app.SwingFactory().getEntity(swing.id());
    }

    /** That time of a day of January 2020, in the default time zone. */
    public static long january(int day, int hour, int minute) {
        Calendar time = Calendar.getInstance();
        // clear() drops the fields Calendar.getInstance() took from the current moment, so seconds
        // and milliseconds come out zero: january(3, 14, 30) is 14:30:00.000 on day 3 in the
        // default zone.
        time.clear();
        time.set(2020, Calendar.JANUARY, day, hour, minute);
        return time.getTimeInMillis();
    }

    /**
     * Makes this the device's time zone as the system does (the default zone changed, then
     * ACTION_TIMEZONE_CHANGED sent), and waits until the app has recalculated the swings' days
     * and stored the zone's offset.
     */
    public static void changeTimeZone(Application app, TimeZone zone) throws InterruptedException {
        // The default zone changes before the broadcast, so the app already reads the new zone
        // when it handles ACTION_TIMEZONE_CHANGED.
        TimeZone.setDefault(zone);
        app.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
        String key = app.getString(R.string.KEY_LATEST_TIMEZONE);
        // The wait compares the stored value with the zone's raw offset, which leaves daylight
        // saving out. It runs the main looper between checks and fails after 15 seconds.
        SensorHost.await("the swings' days to be recalculated", 15000,
                () -> PreferenceManager.getDefaultSharedPreferences(app).getInt(key, 0) == zone.getRawOffset());
    }

    /** The phone's history, as the drawer of the swing changer shows it after a tap on its handle. */
    public static HistoryFragment openOnPhone(FragmentActivity main, int handleId) {
        Fragment changer = main.getSupportFragmentManager().findFragmentById(R.id.phone_activity_swing_changer_container);
        ScreenHost.tap(changer.getView().findViewById(handleId));
        HistoryFragment history = (HistoryFragment) changer.getChildFragmentManager().findFragmentById(R.id.phone_swing_fragment_history);
        assertNotNull("the drawer shows no history", history);
        // Lets the drawer's and the list's animations finish before the test reads any rows.
        ScreenHost.settle();
        return history;
    }

    /**
     * The history's sticky-header list. getWrappedList on it gives the plain ListView whose
     * children are the WrapperView rows the other helpers walk.
     */
    public static ExpandableStickyListHeadersListView list(HistoryFragment history) {
        return (ExpandableStickyListHeadersListView) history.getView().findViewById(R.id.list_history);
    }

    /** The swings of the rows laid out on the screen, top down, less those of collapsed days. */
    public static List<Integer> shownSwings(HistoryFragment history) {
        ListView rows = list(history).getWrappedList();
        List<Integer> ids = new ArrayList<>();
        // Only rows laid out on the screen are children, so swings scrolled out of view are not in
        // the result.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View item = ((WrapperView) rows.getChildAt(i)).getItem();
            // Rows of a collapsed day stay laid out but their item is hidden, and this check
            // leaves them out.
            if (item.getVisibility() == View.VISIBLE) {
                ids.add(((SwingHistoryItem) item.getTag()).id());
            }
        }
        return ids;
    }

    /** The list's row (its WrapperView) that shows this swing. */
    public static WrapperView row(HistoryFragment history, int swingId) {
        ListView rows = list(history).getWrappedList();
        for (int i = 0; i < rows.getChildCount(); i++) {
            WrapperView row = (WrapperView) rows.getChildAt(i);
            if (((SwingHistoryItem) row.getItem().getTag()).id() == swingId) {
                return row;
            }
        }
        fail("no row shows swing " + swingId);
        // Never reached, since fail throws; the return only satisfies the compiler.
        return null;
    }

    /** Taps the filter (a view of the history screen) and picks the entry with this title in the popup it opens. */
    public static void filter(View screen, int filterId, String title) {
        ScreenHost.tap(screen.findViewById(filterId));
        ScreenHost.pick(title);
    }
}
