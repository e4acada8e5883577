// A small replacement for the jcodec members the app calls (no jcodec release has the FrameGrab
// members it uses); the work is done through isoparser (com.googlecode.mp4parser).
package org.jcodec.common;

import java.io.IOException;
import java.nio.channels.ByteChannel;

/**
 * A byte channel with a position and a size, which FrameGrab reads an MP4 file through.
 */
public interface SeekableByteChannel extends ByteChannel {
    long position() throws IOException;

    SeekableByteChannel position(long newPosition) throws IOException;

    long size() throws IOException;
}
