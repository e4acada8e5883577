/*
 * Keeps the action bar video control and the screen-wake flag in step with recording status.
 * Statuses other than CANCEL, DEVICE_NOT_FOUND and STARTED change nothing. Either constructor
 * argument may be null, and each is checked separately before use.
 */
package com.nortatra.Fragments.Swings.OneSwingFragment;

import android.preference.PreferenceManager;
import android.view.View;

import com.nortatra.Application.Application;
import com.nortatra.Events.RecordingStatusUpdatedEvent;
import com.nortatra.Interfaces.Bluetooth.ISwingProcessor;
import com.nortatra.Interfaces.Events.Subscription;
import com.nortatra.R;

public class SubscriptionRecordingStatusUpdatedEvent extends Subscription<RecordingStatusUpdatedEvent>
{
    private View viewForKeepScreenOn;
    private ActionBarCustomViewWrapper actionBarCustomViewWrapper;

    public SubscriptionRecordingStatusUpdatedEvent(ActionBarCustomViewWrapper actionBarCustomViewWrapper, View viewForKeepScreenOn)
    {
        this.actionBarCustomViewWrapper = actionBarCustomViewWrapper;
        this.viewForKeepScreenOn = viewForKeepScreenOn;
    }

    @Override
    public void onEvent(RecordingStatusUpdatedEvent event)
    {
        if (Application.instance() == null) return;
        // Both a cancelled recording and a missing device end in the same state: video switched
        // off, the video control disabled, and the screen allowed to sleep.
        if (event.getStatus() == ISwingProcessor.Status.CANCEL
                || event.getStatus() == ISwingProcessor.Status.DEVICE_NOT_FOUND)
        {
            if (actionBarCustomViewWrapper != null )
            {
                actionBarCustomViewWrapper.setChangeVideoToOff();
                actionBarCustomViewWrapper.videoEnable(false);
            }
            if (viewForKeepScreenOn != null)
            {
                viewForKeepScreenOn.setKeepScreenOn(false);
            }
        }
        else if (event.getStatus() == ISwingProcessor.Status.STARTED)
        {
            if (viewForKeepScreenOn != null)
            {
                // Keep-screen-on follows the KEY_SCREEN_ON_ALWAYS preference, default false. With
                // the preference unset, the screen may still turn off during recording.
                boolean isForceScreenOn = PreferenceManager.getDefaultSharedPreferences(Application.instance()).getBoolean(Application.instance().getString(R.string.KEY_SCREEN_ON_ALWAYS), false);
                viewForKeepScreenOn.setKeepScreenOn(isForceScreenOn);
            }
            if (actionBarCustomViewWrapper != null )
            {
                // This branch only enables the video control. Its on/off toggle is left as it was.
                actionBarCustomViewWrapper.videoEnable(true);
            }
        }
    }
}
