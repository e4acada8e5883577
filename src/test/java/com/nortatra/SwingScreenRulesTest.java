package com.nortatra;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;

import com.nortatra.Fragments.Swings.MySwingDetails;
import com.nortatra.Fragments.Swings.PairValueUnit;
import com.nortatra.Fragments.Swings.PlaybackContainer;
import com.nortatra.Model.Rules.Standard.NeutralFaceOnRule;
import com.nortatra.Model.SingleSwing;
import com.nortatra.Model.SwingConfig;
import com.nortatra.UI.Slider.Slider;
import com.nortatra.UI.Slider.SwingbyteSeekBar;
import com.nortatra.UI.SwingParametersFormatter;
import com.nortatra.UI.Unitsconverter.UnitConverter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCanvas;

import min3d.vos.Number3d;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the swing screens rest on: how the parameter tiles word a swing's values, the unit
 * systems, and where the playback slider's markers sit.
 */
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class SwingScreenRulesTest extends AppTest {

    @Test
    public void tilesShowMagnitudesWithTheirDirectionAndDialItInKeepsTheSign() {
        MySwingDetails swing = new MySwingDetails();
        swing.speeda = 40.0;
        swing.swingTempo = 3.2;
        swing.startTopTime = 0.8;
        swing.topImactTime = 0.25;
        swing.opclAngle = -3.0;
        swing.attackAngle = -2.0;
        swing.clubPath = 4.0;
        swing.clubFaceAtAddress = 2.0;
        swing.loftAngle = -1.0;

        // speed in mph (imperial is the default system), tempo with its two times
        assertEquals("89 mph", tile(0, swing));
        assertEquals("3.2 0.80 s / 0.25 s", tile(1, swing));
        // the face's 3 degrees closed; a negative attack angle is a swing up; the path in-out
        assertEquals("3° closed", tile(4, swing));
        assertEquals("2° up", tile(9, swing));
        assertEquals("4° in-out", tile(6, swing));
        assertEquals("2° forward", tile(11, swing));
        // the loft keeps its sign, no angle has no direction
        assertEquals("-1°", tile(8, swing));
        assertEquals("0°", tile(7, swing));

        // dial it in places the value on its scale: the sign stays
        PairValueUnit face = SwingParametersFormatter.swingPairs().get(4);
        SwingParametersFormatter.dialItInFillPairInStopPos(face, swing);
        assertEquals("-3°", face.getValue());
        assertEquals(-3.0, face.getDoubleValue(), 0);
    }

    @Test
    public void unitConverterConvertsIntoTheChosenSystem() {
        // imperial: mph, feet and inches
        UnitConverter imperial = UnitConverter.getInstance(app);
        assertEquals(89.48, imperial.getSpeed(40), 0.01);
        assertEquals("5' 11''", imperial.getHeight(71));

        // metric: km/h unless m/s is chosen, centimetres
        choose(R.string.KEY_SELECT_SYSTEM, R.string.KEY_USE_METRIC_SYSTEM);
        UnitConverter metric = UnitConverter.getInstance(app);
        assertEquals(144.0, metric.getSpeed(40), 1e-9);
        assertEquals(app.getString(R.string.swing_params_kmh), metric.getSpeedUnitName());
        assertEquals("178 cm", metric.getHeight(70));
        choose(R.string.KEY_SPEED_UNIT, R.string.KEY_USE_MPS);
        assertEquals(40.0, metric.getSpeed(40), 1e-9);
    }

    @Test
    public void markersSitAtTheSwingsPhasesAndTapsGoToTheNearest() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        Slider slider = new Slider(activity);
        slider.setId(R.id.swingSlider);
        container.addView(slider);
        PlaybackContainer playback = new PlaybackContainer();
        playback.setSliderContainer(container);

        // start, 1/4, 1/2, 3/4, top and hit, evenly along the track; the slider waits at the hit
        playback.setPoints(UUID.randomUUID());
        assertEquals(0.9, slider.getProgress(), 0);
        List<Float> markers = markers(slider);
        assertEquals(6, markers.size());
        float start = markers.get(0);
        float track = slider.findViewById(R.id.slider_bar).getWidth() - 2 * start;
        for (int i = 0; i < 6; i++) {
            assertEquals(start + 0.18f * i * track, markers.get(i), 1);
        }

        // kept through the screen's saved state, as Android parcels it
        SparseArray<Parcelable> state = new SparseArray<>();
        slider.saveHierarchyState(state);
        Bundle saved = new Bundle();
        saved.putSparseParcelableArray("slider", state);
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(saved);
        parcel.setDataPosition(0);
        Slider again = new Slider(activity);
        again.restoreHierarchyState(parcel.readBundle(getClass().getClassLoader()).getSparseParcelableArray("slider"));
        assertEquals(markers, markers(again));
        assertEquals(0.9, again.getProgress(), 0);

        // a tap on the track goes to the nearest point; on a tie, the earlier one
        SwingbyteSeekBar bar = slider.findViewById(R.id.slider_bar);
        assertEquals(0.36, bar.getPointByProgress(0.3), 0);
        assertEquals(0.18, bar.getPointByProgress(0.1), 0);
        assertEquals(0.9, bar.getPointByProgress(0.95), 0);
        assertEquals(1.0, bar.getPointByProgress(0.99), 0);
    }

    @Test
    public void faceOnRuleSaysPassedOnlyWhenThePathKeepsItsDirection() {
        NeutralFaceOnRule rule = new NeutralFaceOnRule(app);
        rule.evaluate(faceOnSwing(1, 1, 1));
        assertEquals(app.getString(R.string.rule_neutral_face_on_passed), rule.getSuggestion());
        // the path comes back up, then turns down
        rule.evaluate(faceOnSwing(1, -1, 1));
        assertEquals(app.getString(R.string.rule_neutral_face_on_not_passed), rule.getSuggestion());
    }

    /** A swing whose points 3, 2 and 1 face points 6, 5 and 4, which are this high above them. */
    private static SingleSwing faceOnSwing(float at6, float at5, float at4) {
        SingleSwing swing = new SingleSwing(new SwingConfig(), new int[0][7], new Date(), UUID.randomUUID(), 2);
        swing.HalfWayPoint = 3;
        swing.arcMap = new int[] {0, 4, 5, 6};
        swing.HCorrPosition = new Number3d[7];
        for (int i = 0; i < 4; i++) {
            swing.HCorrPosition[i] = new Number3d(0, 0, 0);
        }
        swing.HCorrPosition[4] = new Number3d(0, 0, at4);
        swing.HCorrPosition[5] = new Number3d(0, 0, at5);
        swing.HCorrPosition[6] = new Number3d(0, 0, at6);
        return swing;
    }

    /** What the tile with this id shows for the swing at the hit: its value and its comment. */
    private static String tile(int id, MySwingDetails swing) {
        PairValueUnit pair = SwingParametersFormatter.swingPairs().get(id);
        SwingParametersFormatter.fillPairInStopPos(pair, swing);
        return pair.getValue() + (pair.getUnit() == null || pair.getUnit().isEmpty() ? "" : " " + pair.getUnit());
    }

    private void choose(int key, int value) {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(app.getString(key), app.getString(value)).commit();
    }

    /** The x of each marker the slider's bar draws, laid out 300 pixels wide, left to right. */
    private static List<Float> markers(Slider slider) {
        slider.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(48, View.MeasureSpec.EXACTLY));
        slider.layout(0, 0, 300, 48);
        View bar = slider.findViewById(R.id.slider_bar);
        Canvas canvas = new Canvas(Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888));
        bar.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        List<Float> xs = new ArrayList<>();
        for (int i = 0; i < drawn.getCirclePaintHistoryCount(); i++) {
            xs.add(drawn.getDrawnCircle(i).centerX);
        }
        xs.sort(null);
        return xs;
    }
}
