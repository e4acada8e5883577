/*
 * Copies an input stream to a file path in 8 KB chunks, opening and closing the output itself. It
 * shares its simple name with java.io.FileWriter.
 */
package com.nortatra.Common;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes streams to files.
 */
public class FileWriter {

    /**
     * Copies the stream to the file at path, replacing any existing content. The stream is read
     * to its end but not closed.
     */
    public static void writeFile(String path, InputStream input) throws IOException {
        OutputStream output = new FileOutputStream(path);
        try {
            byte[] buffer = new byte[8192];
            int read;
            // read may return fewer bytes than the buffer holds, so only that count is written.
            // With full reads, 20000 bytes go out as 8192, 8192 and 3616.
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
        } finally {
            output.close();
        }
    }
}
