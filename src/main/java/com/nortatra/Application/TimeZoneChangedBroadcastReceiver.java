/*
 * On a time-zone change broadcast, recalculates stored swing days on a background thread and saves
 * the new zone's raw offset in the default shared preferences.
 */
package com.nortatra.Application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.nortatra.Common.Logger;
import com.nortatra.R;

import java.util.Calendar;

public class TimeZoneChangedBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive( final Context context, Intent intent) {
        // The work runs on a new thread, so onReceive returns at once without waiting for it.
        new Thread(){
            @Override
            public void run() {
                Application app = ( Application )context.getApplicationContext();

                app.getGlobals().lightweightSwingFactory().recalculateSwingsDays();

                SharedPreferences sharedPendingTimeZone = PreferenceManager.getDefaultSharedPreferences( context );
                // getRawOffset is in milliseconds and excludes daylight saving; for example, UTC+2
                // stores 7200000.
                int timeOffset = Calendar.getInstance().getTimeZone().getRawOffset();
                sharedPendingTimeZone.edit().putInt( context.getString( R.string.KEY_LATEST_TIMEZONE ), timeOffset ).apply();
                Logger.info( getClass(), "TimeZone has been changed. DB updated" );
            }
        }.start();

    }

}
