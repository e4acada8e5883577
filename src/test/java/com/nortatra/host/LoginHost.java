/*
 * Walks the login screen as a user does, on top of ScreenHost's start and tap. signIn starts the
 * app, registers through the intro's form and returns the user the app then holds as current.
 * register fills the fields in the order they are shown, works both pickers and saves; logIn
 * drives the separate login form. Each picker step taps the positive button of the newest dialog,
 * so it relies on the field's tap having just opened that dialog.
 */
package com.nortatra.host;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.nortatra.Application.Application;
import com.nortatra.Models.User;
import com.nortatra.R;

import org.robolectric.shadows.ShadowDialog;

import static com.nortatra.host.ScreenHost.tap;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for the login screen (LoginRegisterActivity): what a person types, picks and
 * taps on its intro, its register form (with the app's date and height pickers) and its login form,
 * and a user signed in that way.
 */
public final class LoginHost {

    private LoginHost() {
    }

    /**
     * A signed-in user, made as a person makes one: the app started from the launcher and an
     * account created on the intro's register form, password secret1. The test opens the main
     * screen itself: the one the form started is taken off the started screens.
     */
    public static User signIn(Application app, String email) {
        // ScreenHost.start follows the splash to the screen it opens, which here must be the login
        // screen with its intro.
        Activity login = ScreenHost.start(app);
        register(login, email, "secret1");
        // getNextStartedActivity both checks and consumes the main screen's intent, so a later
        // ScreenHost.next on this activity will not find it again.
        assertNotNull("no main screen started", shadowOf(login).getNextStartedActivity());
        // Read from the user factory, so it reflects the account the save just created.
        return app.UserFactory().getCurrentUser();
    }

    /** On the intro: taps "create account" and fills the whole form, then taps save. */
    public static void register(Activity activity, String email, String password) {
        tap(activity.findViewById(R.id.login_intro_create_new));
        // The same password goes into both fields, so the confirmation always matches.
        type(activity, email, password, password);
        pickDateOfBirth(activity);
        pickHeight(activity);
        tap(activity.findViewById(R.id.login_register_details_save_button));
    }

    /** Types into the register form's email, password and confirmation fields. */
    public static void type(Activity activity, String email, String password, String confirmation) {
        ((TextView) activity.findViewById(R.id.login_register_email_text)).setText(email);
        ((TextView) activity.findViewById(R.id.login_register_password_text)).setText(password);
        ((TextView) activity.findViewById(R.id.login_register_password_confirm_text)).setText(confirmation);
    }

    /** Picks 17 May 1980 in the date dialog the date-of-birth field opens. */
    public static void pickDateOfBirth(Activity activity) {
        tap(activity.findViewById(R.id.login_register_details_dob));
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(1980, 4, 17);
        // The same newest dialog, cast to AlertDialog for its positive button, confirms the date.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Saves the height the height field's picker proposes. */
    public static void pickHeight(Activity activity) {
        tap(activity.findViewById(R.id.login_register_details_height));
        // Nothing is turned before the save, so the height is whatever value the picker opens at.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** On the intro: taps "log in", types the email and password and taps the login button. */
    public static void logIn(Activity activity, String email, String password) {
        tap(activity.findViewById(R.id.login_intro_login));
        ((TextView) activity.findViewById(R.id.login_login_email_text)).setText(email);
        ((TextView) activity.findViewById(R.id.login_login_password_text)).setText(password);
        tap(activity.findViewById(R.id.login_login_button));
    }
}
