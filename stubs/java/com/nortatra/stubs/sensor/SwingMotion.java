package com.nortatra.stubs.sensor;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in part of the golf-swing sensor unit (see SensorUnit): the motion of one swing, sample by
 * sample, as the unit feels it. The club (with the hands, turning about a centre 0.12 m behind the
 * unit) turns by an angle theta in the swing plane and rolls by phi about the shaft; each sample
 * is the specific force (m/s^2) and the turning rate (rad/s) in the unit's frame. Phases: quiet at
 * address, backswing, downswing, impact (a speed loss and a ringing), follow-through, quiet at the
 * finish, the way back to address.
 */
final class SwingMotion {

    static final double GRAVITY = 9.81;
    /** Unit to the swing centre, m. */
    private static final double RADIUS = 0.12;
    /** Roll about the shaft per turn (the wrists turning the face open going back). */
    private static final double ROLL = 0.25;
    private static final int RING_SAMPLES = 15;

    /** One sample: force and rate in the unit's frame, with the turn and roll it was made at. */
    static final class Sample {
        final double[] force;
        final double[] rate;
        final double theta;
        final double phi;

        Sample(double[] force, double[] rate, double theta, double phi) {
            this.force = force;
            this.rate = rate;
            this.theta = theta;
            this.phi = phi;
        }
    }

    private final double plane;
    private final double hand;
    private final List<Sample> samples = new ArrayList<>();

    private SwingMotion(SwingParams p) {
        plane = Math.toRadians(p.planeDegrees);
        hand = p.leftHanded ? -1 : 1;
    }

    /** The club still at address. */
    static Sample rest(SwingParams p) {
        return new SwingMotion(p).sample(0, 0, 0, 0, 0);
    }

    /** The samples of one swing at the given rate, quiet at address at both ends. */
    static List<Sample> of(SwingParams p, int rate) {
        SwingMotion m = new SwingMotion(p);
        double dt = 1.0 / rate;
        double top = Math.toRadians(p.topDegrees);
        double lean = Math.toRadians(p.leanDegrees);
        double face = Math.toRadians(p.faceDegrees);
        double follow = Math.toRadians(p.followDegrees);
        double tb = p.backswingSeconds;
        double td = p.downswingSeconds;

        for (int i = 0; i < Math.round(p.addressSeconds * rate); i++) {
            m.add(0, 0, 0, 0, 0);
        }

        // The club turns through the top without stopping there: the backswing slows into it at
        // the turning acceleration the downswing starts with, 6 top / tb^2 (at most what keeps
        // the downswing turning one way); kb and kd are that acceleration in each phase's time.
        double peak = 2 * (top - lean) / td;
        double turn = Math.min(6 * top / (tb * tb), 3 * peak / td);
        double kb = turn * tb * tb / top;
        double kd = turn * td / peak;

        // backswing: theta = top * (a3 u^3 + a4 u^4 + a5 u^5), smooth at the takeaway
        double a3 = 10 - kb / 2, a4 = kb - 15, a5 = 6 - kb / 2;
        for (int i = 0; i < Math.round(tb * rate); i++) {
            double u = i * dt / tb;
            double th = top * u * u * u * (a3 + a4 * u + a5 * u * u);
            double w = top * u * u * (3 * a3 + 4 * a4 * u + 5 * a5 * u * u) / tb;
            double al = top * u * (6 * a3 + 12 * a4 * u + 20 * a5 * u * u) / (tb * tb);
            m.add(th, w, al, ROLL * th, ROLL * w);
        }

        // downswing: the rate grows from 0 to its peak at impact as kd u + (3 - 4.5 kd) u^2 +
        // (6 kd - 2) u^3 - 2.5 kd u^4, ending at lean
        for (int i = 0; i < Math.round(td * rate); i++) {
            double u = i * dt / td;
            double th = top - peak * td * u * u * (kd / 2 + (1 - 1.5 * kd) * u + (1.5 * kd - 0.5) * u * u
                    - kd / 2 * u * u * u);
            double w = -peak * u * (kd + (3 - 4.5 * kd) * u + (6 * kd - 2) * u * u - 2.5 * kd * u * u * u);
            double al = -peak * (kd + (6 - 9 * kd) * u + (18 * kd - 6) * u * u - 10 * kd * u * u * u) / td;
            double g = mj(u);
            double gd = mjd(u) / td;
            m.add(th, w, al, ROLL * th + face * g, ROLL * w + face * gd);
        }

        // impact and follow-through: the rate drops, then fades to the finish
        double after = peak * (1 - p.speedLoss);
        double tf = 2 * follow / after;
        int ring = 0;
        for (int i = 0; i < Math.round(tf * rate); i++) {
            double u = i * dt / tf;
            double th = lean - after * tf * (u - u * u * u + u * u * u * u / 2);
            double w = -after * (1 - 3 * u * u + 2 * u * u * u);
            double al = after * 6 * u * (1 - u) / tf;
            Sample s = m.add(th, w, al, ROLL * th + face, ROLL * w);
            if (ring < RING_SAMPLES) {
                double r = p.impactAccel * Math.pow(-0.6, ring++);
                s.force[0] += 0.3 * r;
                s.force[1] += 0.8 * r;
                s.force[2] += 0.6 * r;
            }
        }

        double finish = lean - follow;
        for (int i = 0; i < Math.round(p.finishSeconds * rate); i++) {
            m.add(finish, 0, 0, ROLL * finish + face, 0);
        }

        // back to address: theta = finish * (1 - mj(u))
        double tr = p.returnSeconds;
        for (int i = 0; i < Math.round(tr * rate); i++) {
            double u = i * dt / tr;
            double th = finish * (1 - mj(u));
            double w = -finish * mjd(u) / tr;
            double al = -finish * mjdd(u) / (tr * tr);
            m.add(th, w, al, ROLL * th + face * (1 - mj(u)), ROLL * w - face * mjd(u) / tr);
        }
        m.add(0, 0, 0, 0, 0);
        return m.samples;
    }

    /** Minimum-jerk step from 0 to 1 (no jump in rate or acceleration at either end). */
    private static double mj(double u) {
        return u * u * u * (10 - 15 * u + 6 * u * u);
    }

    private static double mjd(double u) {
        return 30 * u * u * (1 - u) * (1 - u);
    }

    private static double mjdd(double u) {
        return 60 * u * (1 - u) * (1 - 2 * u);
    }

    private Sample add(double theta, double rate, double accel, double phi, double phiRate) {
        Sample s = sample(theta, rate, accel, phi, phiRate);
        samples.add(s);
        return s;
    }

    /**
     * The unit's reading at a turn theta (its rate and acceleration) and a roll phi (its rate):
     * orientation Rz(theta) Rx(phi) in the plane's frame (x up the shaft at address, z the plane's
     * normal, up = (sin plane, 0, cos plane)). A left-handed swing mirrors turn and roll.
     */
    private Sample sample(double theta, double rate, double accel, double phi, double phiRate) {
        theta *= hand;
        rate *= hand;
        accel *= hand;
        phi *= hand;
        phiRate *= hand;
        double c = Math.cos(theta), s = Math.sin(theta);
        double cp = Math.cos(phi), sp = Math.sin(phi);
        // gravity's reaction plus the unit's acceleration about the centre, in the plane's frame
        double vx = GRAVITY * Math.sin(plane) + RADIUS * (s * accel + c * rate * rate);
        double vy = RADIUS * (-c * accel + s * rate * rate);
        double vz = GRAVITY * Math.cos(plane);
        // into the unit's frame: Rz(theta)^T, then Rx(phi)^T
        double bx = c * vx + s * vy;
        double by = -s * vx + c * vy;
        double[] force = {bx, cp * by + sp * vz, -sp * by + cp * vz};
        double[] turn = {phiRate, rate * sp, rate * cp};
        return new Sample(force, turn, theta, phi);
    }
}
