/*
 * Tests the filter rules of the lightweight swing factory that the history screen rests on, both
 * through its API and through the history's popups. @Before signs a user in and saves three swings
 * with the first two clubs of the bag. history() then reads the factory's cursor for one user id,
 * so each assertion compares ids in list order. Filters are set and removed per filter kind and
 * per user, and HistoryFiltersBuilder derives each popup's choices from the filters in force.
 */
package com.nortatra;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.View;

import com.nortatra.Activities.PhoneActivity;
import com.nortatra.Events.HistoryFiltersChangedEvent;
import com.nortatra.Fragments.HistoryFiltersBuilder;
import com.nortatra.Fragments.HistoryFragment;
import com.nortatra.Interfaces.Persistence.Factories.ILightweightSwingFactory;
import com.nortatra.Models.Club;
import com.nortatra.Models.FullSwing;
import com.nortatra.Models.User;
import com.nortatra.Persistence.Factories.SwingSummaryFilters;
import com.nortatra.Persistence.Factories.UserFactory;
import com.nortatra.host.HistoryHost;
import com.nortatra.host.LoginHost;
import com.nortatra.host.ScreenHost;
import com.nortatra.host.SensorHost.Seen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static com.nortatra.Enums.Enums.ShotShape.SWING_SHAPE_DRAW;
import static com.nortatra.Enums.Enums.ShotShape.SWING_SHAPE_FADE;
import static com.nortatra.Interfaces.Persistence.Factories.ILightweightSwingFactory.FilterPredicate.CLUB;
import static com.nortatra.Interfaces.Persistence.Factories.ILightweightSwingFactory.FilterPredicate.DATE;
import static com.nortatra.Interfaces.Persistence.Factories.ILightweightSwingFactory.FilterPredicate.RATING;
import static com.nortatra.Interfaces.Persistence.Factories.ILightweightSwingFactory.FilterPredicate.SHOT_SHAPES;
import static com.nortatra.host.HistoryHost.shownSwings;
import static com.nortatra.host.ScreenHost.tap;
import static com.nortatra.host.ScreenHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rules beneath the history's filters and days, on the swings of HistoryTest: on 1 January a
 * thumbs-up draw with the driver (a) and an unrated fade with the 3 wood (b), on 2 January a
 * thumbs-down fade with the driver (c).
 */
public class HistoryFilterRulesTest extends AppTest {

    private final TimeZone zone = TimeZone.getDefault();
    private ILightweightSwingFactory swings;
    /**
     * The local id of the signed-in user; every filter call is keyed by it.
     */
    private int me;
    private Club driver;
    private FullSwing a, b, c;

    @Before
    public void saveSwings() {
        User user = LoginHost.signIn(app, "golfer@example.com");
        me = user.localId();
        swings = app.LightweightSwingFactory();
        List<Club> bag = app.ClubFactory().clubsInBag(me);
        driver = bag.get(0);
        a = HistoryHost.saveSwing(app, HistoryHost.january(1, 10, 0), driver, SWING_SHAPE_DRAW, 1);
        b = HistoryHost.saveSwing(app, HistoryHost.january(1, 9, 0), bag.get(1), SWING_SHAPE_FADE, 0);
        c = HistoryHost.saveSwing(app, HistoryHost.january(2, 10, 0), driver, SWING_SHAPE_FADE, -1);
    }

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    /** The swings the history's cursor lists for this user, newest first. */
    private List<Integer> history(int userId) {
        List<Integer> ids = new ArrayList<>();
        Cursor cursor = swings.getSwingHistory(userId);
        while (cursor.moveToNext()) {
            // Ids come in the cursor's own order, so the assertions check ordering as well as
            // membership.
            ids.add(cursor.getInt(cursor.getColumnIndex("_id")));
        }
        cursor.close();
        return ids;
    }

    @Test
    public void eachFilterKindAloneKeepsOnlyTheSwingsItMatches() {
        // The filter is built from a's record time; b lies an hour earlier on the same day, so
        // both stay, a first.
        swings.addFilter(DATE, new SwingSummaryFilters.DateFilter(new Date(a.recordDate())), me);
        assertEquals(Arrays.asList(a.id(), b.id()), history(me));
        swings.removeFilter(DATE, me);

        // The club filter matches by type and size ids, keeping both driver swings, c then a.
        swings.addFilter(CLUB, new SwingSummaryFilters.ClubFilter(driver.clubType().id(), driver.clubSize().id()), me);
        assertEquals(Arrays.asList(c.id(), a.id()), history(me));
        swings.removeFilter(CLUB, me);

        swings.addFilter(SHOT_SHAPES, new SwingSummaryFilters.ShapeFilter(SWING_SHAPE_FADE), me);
        assertEquals(Arrays.asList(c.id(), b.id()), history(me));
        swings.removeFilter(SHOT_SHAPES, me);

        // RatingFilter(false) keeps a, rated 1, and drops c, rated -1, as well as unrated b.
        swings.addFilter(RATING, new SwingSummaryFilters.RatingFilter(false), me);
        assertEquals(Collections.singletonList(a.id()), history(me));
        // a second filter of a kind takes the first one's place
        swings.addFilter(RATING, new SwingSummaryFilters.RatingFilter(true), me);
        assertEquals(Collections.singletonList(c.id()), history(me));
    }

    @Test
    public void combinedFiltersMustAllHoldWhileEachKindsChoicesIgnoreItsOwnFilter() {
        // Club and shape filters combine: only c is both a driver swing and a fade.
        swings.addFilter(CLUB, new SwingSummaryFilters.ClubFilter(driver.clubType().id(), driver.clubSize().id()), me);
        swings.addFilter(SHOT_SHAPES, new SwingSummaryFilters.ShapeFilter(SWING_SHAPE_FADE), me);
        assertEquals(Collections.singletonList(c.id()), history(me));

        // The same builder gives new choices after the filters are cleared, so it reads the
        // filters in force at each call rather than at construction.
        HistoryFiltersBuilder choices = new HistoryFiltersBuilder(me);
        // fades were made with both clubs; the driver made a draw and a fade
        assertEquals(new HashSet<>(Arrays.asList("Driver", "3 Wood")), new HashSet<>(titles(choices.getClubFilters())));
        assertEquals(Arrays.asList("Draw", "Fade"), titles(choices.getShapesFilters()));
        // The rating choices apply both the club and the shape filter, which leaves only c, so
        // thumbs down is the sole choice.
        assertEquals(Collections.singletonList("Thumbs down"), titles(choices.getRatingFilters()));
        // The date choices also apply both filters: only c's day is offered, followed by the entry
        // that opens a calendar.
        assertEquals(Arrays.asList("1/2/20", "Select a date"), titles(choices.getDatesFilters(app)));

        // unrated swings have no choice of their own; thumbs up comes first
        swings.removeAllFilters(me);
        assertEquals(Arrays.asList("Thumbs up", "Thumbs down"), titles(choices.getRatingFilters()));
        assertEquals(Arrays.asList(c.id(), a.id(), b.id()), history(me));
    }

    /**
     * Collects the title of each filter the builder offers, in the builder's order.
     */
    private static List<String> titles(HistoryFiltersBuilder.Filters filters) {
        List<String> titles = new ArrayList<>();
        for (ILightweightSwingFactory.Filter filter : filters.filters) {
            titles.add(filter.getTitle());
        }
        return titles;
    }

    @Test
    public void filtersAreEachUsersOwnAndClearingThemTellsTheHistory() {
        // The pro user's first bag club gives a swing that lies outside the signed-in user's
        // history.
        Club proClub = app.ClubFactory().clubsInBag(UserFactory.PARANOID_USER_ID).get(0);
        // Its rating is 0, so a thumbs-up filter that also reached the pro user would hide it.
        FullSwing pro = HistoryHost.saveSwing(app, HistoryHost.january(3, 10, 0), proClub, SWING_SHAPE_DRAW, 0);
        // Records each HistoryFiltersChangedEvent the app publishes, so last() gives the most
        // recent one.
        Seen<HistoryFiltersChangedEvent> changes = new Seen<HistoryFiltersChangedEvent>() {}.on(app);

        swings.addFilter(RATING, new SwingSummaryFilters.RatingFilter(false), me);
        // Runs the work queued on the main looper before the event and the histories are checked.
        ShadowLooper.idleMainLooper();
        assertEquals(Collections.singletonList(pro.id()), history(UserFactory.PARANOID_USER_ID));
        assertEquals(Collections.singletonList(a.id()), history(me));
        assertTrue(changes.last().getFilters().containsKey(RATING));

        swings.removeAllFilters(me);
        ShadowLooper.idleMainLooper();
        // Clearing sends an event whose filter map is empty, and hasFilters then reports none.
        assertTrue(changes.last().getFilters().isEmpty());
        assertFalse(swings.hasFilters(me));
    }

    @Test
    public void popupChecksTheFilterInUseDropsItWithItsFirstEntryAndPicksADayFromTheCalendar() {
        PhoneActivity main = Robolectric.buildActivity(PhoneActivity.class).setup().get();
        HistoryFragment history = HistoryHost.openOnPhone(main, R.id.swing_changer_fragment_swing);
        View screen = history.getView();

        // Picks 3 Wood from the club popup; reopening the popup shows that entry checked at
        // position 2.
        HistoryHost.filter(screen, R.id.club_filter, "3 Wood");
        tap(screen.findViewById(R.id.club_filter));
        assertEquals(2, ScreenHost.popup().getCheckedItemPosition());
        ScreenHost.pick("All clubs");
        // Choosing All clubs removes the club filter and brings back all three swings.
        assertEquals(Arrays.asList(c.id(), a.id(), b.id()), shownSwings(history));

        HistoryHost.filter(screen, R.id.date_filter, "Select a date");
        // Choosing Select a date opens a DatePickerDialog, the latest dialog shown.
        DatePickerDialog calendar = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 0, day 1 is the day of a and b.
        calendar.updateDate(2020, 0, 1);
        tap(calendar.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(Arrays.asList(a.id(), b.id()), shownSwings(history));
        assertEquals("1/1/20", text(screen, R.id.date_filter_text));
    }

    /**
     * SQLite reckons the swing days in the process's time zone, which a test cannot change, and
     * the history's labels and date filters in Java's: the swings lie on the same days in both
     * zones, two hours apart.
     */
    @Test
    public void zoneChangeRecalculatesTheDaysWhichTheHeadersAndDateFiltersNameInTheNewZone() throws Exception {
        int offset = zone.getOffset(a.recordDate());
        // The new zone lies two hours further from UTC on the same side, with a fixed offset and
        // no daylight saving: +1 h becomes +3 h, -5 h becomes -7 h, and 0 becomes +2 h. The offset
        // is read at a's time, so it includes any daylight saving in force then.
        HistoryHost.changeTimeZone(app, new SimpleTimeZone(offset + (offset >= 0 ? 2 : -2) * 3600000, "two hours on"));

        PhoneActivity main = Robolectric.buildActivity(PhoneActivity.class).setup().get();
        HistoryFragment history = HistoryHost.openOnPhone(main, R.id.swing_changer_fragment_swing);
        View firstDay = HistoryHost.row(history, a.id()).getHeader();
        assertEquals("1/1/20", text(firstDay, R.id.header_text_day_of_date));
        // a and b still share a day in the new zone, so the header counts two.
        assertEquals("2 swings", text(firstDay, R.id.header_text_day_count_of_swings));
        assertEquals("1/2/20", text(HistoryHost.row(history, c.id()).getHeader(), R.id.header_text_day_of_date));

        tap(history.getView().findViewById(R.id.date_filter));
        // The date popup offers every day, newest first, between the entry for all dates and the
        // calendar entry.
        assertEquals(Arrays.asList("All dates", "1/2/20", "1/1/20", "Select a date"), ScreenHost.offered());
        ScreenHost.pick("1/1/20");
        assertEquals(Arrays.asList(a.id(), b.id()), shownSwings(history));
    }
}
