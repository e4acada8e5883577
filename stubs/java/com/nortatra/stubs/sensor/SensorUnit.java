package com.nortatra.stubs.sensor;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Queue;
import java.util.Random;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Stand-in for the golf-swing sensor unit, a Bluetooth serial (RFCOMM) device on the club, which
 * can't be had here. The app talks to it through the socket's two streams; each connect() gives
 * one socket's pair (inputStream() for the app to read, outputStream() for the app to write).
 * <p>
 * It answers the app's commands: 'r' with "SSSS", the length 0x00 0x48 and its nine settings as
 * big-endian doubles (accelerometer offsets A, gyro offsets G, accelerometer scales K); 't' and 'x'
 * with "SSSS", starting and stopping the stream; 'w', a two-byte length and the doubles with
 * "SSSS" then "ok:" and the length in five digits, keeping them as its settings.
 * <p>
 * While transmitting it sends, in real time at 1000 samples a second, a header every 100 samples
 * ("BBBB", battery in mV, magnetometer x, y, z; big-endian 16-bit) and version-2 data frames: six
 * little-endian 16-bit values (accelerometer = A + K * m/s^2, gyro = offset + 16.4 per degree a
 * second), a temperature byte (degrees above 1150 on the app's scale) and the XOR of the 13 bytes
 * before it. It holds the club still at address until swing() makes it stream a swing.
 */
public class SensorUnit {

    public static final int SAMPLE_RATE = 1000;
    public static final double GYRO_COUNTS_PER_DEGREE = 16.4;
    /** A x, y, z; G x, y, z; K x, y, z (version-2 scales, counts per m/s^2). */
    public static final double[] DEFAULT_SETTINGS = {12, -8, 20, -15, 22, 9, 200, 201, 199};

    private static final int HEADER_EVERY = 100;
    private static final int TICK_MS = 10;
    private static final int BATTERY_MV = 3950;
    private static final int TEMPERATURE = 25;
    private static final double[] EARTH_FIELD = {150, 0, -350};

    private final String name;
    private final SwingParams params;
    /** What the sensors really are: the settings the unit left the factory with, and its drift. */
    private final double[] offsets;
    private final double[] scales;
    private volatile double[] gyroBias;
    private volatile double[] settings;
    private final List<double[]> settingsWritten = Collections.synchronizedList(new ArrayList<double[]>());
    private final Queue<SwingMotion.Sample> pending = new ConcurrentLinkedQueue<>();
    private final Random noise;
    private final SwingMotion.Sample rest;
    private Connection connection;

    public SensorUnit(String name, SwingParams params) {
        this(name, params, DEFAULT_SETTINGS);
    }

    public SensorUnit(String name, SwingParams params, double[] settings) {
        this.name = name;
        this.params = params;
        this.settings = settings.clone();
        offsets = new double[]{settings[0], settings[1], settings[2]};
        gyroBias = new double[]{settings[3], settings[4], settings[5]};
        scales = new double[]{settings[6], settings[7], settings[8]};
        noise = new Random(name.hashCode());
        rest = SwingMotion.rest(params);
    }

    public String name() {
        return name;
    }

    /** Opens a new socket's streams, closing the previous ones; the unit waits for 't' again. */
    public synchronized void connect() throws IOException {
        if (connection != null) {
            connection.close();
        }
        connection = new Connection();
    }

    /** What the app reads: the current socket's input stream (connect() first). */
    public synchronized InputStream inputStream() {
        return connection.appIn;
    }

    /** What the app writes: the current socket's output stream (connect() first). */
    public synchronized PipedOutputStream outputStream() {
        return connection.appOut;
    }

    /** Streams one swing made from the unit's parameters, after what is already queued. */
    public void swing() {
        swing(params);
    }

    public void swing(SwingParams p) {
        pending.addAll(SwingMotion.of(p, SAMPLE_RATE));
    }

    /** Moves the gyro's rest reading off its stored offsets by these counts (it needs calibrating). */
    public void driftGyro(double x, double y, double z) {
        double[] b = gyroBias;
        gyroBias = new double[]{b[0] + x, b[1] + y, b[2] + z};
    }

    /** The settings each 'w' brought, in order. */
    public List<double[]> settingsWritten() {
        synchronized (settingsWritten) {
            return new ArrayList<>(settingsWritten);
        }
    }

    /** Whether the current socket has been told to transmit ('t'). */
    public synchronized boolean isStreaming() {
        return connection != null && connection.streaming;
    }

    public synchronized void close() {
        if (connection != null) {
            connection.close();
            connection = null;
        }
    }

    /** One socket: its pipes, the thread answering commands and the thread streaming. */
    private class Connection {
        final PipedInputStream appIn = new PipedInputStream(1 << 18);
        final PipedOutputStream unitOut = new PipedOutputStream();
        final PipedInputStream unitIn = new PipedInputStream(1 << 12);
        final PipedOutputStream appOut = new PipedOutputStream();
        final Thread commands = new Thread(this::answer, "sensor unit " + name + " commands");
        final Thread stream = new Thread(this::stream, "sensor unit " + name + " stream");
        volatile boolean streaming;
        volatile boolean closed;
        SwingMotion.Sample last = rest;

        Connection() throws IOException {
            unitOut.connect(appIn);
            appOut.connect(unitIn);
            commands.setDaemon(true);
            stream.setDaemon(true);
            commands.start();
            stream.start();
        }

        void close() {
            closed = true;
            streaming = false;
            commands.interrupt();
            stream.interrupt();
            try {
                unitOut.close();
                appOut.close();
            } catch (IOException e) {
                // closing pipes only marks them closed
            }
        }

        private void send(byte[] bytes) throws IOException {
            synchronized (unitOut) {
                unitOut.write(bytes);
                unitOut.flush();
            }
        }

        private void answer() {
            try {
                DataInputStream in = new DataInputStream(unitIn);
                byte[] ack = "SSSS".getBytes(StandardCharsets.US_ASCII);
                while (!closed) {
                    int command = in.read();
                    if (command < 0) {
                        break;
                    }
                    switch (command) {
                        case 'r': {
                            ByteArrayOutputStream reply = new ByteArrayOutputStream();
                            DataOutputStream out = new DataOutputStream(reply);
                            out.write(ack);
                            out.writeShort(72);
                            for (double d : settings) {
                                out.writeDouble(d);
                            }
                            send(reply.toByteArray());
                            break;
                        }
                        case 't':
                            send(ack);
                            streaming = true;
                            break;
                        case 'x':
                            send(ack);
                            streaming = false;
                            break;
                        case 'w': {
                            int length = in.readUnsignedShort();
                            byte[] payload = new byte[length];
                            in.readFully(payload);
                            if (length == 72) {
                                double[] written = new double[9];
                                ByteBuffer.wrap(payload).asDoubleBuffer().get(written);
                                settings = written;
                                settingsWritten.add(written.clone());
                            }
                            String ok = String.format("SSSSok:%05d", length);
                            send(ok.getBytes(StandardCharsets.US_ASCII));
                            break;
                        }
                        default:
                            break;
                    }
                }
            } catch (IOException e) {
                // the app's side is gone (its writing thread ended) or the unit was closed
            }
            close();
        }

        private void stream() {
            long next = System.nanoTime();
            int sinceHeader = HEADER_EVERY;
            try {
                while (!closed) {
                    if (!streaming) {
                        sinceHeader = HEADER_EVERY;
                        Thread.sleep(TICK_MS);
                        next = System.nanoTime();
                        continue;
                    }
                    ByteArrayOutputStream chunk = new ByteArrayOutputStream();
                    for (int i = 0; i < SAMPLE_RATE * TICK_MS / 1000; i++) {
                        if (sinceHeader >= HEADER_EVERY) {
                            chunk.write(header());
                            sinceHeader = 0;
                        }
                        chunk.write(frame(nextSample()));
                        sinceHeader++;
                    }
                    send(chunk.toByteArray());
                    next += TICK_MS * 1_000_000L;
                    long wait = next - System.nanoTime();
                    if (wait > 0) {
                        Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
                    } else if (wait < -1_000_000_000L) {
                        // more than a second behind (the app stopped reading): go on from now
                        next = System.nanoTime();
                    }
                }
            } catch (IOException | InterruptedException e) {
                // the app's side is gone (its reading thread ended) or the unit was closed
            }
            close();
        }

        private SwingMotion.Sample nextSample() {
            SwingMotion.Sample s = pending.poll();
            if (s == null) {
                s = rest;
            }
            last = s;
            return s;
        }

        /** "BBBB", battery, magnetometer (the earth's field turned into the unit's frame). */
        private byte[] header() {
            double c = Math.cos(last.theta), s = Math.sin(last.theta);
            double cp = Math.cos(last.phi), sp = Math.sin(last.phi);
            double bx = c * EARTH_FIELD[0] + s * EARTH_FIELD[1];
            double by = -s * EARTH_FIELD[0] + c * EARTH_FIELD[1];
            double bz = EARTH_FIELD[2];
            ByteBuffer b = ByteBuffer.allocate(12);
            b.put("BBBB".getBytes(StandardCharsets.US_ASCII));
            b.putShort((short) BATTERY_MV);
            b.putShort((short) Math.round(bx));
            b.putShort((short) Math.round(cp * by + sp * bz));
            b.putShort((short) Math.round(-sp * by + cp * bz));
            return b.array();
        }

        /** One version-2 data frame of the sample, with the sensors' offsets, scales and noise. */
        private byte[] frame(SwingMotion.Sample s) {
            int[] v = new int[6];
            double[] bias = gyroBias;
            for (int j = 0; j < 3; j++) {
                v[j] = clamp(offsets[j] + scales[j] * s.force[j] + 2 * noise.nextGaussian());
                v[3 + j] = clamp(bias[j] + Math.toDegrees(s.rate[j]) * GYRO_COUNTS_PER_DEGREE
                        + 3 * noise.nextGaussian());
            }
            // a frame must not begin like a header
            if (v[0] == 0x4242 && v[1] == 0x4242) {
                v[1]++;
            }
            byte[] f = new byte[14];
            for (int j = 0; j < 6; j++) {
                f[2 * j] = (byte) v[j];
                f[2 * j + 1] = (byte) (v[j] >> 8);
            }
            f[12] = (byte) TEMPERATURE;
            for (int i = 0; i < 13; i++) {
                f[13] ^= f[i];
            }
            return f;
        }

        private int clamp(double value) {
            return (int) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, Math.round(value)));
        }
    }
}
