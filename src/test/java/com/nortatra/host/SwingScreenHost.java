/*
 * Supplies swings for the screen tests and drives their 3D views. On the first call, swings
 * records two swings through a SensorUnit and keeps the saved FullSwings in a static list. Later
 * calls, while that list is filled, save those same objects again into the current database
 * instead of recording. awaitCalculated polls until the factory's current and second swings match
 * their ids. drawFrames then calls each GLSurfaceView renderer's callbacks on the test thread,
 * remembering which renderers already have a surface.
 */
package com.nortatra.host;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.view.View;

import com.nortatra.Application.Application;
import com.nortatra.Events.Video.SwingRecordedEvent;
import com.nortatra.Model.SingleSwing;
import com.nortatra.Models.Club;
import com.nortatra.Models.FullSwing;
import com.nortatra.R;
import com.nortatra.host.SensorHost.Seen;
import com.nortatra.stubs.sensor.SensorUnit;
import com.nortatra.stubs.sensor.SwingParams;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The host's part for the swing screens' tests. Swings: the sensor stand-in swings them once per
 * test class, through the main screen's recorder (the test names ShadowInsecureRfcomm in
 * its @Config); each later test starts on an empty database, and the swings the app saved are
 * saved again through the app's own swing factory. The GL threads: a device runs each
 * GLSurfaceView's renderer on a thread of its own, which Robolectric does not run, so the host
 * calls the renderers' surface and frame callbacks itself.
 */
public final class SwingScreenHost {

    /** As the app saved them, kept for the test class's later tests. */
    private static final List<FullSwing> recorded = new ArrayList<>();

    /**
     * Renderers that have already had onSurfaceCreated and onSurfaceChanged. They are held weakly,
     * so renderers of finished screens do not stay reachable through this set.
     */
    private static final Set<GLSurfaceView.Renderer> created = Collections.newSetFromMap(new WeakHashMap<>());

    private SwingScreenHost() {
    }

    /**
     * Two swings of the signed-in user, swung through the recorder of this main screen, which is
     * open, its record item pressed to start and to stop: the unit's default swing, then one with
     * a slower backswing whose face is 6 degrees open at impact. The second, the newest, is the
     * current swing, as the recorder leaves it. Returns their ids, oldest first, once the current
     * swing is calculated.
     */
    public static List<Integer> swings(Activity main) throws Exception {
        Application app = Application.instance();
        SwingParams first = new SwingParams();
        first.finishSeconds = 0.4;
        first.returnSeconds = 0.8;
        SwingParams second = new SwingParams();
        second.addressSeconds = 0.6;
        second.backswingSeconds = 1.0;
        second.faceDegrees = 6;
        second.finishSeconds = 0.4;
        second.returnSeconds = 0.8;
        SwingParams[] swings = {first, second};
        List<Integer> ids = new ArrayList<>();
        if (recorded.isEmpty()) {
            // Subscribed before the unit is paired and recording starts, so the first swing's
            // saved event is not missed.
            Seen<SwingRecordedEvent> saved = new Seen<SwingRecordedEvent>() {}.on(app);
            // The unit is paired with the first swing's params; each swing(...) call below passes
            // its own.
            SensorUnit unit = SensorHost.pairUnit(swings[0]);
            SensorHost.startRecording(main);
            for (SwingParams swing : swings) {
                unit.swing(swing);
                // Waits for one more saved event than the ids collected so far: after the first
                // swing 1 > 0, after the second 2 > 1.
                SensorHost.await("the swing to be saved", 15000, () -> saved.events.size() > ids.size());
                ids.add(saved.last().getSwingId());
                recorded.add(app.SwingFactory().getEntity(saved.last().getSwingId()));
            }
            // Pressing the record item again stops recording. The unit is closed only once the
            // processor reports that it has stopped.
            ScreenHost.menu(main, R.id.main_menu_record);
            SensorHost.await("recording to stop", 5000, () -> !app.SwingProcessor().isRecording());
            unit.close();
        } else {
            Club club = app.ClubFactory().getSelectedClub(app.UserFactory().getCurrentUser().localId());
            for (FullSwing swing : recorded) {
                // The kept objects themselves are reset before being saved again. The id is set to
                // 0, the club is replaced by this user's selected club, and the session and
                // highWatermark are cleared, since the fresh database holds none of the earlier
                // rows.
                swing.id(0);
                swing.club(club);
                swing.swingbyteSession(null);
                swing.highWatermark(null);
                // The value saveOrUpdate returns is taken as the swing's new id.
                ids.add((int) app.SwingFactory().saveOrUpdate(swing));
            }
            // The last one saved becomes current, which matches what the recorder leaves in the
            // first branch.
            app.SwingFactory().setCurrentSingleSwingId(ids.get(ids.size() - 1));
        }
        awaitCalculated(app);
        return ids;
    }

    /**
     * Waits until the app has calculated the current swing (and the second, if one is chosen) and
     * has told the screens.
     */
    public static void awaitCalculated(Application app) throws InterruptedException {
        SensorHost.await("the swing to be calculated", 15000, () ->
                calculated(app.SwingFactory().getCurrentSingleSwingId(), app.SwingFactory().getCurrentSingleSwing())
                && calculated(app.SwingFactory().getSecondSingleSwingId(), app.SwingFactory().getSecondSingleSwing()));
        // A further 200 ms through SensorHost.run for what the calculation posted to the screens.
        SensorHost.run(200);
    }

    private static boolean calculated(Integer id, SingleSwing swing) {
        // A swing counts as loaded when it matches its id. A null id needs a null swing; any other
        // id needs a swing whose DbId equals it.
        return id == null ? swing == null : swing != null && id == swing.DbId;
    }

    /**
     * The GL threads' part for the 3D views under root, which a device runs all along: each
     * surface created and sized once, then frames drawn, each applying one queued step, the main
     * looper run between rounds for what the steps post there. The views draw side by side, as
     * their threads do on a device, not one after the other: on the tablet's compare screen, a
     * pane's step at the impact mark ends "playback", which clears every view's queue, so a pane
     * drawn later would lose its swing.
     */
    public static void drawFrames(View root) {
        List<GLSurfaceView> views = ScreenHost.all(root, GLSurfaceView.class);
        // Three rounds, with the main looper idled after each one, so steps the renderers post to
        // the main thread run and can queue further steps for the next round.
        for (int round = 0; round < 3; round++) {
            for (GLSurfaceView view : views) {
                GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(view, "mRenderer");
                // add returns true only the first time a renderer is seen, so each renderer is
                // created and sized once, even across calls.
                if (created.add(renderer)) {
                    renderer.onSurfaceCreated(null, null);
                    // The GL objects are null, and the size is at least 1 for views that have not
                    // been laid out yet.
                    renderer.onSurfaceChanged(null, Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1));
                }
                // 100 frames per view per round. Since each frame applies at most one queued step,
                // one call applies at most 300 steps per view.
                for (int i = 0; i < 100; i++) {
                    renderer.onDrawFrame(null);
                }
            }
            ShadowLooper.idleMainLooper();
        }
    }

    /** The swing position the 3D model of the (one) 3D view under root stands at. */
    public static int position3d(View root) {
        // Reads the position through the fields mRenderer, scene, firstSwingModel and position by
        // reflection, so those field names must keep existing.
        GLSurfaceView view = ScreenHost.find(root, GLSurfaceView.class);
        Object scene = ReflectionHelpers.getField(ReflectionHelpers.getField(view, "mRenderer"), "scene");
        return ReflectionHelpers.getField(ReflectionHelpers.getField(scene, "firstSwingModel"), "position");
    }
}
