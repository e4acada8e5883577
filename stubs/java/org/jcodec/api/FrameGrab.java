// A small replacement for the jcodec members the app calls (no jcodec release has the FrameGrab
// members it uses); the work is done through isoparser (com.googlecode.mp4parser).
package org.jcodec.api;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.SampleTableBox;
import com.coremedia.iso.boxes.SyncSampleBox;
import com.coremedia.iso.boxes.TimeToSampleBox;
import com.coremedia.iso.boxes.TrackBox;

import org.jcodec.common.SeekableByteChannel;
import org.jcodec.common.model.Packet;

import java.io.IOException;
import java.util.Arrays;

/**
 * Frame timing of the video track of an MP4 file. The constructor reads the track's sample
 * durations (stts box) and key frames (stss box; a track without one has only key frames), then
 * closes the channel. Frames are numbered from 0 and a frame's time is its decoding time in
 * seconds from the start of the track.
 */
public class FrameGrab {
    private double[] frameTimes;
    private boolean[] keyFrames;

    /**
     * Unlike jcodec's FrameGrab, which reads and decodes frames from the channel, this one only
     * reads the video track's timing and closes the channel before returning.
     */
    public FrameGrab(SeekableByteChannel channel) throws IOException {
        IsoFile isoFile = new IsoFile(channel);
        try {
            for (TrackBox trackBox : isoFile.getMovieBox().getBoxes(TrackBox.class)) {
                if ("vide".equals(trackBox.getMediaBox().getHandlerBox().getHandlerType())) {
                    readTrack(trackBox);
                    break;
                }
            }
        } finally {
            isoFile.close();
        }
        if (frameTimes == null) {
            throw new IOException("No video track");
        }
    }

    private void readTrack(TrackBox trackBox) {
        double timescale = trackBox.getMediaBox().getMediaHeaderBox().getTimescale();
        SampleTableBox sampleTable = trackBox.getSampleTableBox();
        long[] durations = TimeToSampleBox.blowupTimeToSamples(sampleTable.getTimeToSampleBox().getEntries());

        // Times are summed one frame at a time, delta / timescale, the same way the app walks the
        // decoding entries, so a key frame's time matches the app's sample time exactly. The extra
        // last entry is the end of the track.
        frameTimes = new double[durations.length + 1];
        for (int i = 0; i < durations.length; i++) {
            frameTimes[i + 1] = frameTimes[i] + (double) durations[i] / timescale;
        }

        keyFrames = new boolean[durations.length];
        SyncSampleBox syncSamples = sampleTable.getSyncSampleBox();
        if (syncSamples == null) {
            Arrays.fill(keyFrames, true);
        } else {
            for (long sampleNumber : syncSamples.getSampleNumber()) {
                keyFrames[(int) sampleNumber - 1] = true;
            }
        }
    }

    /**
     * The last key frame at or before the given time, or the first key frame when the time is
     * before it.
     */
    public Packet getKeyFrameForSeconds(double second) {
        int keyFrame = -1;
        for (int i = 0; i < keyFrames.length; i++) {
            if (!keyFrames[i]) continue;
            if (keyFrame != -1 && frameTimes[i] > second) break;
            keyFrame = i;
        }
        return new Packet(frameTimes[keyFrame], keyFrame);
    }

    /**
     * The frame shown at the given time: the last frame starting at or before it (frame 0 for an
     * earlier time).
     */
    public int getFrameNumberBySeconds(double second) {
        int frame = 0;
        for (int i = 1; i < keyFrames.length && frameTimes[i] <= second; i++) {
            frame = i;
        }
        return frame;
    }

    /**
     * The start time of the given frame in seconds; a number past the last frame gives the end of
     * the track.
     */
    public double getSecondsByFrameNumber(long frameNumber) {
        return frameTimes[(int) Math.min(frameNumber, keyFrames.length)];
    }
}
