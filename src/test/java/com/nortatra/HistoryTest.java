/*
 * Drives the history screen end to end through Robolectric over three swings saved in @Before. It
 * reads back the shown ids through HistoryHost and the stored state through the app's factories.
 * Most tests open the history in the phone's swing changer drawer via openOnPhone; one builds the
 * tablet activity instead. The tests cover grouping by day, the user tabs, filters, averages,
 * rating, choosing swings, and deleting with undo.
 */
package com.nortatra;

import android.view.View;
import android.view.ViewGroup;

import com.nortatra.Activities.PhoneActivity;
import com.nortatra.Activities.TabActivity;
import com.nortatra.Events.ShowScreenEvent;
import com.nortatra.Fragments.HistoryFragment;
import com.nortatra.Fragments.SwingChangerFragment.SwingChangerFragment;
import com.nortatra.Models.Club;
import com.nortatra.Models.FullSwing;
import com.nortatra.Models.User;
import com.nortatra.Persistence.Factories.UserFactory;
import com.nortatra.host.HistoryHost;
import com.nortatra.host.LoginHost;
import com.nortatra.host.ScreenHost;
import com.nortatra.host.SensorHost;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.nortatra.Enums.Enums.ShotShape.SWING_SHAPE_DRAW;
import static com.nortatra.Enums.Enums.ShotShape.SWING_SHAPE_FADE;
import static com.nortatra.host.HistoryHost.shownSwings;
import static com.nortatra.host.ScreenHost.longPressMenu;
import static com.nortatra.host.ScreenHost.tap;
import static com.nortatra.host.ScreenHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The swing history as the app shows it (in the phone's swing changer drawer, on the tablet's
 * history tab) over swings the app saved: on 1 January a thumbs-up draw with the driver (a) and an
 * unrated fade with the 3 wood (b), on 2 January a thumbs-down fade with the driver (c).
 */
public class HistoryTest extends AppTest {

    private FullSwing a, b, c;

    @Before
    public void saveSwings() {
        User user = LoginHost.signIn(app, "golfer@example.com");
        // a and c use the first club of the bag and b the second.
        List<Club> bag = app.ClubFactory().clubsInBag(user.localId());
        a = HistoryHost.saveSwing(app, HistoryHost.january(1, 10, 0), bag.get(0), SWING_SHAPE_DRAW, 1);
        b = HistoryHost.saveSwing(app, HistoryHost.january(1, 9, 0), bag.get(1), SWING_SHAPE_FADE, 0);
        c = HistoryHost.saveSwing(app, HistoryHost.january(2, 10, 0), bag.get(0), SWING_SHAPE_FADE, -1);
    }

    /**
     * Builds and starts a fresh PhoneActivity, then opens the history from the drawer's swing
     * handle.
     */
    private HistoryFragment openOnPhone() {
        PhoneActivity main = Robolectric.buildActivity(PhoneActivity.class).setup().get();
        return HistoryHost.openOnPhone(main, R.id.swing_changer_fragment_swing);
    }

    @Test
    public void swingsGroupByDayUnderHeadersThatCollapseAndExpand() {
        HistoryFragment history = openOnPhone();
        // The list runs newest first: c of the later day, then a at 10:00 and b at 9:00 of the
        // earlier one.
        assertEquals(Arrays.asList(c.id(), a.id(), b.id()), shownSwings(history));

        View firstDay = HistoryHost.row(history, a.id()).getHeader();
        assertEquals("1/1/20", text(firstDay, R.id.header_text_day_of_date));
        assertEquals("2 swings", text(firstDay, R.id.header_text_day_count_of_swings));
        // The header names the clubs used that day in their short form.
        assertEquals("Dr, 3w", text(firstDay, R.id.header_text_day_clubs));

        tap(firstDay);
        // Collapsing the first day hides a and b under their header, while c, on the other day,
        // stays.
        assertEquals(Collections.singletonList(c.id()), shownSwings(history));
        assertFalse(firstDay.findViewById(R.id.swing_history_expand_list_view_indicator).isEnabled());
        tap(firstDay);
        assertEquals(Arrays.asList(c.id(), a.id(), b.id()), shownSwings(history));
    }

    @Test
    public void tabsSwitchBetweenMySwingsAndProSwings() {
        Club proClub = app.ClubFactory().clubsInBag(UserFactory.PARANOID_USER_ID).get(0);
        FullSwing pro = HistoryHost.saveSwing(app, HistoryHost.january(3, 10, 0), proClub, SWING_SHAPE_DRAW, 0);
        HistoryFragment history = openOnPhone();
        ViewGroup tabs = history.getView().findViewById(R.id.tabs);

        // The second tab lists only the pro user's swings, and the first tab lists the signed-in
        // user's.
        tap(tabs.getChildAt(1));
        assertEquals(Collections.singletonList(pro.id()), shownSwings(history));
        tap(tabs.getChildAt(0));
        assertEquals(Arrays.asList(c.id(), a.id(), b.id()), shownSwings(history));
    }

    @Test
    public void filtersByDateClubShapeAndRatingAndClearsThem() {
        HistoryFragment history = openOnPhone();
        View screen = history.getView();
        HistoryHost.filter(screen, R.id.date_filter, "1/1/20");
        assertEquals(Arrays.asList(a.id(), b.id()), shownSwings(history));
        // The club filter narrows the date filter's result rather than replacing it.
        HistoryHost.filter(screen, R.id.club_filter, "3 Wood");
        assertEquals(Collections.singletonList(b.id()), shownSwings(history));
        assertEquals("1/1/20", text(screen, R.id.date_filter_text));
        assertEquals("3 Wood", text(screen, R.id.club_filter_text));

        // Clearing removes every filter at once, resets the labels and disables the clear button
        // until a filter is set again.
        tap(screen.findViewById(R.id.clear_filter));
        assertEquals(Arrays.asList(c.id(), a.id(), b.id()), shownSwings(history));
        assertEquals("All clubs", text(screen, R.id.club_filter_text));
        assertFalse(screen.findViewById(R.id.clear_filter).isEnabled());

        HistoryHost.filter(screen, R.id.shot_shapes_filter, "Fade");
        assertEquals(Arrays.asList(c.id(), b.id()), shownSwings(history));
        HistoryHost.filter(screen, R.id.ratings_filter, "Thumbs down");
        assertEquals(Collections.singletonList(c.id()), shownSwings(history));
        assertTrue(screen.findViewById(R.id.clear_filter).isEnabled());
    }

    @Test
    public void averagesPanelOnTheTabletShowsTheListedSwingsAverages() {
        // The xlarge-land qualifiers make resources resolve as on a large landscape screen, which
        // gives the tablet layout.
        RuntimeEnvironment.setQualifiers("xlarge-land");
        TabActivity main = Robolectric.buildActivity(TabActivity.class).setup().get();
        app.EventHub().publishEvent(new ShowScreenEvent(ShowScreenEvent.HISTORY));
        // Runs the queued main-looper work so the published event has switched the screen before
        // the fragment is looked up.
        ShadowLooper.idleMainLooper();
        View screen = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
        View panel = screen.findViewById(R.id.swing_history_avgs);

        tap(screen.findViewById(R.id.avg_btn));
        assertEquals(View.VISIBLE, panel.getVisibility());
        // 40.2 m/s each
        assertEquals("89.9mph", text(panel, R.id.swing_history_item_speed_text));
        // One of the three swings is rated up and one down: 1 / 3 = 33.3% for each, with unrated b
        // counted in the total.
        assertEquals("33.3%", text(panel, R.id.swing_history_item_raiting_up_avg));
        assertEquals("33.3%", text(panel, R.id.swing_history_item_raiting_down_avg));

        HistoryHost.filter(screen, R.id.club_filter, "Driver");
        // With only the driver swings listed, a rated up and c rated down, 1 / 2 = 50.0%.
        assertEquals("50.0%", text(panel, R.id.swing_history_item_raiting_up_avg));
        assertEquals("Driver", text(panel, R.id.swing_history_item_club_name));
        // A second tap on the same button hides the panel again.
        tap(screen.findViewById(R.id.avg_btn));
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void thumbRatesTheSwingUpThenDown() {
        HistoryFragment history = openOnPhone();

        // c is rated down: a tap takes the rating off, the next rates it up, the next down again
        tap(HistoryHost.row(history, c.id()).getItem().findViewById(R.id.swing_history_item_rating_up));
        tap(HistoryHost.row(history, c.id()).getItem().findViewById(R.id.swing_history_item_rating_up));
        assertEquals(1, app.LightweightSwingFactory().getEntity(c.id()).rating());
        View thumb = HistoryHost.row(history, c.id()).getItem().findViewById(R.id.swing_history_item_rating_up);
        // The thumb's content description follows the current rating.
        assertEquals("Thumbs up", thumb.getContentDescription());
        tap(thumb);
        assertEquals(-1, app.LightweightSwingFactory().getEntity(c.id()).rating());
    }

    @Test
    public void tappedSwingBecomesTheCurrentOneAndTheDrawerCloses() {
        HistoryFragment history = openOnPhone();

        tap(HistoryHost.row(history, a.id()).getItem());
        // The factory returns a boxed id, so the expected value is boxed too and assertEquals
        // compares Integer with Integer.
        assertEquals(Integer.valueOf(a.id()), app.SwingFactory().getCurrentSingleSwingId());
        // Choosing a swing closes the drawer of the enclosing SwingChangerFragment.
        assertFalse(((SwingChangerFragment) history.getParentFragment()).isOpened());
    }

    @Test
    public void secondHandleOfTheCompareModePicksTheSwingToCompareWith() {
        // Set before the activity starts, so c is already the current swing when compare mode
        // opens.
        app.SwingFactory().setCurrentSingleSwingId(c.id());
        PhoneActivity main = Robolectric.buildActivity(PhoneActivity.class).setup().get();
        View changer = main.getSupportFragmentManager().findFragmentById(R.id.phone_activity_swing_changer_container).getView();
        tap(changer.findViewById(R.id.swing_changer_fragment_compare));
        // The history opens from the second handle, the one for the swing to compare with.
        HistoryFragment history = HistoryHost.openOnPhone(main, R.id.drawer_handle_second);

        tap(HistoryHost.row(history, a.id()).getItem());
        assertEquals(Integer.valueOf(a.id()), app.SwingFactory().getSecondSingleSwingId());
        // Picking the second swing leaves the current one as it was.
        assertEquals(Integer.valueOf(c.id()), app.SwingFactory().getCurrentSingleSwingId());
    }

    @Test
    public void deletedSwingComesBackWithUndo() {
        HistoryFragment history = openOnPhone();

        longPressMenu(HistoryHost.row(history, c.id()), app.getString(R.string.swing_history_swing_delete));
        assertEquals(Arrays.asList(a.id(), b.id()), shownSwings(history));
        // The entity still loads, flagged deleted rather than removed.
        assertTrue(app.SwingFactory().getEntity(c.id()).isDeleted());

        // The snackbar's action is the undo.
        tap(history.getActivity().findViewById(com.google.android.material.R.id.snackbar_action));
        assertEquals(Arrays.asList(c.id(), a.id(), b.id()), shownSwings(history));
    }

    @Test
    public void deletedDayComesBackWithUndoAndItsCurrentSwingIsLetGo() throws Exception {
        // a is made current so the day delete has a current swing to let go.
        app.SwingFactory().setCurrentSingleSwingId(a.id());
        HistoryFragment history = openOnPhone();

        longPressMenu(HistoryHost.row(history, a.id()).getHeader(), app.getString(R.string.swing_history_group_delete));
        assertEquals(Collections.singletonList(c.id()), shownSwings(history));
        // The current id is cleared because a was in the deleted day.
        assertNull(app.SwingFactory().getCurrentSingleSwingId());

        tap(history.getActivity().findViewById(com.google.android.material.R.id.snackbar_action));
        // The undo completes later, so the test polls for up to 5000 ms until all three rows are
        // back.
        SensorHost.await("the day to come back", 5000, () -> shownSwings(history).size() == 3);
        // b, the other swing of the restored day, is no longer flagged deleted.
        assertFalse(app.SwingFactory().getEntity(b.id()).isDeleted());
    }
}
