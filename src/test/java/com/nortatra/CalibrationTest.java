/*
 * Runs the calibration flow end to end against a simulated sensor unit reached through the
 * shadowed RFCOMM socket. The test signs in, opens the phone activity, pairs a unit and shifts its
 * gyro reading at rest. It then starts recording from the menu and waits in turn for the
 * calibration request, the dialog, the completion message and the settings written to the unit.
 * Each wait has its own time limit, so a stalled step fails with the step's description.
 */
package com.nortatra;

import android.content.DialogInterface;

import com.nortatra.Activities.PhoneActivity;
import com.nortatra.Events.CalibrationRequiredEvent;
import com.nortatra.host.LoginHost;
import com.nortatra.host.ScreenHost;
import com.nortatra.host.SensorHost;
import com.nortatra.host.SensorHost.Seen;
import com.nortatra.host.ShadowInsecureRfcomm;
import com.nortatra.stubs.sensor.SensorUnit;
import com.nortatra.stubs.sensor.SwingParams;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Calibrating the sensor: while recording, the app finds that the unit's gyro at rest has moved
 * off its stored offsets, asks the user, measures the new offsets and writes them to the unit.
 */
@Config(shadows = ShadowInsecureRfcomm.class)
public class CalibrationTest extends AppTest {

    @Test
    public void driftedGyroIsMeasuredAndWrittenToTheUnit() throws Exception {
        LoginHost.signIn(app, "golfer@example.com");
        PhoneActivity main = Robolectric.buildActivity(PhoneActivity.class).setup().get();
        SensorUnit unit = SensorHost.pairUnit(new SwingParams());
        // The shift of 200 is on the first gyro axis; index 3 of the written settings is expected
        // to rise by the same amount.
        unit.driftGyro(200, 0, 0);
        // Collects the CalibrationRequiredEvent instances from the app; any() and last() are read
        // below.
        Seen<CalibrationRequiredEvent> asked = new Seen<CalibrationRequiredEvent>() {}.on(app);

        ScreenHost.menu(main, R.id.main_menu_record);
        SensorHost.await("the app to ask for calibration", 20000, asked::any);
        // A request caused by drift is expected to be a normal one, not a forced one.
        assertFalse(asked.last().isForce());
        String needed = app.getString(R.string.mbxCalibrationNeeded);
        SensorHost.await("the calibration dialog", 2000, () -> SensorHost.showing(needed) != null);
        // Answering with the positive button lets the app go on to measure the offsets.
        ScreenHost.answer(needed, DialogInterface.BUTTON_POSITIVE);

        String completed = app.getString(R.string.mbxCalibrationCompleted);
        SensorHost.await("calibration to complete", 10000, () -> SensorHost.showing(completed) != null);
        SensorHost.await("the unit to get the new settings", 10000, () -> !unit.settingsWritten().isEmpty());
        // Layout used by the asserts: indices 0–2 and 6–8 must come back exactly, and 3–5 are the
        // gyro offsets.
        double[] stored = SensorUnit.DEFAULT_SETTINGS;
        double[] written = unit.settingsWritten().get(0);
        // gyro offsets measured at rest; accelerometer offsets and scales kept
        assertEquals(stored[3] + 200, written[3], 3);
        assertEquals(stored[4], written[4], 3);
        assertEquals(stored[5], written[5], 3);
        // A delta of 0 requires exact equality, so these six values must not be touched by the
        // calibration.
        assertArrayEquals(new double[] {stored[0], stored[1], stored[2]}, new double[] {written[0], written[1], written[2]}, 0);
        assertArrayEquals(new double[] {stored[6], stored[7], stored[8]}, new double[] {written[6], written[7], written[8]}, 0);
    }
}
