/*
 * Robolectric tests of the video path: a camera shadow records into a buffer that VideoHost
 * writes, and a SwingRecordedEvent leads to an EnqueueVideoTaskEvent with a cut clip and then to a
 * VideoProcessingFinishedEvent once the swing's video is stored. Seen listeners registered on the
 * app capture these events for assertions. The field main is set by openVideoScreen and used later
 * to start recording. recordingStart keeps the camera's last start time across recordingFor calls
 * in one test, so each call waits for a fresh restart. One test covers the result intent of the
 * target-lines screen, and one covers the tablet's progress bar.
 */
package com.nortatra;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.googlecode.mp4parser.util.Matrix;
import com.nortatra.Activities.ChangeTargetLinesActivity;
import com.nortatra.Activities.PhoneActivity;
import com.nortatra.Activities.TabActivity;
import com.nortatra.Events.EnqueueVideoTaskEvent;
import com.nortatra.Events.ShowScreenEvent;
import com.nortatra.Events.Video.SwingRecordedEvent;
import com.nortatra.Events.Video.VideoProcessingFinishedEvent;
import com.nortatra.Fragments.VideoRecording.ChangeTargetLinesFragment;
import com.nortatra.Models.FullSwing;
import com.nortatra.host.LoginHost;
import com.nortatra.host.ScreenHost;
import com.nortatra.host.SensorHost;
import com.nortatra.host.SensorHost.Seen;
import com.nortatra.host.ShadowInsecureRfcomm;
import com.nortatra.host.SwingHost;
import com.nortatra.host.VideoHost;
import com.nortatra.host.VideoHost.ShadowDeviceCamera;
import com.nortatra.stubs.sensor.SensorUnit;
import com.nortatra.stubs.sensor.SwingParams;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;

import static com.nortatra.host.VideoHost.FPS;
import static com.nortatra.host.VideoHost.camera;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Recording a swing's video: the video screen records the camera into a buffer; each recorded
 * swing gets the clip around its impact cut from the buffer at a key frame, and the recording
 * service turns the clip into the swing's video and sets the swing's video fields. The target
 * lines and ball position are chosen on the same screen.
 */
@Config(shadows = {ShadowInsecureRfcomm.class, ShadowDeviceCamera.class})
public class VideoRecordingTest extends AppTest {

    private PhoneActivity main;
    // Starts at 0, so the first recordingFor accepts any real start time.
    private long recordingStart;

    @Before
    public void signIn() {
        LoginHost.signIn(app, "golfer@example.com");
    }

    @Test
    public void swingRecordedWithVideoScreenOpenGetsItsClipCutAndProcessed() throws Exception {
        SensorUnit unit = SensorHost.pairUnit(new SwingParams());
        // Each {} creates an anonymous subclass, whose generic superclass keeps the event type at
        // run time.
        Seen<SwingRecordedEvent> recorded = new Seen<SwingRecordedEvent>() {}.on(app);
        Seen<VideoProcessingFinishedEvent> finished = new Seen<VideoProcessingFinishedEvent>() {}.on(app);
        Seen<EnqueueVideoTaskEvent> tasks = new Seen<EnqueueVideoTaskEvent>() {}.on(app);
        // The camera's start time anchors every frame number in this test.
        long cameraStart = camera(openVideoScreen()).getStartRecordedTime();

        SensorHost.startRecording(main);
        SensorHost.startRecordingService(app);
        // what the camera will have recorded a second past the swing's impact
        SwingParams swing = new SwingParams();
        // The buffer covers the time already elapsed since the camera started, plus the time to
        // impact, plus one second. For example, 500 ms elapsed and a 1500 ms impactIn give 3000 ms
        // of frames, scaled by FPS/1000, with a key frame every 15 frames.
        long impactIn = (long) ((swing.addressSeconds + swing.backswingSeconds + swing.downswingSeconds) * 1000);
        VideoHost.recordBuffer(app, (int) ((System.currentTimeMillis() - cameraStart + impactIn + 1000) * FPS / 1000), 15);
        unit.swing();
        SensorHost.await("the swing's video to be processed", 30000, finished::any);

        FullSwing saved = app.SwingFactory().getEntity(recorded.last().getSwingId());
        String video = app.pathUtils().getVideoPath(saved.uuid());
        List<Integer> frames = VideoHost.frames(video);
        // the app counts the impact 300 ms (the unit's transmission) before its detection
        long impactFrame = (recorded.last().getDetectionTime() - cameraStart - 300) * FPS / 1000;
        // The clip must start on a multiple of 15, which is a key frame given the interval passed
        // to recordBuffer.
        assertEquals(0, frames.get(0) % 15);
        assertTrue(frames.get(0) <= impactFrame && impactFrame <= frames.get(frames.size() - 1));
        // Sample numbers in the MP4 sync table start at 1, so this says the clip's first sample is
        // a sync sample.
        assertEquals(1, VideoHost.videoTrack(video).getSyncSamples()[0]);
        // turned for the phone held upright
        assertEquals(Matrix.ROTATE_90, VideoHost.videoTrack(video).getTrackMetaData().getMatrix());
        // Processing must remove both the temp clip and the camera buffer.
        assertFalse(new File(app.pathUtils().geTempVideoPath(saved.uuid())).exists());
        assertFalse(new File(app.pathUtils().getVideoBufferPath()).exists());

        assertTrue(saved.hasVideo());
        assertTrue(saved.needUploadVideo());
        assertEquals(0.75, saved.ballX(), 0);
        assertEquals(0.75, saved.ballY(), 0);
        assertEquals(0.0, saved.cameraPitch(), 0);
        // Example: a 60° vertical view angle gives 320 / tan 30° ≈ 554.26.
        assertEquals(320 / Math.tan(Math.toRadians(VideoHost.VERTICAL_VIEW_ANGLE / 2)), saved.cameraZtoX(), 1e-6);
        // the stand-in calculation looks at no picture: nothing detected, no timing correction
        assertEquals(0.0, saved.targetQuality(), 0);
        // the impact frame's time in the clip
        assertEquals(tasks.last().getVideoData().getImpactFrame() * 1000000L / FPS, (long) saved.microsecondsToImpact(), 1);
    }

    @Test
    public void targetLinesAndBallPositionChosenOnScreenComeBackInResult() throws Exception {
        // started for a result as the tablet's swing screen (OneSwingFragment) starts it
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        Intent intent = new Intent(main, ChangeTargetLinesActivity.class);
        // Every extra set here is read back from the result below. Only the ball coordinates are
        // expected to change, taking the tapped point.
        intent.putExtra("itr", false);
        intent.putExtra("ballCoordinateX", 0.75d);
        intent.putExtra("ballCoordinateY", 0.75d);
        intent.putExtra("pitch", 0.1d);
        intent.putExtra("roll", -0.05d);
        main.startActivityForResult(intent, ChangeTargetLinesFragment.CHANGE_TARGET_LINES_REQUEST_CODE);
        ChangeTargetLinesActivity screen = Robolectric.buildActivity(ChangeTargetLinesActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();

        // the ball tapped a third across and 60% down, away from its circle (at 0.75, 0.75)
        View frame = screen.findViewById(R.id.target_lines_circle_wrapper);
        // The tap lands at one third of the width and 60% of the height, away from the 0.75, 0.75
        // circle. So the result should read about 0.333 and 0.6.
        float x = frame.getWidth() / 3f;
        float y = frame.getHeight() * 0.6f;
        ScreenHost.touch(frame, MotionEvent.ACTION_DOWN, x, y);
        ScreenHost.touch(frame, MotionEvent.ACTION_UP, x, y);
        screen.findViewById(R.id.target_lines_ok_btn).performClick();

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        // The ball position comes back as a fraction of the wrapper's size, not in pixels.
        assertEquals(x / frame.getWidth(), result.getDoubleExtra("ballCoordinateX", 0), 1e-6);
        assertEquals(y / frame.getHeight(), result.getDoubleExtra("ballCoordinateY", 0), 1e-6);
        assertFalse(result.getBooleanExtra("itr", true));
        assertEquals(0.1, result.getDoubleExtra("pitch", 0), 0);
        assertEquals(-0.05, result.getDoubleExtra("roll", 0), 0);
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void tabletVideoPanelShowsTheScreensProgressBarWhileTheCameraStarts() throws Exception {
        SensorHost.pairUnit(new SwingParams());
        ActivityController<TabActivity> main = Robolectric.buildActivity(TabActivity.class).setup();
        SensorHost.startRecording(main.get());
        ViewGroup content = main.get().findViewById(android.R.id.content);
        // The bar is taken to be the last child added to the content view.
        ProgressBar bar = (ProgressBar) content.getChildAt(content.getChildCount() - 1);
        SensorHost.await("the recording's progress to hide", 5000, () -> bar.getVisibility() == View.GONE);

        // video on: the target lines are confirmed, then the camera's preview comes up
        int dialogs = ShadowDialog.getShownDialogs().size();
        ScreenHost.select(main.get().getSupportActionBar().getCustomView().findViewById(R.id.one_swing_fragment_actionbar_view_video), 1);
        Intent lines = shadowOf(main.get()).getNextStartedActivityForResult().intent;
        // The result is delivered between pause and resume, as the platform does when the started
        // activity finishes.
        main.pause();
        shadowOf(main.get()).receiveResult(lines, Activity.RESULT_OK, new Intent());
        main.resume();
        VideoHost.createPreview(main.get().findViewById(R.id.one_swing_fragment_video_preview_container));
        // Creating the preview shows the bar again, and it must hide by itself within 5000 ms.
        assertEquals(View.VISIBLE, bar.getVisibility());
        SensorHost.await("the progress bar to hide", 5000, () -> bar.getVisibility() == View.GONE);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void clipStartsAtKeyFrameBeforeSwingWindowAndCountsImpactFromIt() throws Exception {
        ChangeTargetLinesActivity screen = openVideoScreen();
        // The swing is saved with the current time, and its int id is what SwingRecordedEvent
        // carries.
        int swingId = app.SwingFactory().getLightweightSwing(SwingHost.saveSwing(app, System.currentTimeMillis()).uuid()).id();
        Seen<EnqueueVideoTaskEvent> tasks = new Seen<EnqueueVideoTaskEvent>() {}.on(app);

        // a 6 s buffer, a 1 s swing detected about 0.3 s ago, its impact counted 0.3 s before
        // that, 2.15 s into the recording (frame 64): the clip is to start the swing and 1.9 s
        // before the buffer's end less the time since detection, 6 - 1 - 1.9 - 0.3 = 2.8 s, and
        // starts at the key frame before, at 2 s (frame 60)
        long start = recordingFor(screen, 2750);
        // The detection time 2450 ms after the camera start is the "0.3 s ago" in the comment
        // above, since recordingFor waited at least 2750 ms.
        EnqueueVideoTaskEvent task = cut(tasks, 180, 1000, start + 2450, swingId);
        assertEquals(60, (int) VideoHost.frames(task.getVideoData().getVideoFilename()).get(0));
        // The impact frame counts from the clip's start: 64 − 60 = 4.
        assertEquals(4, task.getVideoData().getImpactFrame());
        assertEquals(4 * 1000000 / FPS, task.getMicrosecondsToImpactFromNewFile(), 1);

        // a buffer shorter than the window: the clip is all of it
        start = recordingFor(screen, 850);
        task = cut(tasks, 30, 1000, start + 750, swingId);
        assertEquals(0, (int) VideoHost.frames(task.getVideoData().getVideoFilename()).get(0));
        // The impact counted 300 ms before the 750 ms detection falls 450 ms into the recording.
        // That is frame 13, and the clip starts at frame 0.
        assertEquals(13, task.getVideoData().getImpactFrame());
        assertEquals(13 * 1000000 / FPS, task.getMicrosecondsToImpactFromNewFile(), 1);
    }

    /** The video screen, opened from the main screen as the phone's menu opens it. */
    private ChangeTargetLinesActivity openVideoScreen() throws InterruptedException {
        // Stored in the field because the first test later passes it to SensorHost.startRecording.
        main = Robolectric.buildActivity(PhoneActivity.class).setup().get();
        app.EventHub().publishEvent(new ShowScreenEvent(ShowScreenEvent.CHANGE_TARGET_LINES));
        ShadowLooper.idleMainLooper();
        // The screen is built from the intent the main screen started in response to the event.
        return VideoHost.openVideoScreen(shadowOf(main).getNextStartedActivity());
    }

    /**
     * Waits until the camera, started again after the last clip, has recorded for the given time;
     * gives when it started.
     */
    private long recordingFor(ChangeTargetLinesActivity screen, long ms) throws InterruptedException {
        // The camera must be recording with a start time different from the last one seen, or the
        // wait could end on the recording already cut.
        SensorHost.await("the camera to record", 5000, () -> camera(screen).isRecordingVideo()
                && camera(screen).getStartRecordedTime() != recordingStart);
        long start = recordingStart = camera(screen).getStartRecordedTime();
        // The timeout is the wanted time plus 5000 ms, so long waits do not expire before they can
        // succeed.
        SensorHost.await("the camera to record " + ms + " ms", ms + 5000, () -> System.currentTimeMillis() - start >= ms);
        return start;
    }

    /** The camera's buffer of the given frames (a key frame a second) as the swing is recorded. */
    private EnqueueVideoTaskEvent cut(Seen<EnqueueVideoTaskEvent> tasks, int frames, long duration, long detectionTime,
                                      int swingId) throws Exception {
        // Passing FPS as the key-frame interval puts one key frame in the buffer every second.
        VideoHost.recordBuffer(app, frames, FPS);
        // The task count is taken before publishing, so the wait ends only on a task caused by
        // this event.
        int before = tasks.events.size();
        app.EventHub().publishEvent(new SwingRecordedEvent(duration, detectionTime, swingId), false);
        SensorHost.await("the clip to be cut", 10000, () -> tasks.events.size() > before);
        return tasks.last();
    }
}
