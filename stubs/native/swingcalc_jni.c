/*
 * Stand-in for the SwingbyteCalcJNI half of the native library that Application.onCreate loads:
 * the JNI functions of com.nortatra.Calculation.Native.SwingbyteCalcJNI that the Java code
 * reaches, in the SWIG manner (a struct's address travels as a jlong next to its Java owner). The
 * structs SwingData, SwingConfigData, SwingVideoData and DetectionParams hold what Java sets;
 * calculateSwingDetails reads the samples with the club's config (motion.c) into a SwingDetails
 * of its own for every call, which the array getters hand back as new Java arrays. Java wraps
 * that SwingDetails without owning it (SwingbyteCalc) and reads it within the same call
 * (NativeSwingCalculation), so it is freed by the same thread's next calculateSwingDetails.
 *
 * Samples are the unit's rows: temperature, accelerometer (3), gyro (3), 1000 rows a second.
 * The accelerometer reads A + K * (m/s^2) per axis, from the config; the gyro reads its offset G
 * plus 16.4 counts per degree a second (unit version 2; version 1: 14.375).
 */
#include <jni.h>
#include <math.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

#include "motion.h"
#include "swig_fields.h"

#define CALC(name) Java_com_nortatra_Calculation_Native_SwingbyteCalcJNI_##name
#define SAMPLE_RATE 1000.0

typedef struct {
    int length, width;
    int *data;
    int dataLength;
    double target, stopCalcAt;
    jlong date;
} SwingData;

typedef struct {
    double Ax, Ay, Az, Gx, Gy, Gz, Kx, Ky, Kz, G;
    double Ycg, Clie, Cloft, Clen, Raz, Rax, kf, cFlex, m_head, tFlex;
    int useFlex, isShortSwing, unitVersion;
} SwingConfigData;

typedef struct {
    char *fileName;
    double videoSizeMultiplier, ballCoordinateX, ballCoordinateY, cameraZToX, cameraPitch, cameraRoll;
    int rotateAngle, onlyTimingcorrection, impactFrame;
} SwingVideoData;

typedef struct {
    int slopeThreshAxis;
    int useGyroX, useGyroY, useGyroZ;
} DetectionParams;

typedef struct {
    motion_result r;
    int markedInvalid;
    double target, timingCorrection, videoDetectionQuality;
} SwingDetails;

/* ---- structs Java creates and frees ---- */

JNIEXPORT jlong JNICALL CALC(new_1SwingData)(JNIEnv *env, jclass cls) {
    return ADDR(calloc(1, sizeof(SwingData)));
}

JNIEXPORT void JNICALL CALC(delete_1SwingData)(JNIEnv *env, jclass cls, jlong p) {
    SwingData *d = PTR(SwingData, p);
    if (d) {
        free(d->data);
        free(d);
    }
}

JNIEXPORT jlong JNICALL CALC(new_1SwingConfigData)(JNIEnv *env, jclass cls) {
    return ADDR(calloc(1, sizeof(SwingConfigData)));
}

JNIEXPORT void JNICALL CALC(delete_1SwingConfigData)(JNIEnv *env, jclass cls, jlong p) {
    free(PTR(SwingConfigData, p));
}

JNIEXPORT jlong JNICALL CALC(new_1SwingVideoData_1_1SWIG_10)(JNIEnv *env, jclass cls) {
    return ADDR(calloc(1, sizeof(SwingVideoData)));
}

JNIEXPORT void JNICALL CALC(delete_1SwingVideoData)(JNIEnv *env, jclass cls, jlong p) {
    SwingVideoData *v = PTR(SwingVideoData, p);
    if (v) {
        free(v->fileName);
        free(v);
    }
}

JNIEXPORT jlong JNICALL CALC(new_1DetectionParams_1_1SWIG_10)(JNIEnv *env, jclass cls) {
    return ADDR(calloc(1, sizeof(DetectionParams)));
}

JNIEXPORT void JNICALL CALC(delete_1DetectionParams)(JNIEnv *env, jclass cls, jlong p) {
    free(PTR(DetectionParams, p));
}

/* ---- SwingData ---- */

JNIEXPORT void JNICALL CALC(SwingData_1data_1set)(JNIEnv *env, jclass cls, jlong p, jobject o, jintArray a) {
    SwingData *d = PTR(SwingData, p);
    free(d->data);
    d->data = NULL;
    d->dataLength = 0;
    if (a) {
        jsize n = (*env)->GetArrayLength(env, a);
        d->data = malloc((n > 0 ? n : 1) * sizeof(int));
        (*env)->GetIntArrayRegion(env, a, 0, n, (jint *) d->data);
        d->dataLength = n;
    }
}

FIELD_SET(CALC(SwingData_1length_1set), SwingData, jint, length)
FIELD_SET(CALC(SwingData_1width_1set), SwingData, jint, width)
FIELD_SET(CALC(SwingData_1date_1set), SwingData, jlong, date)
FIELD_SET(CALC(SwingData_1target_1set), SwingData, jdouble, target)
FIELD_SET(CALC(SwingData_1stopCalcAt_1set), SwingData, jdouble, stopCalcAt)

/* ---- SwingConfigData ---- */

FIELD_SET(CALC(SwingConfigData_1Ax_1set), SwingConfigData, jdouble, Ax)
FIELD_SET(CALC(SwingConfigData_1Ay_1set), SwingConfigData, jdouble, Ay)
FIELD_SET(CALC(SwingConfigData_1Az_1set), SwingConfigData, jdouble, Az)
FIELD_SET(CALC(SwingConfigData_1Gx_1set), SwingConfigData, jdouble, Gx)
FIELD_SET(CALC(SwingConfigData_1Gy_1set), SwingConfigData, jdouble, Gy)
FIELD_SET(CALC(SwingConfigData_1Gz_1set), SwingConfigData, jdouble, Gz)
FIELD_SET(CALC(SwingConfigData_1Kx_1set), SwingConfigData, jdouble, Kx)
FIELD_SET(CALC(SwingConfigData_1Ky_1set), SwingConfigData, jdouble, Ky)
FIELD_SET(CALC(SwingConfigData_1Kz_1set), SwingConfigData, jdouble, Kz)
FIELD_SET(CALC(SwingConfigData_1G_1set), SwingConfigData, jdouble, G)
FIELD_SET(CALC(SwingConfigData_1Ycg_1set), SwingConfigData, jdouble, Ycg)
FIELD_SET(CALC(SwingConfigData_1Clie_1set), SwingConfigData, jdouble, Clie)
FIELD_SET(CALC(SwingConfigData_1Cloft_1set), SwingConfigData, jdouble, Cloft)
FIELD_SET(CALC(SwingConfigData_1Clen_1set), SwingConfigData, jdouble, Clen)
FIELD_SET(CALC(SwingConfigData_1Raz_1set), SwingConfigData, jdouble, Raz)
FIELD_SET(CALC(SwingConfigData_1Rax_1set), SwingConfigData, jdouble, Rax)
FIELD_SET(CALC(SwingConfigData_1kf_1set), SwingConfigData, jdouble, kf)
FIELD_SET(CALC(SwingConfigData_1cFlex_1set), SwingConfigData, jdouble, cFlex)
FIELD_SET(CALC(SwingConfigData_1m_1head_1set), SwingConfigData, jdouble, m_head)
FIELD_SET(CALC(SwingConfigData_1tFlex_1set), SwingConfigData, jdouble, tFlex)
FIELD_SET(CALC(SwingConfigData_1useFlex_1set), SwingConfigData, jboolean, useFlex)
FIELD_SET(CALC(SwingConfigData_1isShortSwing_1set), SwingConfigData, jboolean, isShortSwing)
FIELD_SET(CALC(SwingConfigData_1unitVersion_1set), SwingConfigData, jint, unitVersion)

/* ---- SwingVideoData ---- */

FIELD_SET(CALC(SwingVideoData_1videoSizeMultiplier_1set), SwingVideoData, jdouble, videoSizeMultiplier)
FIELD_SET(CALC(SwingVideoData_1ballCoordinateX_1set), SwingVideoData, jdouble, ballCoordinateX)
FIELD_SET(CALC(SwingVideoData_1ballCoordinateY_1set), SwingVideoData, jdouble, ballCoordinateY)
FIELD_SET(CALC(SwingVideoData_1cameraZToX_1set), SwingVideoData, jdouble, cameraZToX)
FIELD_SET(CALC(SwingVideoData_1cameraPitch_1set), SwingVideoData, jdouble, cameraPitch)
FIELD_SET(CALC(SwingVideoData_1cameraRoll_1set), SwingVideoData, jdouble, cameraRoll)

JNIEXPORT void JNICALL CALC(SwingVideoData_1fileName_1set)(JNIEnv *env, jclass cls, jlong p, jobject o, jstring s) {
    SwingVideoData *v = PTR(SwingVideoData, p);
    free(v->fileName);
    v->fileName = NULL;
    if (s) {
        const char *c = (*env)->GetStringUTFChars(env, s, NULL);
        v->fileName = strdup(c);
        (*env)->ReleaseStringUTFChars(env, s, c);
    }
}

FIELD_SET(CALC(SwingVideoData_1impactFrame_1set), SwingVideoData, jint, impactFrame)
FIELD_SET(CALC(SwingVideoData_1rotateAngle_1set), SwingVideoData, jint, rotateAngle)
FIELD_SET(CALC(SwingVideoData_1onlyTimingcorrection_1set), SwingVideoData, jboolean, onlyTimingcorrection)

/* ---- DetectionParams ---- */

/* one read-only set per swing axis the start search may use (the unit's swing turns about its
   third gyro axis on version 2, the first on version 1) */
static const DetectionParams detection[3] = {
    {0, 1, 0, 0},
    {1, 0, 1, 0},
    {2, 0, 0, 1},
};

JNIEXPORT jlong JNICALL CALC(fillDetectionParams)(JNIEnv *env, jclass cls, jlong p, jobject o, jint version) {
    const DetectionParams *chosen = &detection[version >= 2 ? 2 : 0];
    DetectionParams *d = PTR(DetectionParams, p);
    if (d) {
        *d = *chosen;
    }
    /* the caller's own struct is freed by its owner; the answer is the shared set, never freed */
    return ADDR(chosen);
}

FIELD_GET(CALC(DetectionParams_1slopeThreshAxis_1get), DetectionParams, jint, slopeThreshAxis)

/* The change between two samples, summed over the three accelerometer axes in raw counts, from
   which a sample counts as impact: 15 m/s^2 (short swings 6), less for more loft, in the
   version's nominal counts (2: 200 per m/s^2, 1: 55). */
JNIEXPORT jint JNICALL CALC(getImpactDefinition)(JNIEnv *env, jclass cls, jboolean shortSwing, jdouble loft, jint version) {
    double counts = version >= 2 ? 200.0 : 55.0;
    double base = shortSwing ? 6.0 : 15.0;
    double l = loft < 0 ? 0 : (loft > 60 ? 60 : loft);
    return (jint) lround(base * counts * (1.0 - l / 240.0));
}

/* ---- the calculation ---- */

JNIEXPORT jlong JNICALL CALC(calculateSwingDetails)(JNIEnv *env, jclass cls, jlong pd, jobject od,
                                                     jlong pc, jobject oc, jlong pv, jobject ov) {
    const SwingData *d = PTR(SwingData, pd);
    const SwingConfigData *c = PTR(SwingConfigData, pc);
    /* this thread's previous result has been read by now */
    static __thread SwingDetails *previous;
    if (previous) {
        motion_free(&previous->r);
        free(previous);
    }
    SwingDetails *out = calloc(1, sizeof(SwingDetails));
    previous = out;
    out->target = d->target;
    out->markedInvalid = 1;

    int n = d->length;
    if (d->width < 7 || !d->data) {
        return ADDR(out);
    }
    if ((long) n * d->width > d->dataLength) {
        n = d->dataLength / d->width;
    }
    double K[3] = {c->Kx, c->Ky, c->Kz}, A[3] = {c->Ax, c->Ay, c->Az}, G[3] = {c->Gx, c->Gy, c->Gz};
    if (n < 20 || K[0] == 0 || K[1] == 0 || K[2] == 0) {
        return ADDR(out);
    }
    double perRad = (c->unitVersion >= 2 ? 16.4 : 14.375) * 180.0 / M_PI;
    double *t = malloc(n * sizeof(double));
    double *acc = malloc(3 * n * sizeof(double));
    double *gyr = malloc(3 * n * sizeof(double));
    for (int k = 0; k < n; k++) {
        const int *row = d->data + (long) k * d->width;
        t[k] = k / SAMPLE_RATE;
        for (int j = 0; j < 3; j++) {
            acc[3 * k + j] = (row[1 + j] - A[j]) / K[j];
            gyr[3 * k + j] = (row[4 + j] - G[j]) / perRad;
        }
    }
    motion_input in = {n, t, acc, gyr, c->Clen, c->Cloft, d->stopCalcAt};
    out->markedInvalid = !motion_analyse(&in, &out->r);
    free(t);
    free(acc);
    free(gyr);

    /* the stand-in looks at no picture of the video: it finds no timing correction (0) and
     * detects nothing in the video (quality 0) */
    out->timingCorrection = 0;
    out->videoDetectionQuality = 0;
    return ADDR(out);
}

/* ---- SwingDetails getters ---- */

#define DETAILS(p) PTR(SwingDetails, p)

#define DETAILS_ARRAY_GET(jname, field, per) \
    JNIEXPORT jdoubleArray JNICALL CALC(jname)(JNIEnv *env, jclass cls, jlong p, jobject o) { \
        const SwingDetails *d = DETAILS(p); \
        return double_array(env, d->r.field, (per) * d->r.count); \
    }

static jdoubleArray double_array(JNIEnv *env, const double *values, int n) {
    jdoubleArray a = (*env)->NewDoubleArray(env, n);
    if (a && n > 0 && values) {
        (*env)->SetDoubleArrayRegion(env, a, 0, n, values);
    }
    return a;
}

FIELD_GET(CALC(SwingDetails_1numberOfPositions_1get), SwingDetails, jint, r.count)
FIELD_GET(CALC(SwingDetails_1arcMapLength_1get), SwingDetails, jint, r.count)
FIELD_GET(CALC(SwingDetails_1impact_1get), SwingDetails, jint, r.impact)
FIELD_GET(CALC(SwingDetails_1tobs_1get), SwingDetails, jint, r.tobs)
FIELD_GET(CALC(SwingDetails_1quarter_1get), SwingDetails, jint, r.quarter)
FIELD_GET(CALC(SwingDetails_1halfway_1get), SwingDetails, jint, r.halfway)
FIELD_GET(CALC(SwingDetails_1threeQuarters_1get), SwingDetails, jint, r.threeQuarters)
FIELD_GET(CALC(SwingDetails_1stopPos_1get), SwingDetails, jint, r.stopPos)
FIELD_GET(CALC(SwingDetails_1safeStopPos_1get), SwingDetails, jint, r.safeStopPos)
FIELD_GET(CALC(SwingDetails_1speedPoint_1get), SwingDetails, jint, r.speedPoint)

DETAILS_ARRAY_GET(SwingDetails_1HPositions_1get, head, 3)
DETAILS_ARRAY_GET(SwingDetails_1CorrPositions_1get, corr, 3)
DETAILS_ARRAY_GET(SwingDetails_1Orientations_1get, orient, 9)
DETAILS_ARRAY_GET(SwingDetails_1HVelocities_1get, speed, 1)
DETAILS_ARRAY_GET(SwingDetails_1HAngularVelocities_1get, faceSpeed, 1)
DETAILS_ARRAY_GET(SwingDetails_1v2Times_1get, times, 1)
DETAILS_ARRAY_GET(SwingDetails_1torsions_1get, torsion, 1)
DETAILS_ARRAY_GET(SwingDetails_1planeAngles_1get, plane, 1)
DETAILS_ARRAY_GET(SwingDetails_1faceAngles_1get, face, 1)

JNIEXPORT jdoubleArray JNICALL CALC(SwingDetails_1C_1get)(JNIEnv *env, jclass cls, jlong p, jobject o) {
    return double_array(env, DETAILS(p)->r.C0, 9);
}

JNIEXPORT jdoubleArray JNICALL CALC(SwingDetails_1plateMRotate_1get)(JNIEnv *env, jclass cls, jlong p, jobject o) {
    return double_array(env, DETAILS(p)->r.plate, 9);
}

JNIEXPORT jintArray JNICALL CALC(SwingDetails_1arcMap_1get)(JNIEnv *env, jclass cls, jlong p, jobject o) {
    const SwingDetails *d = DETAILS(p);
    jintArray a = (*env)->NewIntArray(env, d->r.count);
    if (a && d->r.count > 0) {
        (*env)->SetIntArrayRegion(env, a, 0, d->r.count, (const jint *) d->r.arcMap);
    }
    return a;
}

JNIEXPORT jboolean JNICALL CALC(SwingDetails_1markedInvalid_1get)(JNIEnv *env, jclass cls, jlong p, jobject o) {
    return DETAILS(p)->markedInvalid ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL CALC(SwingDetails_1isLeftHanded_1get)(JNIEnv *env, jclass cls, jlong p, jobject o) {
    return DETAILS(p)->r.leftHanded ? JNI_TRUE : JNI_FALSE;
}

FIELD_GET(CALC(SwingDetails_1target_1get), SwingDetails, jdouble, target)
FIELD_GET(CALC(SwingDetails_1timingCorrection_1get), SwingDetails, jdouble, timingCorrection)
FIELD_GET(CALC(SwingDetails_1videoDetectionQuality_1get), SwingDetails, jdouble, videoDetectionQuality)
FIELD_GET(CALC(SwingDetails_1tAvgCycle_1get), SwingDetails, jdouble, r.avgCycle)
FIELD_GET(CALC(SwingDetails_1clubHeadSpeed_1get), SwingDetails, jdouble, r.clubHeadSpeed)
FIELD_GET(CALC(SwingDetails_1maxSpeed_1get), SwingDetails, jdouble, r.maxSpeed)
FIELD_GET(CALC(SwingDetails_1minLinearAccel_1get), SwingDetails, jdouble, r.minLinearAccel)
FIELD_GET(CALC(SwingDetails_1maxLinearAccel_1get), SwingDetails, jdouble, r.maxLinearAccel)
FIELD_GET(CALC(SwingDetails_1startTime_1get), SwingDetails, jdouble, r.startTime)
FIELD_GET(CALC(SwingDetails_1stopTime_1get), SwingDetails, jdouble, r.stopTime)
FIELD_GET(CALC(SwingDetails_1tempo_1get), SwingDetails, jdouble, r.tempo)
FIELD_GET(CALC(SwingDetails_1lie_1get), SwingDetails, jdouble, r.lie)
FIELD_GET(CALC(SwingDetails_1loft_1get), SwingDetails, jdouble, r.loft)
FIELD_GET(CALC(SwingDetails_1open_1get), SwingDetails, jdouble, r.open)
FIELD_GET(CALC(SwingDetails_1attack_1get), SwingDetails, jdouble, r.attack)
FIELD_GET(CALC(SwingDetails_1clubPath_1get), SwingDetails, jdouble, r.clubPath)
FIELD_GET(CALC(SwingDetails_1faceToPath_1get), SwingDetails, jdouble, r.faceToPath)
FIELD_GET(CALC(SwingDetails_1impactOpen_1get), SwingDetails, jdouble, r.impactOpen)
FIELD_GET(CALC(SwingDetails_1impactLoft_1get), SwingDetails, jdouble, r.impactLoft)
FIELD_GET(CALC(SwingDetails_1startLie_1get), SwingDetails, jdouble, r.startLie)
FIELD_GET(CALC(SwingDetails_1startLoft_1get), SwingDetails, jdouble, r.startLoft)
FIELD_GET(CALC(SwingDetails_1startOpen_1get), SwingDetails, jdouble, r.startOpen)
FIELD_GET(CALC(SwingDetails_1realStartLie_1get), SwingDetails, jdouble, r.realStartLie)
FIELD_GET(CALC(SwingDetails_1startLean_1get), SwingDetails, jdouble, r.startLean)
FIELD_GET(CALC(SwingDetails_1endLean_1get), SwingDetails, jdouble, r.endLean)
FIELD_GET(CALC(SwingDetails_1px_1get), SwingDetails, jdouble, r.px)
FIELD_GET(CALC(SwingDetails_1py_1get), SwingDetails, jdouble, r.py)
FIELD_GET(CALC(SwingDetails_1pz_1get), SwingDetails, jdouble, r.pz)
