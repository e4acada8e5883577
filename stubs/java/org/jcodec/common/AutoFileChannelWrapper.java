// A small replacement for the jcodec members the app calls (no jcodec release has the FrameGrab
// members it uses); the work is done through isoparser (com.googlecode.mp4parser).
package org.jcodec.common;

import com.googlecode.mp4parser.FileDataSourceImpl;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * A read-only SeekableByteChannel over a file: isoparser's data source of the file.
 */
public class AutoFileChannelWrapper extends FileDataSourceImpl implements SeekableByteChannel {

    /**
     * Opens the file now, unlike jcodec's, which opens lazily.
     */
    public AutoFileChannelWrapper(File file) throws FileNotFoundException {
        super(file);
    }
}
