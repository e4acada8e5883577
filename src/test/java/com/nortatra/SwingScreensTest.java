package com.nortatra;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.fragment.app.Fragment;

import com.nortatra.Activities.DialItInActivity;
import com.nortatra.Activities.PhoneActivity;
import com.nortatra.Events.ShowScreenEvent;
import com.nortatra.Events.Video.PlaybackFinished;
import com.nortatra.Events.Video.SwingStep;
import com.nortatra.Events.Video.VideoProcessingFinishedEvent;
import com.nortatra.Fragments.Swings.SwingFragment;
import com.nortatra.Models.LightweightSwing;
import com.nortatra.UI.DialItIn.DialItInView;
import com.nortatra.UI.DialItIn.World;
import com.nortatra.UI.Slider.Slider;
import com.nortatra.UI.TipPopup;
import com.nortatra.host.LoginHost;
import com.nortatra.host.ScreenHost;
import com.nortatra.host.SensorHost;
import com.nortatra.host.SensorHost.Seen;
import com.nortatra.host.ShadowInsecureRfcomm;
import com.nortatra.host.SwingScreenHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.nortatra.host.ScreenHost.tap;
import static com.nortatra.host.ScreenHost.text;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's swing screens on two swings the sensor stand-in swung: the 3D swing screen with its
 * playback slider and parameter tiles, the swing changer laid over it, the details screen, compare
 * mode and dial it in.
 */
@Config(shadows = ShadowInsecureRfcomm.class)
public class SwingScreensTest extends AppTest {

    /** Miles per hour in a metre per second. */
    private static final double MPH = 2.236936;

    private ActivityController<PhoneActivity> screen;
    private PhoneActivity main;
    private List<Integer> swings;

    @Before
    public void swingTwiceOnTheMainScreen() throws Exception {
        LoginHost.signIn(app, "golfer@example.com");
        screen = Robolectric.buildActivity(PhoneActivity.class).setup();
        main = screen.get();
        swings = SwingScreenHost.swings(main);
        SwingScreenHost.drawFrames(main.getWindow().getDecorView());
    }

    @After
    public void stopPlayback() {
        app.generalSettings().stop();
    }

    @Test
    public void swingScreenShowsTheSwingAndPlaysItThroughTheMarkers() throws Exception {
        // the 3D view and the tiles show the newest swing: its speed in mph, its tempo, and at
        // impact the plane and the face the unit swung (58 degrees, 6 open)
        SwingFragment view3d = (SwingFragment) main.getSupportFragmentManager().findFragmentById(R.id.fragment_swing_container)
                .getChildFragmentManager().findFragmentById(R.id.phone_swing_fragment_container);
        assertEquals((long) swings.get(1), view3d.getCurrentSwing().DbId);
        LightweightSwing swing = app.LightweightSwingFactory().getEntity(swings.get(1));
        assertEquals(Math.round(swing.clubHeadSpeed() * MPH) + " MPH", tile(R.string.swingparams_comp_club_head_speed_short));
        assertEquals(String.format("%.1f", swing.tempo()), tile(R.string.swingparams_comp_ratio_short).split(" ")[0]);
        assertDegrees(R.string.swingparams_comp_plane_short, 58, "");
        assertDegrees(R.string.swingparams_comp_face_to_address_short, 6, "OPEN");

        // play runs from the start to the hit marker, the tiles following the club
        ToggleButton play = main.findViewById(R.id.btn_play);
        Slider slider = main.findViewById(R.id.swingSlider);
        Seen<SwingStep> steps = new Seen<SwingStep>() {}.on(app);
        Seen<PlaybackFinished> finished = new Seen<PlaybackFinished>() {}.on(app);
        play.performClick();
        SensorHost.await("the playback to reach the hit", 10000, () -> {
            SwingScreenHost.drawFrames(main.getWindow().getDecorView());
            return finished.any();
        });
        assertEquals(0.0, steps.events.get(0).progress(), 0);
        assertTrue(steps.events.size() > 10);
        assertFalse(play.isChecked());
        assertEquals(0.9, slider.getProgress(), 0);
        String plane = tile(R.string.swingparams_comp_plane_short);
        String faceToPlane = tile(R.string.swingparams_comp_face_to_plane_short);
        assertDegrees(R.string.swingparams_comp_face_to_plane_short, 6, "");

        // a tap on the track away from the thumb goes to the nearest marker, the top
        View track = slider.findViewById(R.id.slider_bar);
        ScreenHost.touch(track, MotionEvent.ACTION_DOWN, track.getWidth() / 2f, track.getHeight() / 2f);
        ScreenHost.touch(track, MotionEvent.ACTION_UP, track.getWidth() / 2f, track.getHeight() / 2f);
        shadowOf(main.getMainLooper()).idleFor(Duration.ofMillis(300));
        SwingScreenHost.drawFrames(main.getWindow().getDecorView());
        assertEquals(0.54, slider.getProgress(), 0);
        assertNotEquals(plane, tile(R.string.swingparams_comp_plane_short));
        assertNotEquals(faceToPlane, tile(R.string.swingparams_comp_face_to_plane_short));
    }

    @Test
    public void swingChangerStepsToThePreviousAndNextSwing() throws Exception {
        View previous = main.findViewById(R.id.swing_changer_fragment_left);
        View next = main.findViewById(R.id.swing_changer_fragment_right);
        assertTrue(previous.isEnabled());
        assertFalse(next.isEnabled());

        // the first swing's face was square
        tap(previous);
        SwingScreenHost.awaitCalculated(app);
        assertEquals(swings.get(0), app.SwingFactory().getCurrentSingleSwingId());
        assertDegrees(R.string.swingparams_comp_face_to_address_short, 0, null);
        assertFalse(previous.isEnabled());
        assertTrue(next.isEnabled());

        tap(next);
        SwingScreenHost.awaitCalculated(app);
        assertEquals(swings.get(1), app.SwingFactory().getCurrentSingleSwingId());
        assertDegrees(R.string.swingparams_comp_face_to_address_short, 6, "OPEN");

        // back from another app, the same swing: the arrows are as they were
        screen.pause().stop().restart().start().resume();
        ShadowLooper.idleMainLooper();
        assertTrue(previous.isEnabled());
        assertFalse(next.isEnabled());
    }

    @Test
    public void viewModeChosenStaysWhenASwingsVideoIsProcessed() throws Exception {
        Spinner mode = main.findViewById(R.id.phone_swing_fragment_change_view_spinner);
        // the third entry is the view the app saves as mode 3
        mode.setSelection(2);
        ShadowLooper.idleMainLooper();

        // what the recorder tells when a swing's clip has been turned into its video
        app.EventHub().publishEvent(new VideoProcessingFinishedEvent(app.SwingFactory().getCurrentSingleSwing()), false);
        ShadowLooper.idleMainLooper();
        assertEquals(2, mode.getSelectedItemPosition());
        assertEquals(3, PreferenceManager.getDefaultSharedPreferences(app).getInt("KEY_LAST_VIEW_MODE", -1));
    }

    @Test
    public void swingChangerRatesAndDeletesTheSwingWithUndo() throws Exception {
        tap(main.findViewById(R.id.swing_changer_additional_buttons_bg));
        View up = main.findViewById(R.id.swing_changer_additional_rating_up);
        assertTrue(up.isShown());
        tap(up);
        assertEquals(1, app.LightweightSwingFactory().getEntity(swings.get(1)).rating());
        assertEquals(app.getString(R.string.swing_history_positive), up.getContentDescription());
        tap(main.findViewById(R.id.swing_changer_additional_rating_down));
        assertEquals(-1, app.LightweightSwingFactory().getEntity(swings.get(1)).rating());

        // deleted, the other swing is shown; undo brings it back
        tap(main.findViewById(R.id.swing_changer_additional_button_trash));
        assertTrue(app.SwingFactory().getEntity(swings.get(1)).isDeleted());
        SwingScreenHost.awaitCalculated(app);
        assertEquals(swings.get(0), app.SwingFactory().getCurrentSingleSwingId());
        assertDegrees(R.string.swingparams_comp_face_to_address_short, 0, null);
        assertTrue(find(main.getWindow().getDecorView(), app.getString(R.string.swing_history_snack_deleted)).isShown());
        tap(find(main.getWindow().getDecorView(), app.getString(R.string.swing_history_delete_undo)));
        assertFalse(app.SwingFactory().getEntity(swings.get(1)).isDeleted());
    }

    @Test
    public void detailsScreenShowsTheSwingsValues() throws Exception {
        tap(tileView(R.string.swingparams_comp_club_head_speed_short));
        View details = main.getSupportFragmentManager().findFragmentById(R.id.fragment_swing_container).getView();
        LightweightSwing swing = app.LightweightSwingFactory().getEntity(swings.get(1));
        assertEquals(swing.clubHeadSpeed() * MPH, number(text(details, R.id.txtClubHeadSpeedValue)), 0.05);
        assertEquals("mph", text(details, R.id.txtClubHeadSpeedValueLegend));
        assertEquals(swing.tempo(), number(text(details, R.id.txtSwingTempoRatioValue)), 0.05);
        assertEquals(swing.startTime(), number(text(details, R.id.swing_details_start_top_value)), 0.005);
        assertEquals(0.27, number(text(details, R.id.swing_details_top_impact_value)), 0.02);
        // the impact rows, the face as the unit swung it
        View face = (View) find(details, app.getString(R.string.swingparams_comp_face_to_address_colon).replace(":", "")).getParent();
        assertEquals(6, number(text(face, R.id.textSwingDataValue)), 0.5);
        assertEquals("OPEN", text(face, R.id.textSwingDataComment));
    }

    @Test
    public void speedUnitChosenInTheSettingsShowsOnTheTilesAsTheyClose() throws Exception {
        // metric, then metres per second, then back to the swing screen
        PreferenceFragment settings = ScreenHost.openSettings(main);
        ScreenHost.tapSetting(settings, R.string.KEY_SELECT_SYSTEM);
        ScreenHost.pick("Metric");
        ScreenHost.tapSetting(settings, R.string.KEY_SPEED_UNIT);
        ScreenHost.pick("m/s");
        main.onBackPressed();

        String speed = Math.round(app.LightweightSwingFactory().getEntity(swings.get(1)).clubHeadSpeed()) + " M/S";
        SensorHost.await("the tiles to show " + speed, 5000, () -> speed.equals(tile(R.string.swingparams_comp_club_head_speed_short)));
    }

    @Test
    public void compareModeShowsBothSwingsValues() throws Exception {
        // what the history's "compare with current" does with the older swing
        app.SwingFactory().setSecondSingleSwingId(swings.get(0));
        app.EventHub().publishEvent(new ShowScreenEvent(ShowScreenEvent.COMPARE_FRAGMENT), false);
        SwingScreenHost.awaitCalculated(app);
        assertTrue(main.findViewById(R.id.swing_changer_fragment_compare_container).isShown());
        assertFalse(main.findViewById(R.id.swing_changer_fragment_compare).isShown());
        // each tile: the current swing's value, then the other's
        List<String> faceToPlane = values(R.string.swingparams_comp_face_to_plane_short);
        assertEquals(6, number(faceToPlane.get(0)), 1);
        assertEquals(0, number(faceToPlane.get(1)), 1);
        assertEquals(asList(String.format("%.1f", app.LightweightSwingFactory().getEntity(swings.get(1)).tempo()),
                String.format("%.1f", app.LightweightSwingFactory().getEntity(swings.get(0)).tempo())),
                values(R.string.swingparams_comp_ratio_short));

        tap(main.findViewById(R.id.close_compare_empty));
        SwingScreenHost.awaitCalculated(app);
        assertEquals(null, app.SwingFactory().getSecondSingleSwingId());
        assertEquals(1, values(R.string.swingparams_comp_face_to_address_short).size());
    }

    @Test
    public void currentAndSecondSwingChosenAtOnceAreBothCalculated() throws Exception {
        app.SwingFactory().setCurrentSingleSwingId(swings.get(0));
        app.SwingFactory().setSecondSingleSwingId(swings.get(1));
        SwingScreenHost.awaitCalculated(app);
    }

    @Test
    public void dialItInOpensFromATileAndKeepsItsRange() throws Exception {
        assertTrue(tileView(R.string.swingparams_comp_face_to_address_short).performLongClick());
        ShadowLooper.idleMainLooper();
        Activity screen = ScreenHost.next(main, DialItInActivity.class).get();
        DialItInView dial = ScreenHost.find(screen.getWindow().getDecorView(), DialItInView.class);
        dial.draw(new Canvas(Bitmap.createBitmap(dial.getWidth(), dial.getHeight(), Bitmap.Config.ARGB_8888)));
        World world = dial.getWorld();
        assertEquals(-5, world.borderLeft(), 0);
        assertEquals(5, world.borderRight(), 0);

        drag(dial, -5, 0);
        assertEquals(0, world.borderLeft(), 0.1);
        // the left mark stops short of the right one, and at the dial's end
        drag(dial, 0, 10);
        assertEquals(0, world.borderLeft(), 0.1);
        drag(dial, 0, -20);
        assertEquals(-15, world.borderLeft(), 0);
        assertEquals(5, world.borderRight(), 0);
    }

    @Test
    public void dialItInShowsTheTilesValueAndIsIntroducedOnTheFifthReturn() throws Exception {
        // each tile's dial: its value of the current swing, its range and its sides
        World face = dial(R.string.swingparams_comp_face_to_address_short);
        assertEquals(tile(R.string.swingparams_comp_face_to_address_short), (face.centralValue + " " + face.centralComment).toUpperCase());
        assertEquals(asList(-15f, 15f, "closed", "open"), asList(face.minValue(), face.maxValue(), face.leftBorderCaption, face.rightBorderCaption));
        assertEquals(6, face.LatestAngle(), 1);
        World speed = dial(R.string.swingparams_comp_club_head_speed_short);
        assertEquals(tile(R.string.swingparams_comp_club_head_speed_short), (speed.centralValue + " " + speed.centralComment).toUpperCase());
        assertEquals(asList(0f, 160f, "", ""), asList(speed.minValue(), speed.maxValue(), speed.leftBorderCaption, speed.rightBorderCaption));

        // the swing screen, shown once, comes back from the details screen: the intro shows on its
        // fifth return, once
        for (int back = 1; back <= 6; back++) {
            tap(tileView(R.string.swingparams_comp_club_head_speed_short));
            main.onBackPressed();
            ShadowLooper.idleMainLooper();
            Fragment intro = main.getSupportFragmentManager().findFragmentById(R.id.fragment_swing_container)
                    .getChildFragmentManager().findFragmentByTag("DialItInPopupDialogFragment");
            assertEquals("return " + back, back == 5, intro != null && intro.isResumed());
            if (intro != null && intro.isResumed()) {
                tap(intro.getView().findViewById(R.id.dial_it_in_popup_ok));
            }
        }
    }

    @Test
    public void eachSwingShowsTheTipsOfTheDefaultRules() throws Exception {
        // full swings: the two neutral rules' tips over the 3D view, renewed for the other swing
        List<String> neutral = asList(app.getString(R.string.rule_neutral_face_on_title), app.getString(R.string.rule_swing_plane));
        assertEquals(neutral, tips());
        tap(main.findViewById(R.id.swing_changer_fragment_left));
        SwingScreenHost.awaitCalculated(app);
        SwingScreenHost.drawFrames(main.getWindow().getDecorView());
        assertEquals(neutral, tips());
    }

    /** The titles of the tips shown over the 3D view. */
    private List<String> tips() {
        List<String> titles = new ArrayList<>();
        for (TipPopup tip : ScreenHost.all(main.getWindow().getDecorView(), TipPopup.class)) {
            if (tip.isShown()) {
                titles.add(String.valueOf(ScreenHost.find(tip, TextView.class).getText()));
            }
        }
        return titles;
    }

    /** The dial a long press on the tile with this label opens. */
    private World dial(int label) {
        assertTrue(tileView(label).performLongClick());
        ShadowLooper.idleMainLooper();
        Activity screen = ScreenHost.next(main, DialItInActivity.class).get();
        return ScreenHost.find(screen.getWindow().getDecorView(), DialItInView.class).getWorld();
    }

    /** Drags the dial's mark at one value to another, as a finger would. */
    private static void drag(DialItInView dial, float from, float to) {
        float[] start = dialPoint(dial, from);
        float[] end = dialPoint(dial, to);
        ScreenHost.drag(dial, start[0], start[1], end[0], end[1]);
    }

    /**
     * Where the dial, drawn on its whole view, shows this value on the middle of its scale:
     * clockwise (y down) from its lowest value at -210 degrees to its highest at 30, around a point
     * 12% below the view's middle, 16.25 design units out (a unit is 1/48 of the width or 1/40 of
     * the height, the smaller).
     */
    private static float[] dialPoint(DialItInView dial, float value) {
        float unit = Math.min(dial.getWidth() * 15f / 720f, dial.getHeight() * 15f / 600f);
        World world = dial.getWorld();
        double angle = Math.toRadians(-210 + 240 * (value - world.minValue()) / (world.maxValue() - world.minValue()));
        return new float[] {dial.getWidth() / 2f + (float) Math.cos(angle) * 16.25f * unit,
                1.12f * dial.getHeight() / 2f + (float) Math.sin(angle) * 16.25f * unit};
    }

    /** The value and comment(s) the swing screen's tile with this label shows. */
    private String tile(int label) {
        StringBuilder texts = new StringBuilder();
        for (TextView v : ScreenHost.all(tileView(label), TextView.class)) {
            if (v.getId() != R.id.swing_details_view_pager_item_label && v.getVisibility() == View.VISIBLE
                    && v.getText().length() > 0) {
                texts.append(texts.length() > 0 ? " " : "").append(v.getText());
            }
        }
        return texts.toString();
    }

    /**
     * Asserts the tile with this label shows about so many degrees (give or take one, as the
     * unit's swings are read from a stream) with this comment (null: any).
     */
    private void assertDegrees(int label, double degrees, String comment) {
        String[] shown = tile(label).split(" ", 2);
        assertEquals(degrees, number(shown[0]), 1);
        if (comment != null) {
            assertEquals(comment, shown.length > 1 ? shown[1] : "");
        }
    }

    /** The values the tile with this label shows, the current swing's first. */
    private List<String> values(int label) {
        List<String> values = new ArrayList<>();
        for (TextView v : ScreenHost.all(tileView(label), TextView.class)) {
            if (v.getId() == R.id.swing_details_view_pager_item_value1 || v.getId() == R.id.swing_details_view_pager_item_value2) {
                values.add(String.valueOf(v.getText()));
            }
        }
        return values;
    }

    private View tileView(int label) {
        String name = app.getString(label).toUpperCase();
        for (TextView v : ScreenHost.all(main.findViewById(R.id.swing_details_view_pager), TextView.class)) {
            if (v.getId() == R.id.swing_details_view_pager_item_label && name.contentEquals(v.getText())) {
                return (View) v.getParent();
            }
        }
        throw new AssertionError("no tile " + name);
    }

    private static View find(View view, String text) {
        for (TextView v : ScreenHost.all(view, TextView.class)) {
            if (text.equalsIgnoreCase(String.valueOf(v.getText()))) {
                return v;
            }
        }
        return null;
    }

    private static double number(String text) {
        return Double.parseDouble(text.replaceAll("[^0-9.-]", ""));
    }
}
