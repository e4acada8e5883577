/*
 * Lets Robolectric tests open the app's insecure RFCOMM sockets to SensorUnit objects. pair stores
 * a unit under an address in a static map and registers a bonded device at that address with the
 * default adapter. The shadowed createInsecureRfcommSocketToServiceRecord then looks up the
 * device's address in that map and wires the returned socket to the unit's streams. The map is
 * shared by every shadow instance and outlives a single test, so unpairAll has to run between
 * tests to close the units and empty it.
 */
package com.nortatra.host;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.nortatra.stubs.sensor.SensorUnit;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for the sensor-unit stand-in (SensorUnit): Robolectric 4.18.1 shadows
 * createRfcommSocketToServiceRecord but not createInsecureRfcommSocketToServiceRecord, which the
 * app opens. This shadow of BluetoothDevice (a test names it in @Config(shadows = ...)) answers it
 * with a socket on the streams of the unit paired at the device's address; at any other address
 * the socket's connect() fails, as with a unit out of reach.
 */
@Implements(BluetoothDevice.class)
public class ShadowInsecureRfcomm extends ShadowBluetoothDevice {

    /**
     * Keyed by device address. Pairing a second unit at the same address replaces the first one
     * without closing it.
     */
    private static final Map<String, SensorUnit> units = new ConcurrentHashMap<>();

    /**
     * The device this shadow belongs to; its address selects the unit.
     */
    @RealObject
    private BluetoothDevice device;

    /**
     * Pairs the unit: a device at this address with the unit's name, bonded, added to the default
     * adapter's bonded devices.
     */
    public static BluetoothDevice pair(SensorUnit unit, String address) {
        // The device is built through Robolectric, so its shadow is whatever class the running
        // test's configuration registers for BluetoothDevice.
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(address);
        // Checked before the unit is stored, so a test without this shadow fails here with the
        // reason instead of with a connection that never reaches the unit.
        if (!(Shadow.extract(device) instanceof ShadowInsecureRfcomm)) {
            throw new IllegalStateException("the test needs @Config(shadows = ShadowInsecureRfcomm.class)");
        }
        units.put(address, unit);
        ShadowBluetoothDevice shadow = shadowOf(device);
        shadow.setName(unit.name());
        shadow.setBondState(BluetoothDevice.BOND_BONDED);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Copies the adapter's current bonded devices into a new set, so pairing a second unit
        // keeps the first in the list. The null check covers an adapter that has no bonded set
        // yet.
        Set<BluetoothDevice> bonded = new HashSet<>();
        if (adapter.getBondedDevices() != null) {
            bonded.addAll(adapter.getBondedDevices());
        }
        bonded.add(device);
        shadowOf(adapter).setBondedDevices(bonded);
        return device;
    }

    /** Closes each paired unit's connection and forgets the unit. */
    public static void unpairAll() {
        // Every unit is closed before the map is emptied. The adapter's bonded devices are left as
        // they are.
        for (SensorUnit unit : units.values()) {
            unit.close();
        }
        units.clear();
    }

    /**
     * The uuid is not looked at, so any service UUID the app asks for reaches the unit.
     */
    @Implementation
    protected BluetoothSocket createInsecureRfcommSocketToServiceRecord(UUID uuid) throws IOException {
        BluetoothSocket socket = Shadow.newInstanceOf(BluetoothSocket.class);
        ShadowBluetoothSocket shadow = Shadow.extract(socket);
        SensorUnit unit = units.get(device.getAddress());
        // No unit at this address: the socket comes back closed and with a connect exception set,
        // so the app's connect() throws IOException.
        if (unit == null) {
            shadow.setConnectException(new IOException("no unit at " + device.getAddress()));
            socket.close();
            return socket;
        }
        // The unit is connected when the socket is created, not when the app later calls connect()
        // on it.
        unit.connect();
        // the unit's own pipes: Robolectric's hold 1 KB, less than the app reads at a time
        ReflectionHelpers.setField(shadow, "inputStream", unit.inputStream());
        // Bytes the app writes to the socket go to the unit's own output stream.
        shadow.setOutputStream(unit.outputStream());
        return socket;
    }
}
