/*
 * Stand-in for the swing computation inside the native library that Application.onCreate loads:
 * the plain kinematic reading of one recorded swing that both JNI front ends (swingcalc_jni.c for
 * SwingbyteCalcJNI, shortmotion_jni.c for SwingbyteShortMotionFinderJNI) hand their samples to.
 */
#ifndef MOTION_H
#define MOTION_H

/* What one swing is read from. Unit frame: the first axis runs up the shaft toward the grip. */
typedef struct {
    int n;               /* samples */
    const double *t;     /* n times, seconds, rising */
    const double *acc;   /* 3 per sample, m/s^2 */
    const double *gyr;   /* 3 per sample, rad/s */
    double clubLength;   /* m, from the unit down to the head */
    double loft;         /* degrees, the club's loft */
    double follow;       /* seconds kept after impact */
} motion_input;

/* What is read from it. Indices count positions: position i is sample first + i. */
typedef struct {
    int valid;
    int leftHanded;
    int first, count;
    int start, quarter, halfway, tobs, threeQuarters, impact, stopPos, safeStopPos, speedPoint;
    double *times;       /* count, seconds from position 0 */
    double *orient;      /* 9 per position, unit frame to world (x target line, z up), row-major */
    double *head;        /* 3 per position, head relative to its address place, m */
    double *corr;        /* 3 per position, the same with the drift to impact taken out */
    double *vel;         /* 3 per position, head velocity in the world, m/s */
    double *rate;        /* 3 per position, the gyro in rad/s */
    double *speed;       /* count, head speed from the turn of the shaft, m/s */
    double *faceSpeed;   /* count, face speed from the roll about the shaft, m/s */
    double *torsion;     /* count, roll about the shaft since address, degrees */
    double *plane;       /* count, shaft elevation, degrees */
    double *face;        /* count, face angle, degrees */
    int *arcMap;         /* count, backswing position -> downswing position at the same turn, else 0 */
    double C0[9];        /* address orientation */
    double plate[9];     /* turn by the loft about the swing axis */
    double avgCycle;     /* seconds */
    double clubHeadSpeed, maxSpeed, minLinearAccel, maxLinearAccel;
    double startTime, stopTime, tempo;
    double lie, loft, open, attack, clubPath, faceToPath, impactOpen, impactLoft;
    double startLie, startLoft, startOpen, realStartLie, startLean, endLean;
    double px, py, pz;
} motion_result;

/* Reads the swing; returns r->valid. The arrays of r are its own (motion_free). */
int motion_analyse(const motion_input *in, motion_result *r);
void motion_free(motion_result *r);

#endif
