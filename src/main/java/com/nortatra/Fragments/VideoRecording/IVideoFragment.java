/*
 * Declares the recording controls a host drives: camera switching, start and stop, recording
 * state, progress display, orientation and the camera's z-to-x value.
 */
package com.nortatra.Fragments.VideoRecording;

import com.nortatra.Interfaces.Activities.IDialogsHelper;

public interface IVideoFragment
{
    boolean isBackCamera();

    boolean canSwitch();

    void switchCamera();

    void stop();

    void start();

    boolean isRecordingVideo();

    long getStartRecordedTime();

    void showProgress();

    void dismissProgress();

    int getOrientation();

    void setDialogsHelper(IDialogsHelper helper);

    double getCameraZToX();
}
