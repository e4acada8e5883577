/*
 * Decides when to ask a signed-in user to rate the app and shows that prompt. The first-run date,
 * launch count and opt-out flag are stored in the default SharedPreferences. Each call to
 * showRateDialogIfNeeded counts as one launch and reloads the stored values into static fields.
 * shouldShowRateDialog then reads those fields, so it must run after that reload. The dialog's
 * buttons either opt the user out for good or clear the date and count so that counting starts
 * over.
 */
package com.nortatra.Fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.nortatra.Application.Application;
import com.nortatra.R;

import java.util.Date;

public class RateApp {

    private static final String KEY_INSTALL_DATE = "KEY_INSTALL_DATE";
    private static final String KEY_LAUNCH_TIMES = "KEY_LAUNCH_TIMES";
    private static final String KEY_OPT_OUT = "KEY_OPT_OUT";

    /**
     * A cache of the stored values, refreshed on every showRateDialogIfNeeded call before
     * shouldShowRateDialog reads it.
     */
    private static Date mInstallDate = new Date();
    private static int mLaunchTimes = 0;
    private static boolean mOptOut = false;

    /**
     * Reaching either threshold is enough: 7 days since the stored first-run date, or 10 counted
     * launches.
     */
    public static final int INSTALL_DAYS = 7;
    public static final int LAUNCH_TIMES = 10;

    public static void showRateDialogIfNeeded(Context context) {

        // Anonymous users are neither counted nor prompted, so their launches do not move toward
        // either threshold.
        if (Application.instance().UserFactory().getCurrentUser().anonym()) {
            return;
        }

        // Get shared preferences
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Get a shared preferences editor
        SharedPreferences.Editor editor = prefs.edit();

        // Check if first install
        if (prefs.getLong(KEY_INSTALL_DATE, 0) == 0L) {
            // First run, so save the current date
            editor.putLong(KEY_INSTALL_DATE, new Date().getTime());
        }

        // Increment launch times by 1
        editor.putInt(KEY_LAUNCH_TIMES, prefs.getInt(KEY_LAUNCH_TIMES, 0) + 1);

        // Save to the preference storage
        editor.apply();

        // apply updates the in-memory preferences at once, so these reads already see the new date
        // and count; for example, on a first signed-in run they give the current time and a count
        // of 1.
        mInstallDate = new Date(prefs.getLong(KEY_INSTALL_DATE, 0));
        mLaunchTimes = prefs.getInt(KEY_LAUNCH_TIMES, 0);
        mOptOut = prefs.getBoolean(KEY_OPT_OUT, false);

        if (shouldShowRateDialog()) {
            showRateDialog(context);
        }
    }

    private static boolean shouldShowRateDialog() {
        if (mOptOut) {
            return false;
        } else {
            // The count includes the current call, so the prompt can first appear on the 10th
            // signed-in launch.
            final boolean hasManyLaunches = (mLaunchTimes >= LAUNCH_TIMES);
            // 7*24*60*60*1000 = 604,800,000 ms, which still fits in an int before it is compared
            // with the long difference.
            final boolean hasInstalledLongEnough = (new Date().getTime() - mInstallDate.getTime() >= INSTALL_DAYS * 24 * 60 * 60 * 1000);
            return hasManyLaunches || hasInstalledLongEnough;
        }
    }

    public static void showRateDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.rate_dialog_title);
        builder.setMessage(R.string.rate_dialog_text);
        builder.setPositiveButton(R.string.rate_dialog_yes,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the store page for this app's own package name, then opts out so
                        // the prompt never returns.
                        String appId = context.getPackageName();
                        Intent rateIntent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id="
                                        + appId));
                        context.startActivity(rateIntent);
                        setOptOut(context, true);
                    }
                });
        builder.setNeutralButton(R.string.rate_dialog_later,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // "Later" removes only the date and the count, so the next call stores a
                        // fresh first-run date and a count of 1, and the prompt waits another 7
                        // days or 10 launches.
                        clearSharedPreferences(context);
                    }
                });
        builder.setNegativeButton(R.string.rate_dialog_no,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining sets the same opt-out flag as rating does, but opens nothing.
                        setOptOut(context, true);
                    }
                });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Dismissing the dialog without choosing a button is treated the same as "Later".
                clearSharedPreferences(context);
            }
        });
        builder.create().show();
    }

    /**
     * KEY_OPT_OUT is left untouched, so clearing the counters never undoes an opt-out.
     */
    private static void clearSharedPreferences(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(KEY_INSTALL_DATE);
        editor.remove(KEY_LAUNCH_TIMES);
        editor.apply();
    }

    /**
     * Once this stores true, shouldShowRateDialog always returns false; this class only ever
     * passes true.
     */
    private static void setOptOut(Context context, boolean optOut) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(KEY_OPT_OUT, optOut);
        editor.apply();
    }
}
