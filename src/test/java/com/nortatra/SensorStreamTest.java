package com.nortatra;

import android.bluetooth.BluetoothSocket;

import com.nortatra.Bluetooth.BTReader;
import com.nortatra.host.SensorHost;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;

/**
 * How BTReader reads the unit's stream: it starts at the first "BBBB" header, checks each
 * version-2 frame's XOR checksum, drops a frame that fails it and everything up to the next
 * header, and hands the samples on in blocks of 100.
 */
public class SensorStreamTest extends AppTest {

    private final ByteArrayOutputStream stream = new ByteArrayOutputStream();

    @Test
    public void badChecksumDropsFramesUntilTheNextHeader() throws Exception {
        // the app connects in the middle of a frame
        stream.write(new byte[] {7, 1, 9, 3, 5});
        header(3000, 11, -22, 33);
        for (int i = 1; i <= 150; i++) {
            frame(i, i % 100 == 0);
        }
        byte[] bad = frameBytes(151);
        bad[2] ^= 0x10;
        stream.write(bad);
        for (int i = 152; i <= 160; i++) {
            frame(i, false);
        }
        header(3596, 44, 55, -66);
        for (int i = 201; i <= 460; i++) {
            frame(i, i % 100 == 0);
        }

        BTReader reader = new BTReader(app.EventHub(), app);
        reader.StartReader(socket(stream.toByteArray()));
        List<int[]> samples = new ArrayList<>();
        int[] axis = new int[3];
        int[] block = new int[700];
        SensorHost.await("four blocks", 10000, () -> {
            while (reader.GetNext100(block, axis)) {
                for (int i = 0; i < 100; i++) {
                    int[] s = new int[7];
                    System.arraycopy(block, i * 7, s, 0, 7);
                    samples.add(s);
                }
            }
            return samples.size() == 400;
        });
        reader.StopReader();

        // 1..150, then nothing until the header, then 201..450
        for (int k = 0; k < 400; k++) {
            int i = k < 150 ? k + 1 : k + 51;
            // temperature, accel z, x, y, gyro x, y, z
            assertArrayEquals("sample " + i, new int[] {1150 + 25, i, -i, 2 * i, 3 * i, -3 * i, 100 + i}, samples.get(k));
        }
        assertEquals(1, reader.getOOSCount());
        // the last header read in step: battery 3596 mV is full, magnetometer as sent
        assertEquals((3596 - 2900) / 1192.0, reader.getBatteryLevel(), 1e-9);
        assertArrayEquals(new int[] {44, 55, -66}, axis);
    }

    @Test
    public void aFrameWhoseStartCameWithTheHeaderBeforeAPauseIsKept() throws Exception {
        header(3000, 11, -22, 33);
        Set<Integer> pauses = new HashSet<>();
        for (int i = 1; i <= 310; i++) {
            frame(i, i % 100 == 0);
            if (i % 100 == 0) {
                // the link pauses after the header and the next frame's first two bytes
                pauses.add(stream.size() + 2);
            }
        }
        InputStream bursty = new ByteArrayInputStream(stream.toByteArray()) {
            @Override
            public synchronized int read(byte[] b, int off, int len) {
                for (int pause : pauses) {
                    if (pause > pos) {
                        len = Math.min(len, pause - pos);
                    }
                }
                return super.read(b, off, len);
            }

            @Override
            public synchronized int available() {
                return pauses.remove(pos) ? 0 : super.available();
            }
        };

        BTReader reader = new BTReader(app.EventHub(), app);
        reader.StartReader(socket(bursty));
        List<Integer> samples = new ArrayList<>();
        int[] block = new int[700];
        SensorHost.await("three blocks", 10000, () -> {
            while (reader.GetNext100(block, new int[3])) {
                for (int i = 0; i < 100; i++) {
                    samples.add(block[i * 7 + 1]);
                }
            }
            return samples.size() == 300;
        });
        reader.StopReader();

        for (int k = 0; k < 300; k++) {
            assertEquals(k + 1, (int) samples.get(k));
        }
        assertEquals(0, reader.getOOSCount());
    }

    private void header(int battery, int mx, int my, int mz) {
        ByteBuffer b = ByteBuffer.allocate(12);
        b.put("BBBB".getBytes()).putShort((short) battery).putShort((short) mx).putShort((short) my).putShort((short) mz);
        stream.write(b.array(), 0, 12);
    }

    /** Sample i; a header follows the frame when the unit's 100 samples are out. */
    private void frame(int i, boolean headerAfter) throws Exception {
        stream.write(frameBytes(i));
        if (headerAfter) {
            header(3596, 44, 55, -66);
        }
    }

    private static byte[] frameBytes(int i) {
        int[] v = {i, -i, 2 * i, 3 * i, -3 * i, 100 + i};
        byte[] f = new byte[14];
        for (int j = 0; j < 6; j++) {
            f[2 * j] = (byte) v[j];
            f[2 * j + 1] = (byte) (v[j] >> 8);
        }
        f[12] = 25;
        for (int j = 0; j < 13; j++) {
            f[13] ^= f[j];
        }
        return f;
    }

    /** A connected socket whose input is these bytes. */
    private static BluetoothSocket socket(byte[] input) {
        return socket(new ByteArrayInputStream(input));
    }

    private static BluetoothSocket socket(InputStream input) {
        BluetoothSocket socket = Shadow.newInstanceOf(BluetoothSocket.class);
        ReflectionHelpers.setField(Shadow.extract(socket), "inputStream", input);
        return socket;
    }
}
