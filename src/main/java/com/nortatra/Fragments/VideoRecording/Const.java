/*
 * String constants naming a video path key and storage type keys and values; the private
 * constructor blocks instantiation.
 */
package com.nortatra.Fragments.VideoRecording;

public class Const
{
    private Const()
    {
    }

    public static final String VIDEO_PATH = "VIDEO_PATH";
    public static final String STORAGE_TYPE = "STORAGE_TYPE";
    public static final String EXTERNAL = "EXTERNAL";
    public static final String INTERNAL = "INTERNAL";
}
