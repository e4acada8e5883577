package com.nortatra.Interfaces.VideoRecording;

import java.util.UUID;

import org.jetbrains.annotations.NotNull;

/**
 * Contains utility functions for constructing paths.
 */
public interface IVideoPathUtils {
    /**
     * Method to get the video buffer path.
     *
     * @return path.
     */
    @NotNull
    String getVideoBufferPath();

    /**
     * Method to get the video path for a swing.
     *
     * @return Path.
     */
    @NotNull
    String getVideoPath(@NotNull UUID swingUUID);

    /**
     * Method to get a temporary video path for a swing.
     *
     * @return path.
     */
    @NotNull
    String geTempVideoPath(@NotNull UUID swingUUID);

    /**
     * Method to get a video path based on the given file name.
     *
     * @return Path based on the file name.
     */
    @NotNull
    String getVideoPath(@NotNull String videoFile);

    /**
     * Method to initialize paths.
     */
    void initPath();
}
