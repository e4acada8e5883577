/*
 * Provides the camera side of video recording for tests. ShadowDeviceCamera adds view angles to
 * the camera parameters. openVideoScreen builds the recording screen and fires its preview surface
 * callbacks until the camera fragment records. recordBuffer writes a real MP4 at the buffer path
 * and registers its duration. writeMp4 builds that MP4 from FramesTrack, whose samples are only
 * 4-byte frame numbers, so frames can read them back and a test can check exactly which frames a
 * video kept.
 */
package com.nortatra.host;

import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.coremedia.iso.boxes.CompositionTimeToSample;
import com.coremedia.iso.boxes.SampleDependencyTypeBox;
import com.coremedia.iso.boxes.SampleDescriptionBox;
import com.coremedia.iso.boxes.SubSampleInformationBox;
import com.coremedia.iso.boxes.TimeToSampleBox;
import com.coremedia.iso.boxes.VideoMediaHeaderBox;
import com.coremedia.iso.boxes.sampleentry.VisualSampleEntry;
import com.googlecode.mp4parser.authoring.AbstractTrack;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Sample;
import com.googlecode.mp4parser.authoring.SampleImpl;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.TrackMetaData;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.nortatra.Activities.ChangeTargetLinesActivity;
import com.nortatra.Application.Application;
import com.nortatra.Fragments.VideoRecording.ChangeTargetLinesFragment;
import com.nortatra.Fragments.VideoRecording.VideoFragment;
import com.nortatra.R;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for the video tests, standing in for the device's camera: a back camera that
 * reports its view angles, the surface the system creates for the preview, and the buffer video
 * the camera would have recorded: a small real MP4 made with isoparser, one video track at 30
 * frames a second whose frames hold their own numbers.
 */
public final class VideoHost {

    /**
     * Sets the track's timescale (30000), and through it the frame length and the duration given
     * to MediaMetadataRetriever.
     */
    public static final int FPS = 30;

    /** The vertical and horizontal view angles the camera reports, in degrees. */
    public static final double VERTICAL_VIEW_ANGLE = 45;
    public static final double HORIZONTAL_VIEW_ANGLE = 60;

    private VideoHost() {
    }

    /**
     * Robolectric's camera parameters hold no view angles, which every device camera reports (the
     * app reads them before it records): a test names this shadow in @Config(shadows = ...).
     */
    @Implements(Camera.class)
    public static class ShadowDeviceCamera extends ShadowCamera {
        @Override
        @Implementation
        protected Camera.Parameters getParameters() {
            Camera.Parameters parameters = super.getParameters();
            // The angles are added only when absent, so values set elsewhere stay. They are stored
            // as the text of doubles, 45.0 and 60.0.
            if (parameters.get("vertical-view-angle") == null) {
                parameters.set("vertical-view-angle", String.valueOf(VERTICAL_VIEW_ANGLE));
                parameters.set("horizontal-view-angle", String.valueOf(HORIZONTAL_VIEW_ANGLE));
            }
            return parameters;
        }
    }

    /**
     * Opens the video screen from the intent the app built, on a device with a back camera, and
     * creates the preview's surface as the system would: the screen starts recording.
     */
    public static ChangeTargetLinesActivity openVideoScreen(Intent intent) throws InterruptedException {
        // setup() takes the screen through create, start and resume before the preview is created.
        ChangeTargetLinesActivity screen = Robolectric.buildActivity(ChangeTargetLinesActivity.class, intent).setup().get();
        createPreview(camera(screen).getView());
        // Waits up to 5000 ms for the fragment to report that it is recording once its surface
        // exists.
        SensorHost.await("the camera to record", 5000, () -> camera(screen).isRecordingVideo());
        return screen;
    }

    /**
     * On a device with a back camera, the system creates the surface of the camera preview (the
     * SurfaceView under root) once it is shown.
     */
    public static void createPreview(View root) {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        // Camera 0 is registered as a back camera mounted at 90 degrees before the callbacks run,
        // so it is known when they run.
        ShadowCamera.addCameraInfo(0, back);
        SurfaceView preview = ScreenHost.find(root, SurfaceView.class);
        SurfaceHolder holder = preview.getHolder();
        // Iterates over a copy of the callback list, so a callback that adds or removes callbacks
        // does not disturb the loop. The preview's own holder is passed to each one.
        for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(preview).getFakeSurfaceHolder().getCallbacks())) {
            callback.surfaceCreated(holder);
        }
    }

    /** The screen's camera fragment. */
    public static VideoFragment camera(ChangeTargetLinesActivity screen) {
        // The camera fragment is a child of the ChangeTargetLinesFragment in the activity's
        // container, so both fragment managers are searched. The casts throw if other fragments
        // sit at those ids.
        ChangeTargetLinesFragment fragment = (ChangeTargetLinesFragment) screen.getSupportFragmentManager()
                .findFragmentById(R.id.change_target_lines_activity_container);
        return (VideoFragment) fragment.getChildFragmentManager().findFragmentById(R.id.phone_swing_change_target_lines_view);
    }

    /**
     * What the camera has recorded by now: an MP4 of the given frames at the app's buffer path,
     * its duration known to MediaMetadataRetriever as the device's would be.
     */
    public static void recordBuffer(Application app, int frames, int keyEvery) throws IOException {
        String path = app.pathUtils().getVideoBufferPath();
        // The parent folders are created first so that the file can be opened for writing.
        new File(path).getParentFile().mkdirs();
        writeMp4(path, frames, keyEvery);
        // The duration is in milliseconds, computed as a long: 90 frames give 3000 and 45 frames
        // give 1500, with integer division rounding down.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION,
                String.valueOf(frames * 1000L / FPS));
    }

    /**
     * Writes an MP4 with one video track of the given frames at 30 a second, frame i holding the
     * number i. Frames 0, keyEvery, 2 * keyEvery... are key frames (stss); keyEvery 0 leaves the
     * table out, which makes every frame a key frame.
     */
    public static void writeMp4(String path, int frames, int keyEvery) throws IOException {
        Movie movie = new Movie();
        movie.addTrack(new FramesTrack(frames, keyEvery));
        try (FileOutputStream out = new FileOutputStream(path)) {
            // The builder lays the track out from FramesTrack's answers and writes the container
            // to the file's channel.
            new DefaultMp4Builder().build(movie).writeContainer(out.getChannel());
        }
    }

    /** The numbers the frames of an MP4's video track hold, in order. */
    public static List<Integer> frames(String path) throws IOException {
        List<Integer> numbers = new ArrayList<>();
        for (Sample sample : videoTrack(path).getSamples()) {
            // Reads the first 4 bytes of each sample as a big-endian int, the same order in which
            // ByteBuffer.putInt wrote them.
            numbers.add(sample.asByteBuffer().getInt(0));
        }
        return numbers;
    }

    /** The MP4's video track, as isoparser reads it. */
    public static Track videoTrack(String path) throws IOException {
        for (Track track : MovieCreator.build(path).getTracks()) {
            // "vide" is the handler type of MP4 video tracks; the first such track is returned.
            if ("vide".equals(track.getHandler())) {
                return track;
            }
        }
        // A file that has tracks but no video track is reported the same way as an unreadable one.
        throw new IOException("No video track in " + path);
    }

    /** A 640x480 avc1 track whose samples are 4-byte frame numbers, 1000 ticks of 30000 each. */
    private static class FramesTrack extends AbstractTrack {
        /**
         * One sample per frame, in frame order.
         */
        private final List<Sample> samples = new ArrayList<>();
        /**
         * 1-based sample numbers of the key frames, as the sync table counts them, or null when
         * every frame is a key frame.
         */
        private final long[] syncSamples;
        private final TrackMetaData metaData = new TrackMetaData();
        private final SampleDescriptionBox sampleDescription = new SampleDescriptionBox();

        FramesTrack(int frames, int keyEvery) {
            for (int i = 0; i < frames; i++) {
                // The buffer is rewound after putInt so its 4 bytes read from position 0; without
                // the rewind it would appear empty.
                samples.add(new SampleImpl((ByteBuffer) ByteBuffer.allocate(4).putInt(i).rewind()));
            }
            if (keyEvery > 0) {
                // The ceiling of frames / keyEvery: 10 frames with keyEvery 4 give 3 entries.
                syncSamples = new long[(frames + keyEvery - 1) / keyEvery];
                for (int k = 0; k < syncSamples.length; k++) {
                    // Turns the 0-based frame index k * keyEvery into a 1-based sample number:
                    // with keyEvery 4 this gives samples 1, 5 and 9, which are frames 0, 4 and 8.
                    syncSamples[k] = k * keyEvery + 1;
                }
            } else {
                syncSamples = null;
            }
            // 30000 ticks a second, with each sample lasting 1000 ticks, gives 30 frames a second.
            metaData.setTimescale(FPS * 1000);
            metaData.setLanguage("eng");
            metaData.setWidth(640);
            metaData.setHeight(480);
            metaData.setCreationTime(new Date());
            metaData.setModificationTime(new Date());
            // The sample entry repeats the track's 640x480 size. The samples themselves hold only
            // frame numbers, not encoded pictures.
            VisualSampleEntry entry = new VisualSampleEntry(VisualSampleEntry.TYPE3);
            entry.setWidth(640);
            entry.setHeight(480);
            entry.setFrameCount(1);
            entry.setDepth(24);
            entry.setHorizresolution(72);
            entry.setVertresolution(72);
            sampleDescription.addBox(entry);
        }

        @Override
        public SampleDescriptionBox getSampleDescriptionBox() {
            return sampleDescription;
        }

        @Override
        public List<TimeToSampleBox.Entry> getDecodingTimeEntries() {
            // A single entry covers all samples, each 1000 ticks, that is 1/30 s at this
            // timescale.
            return Collections.singletonList(new TimeToSampleBox.Entry(samples.size(), 1000));
        }

        @Override
        public List<CompositionTimeToSample.Entry> getCompositionTimeEntries() {
            // Null: no composition offsets are given, just as no sample dependencies or sub-sample
            // information are given below.
            return null;
        }

        @Override
        public long[] getSyncSamples() {
            // Null when keyEvery is 0, which leaves the key-frame table out.
            return syncSamples;
        }

        @Override
        public List<SampleDependencyTypeBox.Entry> getSampleDependencies() {
            return null;
        }

        @Override
        public TrackMetaData getTrackMetaData() {
            return metaData;
        }

        @Override
        public String getHandler() {
            return "vide";
        }

        @Override
        public List<Sample> getSamples() {
            return samples;
        }

        @Override
        public VideoMediaHeaderBox getMediaHeaderBox() {
            return new VideoMediaHeaderBox();
        }

        @Override
        public SubSampleInformationBox getSubsampleInformationBox() {
            return null;
        }
    }
}
