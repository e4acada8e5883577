/*
 * Connects tests to the app's recording path. pairUnit builds a simulated sensor unit and
 * registers it through ShadowInsecureRfcomm. startRecording presses the record item and waits
 * until SwingProcessor reports recording, and startRecordingService picks up the service the app
 * asked to start. Seen subscribes to the app's EventHub and collects events for assertions. The
 * app works on its own threads, while the main looper runs only when told, so await and run
 * alternate idling the looper with short real sleeps. stopRecording is meant to end each test so
 * no unit stays paired.
 */
package com.nortatra.host;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;

import com.nortatra.Application.Application;
import com.nortatra.Application.RecordingService;
import com.nortatra.Interfaces.Events.Event;
import com.nortatra.Interfaces.Events.Subscription;
import com.nortatra.R;
import com.nortatra.stubs.sensor.SensorUnit;
import com.nortatra.stubs.sensor.SwingParams;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for tests of recording and calibration: the sensor unit paired and recorded
 * from through the main screen's record item, the recording service, the
 * events the app publishes as a test sees them, and waiting for the app's background threads
 * while the main looper (where the app's event hub delivers) is run.
 */
public final class SensorHost {

    private SensorHost() {
    }

    /**
     * A sensor unit that swings these params (the last given to swing() by default), with the
     * stored settings, paired with this device: the main screen's recorder finds it.
     */
    public static SensorUnit pairUnit(SwingParams params) {
        // Delegates with SensorUnit.DEFAULT_SETTINGS as the nine settings.
        return pairUnit(params, SensorUnit.DEFAULT_SETTINGS);
    }

    /** A sensor unit that swings these params and answers with these nine settings, paired with this device. */
    public static SensorUnit pairUnit(SwingParams params, double[] settings) {
        // Every unit built here has the same name; each is paired under the address passed next.
        SensorUnit unit = new SensorUnit("RN42-5A1C", params, settings);
        ShadowInsecureRfcomm.pair(unit, "00:06:66:5A:1C:01");
        return unit;
    }

    /** The main screen's record item pressed, as a person presses it, until the paired unit's data flows. */
    public static void startRecording(Activity main) throws InterruptedException {
        ScreenHost.menu(main, R.id.main_menu_record);
        // Polls for up to 15 seconds, running the main looper between checks, because the unit's
        // data reaches the processor on other threads.
        await("the unit's data to flow", 15000, () -> Application.instance().SwingProcessor().isRecording());
    }

    /**
     * Application starts the recording service once recording has started; Android creates it
     * and gives it its start command.
     */
    public static ServiceController<RecordingService> startRecordingService(Application app) {
        Intent started = shadowOf(app).getNextStartedService();
        // Other started services are read and dropped until the recording service's intent turns
        // up.
        while (started != null && !started.getComponent().getClassName().equals(RecordingService.class.getName())) {
            started = shadowOf(app).getNextStartedService();
        }
        // Fails when none of the started services was the recording service.
        assertNotNull(started);
        // startCommand passes flags 0 and start id 1, as for a first start.
        return Robolectric.buildService(RecordingService.class, started).create().startCommand(0, 1);
    }

    /** After a test: the app's recording stopped and the units paired in it closed and forgotten. */
    public static void stopRecording(Application app) {
        if (app.SwingProcessor().isRecording()) {
            // Stop is called only while recording, so this cleanup also suits a test that never
            // started.
            app.SwingProcessor().Stop();
        }
        // Runs whether or not anything was recorded, so every paired unit is released.
        ShadowInsecureRfcomm.unpairAll();
    }

    /**
     * The events of one type the app publishes, in order, as its subscribers get them: a test
     * makes one as an anonymous class, e.g. new Seen&lt;NewSwingRecordedEvent&gt;() {}, so the hub
     * can read the type.
     */
    public abstract static class Seen<T extends Event> extends Subscription<T> {
        /**
         * A copy-on-write list lets a test read or iterate the events while the hub may still be
         * adding to them.
         */
        public final List<T> events = new CopyOnWriteArrayList<>();

        @Override
        public void onEvent(T event) {
            events.add(event);
        }

        public Seen<T> on(Application app) {
            // Nothing published before this call is collected, so the subscription has to come
            // before the action under test.
            app.EventHub().subscribe(this, false);
            return this;
        }

        public boolean any() {
            return !events.isEmpty();
        }

        public T last() {
            // Throws IndexOutOfBoundsException when nothing has arrived, so check any() first.
            return events.get(events.size() - 1);
        }
    }

    /** The alert dialog now showing with this message, or null. */
    public static AlertDialog showing(String message) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // The message is compared as text through the shadow; the first matching dialog in
            // show order is returned.
            if (dialog instanceof AlertDialog && dialog.isShowing()
                    && message.equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds; fails after timeoutMs. */
    public static void await(String what, long timeoutMs, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            // The looper runs before each check, so work the app's threads posted is delivered
            // first.
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            // The deadline is checked after the condition, so one last check always runs past the
            // timeout.
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            // The real sleep gives the app's background threads time, since the looper advances
            // only when run here.
            Thread.sleep(20);
        }
    }

    /** Runs the main looper for a while, letting the app's threads go on. */
    public static void run(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        // Ends by wall-clock time, not by the looper's clock, which idleMainLooper() without
        // arguments does not advance.
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
