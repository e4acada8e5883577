/*
 * Opens an Android camera. The no-argument method tries the default camera and, when that gives
 * null, scans for front-facing cameras. The int overload opens a camera whose facing matches the
 * given constant, logging and skipping any that fail to open.
 */
package com.nortatra.Fragments.VideoRecording;

import android.content.Context;
import android.hardware.Camera;

import com.nortatra.Common.Logger;

public class CameraUtils
{
    public static boolean hasCamera(Context context)
    {
        return true;
    }

    public static Camera getCamera()
    {
        Camera mCamera = Camera.open();

        // Camera.open() returns null when the device has no back-facing camera, and only that case
        // reaches the front-facing scan below.
        if (mCamera != null) return mCamera;

        // No back-facing camera could be opened, fall back to a front-facing one

        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int cc = Camera.getNumberOfCameras();
        for (int i = 0; i < cc; i++)
        {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
            {
                mCamera = Camera.open(i);
            }
        }
        return mCamera;
    }

    public static Camera getCamera(int type)
    {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        int cc = Camera.getNumberOfCameras();
        Camera mCamera = null;
        for (int i = 0; i < cc; i++)
        {
            Camera.getCameraInfo(i, cameraInfo);
            // Each match is opened in turn and the earlier one released, so the last matching
            // camera that opens is returned, or null when none matches or every open throws.
            if (cameraInfo.facing == type)
            {
                try
                {
                    Camera opened = Camera.open(i);
                    if (mCamera != null) mCamera.release();
                    mCamera = opened;
                } catch (RuntimeException e)
                {
                    Logger.error(CameraUtils.class, "Camera failed to open: " + e.getLocalizedMessage(), e);
                }
            }
        }
        return mCamera;
    }
}
