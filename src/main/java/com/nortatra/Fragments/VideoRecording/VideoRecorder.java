/*
 * Cuts a swing clip out of the rolling camera buffer, sends it on for analysis, and saves the
 * results on the swing. processSwingVideo stops recording, reads the buffer's length, and works
 * out a cut start that goes back before detection. trimVideo then copies the buffer from a
 * keyframe onward and returns the impact frame counted from that keyframe, and
 * getMicrosecondsToImpactByFrameNumber turns that frame into a time offset in the new file. The
 * clip is queued as an EnqueueVideoTaskEvent, and the static processingVideoLowLevel later runs
 * the swing calculation, moves the clip to its final path, stores the results and triggers
 * synchronization. Ball coordinates, pitch, roll and itr are set through setters and copied into
 * each VideoData.
 */
package com.nortatra.Fragments.VideoRecording;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.media.MediaMetadataRetriever;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.Container;
import com.coremedia.iso.boxes.TimeToSampleBox;
import com.coremedia.iso.boxes.TrackBox;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Mp4TrackImpl;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack;
import com.googlecode.mp4parser.util.Matrix;
import com.nortatra.Application.Application;
import com.nortatra.Common.Logger;
import com.nortatra.Events.EnqueueVideoTaskEvent;
import com.nortatra.Events.Video.VideoProcessingFinishedEvent;
import com.nortatra.Interfaces.Application.IGeneralSettings;
import com.nortatra.Interfaces.Calculation.ISwingCalculationFactory;
import com.nortatra.Interfaces.Calculation.SwingCalculation;
import com.nortatra.Interfaces.Events.IEventHub;
import com.nortatra.Interfaces.Persistence.Factories.ISwingFactory;
import com.nortatra.Interfaces.Synchronization.ISynchronizer;
import com.nortatra.Model.SingleSwing;
import com.nortatra.Models.FullSwing;
import com.nortatra.SwingbyteUtils.IPathUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.LinkedList;
import java.util.List;

import lombok.SneakyThrows;

import org.jcodec.api.FrameGrab;
import org.jcodec.common.AutoFileChannelWrapper;
import org.jcodec.common.model.Packet;

public class VideoRecorder {
    public static final int VIDEO_FRAME_RATE = 30;
    public static final int VIDEO_MAX_DURATION = 1000 * 60 * 5; // 5 mins
    public static final int VIDEO_BIT_RATE = 4000000;
    public static final int videoWidth = 640;
    public static final int videoHeight = 480;
    private final IPathUtils videoPathUtils;
    private final IEventHub eventHub;
    private final ISwingCalculationFactory swingCalculationFactory;
    private final Context context;
    private double pitch = 0;
    private double roll = 0;
    private double focalLength = 0;
    private double verticalViewAngle = 0;
    private double horizontalViewAngle = 0;
    private IVideoFragment videoFragment;
    private ISwingFactory swingFactory;
    private ISynchronizer synchronizer;
    private double ballCoordinateX;
    private double ballCoordinateY;
    private IGeneralSettings generalSettings;

    /**
     * Sent inverted as the only-timing-correction flag, so while it is false the video task asks
     * for timing correction only.
     */
    private boolean itr;

    /**
     * Milliseconds. It is subtracted once from the cut start and once from the impact offset.
     */
    private static final int TRANSMISSION_DELAY = 300;
    /**
     * Milliseconds added back onto the cut start, which moves the cut later.
     */
    private static final int MEDIA_RECORDER__DELAY = 400;


    public VideoRecorder(double ballCoordinateX, double ballCoordinateY, IVideoFragment videoFragment,
                         Context context, IEventHub eventHub,
                         ISwingCalculationFactory swingCalculationFactory,
                         IPathUtils videoPathUtils, ISwingFactory swingFactory, ISynchronizer synchronizer, IGeneralSettings generalSettings) {
        this.ballCoordinateX = ballCoordinateX;
        this.ballCoordinateY = ballCoordinateY;
        this.videoFragment = videoFragment;
        this.context = context;
        this.eventHub = eventHub;
        this.swingCalculationFactory = swingCalculationFactory;
        this.videoPathUtils = videoPathUtils;
        this.swingFactory = swingFactory;
        this.synchronizer = synchronizer;
        this.generalSettings = generalSettings;
    }

    public void setBallCoordinateX(double ballCoordinateX) {
        this.ballCoordinateX = ballCoordinateX;
    }

    public void setBallCoordinateY(double ballCoordinateY) {
        this.ballCoordinateY = ballCoordinateY;
    }

    public void setPitch(double pitch) {
        this.pitch = pitch;
    }

    public void setRoll(double roll) {
        this.roll = roll;
    }

    public double getPitch() {
        return pitch;
    }

    public double getRoll() {
        return roll;
    }

    public IVideoFragment getVideoFragment() {
        return videoFragment;
    }

    public void setVideoFragment(IVideoFragment videoFragment) {
        this.videoFragment = videoFragment;
    }

    @SneakyThrows
    @SuppressLint("NewApi")
    public void processSwingVideo(final long duration, final long detectionTime, final int swingId) {

        if (videoFragment == null) {
            Logger.error(getClass(), "videoFragment is null!");
            return;
        }
        videoFragment.showProgress();
        Logger.info(getClass(), "Start processing video. Params: duration: " + duration + " detectionTime: " + detectionTime + " swingId: " + swingId);
        FullSwing swing = swingFactory.getEntity(swingId);
        String tempVideoPath = videoPathUtils.geTempVideoPath(swing.uuid());
        // Time in milliseconds that has passed since the swing was detected. A larger value moves
        // the cut start earlier.
        long timeForCalc = System.currentTimeMillis() - detectionTime;

        // Nothing is cut unless the fragment is still recording. In that case the progress
        // indicator is dismissed and recording is not restarted.
        if (!videoFragment.isRecordingVideo()) {
            videoFragment.dismissProgress();
            return;
        }

        // Recording stops before the buffer file is read, and each return path after this point
        // calls start again.
        videoFragment.stop();

        String videoBufferPath = videoPathUtils.getVideoBufferPath();
        if (videoBufferPath == null) {
            videoFragment.dismissProgress();
            videoFragment.start();
            Logger.error(getClass(), "Path to video is null", new RuntimeException("Path to video is null"), true);
            return;
        }

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();

        long videoDuration;
        try {
            retriever.setDataSource(videoBufferPath);
            // A missing duration makes parseLong throw NumberFormatException, which the catch
            // below handles as a RuntimeException.
            videoDuration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (RuntimeException e) {
            Logger.error(getClass(), e.getMessage(), e);
            videoFragment.dismissProgress();
            videoFragment.start();
            return;
        } finally {
            retriever.release();
        }
        // Buffer length minus the swing duration, the processing delays and two more seconds.
        // Example: videoDuration 10000, duration 1500, timeForCalc 200 gives 10000 - 1500 - 300 -
        // 200 + 400 - 2000 = 6400 ms into the buffer. Long swings or short buffers can make it
        // negative, which is clamped to 0 below.
        long startTimeForCutVideo = videoDuration - duration - TRANSMISSION_DELAY - timeForCalc + MEDIA_RECORDER__DELAY - 2000;

        // trimVideo divides this by 1000 to get seconds, so it is treated as milliseconds since
        // the fragment started recording.
        long microsecondsToImpact = detectionTime - videoFragment.getStartRecordedTime();

        Logger.verbose(getClass(), "startTimeForCutVideo : " + startTimeForCutVideo + " videoDuration : " + videoDuration + " duration : " + duration + " timeForCalc : " + timeForCalc);


        if (startTimeForCutVideo <= 0) startTimeForCutVideo = 0;

        try {
            microsecondsToImpact -= TRANSMISSION_DELAY; //временная поправка

            // Must run before the frame lookup, because that lookup reads the file written here.
            long impactFrameNumberOnNewVideo = trimVideo(startTimeForCutVideo, tempVideoPath, microsecondsToImpact);
            long microsecondsToImpactFromVideoStart = getMicrosecondsToImpactByFrameNumber(impactFrameNumberOnNewVideo, tempVideoPath);

            // The buffer is deleted only after trimming and the frame lookup both succeed. If
            // either throws, the buffer stays on disk.
            new File(videoBufferPath).delete();

            VideoData videoData = new VideoData();
            videoData.setVideoFilename(tempVideoPath);
            videoData.setImpactFrame((int) impactFrameNumberOnNewVideo);
            videoData.setBallCoordinateX(ballCoordinateX);
            videoData.setBallCoordinateY(ballCoordinateY);
            videoData.setVideoSizeMultiplier(0.5); //scale of reencoded video relatively of recorded video
            videoData.setOnlyTimingCorrection(!itr);
            videoData.setCameraPitch(pitch);
            videoData.setCameraRoll(roll);
            videoData.setReencode(true);
            videoData.setCameraZToX(videoFragment.getCameraZToX());
            // Only portrait orientation sets an angle here. In any other orientation the rotate
            // angle keeps whatever VideoData already holds.
            if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
                    ) {
                videoData.setRotateAngle(90);
            }
            Logger.info(getClass(), videoData);
            // The rotate angle goes into the event separately as well as inside videoData.
            Application.instance().EventHub().publishEvent(new EnqueueVideoTaskEvent(videoData, swingId, microsecondsToImpactFromVideoStart, videoData.getRotateAngle()));
        } catch (Exception e) {
            Logger.error(getClass(), e.getMessage(), e);
        }
        videoFragment.dismissProgress();
        videoFragment.start();
    }

    /**
     * Static, and it takes every collaborator from the Application singleton. Any exception is
     * logged and swallowed, so a normal return is always true, even when processing failed partway
     * through.
     */
    public static boolean processingVideoLowLevel(FullSwing swing, VideoData videoData, long microsecondsToImpactFromVideoStart, int rotateAngle) {
        try {
            SwingCalculation swingCalculation = Application.instance().swingCalculationFactory().getSwingCalc();
            SingleSwing singleSwing = Application.instance().swingCalculationFactory().toSingleSwing(swing);
            swingCalculation.CalculateSwing(singleSwing, videoData);
            File tmpVideo = new File(videoData.getVideoFilename());
            // After this, the clip is read from the swing's final video path, including by the
            // rotation rewrite below.
            tmpVideo.renameTo(new File(Application.instance().pathUtils().getVideoPath(swing.uuid())));
            double timingCorrection = swingCalculation.getSummary().timingCorrection();
            int impactFrameNumberOnNewVideo = videoData.getImpactFrame();
            Logger.info(VideoRecorder.class, "IMPACT! microsecondsToImpact = " + microsecondsToImpactFromVideoStart + ", timingCorrection = " + timingCorrection + ", impactFrameNumberOnNewVideo = " + impactFrameNumberOnNewVideo);
            swing.hasVideo(true);
            swing.needUploadVideo(true);
            swing.highWatermark(-1);
            // The timing correction is in seconds and is scaled to microseconds before
            // subtracting. Example: 1,200,000 minus 0.05 × 1,000,000 gives 1,150,000.
            swing.microsecondsToImpact(microsecondsToImpactFromVideoStart - (long) (swingCalculation.getSummary().timingCorrection() * 1000000));
            swing.ballX(videoData.getBallCoordinateX());
            swing.ballY(videoData.getBallCoordinateY());
            swing.cameraPitch(videoData.getCameraPitch());
            swing.cameraRoll(videoData.getCameraRoll());
            swing.cameraZtoX(videoData.getCameraZToX());
            swing.startOpen(swingCalculation.getSummary().startOpen());
            swing.target(swingCalculation.getSummary().target());
            swing.targetQuality(swingCalculation.getSummary().accuracy());
            Application.instance().SwingFactory().saveOrUpdate(swing);

            // On phones the rotation is written into each track header's matrix instead of
            // re-encoding the frames. An angle other than 0, 90, 180 or 270 keeps ROTATE_0.
            if(Application.instance().isPhone()) {
                final IsoFile isoFile = new IsoFile(Application.instance().pathUtils().getVideoPath(swing.uuid()));
                Movie m = new Movie();
                for (TrackBox trackBox : isoFile.getMovieBox().getBoxes(TrackBox.class)) {
                    Matrix matrix = Matrix.ROTATE_0;
                    switch (rotateAngle) {
                        case 0: matrix = Matrix.ROTATE_0; break;
                        case 90: matrix = Matrix.ROTATE_90; break;
                        case 180: matrix = Matrix.ROTATE_180; break;
                        case 270: matrix = Matrix.ROTATE_270; break;
                    }
                    trackBox.getTrackHeaderBox().setMatrix(matrix);
                    m.addTrack(new Mp4TrackImpl(trackBox));
                }

                Container out = new DefaultMp4Builder().build(m);
                // The rebuilt movie is written to a sibling path ("---" appended to the uuid)
                // because the source file is still open through isoFile. It is then renamed over
                // the original.
                FileOutputStream fos = new FileOutputStream(Application.instance().pathUtils().getVideoPath(swing.uuid() + "---"));
                FileChannel fc = fos.getChannel();
                out.writeContainer(fc);
                fc.close();
                fos.close();
                File oldFileName = new File(Application.instance().pathUtils().getVideoPath(swing.uuid() + "---"));
                File newFileName = new File(Application.instance().pathUtils().getVideoPath(swing.uuid()));
                oldFileName.renameTo(newFileName);
            }
            // Runs only after the swing has been saved, so the synchronizer sees the new video
            // fields.
            Application.instance().Synchronizer().synchronize();
            Application.instance().EventHub().publishEvent(new VideoProcessingFinishedEvent(singleSwing), false);
        } catch (Exception e) {
            Logger.error(VideoRecorder.class, "Cannot record video", e, true);
        }
        return true;
    }


    /**
     * Seeks the keyframe for videoStartTime. Its presentation time becomes the real cut start, so
     * the clip begins on a keyframe. The result is the impact frame in the old video minus the
     * keyframe's frame number. Example: keyframe 180 and impact 255 give frame 75 in the trimmed
     * file.
     */
    public long trimVideo(long videoStartTime, String trimmedVideoFilePath, long impactTime) throws Exception {
        FrameGrab grab = new FrameGrab(new AutoFileChannelWrapper(new File(videoPathUtils.getVideoBufferPath())));
        Packet keyFrame = grab.getKeyFrameForSeconds(videoStartTime / 1000d);
        double newVideoStartTime = keyFrame.getPtsD();
        long impactFrameNumberOnNewVideo = keyFrame.getFrameNo();

        long impactFrameNumberOnOldVideo = grab.getFrameNumberBySeconds(impactTime / 1000d);
        impactFrameNumberOnNewVideo = impactFrameNumberOnOldVideo - impactFrameNumberOnNewVideo;


        Movie movie = MovieCreator.build(videoPathUtils.getVideoBufferPath());
        List<Track> tracks = movie.getTracks();
        // The original tracks are kept in the local list while the movie is emptied, so that only
        // the cropped copies are added back.
        movie.setTracks(new LinkedList<Track>());

        for (Track track : tracks) {
            long startSample = -1;
            long endSample = -1;

            // Decode time in seconds, built up from each entry's delta divided by the track
            // timescale.
            double currentTime = 0;

            long currentSample = 0;
            for (int i = 0; i < track.getDecodingTimeEntries().size(); i++) {
                TimeToSampleBox.Entry entry = track.getDecodingTimeEntries().get(i);
                for (int j = 0; j < entry.getCount(); j++) {
                    // startSample ends as the last sample starting at or before the keyframe time.
                    // With 1/30 s samples and a 2.0 s start, that is about sample 60, subject to
                    // rounding in the summed times.
                    if (currentTime <= newVideoStartTime) {
                        // current sample is still before the new starttime
                        startSample = currentSample;
                    }
                    // Updated on every sample, so the crop runs to the end of the buffer.
                    endSample = currentSample;
                    currentTime += (double) entry.getDelta() / (double) track.getTrackMetaData().getTimescale();
                    currentSample++;
                }
            }
            movie.addTrack(new CroppedTrack(track, startSample, endSample));
        }
        Container out = new DefaultMp4Builder().build(movie);

        // FileOutputStream truncates any existing file at this path before the trimmed movie is
        // written.
        FileOutputStream fos = new FileOutputStream(new File(trimmedVideoFilePath));
        FileChannel fc = fos.getChannel();
        out.writeContainer(fc);

        fc.close();
        fos.close();

        return impactFrameNumberOnNewVideo;
    }

    public boolean isItr() {
        return itr;
    }

    public void setItr(boolean itr) {
        this.itr = itr;
    }

    /**
     * Reopens the trimmed file so that the frame number is timed by that file's own index.
     * Example: frame 75 in a constant 30 fps file gives 2.5 s, which is returned as 2,500,000
     * microseconds.
     */
    public static long getMicrosecondsToImpactByFrameNumber(long impactFrameNumberOnNewVideo, String trimmedVideoFilePath) throws Exception {
        FrameGrab grab = new FrameGrab(new AutoFileChannelWrapper(new File(trimmedVideoFilePath)));
        double impactSecondsOnNewVideo = grab.getSecondsByFrameNumber(impactFrameNumberOnNewVideo);
        long impactMicroseconds = (long) (impactSecondsOnNewVideo * 1000000);
        return impactMicroseconds;
    }

    public double getBallCoordinateY() {
        return ballCoordinateY;
    }

    public double getBallCoordinateX() {
        return ballCoordinateX;
    }

    /**
     * Single callback invoked with no arguments.
     */
    public interface OnRecordingStartdeListener {
        void onStarted();
    }
}
