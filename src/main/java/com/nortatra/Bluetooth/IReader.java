/*
 * Declares a reader over a Bluetooth socket that is started and stopped, polled for available data
 * and the next sample and IMU rows, and can send synchronous messages.
 */
package com.nortatra.Bluetooth;

import android.bluetooth.BluetoothSocket;

import com.nortatra.Bluetooth.Messaging.SynchronousMessage;

public interface IReader {

	int getBlocksSize();
	void setDeviceVersion(int deviceVersion);

	void StartReader(BluetoothSocket socket);
    void StopReader();
    boolean GetAvailable();
    boolean GetNext100(int[] row, int[] imu);
    int GetStatus();

    void UpdateReaderSettings() throws Exception;
    void sendMessage(SynchronousMessage message);
}
