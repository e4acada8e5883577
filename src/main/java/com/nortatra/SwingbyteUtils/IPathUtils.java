/*
 * Declares the locations of videos, temporary and buffer videos, daily logs and the report zip,
 * plus initPath to set up storage.
 */
package com.nortatra.SwingbyteUtils;

import java.util.Date;
import java.util.UUID;

public interface IPathUtils {
    void initPath();

    String getVideoPath(UUID videoId);

    String getVideoPath(String url);

    String geTempVideoPath(UUID videoId);

    String getVideoBufferPath();

    String getLogPath(Date date);

    String getLogDir();

    String getZipPath();
}
