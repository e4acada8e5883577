/*
 * Event carrying a device name and a retry count, both set in the constructor and changeable
 * through setters; it holds them and adds no other behaviour.
 */
package com.nortatra.Events;

import com.nortatra.Interfaces.Events.Event;

public class BluetoothConnectingEvent extends Event {
    private String deviceName;
    private int retryCount;

    public BluetoothConnectingEvent(String deviceName, int retryCount) {
        super();
        this.deviceName = deviceName;
        this.retryCount = retryCount;
    }

    public String getDeviceName() {
        return deviceName;
    }
    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
    public int getRetryCount() {
        return retryCount;
    }
    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
}
