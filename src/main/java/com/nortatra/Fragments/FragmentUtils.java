/*
 * Static helper that runs the sign-out flow for any fragment: a yes/no dialog whose positive
 * answer tears down sync, filters and the current user, broadcasts the logout and swaps the
 * hosting activity for the login screen.
 */
package com.nortatra.Fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.nortatra.Activities.Base.DialogsHelper;
import com.nortatra.Activities.LoginRegister.LoginRegisterActivity;
import com.nortatra.Events.LogOutUserEvent;
import com.nortatra.Interfaces.Events.IEventHub;
import com.nortatra.Interfaces.Persistence.Factories.ILightweightSwingFactory;
import com.nortatra.Interfaces.Synchronization.ISynchronizer;
import com.nortatra.Persistence.Factories.UserFactory;
import com.nortatra.R;

/**
 * Actions shared by several screens' fragments.
 */
public class FragmentUtils {
    /**
     * Asks whether to sign out; on yes, stops sync, clears the history filters, leaves no user
     * current (so the anonymous user is used), tells the open screens and replaces the fragment's
     * activity with the login screen.
     */
    public static void askAndSignOutUser(Fragment fragment, final UserFactory userFactory, final IEventHub eventHub, final ILightweightSwingFactory lightweightSwingFactory,
                    final ISynchronizer synchronizer) {
        // Taken when the dialog is shown; the callback uses this activity later, when the dialog
        // is answered.
        final Activity activity = fragment.getActivity();
        new DialogsHelper(activity).showYesNoDialog(R.string.sign_out_title, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Any other button, such as no, leaves the session untouched.
                if (which != DialogInterface.BUTTON_POSITIVE)
                    return;
                synchronizer.stopSync();
                lightweightSwingFactory.removeAllFilters();
                userFactory.setCurrentUser(null);
                // Not kept for later subscribers, so screens opened afterwards do not close on it.
                eventHub.publishEvent(new LogOutUserEvent(), false);
                // The login screen is started before finish so the task is not left empty, and
                // overridePendingTransition follows startActivity so the fade applies to this
                // switch.
                activity.startActivity(new Intent(activity, LoginRegisterActivity.class));
                activity.overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                activity.finish();
            }
        }, R.string.sign_out_message, new Object[0]);
    }
}
