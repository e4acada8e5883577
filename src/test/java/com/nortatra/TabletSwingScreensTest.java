/*
 * Robolectric tests of the tablet swing screens, run in an extra-large landscape configuration.
 * Most tests first call signInWithSwings, which records two swings through a throwaway TabActivity
 * and fills the older and latest fields, then start TabActivity again through TabletHost, read the
 * screen in fragment_container and wait until a SwingFragment shows the expected swing before
 * asserting. The two shape tests need no activity: they build a PaintView on the application
 * context and drive it directly.
 */
package com.nortatra;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.nortatra.Activities.TabActivity;
import com.nortatra.Events.ShowScreenEvent;
import com.nortatra.Events.Video.SwingStep;
import com.nortatra.Fragments.SwingDetailsFragment;
import com.nortatra.Fragments.Swings.OneSwingFragment.OneSwingFragment;
import com.nortatra.Fragments.Swings.SwingFragment;
import com.nortatra.Fragments.Swings.SwingParametersFragment;
import com.nortatra.Fragments.Swings.TwoSwingsFragment;
import com.nortatra.Fragments.Swings.VideoPlaybackFragment;
import com.nortatra.Model.SingleSwing;
import com.nortatra.Models.LightweightSwing;
import com.nortatra.UI.Painter.BaseShape;
import com.nortatra.UI.Painter.PaintView;
import com.nortatra.UI.Slider.Slider;
import com.nortatra.host.LoginHost;
import com.nortatra.host.ScreenHost;
import com.nortatra.host.SensorHost;
import com.nortatra.host.ShadowInsecureRfcomm;
import com.nortatra.host.SwingScreenHost;
import com.nortatra.host.TabletHost;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.nortatra.host.ScreenHost.drag;
import static com.nortatra.host.ScreenHost.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The tablet's swing screens: the one-swing screen in its layouts, the compare screen,
 * a swing's video in step with the 3D view, and the shapes drawn on that video.
 */
@Config(qualifiers = "xlarge-land", shadows = ShadowInsecureRfcomm.class)
public class TabletSwingScreensTest extends AppTest {

    /**
     * Set only by signInWithSwings: older from the first recorded id, latest from the second; both
     * stay null in tests that never call it.
     */
    private LightweightSwing older;
    private LightweightSwing latest;

    /** The user records two swings on a first main screen, closed again: the next start finds them. */
    private void signInWithSwings() throws Exception {
        LoginHost.signIn(app, "tablet@example.com");
        ActivityController<TabActivity> first = Robolectric.buildActivity(TabActivity.class).setup();
        List<Integer> swings = SwingScreenHost.swings(first.get());
        // The first activity is fully destroyed before TabletHost.start, so the later screen must
        // find the two swings through the swing factory rather than through that activity.
        first.pause().stop().destroy();
        older = app.SwingFactory().getLightweightSwing(swings.get(0));
        latest = app.SwingFactory().getLightweightSwing(swings.get(1));
    }

    @Test
    public void tabletStartShowsTheLatestSwingInEachLayout() throws Exception {
        signInWithSwings();
        TabActivity main = TabletHost.start(app);
        // The cast holds only while the screen shown at start is the one-swing screen.
        OneSwingFragment screen = (OneSwingFragment) shown(main);
        SwingFragment swingView = swingShown(screen, R.id.one_swing_fragment_container, latest);
        Spinner layouts = main.getSupportActionBar().getCustomView().findViewById(R.id.one_swing_fragment_actionbar_view_change_lay);
        View slider = screen.getView().findViewById(R.id.slider_container);

        // Layout 0: the parameters panel is gone, the slider is visible, and the swing view sits
        // in the main container.
        assertLayout(screen, swingView, View.GONE, View.VISIBLE);
        ScreenHost.select(layouts, 1);
        // Layout 1 replaces the swing view in the main container with the details fragment and
        // hides the slider.
        assertTrue(child(screen, R.id.one_swing_fragment_container) instanceof SwingDetailsFragment);
        assertEquals(View.GONE, slider.getVisibility());
        ScreenHost.select(layouts, 2);
        assertLayout(screen, swingView, View.VISIBLE, View.VISIBLE);
        assertTrue(child(screen, R.id.swing_parameters_container) instanceof SwingParametersFragment);
        ScreenHost.select(layouts, 0);
        // Back on layout 0, assertLayout checks that the same swingView instance is in the
        // container again.
        assertLayout(screen, swingView, View.GONE, View.VISIBLE);
    }

    @Test
    public void compareShowsBothSwingsAndJumpsBothToAPosition() throws Exception {
        signInWithSwings();
        TabActivity main = TabletHost.start(app);
        // the history's "compare with current": the second swing, then the compare screen
        app.SwingFactory().setSecondSingleSwingId(older.id());
        app.EventHub().publishEvent(new ShowScreenEvent(ShowScreenEvent.COMPARE_FRAGMENT), false);
        ShadowLooper.idleMainLooper();
        TwoSwingsFragment compare = (TwoSwingsFragment) shown(main);
        // The left pane holds the current swing (latest) and the right pane the second swing
        // (older).
        SwingFragment left = swingShown(compare, R.id.swing_fragment_container1, latest);
        SwingFragment right = swingShown(compare, R.id.swing_fragment_container2, older);

        SwingScreenHost.drawFrames(compare.getView());

        // After one tap on this view both sliders must sit at progress 0.54 and each 3D view at
        // its own swing's position for that progress.
        tap(compare.getView().findViewById(R.id.two_swings_top));

        SwingScreenHost.drawFrames(compare.getView());
        for (int pane : new int[] {R.id.slider_container1, R.id.slider_container2}) {
            assertEquals(0.54, ((Slider) compare.getView().findViewById(pane).findViewById(R.id.swingSlider)).getProgress(), 1e-4);
        }
        assertEquals(left.getCurrentSwing().positionByProgress(0.54), SwingScreenHost.position3d(left.getView()));
        assertEquals(right.getCurrentSwing().positionByProgress(0.54), SwingScreenHost.position3d(right.getView()));
    }

    @Test
    public void videoPanelPlaysInStepWithThe3dView() throws Exception {
        OneSwingFragment screen = startWithVideo();
        SwingFragment swingView = swingShown(screen, R.id.one_swing_fragment_container, latest);
        SwingScreenHost.drawFrames(screen.getView());
        MediaPlayer player = TabletHost.preparedPlayer();

        // the slider, dragged, publishes its position
        app.EventHub().publishEvent(new SwingStep(SwingFragment.SwingFragmentType.ONE_SWING, 0.5), false);
        // Frames are drawn after the step event so the 3D view has moved before its position is
        // read.
        SwingScreenHost.drawFrames(screen.getView());

        // the swing starts in the video its impact time before the video's impact (2 s)
        SingleSwing swing = swingView.getCurrentSwing();
        // The video's impact is 2 s in (set in startWithVideo), so the swing's first sample lies
        // its own impact time earlier; e.g. v2Times[impact] of 0.9 s and a last time of 1.2 s give
        // startMs 1100, endMs 2300, and at progress 0.5 the player must be at 1700 ms.
        double startMs = 2000 - swing.v2Times[swing.impact] * 1000;
        double endMs = startMs + swing.v2Times[swing.v2Times.length - 1] * 1000;
        // The cast truncates toward zero, matching an integer millisecond position.
        assertEquals((int) (startMs + (endMs - startMs) * 0.5), player.getCurrentPosition());
        assertEquals(swing.positionByProgress(0.5), SwingScreenHost.position3d(swingView.getView()));
    }

    @Test
    public void shapesDrawnOnTheVideoAreSavedAndComeBackForThatSwing() throws Exception {
        OneSwingFragment screen = startWithVideo();
        SwingFragment swingView = swingShown(screen, R.id.one_swing_fragment_container, latest);
        VideoPlaybackFragment video = (VideoPlaybackFragment) child(screen, R.id.one_swing_fragment_video_playback_container);
        PaintView paint = video.getView().findViewById(R.id.paintView);

        // with the paint panel closed, the drawing layer is hidden and takes no shapes
        drag(paint, 40, 40, 200, 60);
        // The first drag is made while the paint panel is closed and must leave no shape.
        assertTrue(paint.getBaseShapes().isEmpty());
        tap(video.getView().findViewById(R.id.paint_btn));
        // With the panel opened by paint_btn, the same drag now adds one line.
        drag(paint, 40, 40, 200, 60);

        // the history picks another swing, then this one again
        select(older, swingView);
        // Switching to the older swing empties the view; the line is kept in the shapes factory
        // under the latest swing's uuid string.
        assertTrue(paint.getBaseShapes().isEmpty());
        List<BaseShape> saved = app.getShapesFactory().getShapes(latest.uuid().toString());
        assertEquals(1, saved.size());
        select(latest, swingView);
        assertEquals(1, paint.getBaseShapes().size());
        BaseShape line = paint.getBaseShapes().get(0);
        assertEquals(PaintView.SHAPE_SIMPLE_PATH, line.getType());
        // The stored line keeps the exact drag coordinates.
        assertEquals(new Point(40, 40), line.getStart());
        assertEquals(new Point(200, 60), line.getStop());
    }

    @Test
    public void storedShapesComeBackInTheOrderDrawnAndUndoTakesTheLast() {
        // Dates 1000, 2000 and 3000 fix the drawing order; the list is saved as box, circle, line,
        // out of that order.
        BaseShape circle = shape(PaintView.SHAPE_CIRCLE, 1000);
        BaseShape line = shape(PaintView.SHAPE_SIMPLE_PATH, 2000);
        BaseShape box = shape(PaintView.SHAPE_SQUARE, 3000);
        app.getShapesFactory().save("swing", Arrays.asList(box, circle, line));
        PaintView paint = new PaintView(app);

        paint.setBaseShapes(app.getShapesFactory().getShapes("swing"));

        // Each entry is the shape type constant, a colon and the date; the expected list is
        // ordered by date, not by the saved order.
        assertEquals(Arrays.asList("1:1000", "0:2000", "2:3000"), describe(paint.getBaseShapes()));
        // back removes the newest shape, here the box dated 3000.
        paint.back();
        assertEquals(Arrays.asList("1:1000", "0:2000"), describe(paint.getBaseShapes()));
    }

    @Test
    public void linesJoinedAtAnEndAreLabelledWithTheAnglesBetweenNeighbours() {
        PaintView paint = new PaintView(app);
        drag(paint, 100, 100, 290, 95);
        drag(paint, 500, 500, 600, 500);
        // Two lines with no shared end point get no angle labels.
        assertEquals(Collections.emptyList(), labels(paint));

        // lifted near the first line's end: both ends snap to the lift point
        drag(paint, 300, 300, 300, 100);
        // The third line ends near (290, 95), the first line's end, so the two lines meet and both
        // angles at the joint are labelled.
        assertEquals(Arrays.asList("90.00", "90.00"), labels(paint));
        drag(paint, 100, 300, 300, 100);
        // A fourth line ending at the same joint gives three angles; labels sorts as strings, so
        // "270.00" comes before "45.00".
        assertEquals(Arrays.asList("270.00", "45.00", "45.00"), labels(paint));

        // a line lifted at a circle's edge leaves the circle as drawn
        paint.setCurrentShapeType(PaintView.SHAPE_CIRCLE);
        drag(paint, 500, 100, 700, 100);
        paint.setCurrentShapeType(PaintView.SHAPE_SIMPLE_PATH);
        // This line is lifted near the circle's stop point (700, 100), which is not a line end.
        drag(paint, 600, 300, 690, 110);
        // Index 4 is the circle, after the four lines drawn above.
        BaseShape circle = paint.getBaseShapes().get(4);
        assertEquals(Arrays.asList(new Point(500, 100), new Point(700, 100)), Arrays.asList(circle.getStart(), circle.getStop()));
    }

    /** The swing screen of the next start, after the latest swing got a 4 s video whose impact is 2 s in. */
    private OneSwingFragment startWithVideo() throws Exception {
        // The video flag and the impact time are saved on latest before the video is added and the
        // tablet screen starts, so the new screen sees them at start.
        signInWithSwings();
        latest.hasVideo(true);
        latest.microsecondsToImpact(2_000_000L);
        app.SwingFactory().saveOrUpdate(latest);
        // The video is 4000 ms long, with the impact at 2 s.
        TabletHost.addVideo(app, latest.uuid(), 4000);
        return (OneSwingFragment) shown(TabletHost.start(app));
    }

    private static Fragment shown(TabActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static Fragment child(Fragment parent, int containerId) {
        return parent.getChildFragmentManager().findFragmentById(containerId);
    }

    /**
     * The fragment is looked up once, before the wait, so this only passes if that same instance
     * later shows the swing, within 10 s.
     */
    private static SwingFragment swingShown(Fragment screen, int containerId, LightweightSwing swing) throws InterruptedException {
        SwingFragment view = (SwingFragment) child(screen, containerId);
        SensorHost.await("the swing to show", 10000,
                () -> view.getCurrentSwing() != null && swing.uuid().equals(view.getCurrentSwing().swingId()));
        return view;
    }

    /** What the history does when a swing is tapped: it becomes the current swing. */
    private void select(LightweightSwing swing, SwingFragment shownIn) throws InterruptedException {
        app.SwingFactory().setCurrentSingleSwingId(swing.id());
        // The wait dereferences getCurrentSwing with no null check, so the view must already show
        // some swing.
        SensorHost.await("the swing to show", 10000, () -> swing.uuid().equals(shownIn.getCurrentSwing().swingId()));
    }

    private static void assertLayout(OneSwingFragment screen, SwingFragment swingView, int parameters, int slider) {
        // Equality with swingView shows the main container still holds the same fragment instance.
        assertEquals(swingView, child(screen, R.id.one_swing_fragment_container));
        assertEquals(parameters, screen.getView().findViewById(R.id.swing_parameters_container).getVisibility());
        assertEquals(slider, screen.getView().findViewById(R.id.slider_container).getVisibility());
    }

    private static BaseShape shape(int type, long date) {
        // Every test shape is red and runs from (10, 10) to (50, 50); only the type and the date
        // differ.
        BaseShape shape = PaintView.createNewShape(type, 0xffff0000);
        shape.setStart(new Point(10, 10));
        shape.setStop(new Point(50, 50));
        shape.setDate(date);
        return shape;
    }

    private static List<String> describe(List<BaseShape> shapes) {
        List<String> types = new ArrayList<>();
        for (BaseShape shape : shapes) {
            types.add(shape.getType() + ":" + shape.getDate());
        }
        return types;
    }

    /** The angle labels the view draws, sorted. */
    private static List<String> labels(PaintView paint) {
        List<String> labels = new ArrayList<>();
        // The Canvas subclass records each text passed to drawText instead of drawing it, so the
        // labels can be read back from an 800 by 800 bitmap.
        paint.draw(new Canvas(Bitmap.createBitmap(800, 800, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint p) {
                labels.add(text);
            }
        });
        // The sort is lexical, so the order of the expected lists does not depend on the order the
        // view draws in.
        Collections.sort(labels);
        return labels;
    }
}
