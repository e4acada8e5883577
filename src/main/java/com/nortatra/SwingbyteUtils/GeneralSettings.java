/*
 * Gives device and preference checks plus a swing playback loop. play() starts a worker thread
 * that publishes SwingStep events on the application event hub, advancing progress by elapsed time
 * up to 0.9. Between steps the worker waits, and a VideoSeekFinishedEvent can end the wait early.
 * A generation counter and the playAllowed flag, both guarded by playStepSyncRoot, let stop() or a
 * newer play() end the loop.
 */
package com.nortatra.SwingbyteUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Vibrator;
import android.preference.PreferenceManager;

import com.nortatra.Application.Application;
import com.nortatra.Common.CommonUtils;
import com.nortatra.Common.Logger;
import com.nortatra.Common.Wrapper;
import com.nortatra.Events.Video.SwingStep;
import com.nortatra.Events.VideoSeekFinishedEvent;
import com.nortatra.Fragments.Swings.SwingFragment;
import com.nortatra.Interfaces.Application.IGeneralSettings;
import com.nortatra.Interfaces.Events.Subscription;
import com.nortatra.R;

public class GeneralSettings implements IGeneralSettings
{
    /**
     * Guards playAllowed, playGeneration and every write of isPlaying.
     */
    private final Object playStepSyncRoot = new Object();
    private boolean playAllowed;
    private boolean isPlaying = false;
    /**
     * Each play() increments this; a worker whose captured value no longer matches stops stepping
     * and leaves isPlaying alone.
     */
    private int playGeneration = 0;

    private Context context;

    public GeneralSettings(Context context)
    {
        this.context = context;
    }

    @Override
    public boolean isPlaying()
    {
        // The worker thread sets this, not play(), so it can still read false just after play()
        // returns.
        return isPlaying;
    }

    @Override
    public void play(final SwingFragment.SwingFragmentType fragmentId, final double fromProgress)
    {
        final int generation;
        synchronized (playStepSyncRoot){
            playAllowed = true;
            generation = ++playGeneration;
        }

        // Drives playback on a new thread for each call; a newer call ends any earlier thread, and
        // the shared playAllowed flag ends the current one.
        Thread thread = new Thread()
        {
            @Override
            public void run()
            {
                // Only the latest playback's thread writes isPlaying, under the lock.
                synchronized (playStepSyncRoot){
                    if (generation == playGeneration) {
                        isPlaying = true;
                    }
                }
                double p = fromProgress;
                // Without this reset, a replay started at or past 0.9 would skip the loop and
                // publish nothing.
                if(p >= 0.9)
                {
                    p = 0;
                }
                // Starts at 40 ms per step; the first seek-finished event raises it to 200 ms for
                // the rest of this playback and wakes the current wait.
                final Wrapper delay = new Wrapper<Integer>(40);
                final Object syncRoot = new Object();
                Subscription subscription = new Subscription<VideoSeekFinishedEvent>()
                {
                    @Override
                    public void onEvent(VideoSeekFinishedEvent event) {
                        synchronized (syncRoot)
                        {
                            delay.value = 200;
                            syncRoot.notifyAll();
                        }
                    }
                };
                
                Application.instance().EventHub().subscribe(subscription);

                long time0 = System.currentTimeMillis();

                while (p < 0.9)
                {
                    if(!isCurrentPlayback(generation)) {
                        break;
                    }
                    Application.instance().EventHub().publishEvent(new SwingStep(fragmentId, p), false);
                    synchronized (syncRoot)
                    {
                        try
                        {
                            // An interrupt is only logged and the loop carries on.
                            syncRoot.wait((Integer)delay.value);
                        } catch (InterruptedException exception)
                        {
                            Logger.verbose(getClass(), "InterruptedException", exception);
                        }
                    }

                    long time = System.currentTimeMillis() - time0;
                    Logger.verbose(getClass(), "VideoSeekFinishedEvent, diffTime : " + time + ", progress : " + p);
                    // Adds 0.01 for every 40 ms of the whole pass, publishing included: a 40 ms
                    // pass adds 0.01, a 200 ms pass adds 0.05.
                    p += (double)time * 0.01 / 40;
                    time0 = System.currentTimeMillis();

                    // Any progress from 0.895 on, including an overshoot such as 0.93, is
                    // published as exactly 0.9 and ends the loop. A stopped or superseded playback
                    // skips this last step.
                    if (p >= 0.895) {
                        if (!isCurrentPlayback(generation)) {
                            break;
                        }
                        Application.instance().EventHub().publishEvent(new SwingStep(fragmentId, 0.9), false);
                        p = 0.9;
                    }
                }

                synchronized (playStepSyncRoot){
                    if (generation == playGeneration) {
                        isPlaying = false;
                    }
                }
                // Each worker removes its own subscription here, whether it finished or was
                // stopped.
                Application.instance().EventHub().unSubscribe(subscription);
            }
        };

        thread.start();
    }

    private boolean isCurrentPlayback(int generation)
    {
        synchronized (playStepSyncRoot)
        {
            return playAllowed && generation == playGeneration;
        }
    }

    @Override
    public void stop()
    {
        synchronized (playStepSyncRoot)
        {
            // Does not interrupt the worker, which notices only at its next check, so a wait in
            // progress runs out first, for up to the current delay.
            playAllowed = false;
        }
    }

    @Override
    public boolean hasVibrator() {
        Object vibService = context.getSystemService(Context.VIBRATOR_SERVICE);
        if(vibService == null){
            return false;
        }

        Vibrator vibr = (Vibrator) vibService;

        // Before API 11 there is no hasVibrator query, so any non-null vibrator service counts as
        // present.
        if (Build.VERSION.SDK_INT >= 11) {
            return vibr.hasVibrator();
        } else {
            return true;
        }
    }

    @Override
    public boolean isNewVersionAvailable() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        final String key = context.getString(R.string.KEY_LATEST_REMINDER_ABOUT_NEW_VERSION_VERSION_CODE);
        int lastCheckVersionCode = prefs.getInt(key, 0);
        PackageInfo packageInfo = CommonUtils.packageInfo(context);

        if (packageInfo == null) {
            return false;
        }

        // True when the installed version code is at most the stored one. The stored default of 0
        // gives false for any positive code, and so does missing package info.
        return packageInfo.versionCode <= lastCheckVersionCode;
    }

    @Override
    public boolean isPhone() {
        int screenLayout = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        // Only large and xlarge layouts return false; small, normal and undefined sizes count as
        // phone.
        switch (screenLayout) {
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                return false;
            default:
                return true;
        }
    }

    @Override
    public boolean canSyncData() {
        String syncDataSettings = getSyncDataSettings();
        // && binds tighter than ||, so sync needs Wi-Fi-and-cellular, or Wi-Fi-only with Wi-Fi
        // connected; any other stored value blocks it.
        return
                context.getString(R.string.KEY_SYNC_WIFI_AND_CEL).equals(syncDataSettings)
                        ||
                        context.getString(R.string.KEY_SYNC_WIFI_ONLY).equals(syncDataSettings)
                                && isWiFiConnected();
    }

    @Override
    public boolean isWiFiConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service or Wi-Fi network info counts as not connected.
        NetworkInfo netInfo = cm != null ? cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI) : null;

        return netInfo != null && netInfo.isConnected();
    }

    @Override
    public boolean canSyncVideo() {
        String syncVideoSettings = getSyncVideoSettings();
        return
                context.getString(R.string.KEY_SYNC_WIFI_AND_CEL).equals(syncVideoSettings)
                        ||
                        context.getString(R.string.KEY_SYNC_WIFI_ONLY).equals(syncVideoSettings)
                                && isWiFiConnected();
    }

    public String getSyncDataSettings() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // An unset preference falls back to Wi-Fi-and-cellular, so sync is allowed by default.
        return prefs.getString(context.getString(R.string.KEY_SHARED_PREFERENCES_DATA), context.getString(R.string.KEY_SYNC_WIFI_AND_CEL));
    }

    public String getSyncVideoSettings() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getString(context.getString(R.string.KEY_SHARED_PREFERENCES_VIDEO), context.getString(R.string.KEY_SYNC_WIFI_AND_CEL));
    }
}
