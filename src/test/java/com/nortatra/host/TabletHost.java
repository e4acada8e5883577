/*
 * Helps the tablet tests start the app and observe the media player that plays a swing's video.
 * addVideo registers a create listener that records every MediaPlayer the app makes. It also
 * registers a media-info provider that gives the swing's video file durationMs and every other
 * source 100 ms. preparedPlayer waits until the newest player has prepared and then sends it the
 * video size by hand. addVideo must run before the app creates the player in question.
 */
package com.nortatra.host;

import android.media.MediaPlayer;

import com.nortatra.Activities.TabActivity;
import com.nortatra.Application.Application;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for the tablet screens: the app started from the launcher, and the device's
 * media player for a swing's video (Robolectric's plays only what it has media info for, and
 * reports no video size, which a device's player does once it has prepared). The GL threads of
 * the 3D views: SwingScreenHost.
 */
public final class TabletHost {

    /** The width and height a swing's video has, as the device's player reports them. */
    public static final int VIDEO_WIDTH = 640;
    /**
     * Together with VIDEO_WIDTH, this is the size preparedPlayer sends to the app's size listener.
     */
    public static final int VIDEO_HEIGHT = 480;

    /** The players the app made, in order. */
    public static final List<MediaPlayer> players = new CopyOnWriteArrayList<>();

    private TabletHost() {
    }

    /** The launcher's start: the splash, let run, and the main screen it opens, up. */
    public static TabActivity start(Application app) {
        return (TabActivity) ScreenHost.start(app);
    }

    /**
     * The swing's video file, durationMs long, known to the media player; the app's sounds keep
     * the 100 ms AppTest gives them.
     */
    public static void addVideo(Application app, UUID swingId, int durationMs) {
        // Emptied on every call, so last() only ever sees players made after it.
        players.clear();
        // Players are added in the order they are created, so the last entry is the newest.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // the videos' folder is known once the main screen has started
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(
                dataSource.equals(DataSource.toDataSource(app.pathUtils().getVideoPath(swingId))) ? durationMs : 100, 0));
    }

    /** Waits until the app's last player has prepared, then reports its video's size as a device's does. */
    public static MediaPlayer preparedPlayer() throws InterruptedException {
        // Polls for up to 10000 ms until at least one player exists and the newest one has
        // prepared.
        SensorHost.await("the video to prepare", 10000,
                () -> !players.isEmpty() && shadowOf(last()).isPrepared());
        MediaPlayer player = last();
        // Reads the listener the app set from the player's field and calls it directly with
        // 640x480, then idles the looper for what the listener posts.
        MediaPlayer.OnVideoSizeChangedListener listener = ReflectionHelpers.getField(player, "mOnVideoSizeChangedListener");
        listener.onVideoSizeChanged(player, VIDEO_WIDTH, VIDEO_HEIGHT);
        ShadowLooper.idleMainLooper();
        return player;
    }

    private static MediaPlayer last() {
        // Needs at least one player; preparedPlayer's wait guarantees that.
        return players.get(players.size() - 1);
    }
}
