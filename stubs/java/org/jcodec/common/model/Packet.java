// A small replacement for the jcodec members the app calls (no jcodec release has the FrameGrab
// members it uses); the work is done through isoparser (com.googlecode.mp4parser).
package org.jcodec.common.model;

/**
 * One video frame of an MP4 track: its time in seconds from the start of the track and its
 * 0-based number in the track.
 */
public class Packet {
    private final double ptsD;
    private final long frameNo;

    /**
     * Holds no frame bytes, unlike jcodec's Packet, which carries them.
     */
    public Packet(double ptsD, long frameNo) {
        this.ptsD = ptsD;
        this.frameNo = frameNo;
    }

    public double getPtsD() {
        return ptsD;
    }

    public long getFrameNo() {
        return frameNo;
    }
}
