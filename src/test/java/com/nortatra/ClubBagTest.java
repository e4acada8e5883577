/*
 * Drives the club bag screens through Robolectric activities and the ClubHost, ScreenHost and
 * SensorHost helpers, then checks the results against the club factory's stored data for the
 * signed-in user. Each test starts from the @Before sign-in, after which that user's bag already
 * holds the default clubs with the driver as the current club. The bag() and current() helpers
 * read the factory rather than the views, so the assertions show what was saved and not only what
 * the list draws. Background work, such as swing counts and restoring the bag, is polled with
 * SensorHost.await for up to 10000 ms. The last three tests call the adjustment tables and the
 * factory directly, with no screen.
 */
package com.nortatra;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.nortatra.Activities.PhoneActivity;
import com.nortatra.Activities.TabActivity;
import com.nortatra.Fragments.ClubBag.ClubBagFragment;
import com.nortatra.Fragments.ClubBag.ClubListFragment;
import com.nortatra.Fragments.ClubBag.ClubSelectionFragment;
import com.nortatra.Fragments.ClubBag.NewClubFragmentDialog;
import com.nortatra.Fragments.Swings.PhoneSwingFragment.PhoneSwingFragment;
import com.nortatra.Interfaces.Persistence.Factories.IClubAdjustment;
import com.nortatra.Models.Club;
import com.nortatra.Models.User;
import com.nortatra.host.ClubHost;
import com.nortatra.host.LoginHost;
import com.nortatra.host.ScreenHost;
import com.nortatra.host.SensorHost;
import com.nortatra.host.SwingHost;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.nortatra.host.ClubHost.row;
import static com.nortatra.host.ScreenHost.choose;
import static com.nortatra.host.ScreenHost.longPressMenu;
import static com.nortatra.host.ScreenHost.menu;
import static com.nortatra.host.ScreenHost.tap;
import static com.nortatra.host.ScreenHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * The club bag, opened from the left menu on the phone and from its tab on the tablet:
 * the bag's list, a club's details, adding, editing and deleting clubs, restoring the default bag,
 * swinging a club and choosing the current club in the carousel; then the rules the bag's clubs
 * are made by.
 */
public class ClubBagTest extends AppTest {

    /**
     * Order matters as well as content: names(bag()) is compared to this array with equals, and
     * several tests use its length as the expected size of an untouched bag.
     */
    private static final String[] DEFAULT_BAG = {"Driver", "3 Wood", "5 Wood", "4 Iron", "5 Iron", "6 Iron",
            "7 Iron", "8 Iron", "9 Iron", "P Wedge", "S Wedge", "L Wedge", "Putter", "20\u00b0 Hybrid"};

    /**
     * Set anew before each test by signIn; bag() and current() read only this user's clubs.
     */
    private User user;

    @Before
    public void signIn() {
        user = LoginHost.signIn(app, "golfer@example.com");
    }

    /**
     * Reads the stored bag, so a test sees what the screen saved rather than what its list shows.
     */
    private List<Club> bag() {
        return app.ClubFactory().clubsInBag(user.localId());
    }

    private Club current() {
        return app.ClubFactory().getSelectedClub(user.localId());
    }

    /**
     * Needs the fragment's view to exist; callers pass the fragment that ClubHost.openBag or
     * ClubHost.bagShown returns.
     */
    private static ListView list(ClubListFragment bag) {
        return (ListView) bag.getView().findViewById(R.id.choose_club_fragment_list_view);
    }

    /**
     * fullName is what the tests compare; after an edit that sets a nickname it gives the
     * nickname, as the edit test shows with "Spoon".
     */
    private static List<String> names(List<Club> clubs) {
        List<String> names = new ArrayList<>();
        for (Club club : clubs) {
            names.add(club.fullName());
        }
        return names;
    }

    /**
     * setup() runs the activity through create, start and resume, so its fragments exist before
     * anything is tapped.
     */
    private PhoneActivity phone() {
        return Robolectric.buildActivity(PhoneActivity.class).setup().get();
    }

    @Test
    public void listShowsEachClubsSwingCountAndMarksTheCurrentClub() throws Exception {
        // One swing is saved before the screen opens; the driver, as the current club, is the one
        // expected to count it.
        SwingHost.saveSwing(app, System.currentTimeMillis());
        ListView list = list(ClubHost.openBag(phone()));

        assertEquals(DEFAULT_BAG.length, list.getCount());
        View driver = row(list, 0);
        View wood = row(list, 1);
        assertEquals("Driver", text(driver, R.id.txtChooseClubName));
        // The counts fill in after the rows first show, so they are polled instead of read once.
        SensorHost.await("the swing counts", 10000,
                () -> text(driver, R.id.clubs_list_fragment_count).equals(app.getString(R.string.club_info_count, 1))
                        && text(wood, R.id.clubs_list_fragment_count).equals(app.getString(R.string.club_info_count, 0)));
        assertEquals(View.VISIBLE, driver.findViewById(R.id.clubs_list_fragment_active_container).getVisibility());
        assertEquals(View.GONE, wood.findViewById(R.id.clubs_list_fragment_active_container).getVisibility());
    }

    @Test
    public void tappedClubShowsItsDetailsAndSwingThisClubMakesItCurrentOnTheSwingScreen() {
        PhoneActivity main = phone();
        ListView list = list(ClubHost.openBag(main));
        ScreenHost.tapRow(list, bag().get(1));
        View wood = row(list, 1);
        assertEquals(View.VISIBLE, wood.findViewById(R.id.clubs_list_fragment_details).getVisibility());
        // Neither value is chosen by the test: they are what the default 3 Wood is made with.
        assertEquals("Other", text(wood, R.id.txtClubBrand));
        assertEquals("Regular", text(wood, R.id.txtClubFlex));

        tap(wood.findViewById(R.id.club_info_swings_this_club));
        assertEquals("3 Wood", current().fullName());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_swing_container) instanceof PhoneSwingFragment);
        assertFalse(main.isFinishing());
    }

    @Test
    public void lengthPickerOpenWhenTheScreenTurnsClosesWithoutACrash() {
        // The controller is kept because recreate() needs it; get() then returns the rebuilt
        // activity.
        ActivityController<PhoneActivity> screen = Robolectric.buildActivity(PhoneActivity.class).setup();
        ClubHost.openBag(screen.get());
        menu(screen.get(), R.id.club_fragment_add);
        tap(screen.get().getSupportFragmentManager().findFragmentById(R.id.fragment_swing_container).getView().findViewById(R.id.add_club_lenght));
        assertTrue(screen.get().getSupportFragmentManager().findFragmentByTag("inchesNumberPicker") != null);

        // Recreating stands in for a turned screen: the activity and its fragments are destroyed
        // and rebuilt from saved state.
        screen.recreate();
        // Lets the pending fragment transactions, including the picker's dismissal, run before the
        // lookup below.
        ShadowLooper.idleMainLooper();
        assertEquals(null, screen.get().getSupportFragmentManager().findFragmentByTag("inchesNumberPicker"));
    }

    @Test
    public void addedClubGoesInTheBagAsTheCurrentClub() {
        PhoneActivity main = phone();
        ListView list = list(ClubHost.openBag(main));
        menu(main, R.id.club_fragment_add);
        View form = ((Fragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_swing_container)).getView();

        choose((Spinner) form.findViewById(R.id.add_club_text_type), "Wedge");
        choose((Spinner) form.findViewById(R.id.add_club_text_size), "G Wedge");
        choose((Spinner) form.findViewById(R.id.add_club_text_brand), "Adams");
        choose((Spinner) form.findViewById(R.id.add_club_flex), "Stiff");
        // Only the loft is set among the numbers; length and lie are left as the form fills them.
        ClubHost.pickWhole(form.findViewById(R.id.add_club_loft), "52");
        menu(main, R.id.add_club_txtSaveClub);

        Club added = current();
        assertEquals("G Wedge", added.fullName());
        assertEquals("Adams", added.clubBrand().name());
        assertEquals("Stiff", added.clubFlex().description());
        assertEquals(52, added.loft(), 0);
        assertEquals(35.5, added.length(), 0);
        assertEquals(DEFAULT_BAG.length + 1, bag().size());
        // back on the bag, which lists it
        assertEquals(DEFAULT_BAG.length + 1, list(ClubHost.bagShown(main)).getCount());
    }

    @Test
    public void editedClubReplacesTheOldOneKeepingWhatWasNotChanged() {
        PhoneActivity main = phone();
        ListView list = list(ClubHost.openBag(main));
        // Kept so its uuid can be looked up again after the edit.
        Club old = bag().get(1);
        longPressMenu(row(list, 1), app.getString(R.string.choose_club_menu_edit));
        View form = ((Fragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_swing_container)).getView();
        assertEquals("3 Wood", ((Spinner) form.findViewById(R.id.add_club_text_size)).getSelectedItem().toString());

        choose((Spinner) form.findViewById(R.id.add_club_flex), "Stiff");
        ((TextView) form.findViewById(R.id.add_club_text_nick)).setText("Spoon");
        menu(main, R.id.add_club_txtSaveClub);

        List<Club> bag = bag();
        assertEquals(DEFAULT_BAG.length, bag.size());
        // Editing does not change the old record in place: the entity stored under the old uuid is
        // no longer among the bag's clubs.
        assertFalse(bag.contains(app.ClubFactory().getEntity(old.uuid())));
        Club edited = current();
        assertEquals("Spoon", edited.fullName());
        assertEquals("3 Wood", edited.clubSize().longName());
        assertEquals("Stiff", edited.clubFlex().description());
        // Length, lie and loft were never touched in the form, so each must carry over to the new
        // club unchanged.
        assertEquals(old.length(), edited.length(), 0);
        assertEquals(old.lie(), edited.lie(), 0);
        assertEquals(old.loft(), edited.loft(), 0);
    }

    @Test
    public void deletingTheCurrentClubTakesItOutAndCurrentPassesToTheFirstLeft() {
        ListView list = list(ClubHost.openBag(phone()));
        Club driver = current();
        longPressMenu(row(list, 0), app.getString(R.string.choose_club_menu_delete));
        assertTrue(ShadowToast.showedToast(app.getString(R.string.clubs_bag_club_was_deleted)));

        // Only the driver is gone; the remaining clubs keep their order.
        assertEquals(Arrays.asList(DEFAULT_BAG).subList(1, DEFAULT_BAG.length), names(bag()));
        assertEquals(DEFAULT_BAG.length - 1, list.getCount());
        assertNotEquals(driver.uuid(), current().uuid());
        // The current club passes to the first club left, which after removing the driver is the 3
        // Wood.
        assertEquals("3 Wood", current().fullName());
    }

    @Test
    public void restoringDefaultsRefillsTheBagWithNewDefaultClubs() throws Exception {
        PhoneActivity main = phone();
        ListView list = list(ClubHost.openBag(main));
        // Taken before the restore to show later that restoring makes new clubs instead of putting
        // the old ones back.
        Club driver = bag().get(0);
        // Removed straight through the factory so the bag differs from the default before the
        // restore.
        app.ClubFactory().removeClubFromBag(bag().get(5));
        menu(main, R.id.club_fragment_restore);
        ScreenHost.answer(app.getString(R.string.club_info_restore_ask), DialogInterface.BUTTON_POSITIVE);

        // The restore finishes asynchronously, so this waits for the stored names, the list's row
        // count and a current club all at once.
        SensorHost.await("the default bag", 10000, () -> names(bag()).equals(Arrays.asList(DEFAULT_BAG))
                && list.getCount() == DEFAULT_BAG.length && current() != null);
        // The old driver stays out of the bag even though a club of the same name is back in it.
        assertFalse(app.ClubFactory().getEntity(driver.uuid()).isInBag());
        assertEquals("Driver", current().fullName());
    }

    @Test
    public void clubChosenInTheCarouselBecomesTheCurrentClub() {
        PhoneActivity main = phone();
        tap(main.getSupportActionBar().getCustomView().findViewById(R.id.phone_swing_fragment_actionbar_view_club));
        ClubSelectionFragment selection = (ClubSelectionFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_swing_container);
        ViewPager carousel = (ViewPager) selection.getView().findViewById(R.id.select_club_pager);

        // Passing false skips the smooth scroll, so the page changes at once and its name can be
        // read straight away.
        carousel.setCurrentItem(names(bag()).indexOf("7 Iron"), false);
        assertEquals("7 Iron", text(selection.getView(), R.id.club_selection_fragment_item_name));
        tap(selection.getView().findViewById(R.id.select_club_btn));

        assertEquals("7 Iron", current().fullName());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_swing_container) instanceof PhoneSwingFragment);
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void tabletShowsTheCurrentClubsAveragesAndAddsClubsInADialog() throws Exception {
        SwingHost.saveSwing(app, System.currentTimeMillis());
        TabActivity main = Robolectric.buildActivity(TabActivity.class).setup().get();
        ActionBar tabs = main.getSupportActionBar();
        // The tab is found by its title rather than by index, so a change in tab order does not
        // break the test.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (app.getString(R.string.club_info_edit_clubs).equals(String.valueOf(tabs.getTabAt(i).getText()))) {
                tabs.selectTab(tabs.getTabAt(i));
            }
        }
        // Lets the tab switch's fragment transaction commit before the bag screen is looked up.
        ShadowLooper.idleMainLooper();
        ClubBagFragment bagScreen = (ClubBagFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        View info = bagScreen.getView().findViewById(R.id.club_fragment_info_layout);
        assertEquals(View.VISIBLE, info.getVisibility());
        assertEquals("Driver", text(info, R.id.txtClubNickname));
        // The one swing saved at the start of this test; the tempo average below is likewise
        // expected only once a swing exists.
        assertEquals("1", text(info, R.id.club_bag_stat_count_swing));
        assertNotEquals("-", text(info, R.id.club_info_stat_avg_tempo));

        menu(main, R.id.club_fragment_add);
        // The dialog is two levels down: the bag screen's child manager holds the list fragment,
        // whose own child manager holds the dialog.
        DialogFragment dialog = (DialogFragment) bagScreen.getChildFragmentManager().findFragmentById(R.id.club_bag_list)
                .getChildFragmentManager().findFragmentByTag("newClubFragmentDialog");
        assertTrue(dialog instanceof NewClubFragmentDialog && dialog.getDialog().isShowing());
        choose((Spinner) dialog.getView().findViewById(R.id.add_club_text_type), "Hybrid");
        tap(dialog.getView().findViewById(R.id.add_club_save));

        // Saving both dismisses the dialog and removes its fragment.
        assertFalse(dialog.isAdded());
        // Only the type was chosen, so the size the form offers first for a hybrid decides the
        // name.
        assertEquals("20\u00b0 Hybrid", current().fullName());
        assertEquals(DEFAULT_BAG.length + 1, bag().size());
    }

    @Test
    public void lengthIsTheTableRowForTheHeightAndWristPlusTheGendersOffset() {
        IClubAdjustment adjustment = app.ClubAdjustment();
        // 5.5 ft falls in the 5.58 ft row (not 5.0), wrist-to-floor 30 in
        assertEquals(-1.25, adjustment.lengthAdjustment(5.5, false, 30), 0);
        // Same row, female: the -1.25 row value plus the female offset of -1.0 gives -2.25, the
        // same -1.0 that the gender alone gives below.
        assertEquals(-2.25, adjustment.lengthAdjustment(5.5, true, 30), 0);
        // the nearest wrist value of the row (38, not 37.5)
        assertEquals(1.0, adjustment.lengthAdjustment(5.5, false, 37.8), 0);
        // taller than the table: its tallest row
        assertEquals(0.75, adjustment.lengthAdjustment(7, false, 38), 0);
        // no height or no wrist: the gender's offset only
        assertEquals(-1.0, adjustment.lengthAdjustment(0, true, 38), 0);
        // A male with no wrist value gets 0, so the male offset is zero.
        assertEquals(0.0, adjustment.lengthAdjustment(5.5, false, 0), 0);
    }

    @Test
    public void lieIsTheTableRowForTheHeightAndWrist() {
        IClubAdjustment adjustment = app.ClubAdjustment();
        // The same 5.5 ft, 30 in row the length test reads gives a lie of -2.0.
        assertEquals(-2.0, adjustment.lieAdjustment(5.5, 30), 0);
        assertEquals(3.0, adjustment.lieAdjustment(5.5, 37.8), 0);
        assertEquals(-3.0, adjustment.lieAdjustment(6.5, 30), 0);
        // 7 ft gives the same -3.0 as 6.5 ft, in line with the length table's
        // taller-than-the-table case.
        assertEquals(-3.0, adjustment.lieAdjustment(7, 30), 0);
        // With no height the lie has no gender offset to fall back on, so it is 0.
        assertEquals(0.0, adjustment.lieAdjustment(0, 30), 0);
    }

    @Test
    public void defaultBagHoldsTheStandardClubsFittedToTheUser() {
        // A second user keeps the signed-in user's bag out of this test; the last assertion checks
        // that.
        User other = app.UserFactory().createNewUser("short@example.com", "secret1");
        // 66 with wrist 30, male, makes the -1.25 length and -2.0 lie offsets asserted below, the
        // values shown above for 5.5 ft (66 / 12).
        other.height(66);
        other.wrist(30);
        other.isFemale(false);
        app.UserFactory().updateUser(other);
        // Read back from the factory so the user passed on is the stored one, with its local id.
        other = app.UserFactory().getUser("short@example.com");
        app.ClubFactory().createDefaultClubsFor(other);

        List<Club> bag = app.ClubFactory().clubsInBag(other.localId());
        assertEquals(Arrays.asList(DEFAULT_BAG), names(bag));
        for (Club club : bag) {
            String name = club.fullName();
            // Each club is fitted from its size's standard length and lie by the same offsets,
            // while the loft is left at the standard value.
            assertEquals(name, club.clubSize().length() - 1.25, club.length(), 1e-9);
            assertEquals(name, club.clubSize().lie() - 2.0, club.lie(), 1e-9);
            assertEquals(name, club.clubSize().loft(), club.loft(), 0);
            assertEquals(name, 1, club.clubBrand().id());
            // The putter is made with no flex; every other default club is Regular.
            assertEquals(name, name.equals("Putter") ? null : "Regular",
                    club.clubFlex() == null ? null : club.clubFlex().description());
        }
        // the signed-in user's bag is left as it was
        assertEquals(DEFAULT_BAG.length, bag().size());
    }
}
