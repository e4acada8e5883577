/*
 * Mutable holder for the settings of one recorded video: impact frame and timing, camera geometry
 * (z-to-x value, roll, pitch), ball position, resolution, rotation, size multiplier, file name and
 * a re-encode flag. It has no logic beyond getters, setters and toString. Each value is whatever a
 * caller last set, or its field default.
 */
package com.nortatra.Fragments.VideoRecording;

public class VideoData
{
    /**
     * Frame index, 0 until a caller sets it.
     */
    private int impactFrame = 0;
    /**
     * The default 700 lies inside the 200 to 2000 range that VideoFragment accepts for its own
     * computed z-to-x value.
     */
    private double cameraZToX = 700.0;
    private double cameraRoll = 0.0;
    private double cameraPitch = 0.0;
    private double ballCoordinateX = 0.5;  // ball coordinates relative to screen size (for x from 0(left) to 1(right), for y from 0(up) to 1(down))
    /**
     * Same 0 to 1 scale as the x coordinate, with 0 at the top, so the 0.5 default marks the
     * vertical centre.
     */
    private double ballCoordinateY = 0.5;
    private boolean onlyTimingCorrection = false;
    /**
     * The 640 by 480 defaults equal the size VideoFragment passes to MediaRecorder.setVideoSize.
     */
    private int videoResX = 640;
    private int videoResY = 480;
    /**
     * Stored as given; no normalisation to a range or to multiples of 90 is applied.
     */
    private int rotateAngle = 0;
    private double videoSizeMultiplier = 0.5;
    /**
     * Null until setVideoFilename is called, and toString then prints it as 'null' inside the
     * quotes.
     */
    private String videoFilename;
    private boolean reencode; //flag for overwriting video with new angle
    private long microsecondsToImpact; //time in microseconds between active phase end and impact found by frames

    public int getImpactFrame()
    {
        return impactFrame;
    }

    public void setImpactFrame(int frame)
    {
        this.impactFrame = frame;
    }

    public double getCameraZToX()
    {
        return cameraZToX;
    }

    public void setCameraZToX(double cameraZToX)
    {
        this.cameraZToX = cameraZToX;
    }

    public double getCameraRoll()
    {
        return cameraRoll;
    }

    public void setCameraRoll(double cameraAngle)
    {
        this.cameraRoll = cameraAngle;
    }

    public double getCameraPitch()
    {
        return cameraPitch;
    }

    public void setCameraPitch(double cameraPitch)
    {
        this.cameraPitch = cameraPitch;
    }

    public double getBallCoordinateX()
    {
        return ballCoordinateX;
    }

    public void setBallCoordinateX(double ballCoordinateX)
    {
        this.ballCoordinateX = ballCoordinateX;
    }

    public double getBallCoordinateY()
    {
        return ballCoordinateY;
    }

    public void setBallCoordinateY(double ballCoordinateY)
    {
        this.ballCoordinateY = ballCoordinateY;
    }

    public boolean isOnlyTimingCorrection()
    {
        return onlyTimingCorrection;
    }

    public void setOnlyTimingCorrection(boolean onlyTimingCorrection)
    {
        this.onlyTimingCorrection = onlyTimingCorrection;
    }

    public int getVideoResX()
    {
        return videoResX;
    }

    /**
     * please don't change resolution - it must be same as camcorder
     */
    @Deprecated
    public void setVideoResX(int videoResX)
    {
        this.videoResX = videoResX;
    }

    public int getVideoResY()
    {
        return videoResY;
    }

    /**
     * please don't change resolution - it must be same as camcorder
     */
    @Deprecated
    public void setVideoResY(int videoResY)
    {
        this.videoResY = videoResY;
    }

    public double getVideoSizeMultiplier()
    {
        return videoSizeMultiplier;
    }

    public void setVideoSizeMultiplier(double videoSizeMultiplier)
    {
        this.videoSizeMultiplier = videoSizeMultiplier;
    }

    public int getRotateAngle()
    {
        return rotateAngle;
    }

    public void setRotateAngle(int rotateAngle)
    {
        this.rotateAngle = rotateAngle;
    }

    @Override
    public String toString()
    {
        // Lists every field except reencode and microsecondsToImpact, so those two never appear in
        // the printed text.
        return "VideoData{" +
                "impactFrame=" + impactFrame +
                ", cameraZToX=" + cameraZToX +
                ", cameraRoll=" + cameraRoll +
                ", cameraPitch=" + cameraPitch +
                ", ballCoordinateX=" + ballCoordinateX +
                ", ballCoordinateY=" + ballCoordinateY +
                ", onlyTimingCorrection=" + onlyTimingCorrection +
                ", videoResX=" + videoResX +
                ", videoResY=" + videoResY +
                ", rotateAngle=" + rotateAngle +
                ", videoSizeMultiplier=" + videoSizeMultiplier +
                ", videoFilename='" + videoFilename + '\'' +
                '}';
    }

    public String getVideoFilename()
    {
        return videoFilename;
    }

    public void setVideoFilename(String videoFilename)
    {
        this.videoFilename = videoFilename;
    }

    public boolean isReencode()
    {
        return reencode;
    }

    public void setReencode(boolean reencode)
    {
        this.reencode = reencode;
    }

    public long getMicrosecondsToImpact()
    {
        // Returns 0 until set, because the field has no explicit initialiser.
        return microsecondsToImpact;
    }

    public void setMicrosecondsToImpact(long microsecondsToImpact)
    {
        this.microsecondsToImpact = microsecondsToImpact;
    }
}
