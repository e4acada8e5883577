/*
 * Drives a simulated sensor unit through the recording flow on the main screen and checks what the
 * app does with each swing it streams. Each test signs a user in and opens PhoneActivity, then
 * pairs a unit built from SwingParams. It taps the record menu item and waits on the app's
 * recording state or on events collected by Seen listeners. The saved swings are read back through
 * SwingFactory. Listeners are created before the tap that could fire their events, and every wait
 * is a bounded SensorHost.await, so a run that stalls fails instead of hanging.
 */
package com.nortatra;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nortatra.Activities.PhoneActivity;
import com.nortatra.Application.RecordingService;
import com.nortatra.Events.NewSwingRecordedEvent;
import com.nortatra.Events.RecordingStatusUpdatedEvent;
import com.nortatra.R;
import com.nortatra.Events.SwingbyteBadCalibrationValuesEvent;
import com.nortatra.Events.Video.SwingRecordedEvent;
import com.nortatra.Fragments.StatusCenterDialog;
import com.nortatra.Interfaces.Bluetooth.ISwingProcessor;
import com.nortatra.Models.FullSwing;
import com.nortatra.Models.User;
import com.nortatra.host.LoginHost;
import com.nortatra.host.ScreenHost;
import com.nortatra.host.SensorHost;
import com.nortatra.host.SensorHost.Seen;
import com.nortatra.host.ShadowInsecureRfcomm;
import com.nortatra.stubs.sensor.SensorUnit;
import com.nortatra.stubs.sensor.SwingParams;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Recording swings from the main screen: PhoneActivity's recorder connects to the paired sensor
 * unit, the app finds the swing the unit streams, computes it, saves it and tells the screens.
 */
@Config(shadows = ShadowInsecureRfcomm.class)
public class RecordingTest extends AppTest {

    /**
     * Set by each test that pairs a unit and replaced on every connect, so after a disconnect it
     * refers to the newest unit.
     */
    private SensorUnit unit;
    private PhoneActivity activity;
    /**
     * The signed-in user; swings recorded later are checked to belong to this user's clubs.
     */
    private User user;

    /**
     * Runs before every test, so each test starts signed in on a fully set-up main screen.
     */
    @Before
    public void signInAndOpenMainScreen() {
        user = LoginHost.signIn(app, "golfer@example.com");
        activity = Robolectric.buildActivity(PhoneActivity.class).setup().get();
    }

    @Test
    public void pairedUnitRecordsSwingThatIsSavedAndMadeCurrent() throws Exception {
        // Default parameters; the later timing asserts depend on them giving a 0.85 s backswing
        // and a 0.27 s downswing.
        unit = SensorHost.pairUnit(new SwingParams());
        // Listeners are attached before the record tap so that the first STARTED status and the
        // first saved swing are caught.
        Seen<RecordingStatusUpdatedEvent> statuses = new Seen<RecordingStatusUpdatedEvent>() {}.on(app);
        Seen<NewSwingRecordedEvent> newSwings = new Seen<NewSwingRecordedEvent>() {}.on(app);
        Seen<SwingRecordedEvent> recorded = new Seen<SwingRecordedEvent>() {}.on(app);

        // the main screen's record button
        ScreenHost.menu(activity, R.id.main_menu_record);
        // STARTED comes on connecting, and again once the unit's data flows (Ready)
        SensorHost.await("the unit's data to flow", 15000, () -> app.SwingProcessor().isRecording());
        // Polled only after isRecording is true: the last status must then be STARTED, so no other
        // status came after the data began to flow.
        SensorHost.await("STARTED", 1000, () -> statuses.last().getStatus() == ISwingProcessor.Status.STARTED);
        assertTrue(unit.isStreaming());

        // Application starts the recording service on STARTED
        ServiceController<RecordingService> service = SensorHost.startRecordingService(app);
        // The service counts as started in the foreground only if it posted a notification.
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());

        unit.swing();
        // Both events are published for one saved swing, and the test checks each.
        SensorHost.await("the swing to be saved", 15000, () -> recorded.any());
        assertTrue(newSwings.any());
        int id = recorded.last().getSwingId();
        // The swing just saved becomes the current single swing, by the id carried in the
        // SwingRecordedEvent.
        assertEquals(Integer.valueOf(id), app.SwingFactory().getCurrentSingleSwingId());
        FullSwing swing = app.SwingFactory().getEntity(id);
        // Ownership is reached through the swing's club, which must belong to the signed-in user.
        assertEquals(user.localId(), swing.club().userLocalId());
        // backswing 0.85 s, downswing 0.27 s as the unit swung them
        assertEquals(0.27, swing.stopTime(), 0.03);
        // The backswing tolerance (0.15 s) is five times the downswing's (0.03 s).
        assertEquals(0.85, swing.startTime(), 0.15);
        // Only a lower bound is checked, which guards against a zero or missing speed.
        assertTrue(swing.clubHeadSpeed() > 20);

        // A second tap on the same menu item stops the recording.
        ScreenHost.menu(activity, R.id.main_menu_record);
        // Stopping by hand must end with a CANCEL status and recording off.
        SensorHost.await("recording to stop", 5000, () -> !app.SwingProcessor().isRecording()
                && statuses.last().getStatus() == ISwingProcessor.Status.CANCEL);
        // The service stops itself once recording ends, and nothing in the test stops it.
        SensorHost.await("the service to stop", 5000, () -> shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void fiveSwingsInARowWithBackswingsFrom07To15SecondsAreEachSaved() throws Exception {
        // a golfer who holds the finish briefly, is back at address in 0.6 s and stands over the
        // ball for 4.5 s: the app starts each later swing's data on the way back from the one
        // before, with the club still turned over
        double[] backswings = {0.7, 0.9, 1.1, 1.3, 1.5};
        // Pairing uses defaults, and each swing below passes its own parameters.
        unit = SensorHost.pairUnit(new SwingParams());
        Seen<SwingRecordedEvent> recorded = new Seen<SwingRecordedEvent>() {}.on(app);
        // Unlike the first test, the start is done by a helper, since the start itself is not
        // under test here.
        SensorHost.startRecording(activity);
        // Each swing lasts 4.5 + backswing + 0.33 + 0.4 + 0.6 s, 34.65 s for the five together,
        // well inside the 60 s wait below.
        for (double backswing : backswings) {
            SwingParams p = new SwingParams();
            p.addressSeconds = 4.5;
            p.backswingSeconds = backswing;
            p.downswingSeconds = 0.33;
            p.finishSeconds = 0.4;
            p.returnSeconds = 0.6;
            unit.swing(p);
        }
        // It must be exactly five: a swing split in two or a stray detection from the return
        // movement would give a different count.
        SensorHost.await("five swings to be saved", 60000, () -> recorded.events.size() == 5);

        // Events are matched to swings by position. Backswings are 0.2 s apart and the tolerance
        // is 0.15 s, so swings saved out of order fail the assert.
        for (int k = 0; k < 5; k++) {
            FullSwing swing = app.SwingFactory().getEntity(recorded.events.get(k).getSwingId());
            assertEquals(0.33, swing.stopTime(), 0.03);
            assertEquals(backswings[k], swing.startTime(), 0.15);
        }
    }

    @Test
    public void unitNotPairedGivesDeviceNotFound() throws Exception {
        // An empty bonded list means no unit is paired when record is tapped.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(new HashSet<>());
        Seen<RecordingStatusUpdatedEvent> statuses = new Seen<RecordingStatusUpdatedEvent>() {}.on(app);

        ScreenHost.menu(activity, R.id.main_menu_record);
        // The first status to arrive is awaited, then the last one must be DEVICE_NOT_FOUND, so no
        // later status may replace it.
        SensorHost.await("the start to fail", 15000, () -> statuses.any());
        assertEquals(ISwingProcessor.Status.DEVICE_NOT_FOUND, statuses.last().getStatus());
        assertFalse(app.SwingProcessor().isRecording());

        // the status centre, opened with the main screen's logo, tells the user
        ScreenHost.tap(activity.getSupportActionBar().getCustomView().findViewById(R.id.phone_swing_fragment_actionbar_view_logo));
        // Tapping the logo must have started StatusCenterDialog; this builds and returns that
        // activity.
        Activity statusCentre = ScreenHost.next(activity, StatusCenterDialog.class).get();
        // Lets the dialog's posted work run before its text is read.
        ShadowLooper.idleMainLooper();
        TextView recording = statusCentre.findViewById(R.id.status_center_recording_value);
        // The recording line shows the same failure the status event carried.
        assertEquals(app.getString(R.string.status_center_recording_device_not_found), recording.getText().toString());
    }

    @Test
    public void recordButtonShowsTheScreensProgressBarUntilTheUnitAnswers() throws Exception {
        unit = SensorHost.pairUnit(new SwingParams());
        // Dialogs shown so far, so the later check proves the tap added none.
        int dialogs = ShadowDialog.getShownDialogs().size();
        ScreenHost.menu(activity, R.id.main_menu_record);
        // the main screen's own progress bar, over its content, and no dialog
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The bar is taken as the last child added over the content. If another view were added
        // last, the cast would fail.
        ProgressBar bar = (ProgressBar) content.getChildAt(content.getChildCount() - 1);
        assertTrue(bar.isIndeterminate());
        // The bar hides (GONE, not INVISIBLE) once the unit answers.
        SensorHost.await("the progress bar to hide", 15000, () -> bar.getVisibility() == View.GONE);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        // Hiding the bar comes before data flows, so recording is awaited on its own.
        SensorHost.await("the unit's data to flow", 15000, () -> app.SwingProcessor().isRecording());
    }

    @Test
    public void swingWithBackswingQuickerThanDownswingIsNotSaved() throws Exception {
        // a backswing quicker than the downswing (the shaft leaning back at impact keeps the
        // downswing the faster turn)
        SwingParams quickBack = shortSwing();
        // Keeps the default lead-in instead of shortSwing's 0.6 s, so this swing starts after a
        // full address.
        quickBack.addressSeconds = new SwingParams().addressSeconds;
        // Backswing 0.36 s against a 0.4 s downswing, with the shaft leaning back 40 degrees.
        quickBack.backswingSeconds = 0.36;
        quickBack.downswingSeconds = 0.4;
        quickBack.leanDegrees = -40;
        // The unit's own parameters are shortSwing's, with the default 0.27 s downswing that the
        // kept swing is checked for below.
        unit = SensorHost.pairUnit(shortSwing());
        Seen<SwingRecordedEvent> recorded = new Seen<SwingRecordedEvent>() {}.on(app);
        // Clears earlier log lines, so the count below only sees summaries from this test.
        ShadowLog.clear();

        SensorHost.startRecording(activity);
        unit.swing(quickBack);
        unit.swing();
        // Waits for the first save only, then runs 500 ms more so that a second save would arrive
        // before the count of one is taken.
        SensorHost.await("a swing to be saved", 20000, recorded::any);
        SensorHost.run(500);

        // both were found and computed (the app logs each summary), one was kept
        long computed = ShadowLog.getLogsForTag("SingleSwingProcessingThread").stream()
                .filter(log -> log.msg.startsWith("summary: ")).count();
        // Two summaries prove the quick swing was found and computed, not lost before detection.
        assertEquals(2, computed);
        assertEquals(1, recorded.events.size());
        FullSwing swing = app.SwingFactory().getEntity(recorded.last().getSwingId());
        // The one kept is the normal swing: a 0.27 s downswing, not the quick one's 0.4 s.
        assertEquals(0.27, swing.stopTime(), 0.03);
        // The history store holds just that swing too, not only the event stream.
        assertEquals(1, app.SwingFactory().getAllLightweightSwings(user.localId()).size());
    }

    @Test
    public void kValuesGiveTheUnitVersionOrABadCalibration() throws Exception {
        Seen<SwingbyteBadCalibrationValuesEvent> bad = new Seen<SwingbyteBadCalibrationValuesEvent>() {}.on(app);

        // no scale near 55 (version 1) or 200 (version 2): the user is told
        connect(new double[] {12, -8, 20, -15, 22, 9, 100, 101, 99});
        SensorHost.await("the bad calibration report", 10000, bad::any);
        // The user sees the bad-calibration message as a shown string.
        assertNotNull(SensorHost.showing(app.getString(R.string.messageBadCalibration)));
        // After a bad calibration the unit is never told to stream.
        assertFalse(unit.isStreaming());
        // Each case connects from a closed state, so the next one reads its settings afresh.
        disconnect();

        // one scale near 55: version 1, whose units stream without being asked ('t')
        connect(new double[] {12, -8, 20, -15, 22, 9, 100, 55, 99});
        // A current session marks the settings as read.
        SensorHost.await("the settings to be read", 10000, () -> app.SwingProcessor().getCurrentSession() != null);
        // Gives the app a second to send a stream command; none must come, so the unit stays
        // quiet.
        SensorHost.run(1000);
        assertFalse(unit.isStreaming());
        disconnect();

        // one scale near 200: version 2, told to stream
        connect(new double[] {12, -8, 20, -15, 22, 9, 100, 101, 210});
        // Recording turns on here only because the app told the unit to stream.
        SensorHost.await("the unit's data to flow", 10000, () -> app.SwingProcessor().isRecording());
        assertTrue(unit.isStreaming());
        // Still one report: neither the version 1 nor the version 2 settings raised another.
        assertEquals(1, bad.events.size());
    }

    private void connect(double[] settings) {
        // Clearing the bonded devices first leaves only the unit paired next.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(new HashSet<>());
        // The unit reports these settings values when the app connects.
        unit = SensorHost.pairUnit(new SwingParams(), settings);
        ScreenHost.menu(activity, R.id.main_menu_record);
    }

    /** The recorder stops only a unit that streams: the processor itself is stopped. */
    private void disconnect() throws InterruptedException {
        // Stops the processor directly, since the record button only stops a unit that streams.
        app.SwingProcessor().Stop();
        // Polls until getBuilderMode reports 1 before the unit's end is closed.
        SensorHost.await("the connection to close", 5000, () -> app.SwingProcessor().getBuilderMode() == 1);
        // Closes the simulated unit so the next connect pairs a fresh one.
        unit.close();
    }

    /** A swing with short quiet spells around it. */
    private static SwingParams shortSwing() {
        // Quiet spells of 0.6 s, 0.4 s and 0.8 s keep the swings close together in a test.
        SwingParams p = new SwingParams();
        p.addressSeconds = 0.6;
        p.finishSeconds = 0.4;
        p.returnSeconds = 0.8;
        return p;
    }
}
