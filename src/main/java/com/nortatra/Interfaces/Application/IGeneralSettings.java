package com.nortatra.Interfaces.Application;

import com.nortatra.Fragments.Swings.SwingFragment;

/**
 * Provide general info about current setup of the application and current phone.
 */
public interface IGeneralSettings {
    /**
     * Flags reporting whether video and data may be synced in the current setup.
     */
    public boolean canSyncVideo();
    public boolean canSyncData();

    public boolean isPhone();

    public boolean isWiFiConnected();

    public void play(SwingFragment.SwingFragmentType swingFragmentType, double velocity);
    public void stop();

    public boolean isPlaying();

    public boolean hasVibrator();

    @Deprecated
    public boolean isNewVersionAvailable();
}
