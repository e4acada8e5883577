/*
 * Stand-in for the SwingbyteShortMotionFinderJNI half of the native library that
 * Application.onCreate loads: the JNI functions of
 * com.nortatra.Calculation.Native.ShortMotionFinder.SwingbyteShortMotionFinderJNI that the Java
 * code reaches, which is recalculating a stored phone-sensor swing (unit version 65536) in
 * ShortMotionFinder.calculate. SWIG manner: a struct's address travels as a jlong next to
 * its Java owner; a struct returned by value (MotionState_getCStateData, _getCStateDataPoint,
 * _getCRawData) is a new copy that its Java wrapper owns and frees; a member struct comes back as
 * the address inside its owner.
 *
 * A MotionState collects raw rows (delta time in microseconds, accelerometer, gyro), normalised
 * as (raw - offset) / scale into m/s^2 and degrees a second; the calculator reads them (motion.c)
 * into a state point per position and the swing's state data.
 */
#include <jni.h>
#include <math.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

#include "motion.h"
#include "swig_fields.h"

#define SMF(name) Java_com_nortatra_Calculation_Native_ShortMotionFinder_SwingbyteShortMotionFinderJNI_##name

typedef struct {
    double x, y, z;
} CVector3d;

typedef struct {
    double data[9];
} CMatrix3d;

typedef struct {
    int clubIsSet, isPutter;
    double lenHeadToUnit, lie, loft;
} CGolfClubConfig;

typedef struct {
    CGolfClubConfig golfClubConfig;
} CClubConfig;

typedef struct {
    double absoluteTime;
    CMatrix3d orientation;
    int zeroSpeed;
    CVector3d gyroNormalized, headPosition, headSpeed;
    double golfFaceToPlane, golfPlaneAngle;
} CStateDataPoint;

typedef struct {
    double attack, avgCycle, clubPath, endLean, faceToPath, impactLoft, impactOpen, lie, loft, open;
    double px, py, pz, realStartLie, s_shaftLean, startLie, startLoft, target;
    jlong golfStopPoint, halfway, impact, quarter, threeQuarters, tobs;
    CMatrix3d plateMRotate;
} CStateData;

typedef struct {
    jlong pointsCount;
} CRawData;

typedef struct {
    CVector3d accelOffset, accelScale, gyroOffset, gyroScale;
    int sport, sensor;
    CClubConfig club;
    int n, capacity;
    int *raw;                 /* 7 per row */
    double *t, *acc, *gyr;    /* after PreparePoints */
    int valid, count;
    CStateDataPoint *points;
    CStateData data;
} MotionState;

typedef struct {
    MotionState *state;
} MotionStateCalculator;

/* ---- small structs ---- */

JNIEXPORT jint JNICALL SMF(SD_1SENSOR_1BLUETOOTH_1get)(JNIEnv *env, jclass cls) {
    return 0;
}

JNIEXPORT jint JNICALL SMF(SD_1SPORT_1GOLF_1get)(JNIEnv *env, jclass cls) {
    return 0;
}

JNIEXPORT jlong JNICALL SMF(new_1CVector3d)(JNIEnv *env, jclass cls) {
    return ADDR(calloc(1, sizeof(CVector3d)));
}

FIELD_SET(SMF(CVector3d_1x_1set), CVector3d, jdouble, x)
FIELD_SET(SMF(CVector3d_1y_1set), CVector3d, jdouble, y)
FIELD_SET(SMF(CVector3d_1z_1set), CVector3d, jdouble, z)
FIELD_GET(SMF(CVector3d_1x_1get), CVector3d, jdouble, x)
FIELD_GET(SMF(CVector3d_1y_1get), CVector3d, jdouble, y)
FIELD_GET(SMF(CVector3d_1z_1get), CVector3d, jdouble, z)

JNIEXPORT jlong JNICALL SMF(CMatrix3d_1data_1get)(JNIEnv *env, jclass cls, jlong p, jobject o) {
    return ADDR(PTR(CMatrix3d, p)->data);
}

JNIEXPORT jdouble JNICALL SMF(double_1array_1getitem)(JNIEnv *env, jclass cls, jlong p, jint i) {
    return PTR(double, p)[i];
}

JNIEXPORT jlong JNICALL SMF(new_1CGolfClubConfig)(JNIEnv *env, jclass cls) {
    return ADDR(calloc(1, sizeof(CGolfClubConfig)));
}

JNIEXPORT void JNICALL SMF(delete_1CGolfClubConfig)(JNIEnv *env, jclass cls, jlong p) {
    free(PTR(CGolfClubConfig, p));
}

JNIEXPORT void JNICALL SMF(CGolfClubConfig_1isPutter_1set)(JNIEnv *env, jclass cls, jlong p, jobject o, jboolean v) {
    PTR(CGolfClubConfig, p)->isPutter = v;
    PTR(CGolfClubConfig, p)->clubIsSet = 1;
}

FIELD_SET(SMF(CGolfClubConfig_1lenHeadToUnit_1set), CGolfClubConfig, jdouble, lenHeadToUnit)
FIELD_SET(SMF(CGolfClubConfig_1lie_1set), CGolfClubConfig, jdouble, lie)
FIELD_SET(SMF(CGolfClubConfig_1loft_1set), CGolfClubConfig, jdouble, loft)

JNIEXPORT jlong JNICALL SMF(new_1CClubConfig)(JNIEnv *env, jclass cls) {
    return ADDR(calloc(1, sizeof(CClubConfig)));
}

JNIEXPORT void JNICALL SMF(delete_1CClubConfig)(JNIEnv *env, jclass cls, jlong p) {
    free(PTR(CClubConfig, p));
}

JNIEXPORT void JNICALL SMF(CClubConfig_1golfClubConfig_1set)(JNIEnv *env, jclass cls, jlong p, jobject o, jlong v, jobject vo) {
    PTR(CClubConfig, p)->golfClubConfig = *PTR(CGolfClubConfig, v);
}

/* ---- copies handed to Java, which frees them ---- */

JNIEXPORT void JNICALL SMF(delete_1CStateDataPoint)(JNIEnv *env, jclass cls, jlong p) {
    free(PTR(CStateDataPoint, p));
}

JNIEXPORT void JNICALL SMF(delete_1CStateData)(JNIEnv *env, jclass cls, jlong p) {
    free(PTR(CStateData, p));
}

JNIEXPORT void JNICALL SMF(delete_1CRawData)(JNIEnv *env, jclass cls, jlong p) {
    free(PTR(CRawData, p));
}

FIELD_GET(SMF(CRawData_1pointsCount_1get), CRawData, jlong, pointsCount)

#define POINT(p) PTR(CStateDataPoint, p)

FIELD_GET(SMF(CStateDataPoint_1absoluteTime_1get), CStateDataPoint, jdouble, absoluteTime)
FIELD_GET(SMF(CStateDataPoint_1golfFaceToPlane_1get), CStateDataPoint, jdouble, golfFaceToPlane)
FIELD_GET(SMF(CStateDataPoint_1golfPlaneAngle_1get), CStateDataPoint, jdouble, golfPlaneAngle)

JNIEXPORT jboolean JNICALL SMF(CStateDataPoint_1zeroSpeed_1get)(JNIEnv *env, jclass cls, jlong p, jobject o) {
    return POINT(p)->zeroSpeed ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jlong JNICALL SMF(CStateDataPoint_1gyroNormalized_1get)(JNIEnv *env, jclass cls, jlong p, jobject o) {
    return ADDR(&POINT(p)->gyroNormalized);
}

JNIEXPORT jlong JNICALL SMF(CStateDataPoint_1headPosition_1get)(JNIEnv *env, jclass cls, jlong p, jobject o) {
    return ADDR(&POINT(p)->headPosition);
}

JNIEXPORT jlong JNICALL SMF(CStateDataPoint_1headSpeed_1get)(JNIEnv *env, jclass cls, jlong p, jobject o) {
    return ADDR(&POINT(p)->headSpeed);
}

JNIEXPORT jlong JNICALL SMF(CStateDataPoint_1orientation_1get)(JNIEnv *env, jclass cls, jlong p, jobject o) {
    return ADDR(&POINT(p)->orientation);
}

FIELD_GET(SMF(CStateData_1attack_1get), CStateData, jdouble, attack)
FIELD_GET(SMF(CStateData_1avgCycle_1get), CStateData, jdouble, avgCycle)
FIELD_GET(SMF(CStateData_1clubPath_1get), CStateData, jdouble, clubPath)
FIELD_GET(SMF(CStateData_1endLean_1get), CStateData, jdouble, endLean)
FIELD_GET(SMF(CStateData_1faceToPath_1get), CStateData, jdouble, faceToPath)
FIELD_GET(SMF(CStateData_1impactLoft_1get), CStateData, jdouble, impactLoft)
FIELD_GET(SMF(CStateData_1impactOpen_1get), CStateData, jdouble, impactOpen)
FIELD_GET(SMF(CStateData_1lie_1get), CStateData, jdouble, lie)
FIELD_GET(SMF(CStateData_1loft_1get), CStateData, jdouble, loft)
FIELD_GET(SMF(CStateData_1open_1get), CStateData, jdouble, open)
FIELD_GET(SMF(CStateData_1px_1get), CStateData, jdouble, px)
FIELD_GET(SMF(CStateData_1py_1get), CStateData, jdouble, py)
FIELD_GET(SMF(CStateData_1pz_1get), CStateData, jdouble, pz)
FIELD_GET(SMF(CStateData_1realStartLie_1get), CStateData, jdouble, realStartLie)
FIELD_GET(SMF(CStateData_1s_1shaftLean_1get), CStateData, jdouble, s_shaftLean)
FIELD_GET(SMF(CStateData_1startLie_1get), CStateData, jdouble, startLie)
FIELD_GET(SMF(CStateData_1startLoft_1get), CStateData, jdouble, startLoft)
FIELD_GET(SMF(CStateData_1target_1get), CStateData, jdouble, target)
FIELD_GET(SMF(CStateData_1golfStopPoint_1get), CStateData, jlong, golfStopPoint)
FIELD_GET(SMF(CStateData_1halfway_1get), CStateData, jlong, halfway)
FIELD_GET(SMF(CStateData_1impact_1get), CStateData, jlong, impact)
FIELD_GET(SMF(CStateData_1quarter_1get), CStateData, jlong, quarter)
FIELD_GET(SMF(CStateData_1threeQuarters_1get), CStateData, jlong, threeQuarters)
FIELD_GET(SMF(CStateData_1tobs_1get), CStateData, jlong, tobs)

JNIEXPORT jlong JNICALL SMF(CStateData_1plateMRotate_1get)(JNIEnv *env, jclass cls, jlong p, jobject o) {
    return ADDR(&PTR(CStateData, p)->plateMRotate);
}

/* ---- the motion state and its calculator ---- */

JNIEXPORT jlong JNICALL SMF(MotionState_1allocate)(JNIEnv *env, jclass cls,
                                                    jlong accelOffset, jobject o1, jlong accelScale, jobject o2,
                                                    jlong gyroOffset, jobject o3, jlong gyroScale, jobject o4,
                                                    jint sport, jint sensor, jlong club, jobject o5) {
    MotionState *s = calloc(1, sizeof(MotionState));
    s->accelOffset = *PTR(CVector3d, accelOffset);
    s->accelScale = *PTR(CVector3d, accelScale);
    s->gyroOffset = *PTR(CVector3d, gyroOffset);
    s->gyroScale = *PTR(CVector3d, gyroScale);
    s->sport = sport;
    s->sensor = sensor;
    s->club = *PTR(CClubConfig, club);
    return ADDR(s);
}

static void state_clear(MotionState *s) {
    free(s->t);
    free(s->acc);
    free(s->gyr);
    free(s->points);
    s->t = s->acc = s->gyr = NULL;
    s->points = NULL;
    s->valid = 0;
    s->count = 0;
}

JNIEXPORT void JNICALL SMF(MotionState_1release)(JNIEnv *env, jclass cls, jlong p) {
    MotionState *s = PTR(MotionState, p);
    if (s) {
        state_clear(s);
        free(s->raw);
        free(s);
    }
}

JNIEXPORT void JNICALL SMF(MotionState_1addRawPoint)(JNIEnv *env, jclass cls, jlong p, jint dt,
                                                      jint ax, jint ay, jint az, jint gx, jint gy, jint gz) {
    MotionState *s = PTR(MotionState, p);
    if (s->n == s->capacity) {
        s->capacity = s->capacity ? 2 * s->capacity : 1024;
        s->raw = realloc(s->raw, (size_t) s->capacity * 7 * sizeof(int));
    }
    int *row = s->raw + 7 * s->n++;
    row[0] = dt;
    row[1] = ax;
    row[2] = ay;
    row[3] = az;
    row[4] = gx;
    row[5] = gy;
    row[6] = gz;
}

static double norm_value(int raw, double offset, double scale) {
    return (raw - offset) / (scale != 0 ? scale : 1.0);
}

JNIEXPORT void JNICALL SMF(MotinonState_1PreparePoints)(JNIEnv *env, jclass cls, jlong p) {
    MotionState *s = PTR(MotionState, p);
    state_clear(s);
    int n = s->n;
    s->t = malloc((n > 0 ? n : 1) * sizeof(double));
    s->acc = malloc((n > 0 ? 3 * n : 1) * sizeof(double));
    s->gyr = malloc((n > 0 ? 3 * n : 1) * sizeof(double));
    const double *ao = &s->accelOffset.x, *as = &s->accelScale.x;
    const double *go = &s->gyroOffset.x, *gs = &s->gyroScale.x;
    double time = 0;
    for (int k = 0; k < n; k++) {
        const int *row = s->raw + 7 * k;
        /* a missing or idle-long gap counts as one 100 Hz step */
        int dt = row[0] > 0 && row[0] <= 100000 ? row[0] : 10000;
        if (k > 0) {
            time += dt / 1e6;
        }
        s->t[k] = time;
        for (int j = 0; j < 3; j++) {
            s->acc[3 * k + j] = norm_value(row[1 + j], ao[j], as[j]);
            s->gyr[3 * k + j] = norm_value(row[4 + j], go[j], gs[j]) * M_PI / 180.0;
        }
    }
}

JNIEXPORT jlong JNICALL SMF(MotionStateCalculator_1allocate)(JNIEnv *env, jclass cls, jlong p) {
    MotionStateCalculator *c = calloc(1, sizeof(MotionStateCalculator));
    c->state = PTR(MotionState, p);
    return ADDR(c);
}

JNIEXPORT void JNICALL SMF(MotionStateCalculator_1release)(JNIEnv *env, jclass cls, jlong p) {
    free(PTR(MotionStateCalculator, p));
}

JNIEXPORT jlong JNICALL SMF(MotionStateCalculator_1getMotionState)(JNIEnv *env, jclass cls, jlong p) {
    return ADDR(PTR(MotionStateCalculator, p)->state);
}

static void copy_vector(CVector3d *v, const double *d) {
    v->x = d[0];
    v->y = d[1];
    v->z = d[2];
}

JNIEXPORT void JNICALL SMF(MotionStateCalculator_1calculate)(JNIEnv *env, jclass cls, jlong p) {
    MotionState *s = PTR(MotionStateCalculator, p)->state;
    free(s->points);
    s->points = NULL;
    s->valid = 0;
    s->count = 0;
    if (!s->t) {
        return;
    }
    const CGolfClubConfig *club = &s->club.golfClubConfig;
    motion_input in = {s->n, s->t, s->acc, s->gyr, club->lenHeadToUnit, club->loft, 0.3};
    motion_result r;
    if (!motion_analyse(&in, &r)) {
        return;
    }
    s->count = r.count;
    s->points = calloc(r.count, sizeof(CStateDataPoint));
    for (int i = 0; i < r.count; i++) {
        CStateDataPoint *pt = &s->points[i];
        pt->absoluteTime = r.times[i];
        memcpy(pt->orientation.data, r.orient + 9 * i, 9 * sizeof(double));
        pt->zeroSpeed = 0;
        copy_vector(&pt->gyroNormalized, r.rate + 3 * i);
        copy_vector(&pt->headPosition, r.head + 3 * i);
        copy_vector(&pt->headSpeed, r.vel + 3 * i);
        pt->golfFaceToPlane = r.face[i];
        pt->golfPlaneAngle = r.plane[i];
    }
    CStateData *d = &s->data;
    d->attack = r.attack;
    d->avgCycle = r.avgCycle * 1e6;   /* microseconds, like the rows' delta times */
    d->clubPath = r.clubPath;
    d->endLean = r.endLean;
    d->faceToPath = r.faceToPath;
    d->impactLoft = r.impactLoft;
    d->impactOpen = r.impactOpen;
    d->lie = r.lie;
    d->loft = r.loft;
    d->open = r.open;
    d->px = r.px;
    d->py = r.py;
    d->pz = r.pz;
    d->realStartLie = r.realStartLie;
    d->s_shaftLean = r.startLean;
    d->startLie = r.startLie;
    d->startLoft = r.startLoft;
    d->target = 0;   /* the world's x axis is the target line */
    d->golfStopPoint = r.stopPos;
    d->halfway = r.halfway;
    d->impact = r.impact;
    d->quarter = r.quarter;
    d->threeQuarters = r.threeQuarters;
    d->tobs = r.tobs;
    memcpy(d->plateMRotate.data, r.plate, sizeof r.plate);
    motion_free(&r);
    s->valid = 1;
}

JNIEXPORT jboolean JNICALL SMF(MotionState_1getIsValid)(JNIEnv *env, jclass cls, jlong p) {
    return PTR(MotionState, p)->valid ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jint JNICALL SMF(MotionState_1getItemsCount)(JNIEnv *env, jclass cls, jlong p) {
    return PTR(MotionState, p)->count;
}

JNIEXPORT jlong JNICALL SMF(MotionState_1getCStateDataPoint)(JNIEnv *env, jclass cls, jlong p, jint i) {
    const MotionState *s = PTR(MotionState, p);
    CStateDataPoint *copy = calloc(1, sizeof(CStateDataPoint));
    if (i >= 0 && i < s->count) {
        *copy = s->points[i];
    }
    return ADDR(copy);
}

JNIEXPORT jlong JNICALL SMF(MotionState_1getCStateData)(JNIEnv *env, jclass cls, jlong p) {
    CStateData *copy = malloc(sizeof(CStateData));
    *copy = PTR(MotionState, p)->data;
    return ADDR(copy);
}

JNIEXPORT jlong JNICALL SMF(MotionState_1getCRawData)(JNIEnv *env, jclass cls, jlong p) {
    CRawData *copy = malloc(sizeof(CRawData));
    copy->pointsCount = PTR(MotionState, p)->n;
    return ADDR(copy);
}
