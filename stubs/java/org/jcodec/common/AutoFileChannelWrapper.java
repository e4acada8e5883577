// A small replacement for the jcodec members the app calls (no jcodec release has the FrameGrab
// members it uses); the work is done through isoparser (com.googlecode.mp4parser).
package org.jcodec.common;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * A read-only SeekableByteChannel over a file.
 */
public class AutoFileChannelWrapper implements SeekableByteChannel {
    private final FileChannel channel;

    public AutoFileChannelWrapper(File file) throws FileNotFoundException {
        channel = new RandomAccessFile(file, "r").getChannel();
    }

    @Override
    public int read(ByteBuffer dst) throws IOException {
        return channel.read(dst);
    }

    @Override
    public int write(ByteBuffer src) throws IOException {
        return channel.write(src);
    }

    @Override
    public long position() throws IOException {
        return channel.position();
    }

    @Override
    public SeekableByteChannel position(long newPosition) throws IOException {
        channel.position(newPosition);
        return this;
    }

    @Override
    public long size() throws IOException {
        return channel.size();
    }

    @Override
    public boolean isOpen() {
        return channel.isOpen();
    }

    @Override
    public void close() throws IOException {
        channel.close();
    }
}
