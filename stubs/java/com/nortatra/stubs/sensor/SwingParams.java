package com.nortatra.stubs.sensor;

/**
 * Stand-in part of the golf-swing sensor unit (see SensorUnit): the parameters of the swing the
 * unit makes when SensorUnit.swing() is called. The club turns in a tilted plane about the unit's
 * third gyro axis (the unit's first axis runs up the shaft toward the grip) and rolls about the
 * shaft; every phase joins the next smoothly, and the club turns through the top without a
 * stop. The downswing's fastest turn, at impact, is 2 (top - lean) / downswing seconds: the
 * defaults give about 31 rad/s (the gyro reads up to about 34.9) and a tempo of about 3:1.
 */
public class SwingParams {
    /**
     * Quiet at address before the takeaway. The app's first still-check (ModelAccessor's sanity
     * check) wants samples 1000 to 2000 of its data still, counted from when it reports the unit
     * ready: 2.5 s keeps a swing started at once after that clear of it.
     */
    public double addressSeconds = 2.5;
    public double backswingSeconds = 0.85;
    public double downswingSeconds = 0.27;
    /** The club's turn from address to the top. */
    public double topDegrees = 240;
    /** The shaft's elevation at address, which is the tilt of the swing plane. */
    public double planeDegrees = 58;
    /** The face's roll about the shaft at impact, against address (open positive). */
    public double faceDegrees = 0;
    /** How far short of its address turn the club is at impact (forward shaft lean positive). */
    public double leanDegrees = 0;
    /** Part of the turning speed the ball takes at impact. */
    public double speedLoss = 0.15;
    /** Amplitude of the ringing the impact leaves in the accelerometer, m/s^2. */
    public double impactAccel = 60;
    /** The club's turn after impact to the finish. */
    public double followDegrees = 250;
    /** Quiet at the finish, before the club is brought back to address. */
    public double finishSeconds = 0.8;
    public double returnSeconds = 1.5;
    public boolean leftHanded = false;
}
