/*
 * Declares what the swing processor needs from the sensor data pipeline: registering the
 * IMBListener that gets its callbacks, starting a builder on a connected Bluetooth socket and
 * stopping its reader, pushing trainer config and club, calibrating, and reading battery,
 * connection and swing statistics. Device settings arrive separately, as raw doubles, through the
 * nested listener.
 */
package com.nortatra.Bluetooth;

import android.bluetooth.BluetoothSocket;

import com.nortatra.Model.SwingConfig;
import com.nortatra.Model.TrainerConfig;
import com.nortatra.Models.Club;
import com.nortatra.Models.User;

public interface IModelAccessor {
    public void updateUser(User user);
    public void ClearCtxListener(IMBListener listener);
    public void SetCtxListener(IMBListener listener);
    public void StartBuilder(BluetoothSocket socket);
    public void StopReader();
    public boolean isStartedReceiving();
    public int GetBuilderMode();
    public double getBatteryLevel();

    void calibrate();
    int getCalibrationChecks();
    void UpdateConfig(TrainerConfig trainerConfig, Club selectedClub);
    boolean isDongleConnected();
    int getOutOfSyncCount();
    long getBytesTransferred();
    long getConnectionUpTime();
    long getLastSwingId();
    long getTimeSinceLastOos();
    void setDeviceSettingsReadyListener(IDeviceSettingsReadyListener listener);

    /**
     * Gets the raw device settings when they are available, or the same array with the swing
     * config when its calibration values are judged bad.
     */
    public static interface IDeviceSettingsReadyListener{
        public void onSettingsReady(double[] settings);
        public void onBadCalibrationSettings(double[] settings, SwingConfig config);
    }

}
