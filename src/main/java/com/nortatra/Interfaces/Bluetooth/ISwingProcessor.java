package com.nortatra.Interfaces.Bluetooth;

import com.nortatra.Models.SwingbyteSession;

/**
 *Classes which implements this interfaces responsible to manage Bluetooth connection,
 * receive swing data and convert it to the SingleSwings whcih in turn could be saved into the database.
 */
public interface ISwingProcessor {
    /**
     * Result of trying to start the processor.
     */
    public static enum Status {
        STARTED,
        DEVICE_NOT_FOUND,
        CANCEL
    }

    public Status Start();

    /**
     * When stopFirst is set, any running session is stopped before starting again.
     */
    public Status Start(boolean stopFirst);

    public void Stop();

    public int getBuilderMode();
    public void UpdateConfig();

    /**
     * Launch the calibration process
     */
    public void calibrate();

    /**
     * Data which describe number of received sync chunks, sync checks and an average level of battery
     */
    public SwingbyteSession getCurrentSession();
    /**
     * Statistics of the current connection.
     */
    public int getOutOfSyncCount();
    public int getCalibrationChecks();
    public long getBytesTransferred();
    public long getLastSwingId();
    public long getConnectionUpTime();

    public double getBatteryLevel();


    public boolean isDongleConnected();
    public boolean isRecording();
}
