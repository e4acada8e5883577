// A small replacement for the jcodec members the app calls (no jcodec release has the FrameGrab
// members it uses); the work is done through isoparser (com.googlecode.mp4parser).
package org.jcodec.common;

import com.googlecode.mp4parser.DataSource;

/**
 * Bytes with a position and a size, which FrameGrab reads an MP4 file through (with isoparser).
 */
public interface SeekableByteChannel extends DataSource {
}
