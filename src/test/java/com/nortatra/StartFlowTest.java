/*
 * Follows the app from launch to its main screens. It covers the anonymous start, registering with
 * each invalid field, logging in, signing out, and the phone and tablet layouts. The
 * ShowScreenEvent tests publish each code on the event hub, idle the main looper, and then read
 * what the main screen shows. That is a started activity, a settings fragment or a support
 * fragment in the given container, checked in that order. Between codes they return to
 * SWING_FRAGMENT, so each code starts from the swing screen.
 */
package com.nortatra;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.nortatra.Activities.ChangeTargetLinesActivity;
import com.nortatra.Activities.DialItInActivity;
import com.nortatra.Activities.LoginRegister.IntroFragment;
import com.nortatra.Activities.LoginRegister.LoginRegisterActivity;
import com.nortatra.Activities.PhoneActivity;
import com.nortatra.Activities.TabActivity;
import com.nortatra.Events.ShowScreenEvent;
import com.nortatra.Fragments.Account.AccountActivity;
import com.nortatra.Fragments.ClubBag.ClubBagFragment;
import com.nortatra.Fragments.ClubBag.ClubListFragment;
import com.nortatra.Fragments.ClubBag.ClubSelectionFragment;
import com.nortatra.Fragments.HistoryFragment;
import com.nortatra.Fragments.StatusCenterDialog;
import com.nortatra.Fragments.SwingDetailsFragment;
import com.nortatra.Fragments.SwingbytePreferenceFragment;
import com.nortatra.Fragments.Swings.OneSwingFragment.OneSwingFragment;
import com.nortatra.Fragments.Swings.PhoneSwingFragment.PhoneSwingFragment;
import com.nortatra.Fragments.Swings.TwoSwingsFragment;
import com.nortatra.Models.User;
import com.nortatra.host.LoginHost;
import com.nortatra.host.ScreenHost;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static com.nortatra.host.ScreenHost.next;
import static com.nortatra.host.ScreenHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: splash, intro, register, log in, sign out, and the phone and tablet
 * main screens with their routing of ShowScreenEvent codes.
 */
public class StartFlowTest extends AppTest {

    private LoginRegisterActivity loginScreen() {
        // Built from an explicit intent, so the screen starts as a launch would start it.
        return Robolectric.buildActivity(LoginRegisterActivity.class, new Intent(app, LoginRegisterActivity.class)).setup().get();
    }

    /** A user who signed in on this device before and signed out. */
    private User knownLocalUser(String email) {
        // Signing in and then clearing the current user leaves the user stored on the device with
        // no one signed in.
        User user = LoginHost.signIn(app, email);
        app.UserFactory().setCurrentUser(null);
        return user;
    }

    @Test
    public void anonymousStartReachesIntro() {
        // With no one signed in, the start leads to the login screen.
        Activity login = ScreenHost.start(app);

        assertTrue(login instanceof LoginRegisterActivity);
        // The intro fragment is the first thing shown in the login container.
        assertTrue(((LoginRegisterActivity) login).getSupportFragmentManager().findFragmentById(R.id.fragment_login_container) instanceof IntroFragment);
        assertTrue(login.findViewById(R.id.login_intro_create_new).isShown());
    }

    @Test
    public void registerWithValidInputCreatesUserAndDefaultClubsAndOpensMainScreen() {
        LoginRegisterActivity login = loginScreen();

        // Registration goes through the screen's own form.
        LoginHost.register(login, "new@example.com", "secret1");

        User user = app.UserFactory().getCurrentUser();
        assertEquals("new@example.com", user.email());
        assertEquals("secret1", user.password());
        // The stored date of birth is the one the register helper entered, in this text form.
        assertEquals("1980-05-17", user.dateOfBirthText());
        assertTrue(user.isValidProfile());
        // A new user gets a non-empty default bag of clubs.
        assertFalse(app.ClubFactory().clubsInBag(user.localId()).isEmpty());
        assertTrue(login.isFinishing());
        // Success finishes the login screen and starts the phone main screen.
        assertTrue(next(login) instanceof PhoneActivity);
    }

    @Test
    public void registerRefusesEachInvalidFieldWithItsMessage() {
        // Stored so the last attempt can hit the duplicate email.
        knownLocalUser("taken@example.com");
        LoginRegisterActivity login = loginScreen();
        tap(login.findViewById(R.id.login_intro_create_new));
        TextView error = login.findViewById(R.id.login_register_error_message_text);

        // Each row is email, password and repeated password, and each row fixes the previous row's
        // error. The last row is valid, so the missing birth date is reported next.
        String[][] forms = {
                {"", "secret1", "secret1"},
                {"not-an-email", "secret1", "secret1"},
                {"a@b.cd", "", ""},
                {"a@b.cd", "short", "short"},
                {"a@b.cd", "secret1", "secret2"},
                {"a@b.cd", "secret1", "secret1"}};
        // The messages expected for each row, in the same order.
        int[] messages = {R.string.login_register_registerEmptyEmail, R.string.login_register_registerBadEmail,
                R.string.login_register_registerEmptyPas, R.string.loginWeakPassword,
                R.string.login_register_loginPasswordsDiffer, R.string.login_register_registerInvalidBirthDate};
        for (int i = 0; i < forms.length; i++) {
            LoginHost.type(login, forms[i][0], forms[i][1], forms[i][2]);
            tap(login.findViewById(R.id.login_register_details_save_button));
            // Each attempt shows only the first error in the form's order of checks.
            assertEquals(app.getString(messages[i]), error.getText().toString());
        }
        // With a birth date set, the height check is the next to fail.
        LoginHost.pickDateOfBirth(login);
        tap(login.findViewById(R.id.login_register_details_save_button));
        assertEquals(app.getString(R.string.login_register_registerInvalidHeight), error.getText().toString());
        LoginHost.pickHeight(login);
        // All fields are now valid except the email, which is already taken.
        LoginHost.type(login, "taken@example.com", "secret1", "secret1");
        tap(login.findViewById(R.id.login_register_details_save_button));
        assertEquals(app.getString(R.string.login_register_duplicateUsername), error.getText().toString());

        // None of the refused attempts signed anyone in, stored a user or left the screen.
        assertTrue(app.UserFactory().getCurrentUser().anonym());
        assertNull(app.UserFactory().getUser("a@b.cd"));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void logInOfKnownLocalUserOpensMainScreen() {
        // Signs in and out again first, so the login below is of a user stored on the device.
        User known = knownLocalUser("kim@example.com");
        LoginRegisterActivity login = loginScreen();

        LoginHost.logIn(login, "kim@example.com", "secret1");

        // The same stored user is made current again, not a new one with the same email.
        assertEquals(known.localId(), app.UserFactory().getCurrentUser().localId());
        assertTrue(login.isFinishing());
        assertTrue(next(login) instanceof PhoneActivity);
    }

    @Test
    public void signOutReturnsToLogin() {
        LoginHost.signIn(app, "lee@example.com");
        PhoneActivity main = Robolectric.buildActivity(PhoneActivity.class).setup().get();

        ScreenHost.leftMenu(main, R.id.left_menu_sign_out);
        // Sign-out only happens after the confirming dialog is answered yes.
        ScreenHost.answer(app.getString(R.string.sign_out_message), DialogInterface.BUTTON_POSITIVE);

        // After sign-out the current user is anonymous, and the main screen finishes and starts
        // login.
        assertTrue(app.UserFactory().getCurrentUser().anonym());
        assertTrue(main.isFinishing());
        assertTrue(next(main) instanceof LoginRegisterActivity);
    }

    @Test
    public void signedInStartOnTabletOpensTabActivity() {
        // Extra-large landscape qualifiers select the tablet layout, so the start opens
        // TabActivity.
        RuntimeEnvironment.setQualifiers("xlarge-land");
        LoginHost.signIn(app, "tab@example.com");

        TabActivity main = (TabActivity) ScreenHost.start(app);

        // The tablet main screen has four action bar tabs and shows OneSwingFragment first.
        assertEquals(4, main.getSupportActionBar().getTabCount());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof OneSwingFragment);
    }

    @Test
    public void phoneRoutesEachCodeToItsScreen() {
        LoginHost.signIn(app, "pho@example.com");
        PhoneActivity main = Robolectric.buildActivity(PhoneActivity.class).setup().get();
        // The phone's swing screen, expected for every code that has no screen of its own.
        Class<?> swing = PhoneSwingFragment.class;
        // 2, 3 and 7 have no screen on a phone: the swing screen stays
        Class<?>[] screens = {swing, swing, swing, swing, swing, swing, ClubListFragment.class, swing,
                StatusCenterDialog.class, ChangeTargetLinesActivity.class, ClubSelectionFragment.class,
                SwingDetailsFragment.class, AccountActivity.class, DialItInActivity.class, SwingbytePreferenceFragment.class};
        // The layer for changing swings, hidden on the club bag screen.
        View swingChanger = main.findViewById(R.id.phone_activity_swing_changer_layer);

        for (int code = 0; code < screens.length; code++) {
            show(code, false);
            // Container id given for the phone layout's swing container.
            assertEquals("code " + code, screens[code].getName(), shown(main, R.id.fragment_swing_container));
            if (code == ShowScreenEvent.CLUB_BAG_FRAGMENT) {
                // Only the club bag code hides the layer, and the next line's check shows the
                // return to the swing screen brings it back.
                assertEquals(View.GONE, swingChanger.getVisibility());
            }
            // Going back to the swing screen between codes keeps each check from seeing the screen
            // left by the previous code.
            show(ShowScreenEvent.SWING_FRAGMENT, false);
            assertEquals(View.VISIBLE, swingChanger.getVisibility());
        }
    }

    @Test
    public void tabletRoutesEachCodeToItsScreen() {
        RuntimeEnvironment.setQualifiers("xlarge-land");
        LoginHost.signIn(app, "tab@example.com");
        TabActivity main = Robolectric.buildActivity(TabActivity.class).setup().get();
        // The history screen, which several tablet codes share.
        Class<?> history = HistoryFragment.class;
        // 11 has no screen on a tablet: the swing tab stays
        Class<?>[] screens = {OneSwingFragment.class, TwoSwingsFragment.class, history, ClubBagFragment.class, history,
                history, ClubBagFragment.class, history, StatusCenterDialog.class, ChangeTargetLinesActivity.class,
                ClubSelectionFragment.class, OneSwingFragment.class, AccountActivity.class, DialItInActivity.class,
                SwingbytePreferenceFragment.class};

        for (int code = 0; code < screens.length; code++) {
            // TwoSwingsFragment keeps 4 and 5 for the history, which reads them to pick a swing
            boolean pick = code == ShowScreenEvent.SELECT_CURRENT_SWING || code == ShowScreenEvent.SELECT_SECOND_SWING;
            // Only the two select codes are sent with keep set.
            show(code, pick);
            assertEquals("code " + code, screens[code].getName(), shown(main, R.id.fragment_container));
            if (pick) {
                // Opened by a select code, the history is in compare-select mode.
                assertTrue(((HistoryFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_container)).isCompareSelectedMode());
            }
            // Returns to the swing tab before the next code.
            show(ShowScreenEvent.SWING_FRAGMENT, false);
        }
    }

    /** Publishes the code as the app's screens do, and lets the main screen answer. */
    private void show(int code, boolean keep) {
        // The keep flag is passed straight to publishEvent.
        app.EventHub().publishEvent(new ShowScreenEvent(code), keep);
        // The main screen handles the event on the main looper, so the looper is idled before
        // anything is read.
        ShadowLooper.idleMainLooper();
    }

    /** The screen the main screen started, or else the settings, or else the fragment in its container. */
    private static String shown(AppCompatActivity main, int containerId) {
        // Reading the next started activity consumes it, so a later call only sees newer starts.
        Intent started = shadowOf(main).getNextStartedActivity();
        if (started != null) {
            return started.getComponent().getClassName();
        }
        // Settings live in the framework fragment manager; every other screen is in the support
        // one.
        android.app.Fragment settings = main.getFragmentManager().findFragmentById(containerId);
        if (settings != null) {
            return settings.getClass().getName();
        }
        // Assumes the container holds a fragment; an empty container throws here.
        return main.getSupportFragmentManager().findFragmentById(containerId).getClass().getName();
    }
}
