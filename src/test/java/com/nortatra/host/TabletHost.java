package com.nortatra.host;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.nortatra.Activities.SplashActivity;
import com.nortatra.Activities.TabActivity;
import com.nortatra.Application.Application;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for the tablet screens: the app started from the launcher, the device's media
 * player for a swing's video (Robolectric's plays only what it has media info for, and reports no
 * video size, which a device's player does once it has prepared), and the GL threads that
 * Robolectric doesn't run, whose frames apply the 3D views' queued steps. Unlike
 * SwingScreenHost.drawFrames (one view after the other), the views here draw side by side, as
 * their threads do on a device: on the compare screen, a pane's step at the impact mark ends
 * "playback", which clears every view's queue, so a pane drawn later would lose its swing.
 */
public final class TabletHost {

    /** The width and height a swing's video has, as the device's player reports them. */
    public static final int VIDEO_WIDTH = 640;
    public static final int VIDEO_HEIGHT = 480;

    /** The players the app made, in order. */
    public static final List<MediaPlayer> players = new CopyOnWriteArrayList<>();

    private static final Set<GLSurfaceView.Renderer> created = Collections.newSetFromMap(new WeakHashMap<>());

    private TabletHost() {
    }

    /** The launcher's start: the splash, let run, and the main screen it opens, up. */
    public static TabActivity start(Application app) {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(TabActivity.class, next).setup().get();
    }

    /**
     * The swing's video file, durationMs long, known to the media player; the app's sounds keep
     * the 100 ms AppTest gives them.
     */
    public static void addVideo(Application app, UUID swingId, int durationMs) {
        players.clear();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // the videos' folder is known once the main screen has started
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(
                dataSource.equals(DataSource.toDataSource(app.pathUtils().getVideoPath(swingId))) ? durationMs : 100, 0));
    }

    /** Waits until the app's last player has prepared, then reports its video's size as a device's does. */
    public static MediaPlayer preparedPlayer() throws InterruptedException {
        SensorHost.await("the video to prepare", 10000,
                () -> !players.isEmpty() && shadowOf(last()).isPrepared());
        MediaPlayer player = last();
        MediaPlayer.OnVideoSizeChangedListener listener = ReflectionHelpers.getField(player, "mOnVideoSizeChangedListener");
        listener.onVideoSizeChanged(player, VIDEO_WIDTH, VIDEO_HEIGHT);
        ShadowLooper.idleMainLooper();
        return player;
    }

    private static MediaPlayer last() {
        return players.get(players.size() - 1);
    }

    /**
     * The GL threads' part for the 3D views under root, which a device runs all along: each
     * surface created and sized once, then frames drawn, each applying one queued step, the main
     * looper run between rounds for what the steps post there.
     */
    public static void drawFrames(View root) {
        List<GLSurfaceView> views = views3d(root, new ArrayList<>());
        for (int round = 0; round < 3; round++) {
            for (GLSurfaceView view : views) {
                GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(view, "mRenderer");
                if (created.add(renderer)) {
                    renderer.onSurfaceCreated(null, null);
                    renderer.onSurfaceChanged(null, Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1));
                }
                for (int i = 0; i < 100; i++) {
                    renderer.onDrawFrame(null);
                }
            }
            ShadowLooper.idleMainLooper();
        }
    }

    /** The swing position the 3D model of the (one) 3D view under root stands at. */
    public static int position3d(View root) {
        Object scene = ReflectionHelpers.getField(ReflectionHelpers.getField(views3d(root, new ArrayList<>()).get(0), "mRenderer"), "scene");
        return ReflectionHelpers.getField(ReflectionHelpers.getField(scene, "firstSwingModel"), "position");
    }

    private static List<GLSurfaceView> views3d(View view, List<GLSurfaceView> found) {
        if (view instanceof GLSurfaceView) {
            found.add((GLSurfaceView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views3d(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }
}
