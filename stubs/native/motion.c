/*
 * Stand-in for the swing computation inside the native library that Application.onCreate loads,
 * which can't be had here. A plain kinematic reading of one recorded swing, with nothing fixed in
 * advance:
 * - the fastest sample of the gyro is the downswing's peak; its biggest axis is the swing axis;
 * - going back from it, the top of the backswing is where the turn about that axis changed sign,
 *   and the takeaway is where the backswing's turn rose out of the quiet;
 * - impact is where the accelerometer starts ringing close to the fastest sample (the first of
 *   its big jumps);
 * - the orientation starts from gravity at address (world: z up, x along the target line, the
 *   horizontal of the swing axis being y) and is carried on by integrating the gyro;
 * - the head sits an arm plus the club length down the shaft (the unit's first axis runs up the
 *   shaft), so its place, speed and the angles at address and at impact follow from the
 *   orientations and the rates.
 * Every call works on its own memory, so calls may run on several threads at once.
 */
#include <math.h>
#include <stdlib.h>
#include <string.h>

#include "motion.h"

#define ARM 0.6            /* m, swing centre to the hands */
#define FACE_OFFSET 0.02   /* m, face centre off the shaft axis */
#define QUIET_RATE 0.35    /* rad/s, below this the club is still */
#define MIN_PEAK 1.5       /* rad/s, a slower peak is no swing */
#define DEG (180.0 / M_PI)

static double norm3(const double *v) {
    return sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2]);
}

/* out = a * v for the row-major 3x3 a */
static void mul_mv(const double *a, const double *v, double *out) {
    for (int i = 0; i < 3; i++) {
        out[i] = a[3 * i] * v[0] + a[3 * i + 1] * v[1] + a[3 * i + 2] * v[2];
    }
}

static void mul_mm(const double *a, const double *b, double *out) {
    double t[9];
    for (int i = 0; i < 3; i++) {
        for (int j = 0; j < 3; j++) {
            t[3 * i + j] = a[3 * i] * b[j] + a[3 * i + 1] * b[3 + j] + a[3 * i + 2] * b[6 + j];
        }
    }
    memcpy(out, t, sizeof t);
}

/* rotation by angle about the unit axis k (Rodrigues) */
static void rotation(const double *k, double angle, double *out) {
    double c = cos(angle), s = sin(angle), v = 1.0 - c;
    out[0] = c + k[0] * k[0] * v;
    out[1] = k[0] * k[1] * v - k[2] * s;
    out[2] = k[0] * k[2] * v + k[1] * s;
    out[3] = k[1] * k[0] * v + k[2] * s;
    out[4] = c + k[1] * k[1] * v;
    out[5] = k[1] * k[2] * v - k[0] * s;
    out[6] = k[2] * k[0] * v - k[1] * s;
    out[7] = k[2] * k[1] * v + k[0] * s;
    out[8] = c + k[2] * k[2] * v;
}

static int clampi(int v, int lo, int hi) {
    return v < lo ? lo : (v > hi ? hi : v);
}

void motion_free(motion_result *r) {
    free(r->times);
    free(r->orient);
    free(r->head);
    free(r->corr);
    free(r->vel);
    free(r->rate);
    free(r->speed);
    free(r->faceSpeed);
    free(r->torsion);
    free(r->plane);
    free(r->face);
    free(r->arcMap);
    memset(r, 0, sizeof *r);
}

/* the change of acceleration into sample k, summed over the axes */
static double jump_at(const double *a, int k) {
    double jump = 0;
    for (int j = 0; j < 3; j++) {
        jump += fabs(a[3 * k + j] - a[3 * (k - 1) + j]);
    }
    return jump;
}

/* the swing's own samples: the takeaway, the top, impact and the window of positions */
static int find_swing(const motion_input *in, motion_result *r, int *axis, double *sign) {
    int n = in->n;
    const double *g = in->gyr, *a = in->acc, *t = in->t;
    double dt = (t[n - 1] - t[0]) / (n - 1);
    if (!(dt > 0)) {
        return 0;
    }

    int sp = 0;
    double peak = 0;
    for (int k = 0; k < n; k++) {
        double v = norm3(g + 3 * k);
        if (v > peak) {
            peak = v;
            sp = k;
        }
    }
    if (peak < MIN_PEAK) {
        return 0;
    }
    int m = 0;
    for (int j = 1; j < 3; j++) {
        if (fabs(g[3 * sp + j]) > fabs(g[3 * sp + m])) {
            m = j;
        }
    }
    double s = g[3 * sp + m] > 0 ? 1.0 : -1.0;

    int tobs = sp;
    while (tobs > 0 && s * g[3 * tobs + m] > 0) {
        tobs--;
    }
    if (tobs <= 0) {
        return 0;
    }

    /* the backswing's fastest turn, at most 3 s before the top */
    int bp = tobs;
    double best = 0;
    for (int k = tobs; k >= 0 && t[tobs] - t[k] <= 3.0; k--) {
        if (-s * g[3 * k + m] > best) {
            best = -s * g[3 * k + m];
            bp = k;
        }
    }
    if (best < QUIET_RATE) {
        return 0;
    }
    int start = bp;
    while (start > 0 && norm3(g + 3 * (start - 1)) > QUIET_RATE) {
        start--;
    }

    int impact = sp;
    double jmax = 0;
    int w0 = sp - (int) (0.02 / dt), w1 = sp + (int) (0.06 / dt);
    if (w0 < tobs + 1) {
        w0 = tobs + 1;
    }
    if (w1 > n - 1) {
        w1 = n - 1;
    }
    for (int k = w0; k <= w1; k++) {
        jmax = fmax(jmax, jump_at(a, k));
    }
    if (jmax >= 5.0) {
        /* the first sample of the ringing: the first jump of at least half the biggest */
        for (impact = w0; jump_at(a, impact) < jmax / 2; impact++) {
        }
    }
    if (impact >= n - 1) {
        return 0;
    }

    int first = start - (int) (0.05 / dt);
    int last = impact + (int) (in->follow / dt);
    first = first < 0 ? 0 : first;
    last = clampi(last, impact + 1, n - 1);

    r->first = first;
    r->count = last - first + 1;
    r->start = start - first;
    r->tobs = tobs - first;
    r->impact = impact - first;
    *axis = m;
    *sign = s;
    return r->tobs - r->start >= 3 && r->impact - r->tobs >= 3;
}

int motion_analyse(const motion_input *in, motion_result *r) {
    memset(r, 0, sizeof *r);
    if (in->n < 20) {
        return 0;
    }
    int m;
    double s;
    if (!find_swing(in, r, &m, &s)) {
        r->count = 0;
        return 0;
    }
    int n = in->n, first = r->first, count = r->count;
    const double *g = in->gyr, *a = in->acc, *t = in->t;
    double dt = (t[n - 1] - t[0]) / (n - 1);

    /* gravity at address: 0.25 s to 0.05 s before the takeaway */
    double up[3] = {0, 0, 0};
    int away = r->first + r->start;
    int g1 = away - (int) (0.05 / dt), g0 = away - (int) (0.25 / dt);
    g1 = g1 < 0 ? 0 : g1;
    g0 = g0 < 0 ? 0 : g0;
    for (int k = g0; k <= g1; k++) {
        for (int j = 0; j < 3; j++) {
            up[j] += a[3 * k + j] / (g1 - g0 + 1);
        }
    }
    double gn = norm3(up);
    if (gn < 1.0) {
        r->count = 0;
        return 0;
    }
    for (int j = 0; j < 3; j++) {
        up[j] /= gn;
    }
    /* world y: the horizontal of the swing axis; x = y cross up, along the target line */
    double axis[3] = {0, 0, 0};
    axis[m] = 1.0;
    double y[3], x[3];
    double d = axis[0] * up[0] + axis[1] * up[1] + axis[2] * up[2];
    for (int j = 0; j < 3; j++) {
        y[j] = axis[j] - d * up[j];
    }
    double yn = norm3(y);
    if (yn < 1e-6) {
        r->count = 0;
        return 0;
    }
    for (int j = 0; j < 3; j++) {
        y[j] /= yn;
    }
    x[0] = y[1] * up[2] - y[2] * up[1];
    x[1] = y[2] * up[0] - y[0] * up[2];
    x[2] = y[0] * up[1] - y[1] * up[0];
    double C[9] = {x[0], x[1], x[2], y[0], y[1], y[2], up[0], up[1], up[2]};
    memcpy(r->C0, C, sizeof C);
    rotation(axis, in->loft / DEG, r->plate);

    r->times = calloc(count, sizeof(double));
    r->orient = calloc(9 * count, sizeof(double));
    r->head = calloc(3 * count, sizeof(double));
    r->corr = calloc(3 * count, sizeof(double));
    r->vel = calloc(3 * count, sizeof(double));
    r->rate = calloc(3 * count, sizeof(double));
    r->speed = calloc(count, sizeof(double));
    r->faceSpeed = calloc(count, sizeof(double));
    r->torsion = calloc(count, sizeof(double));
    r->plane = calloc(count, sizeof(double));
    r->face = calloc(count, sizeof(double));
    r->arcMap = calloc(count, sizeof(int));
    double *turn = calloc(count, sizeof(double));
    double *lean = calloc(count, sizeof(double));

    double L = ARM + in->clubLength;
    double roll = 0, swing = 0, h0[3] = {0, 0, 0};
    for (int i = 0; i < count; i++) {
        int k = first + i;
        const double *w = g + 3 * k;
        r->times[i] = t[k] - t[first];
        memcpy(r->orient + 9 * i, C, sizeof C);
        memcpy(r->rate + 3 * i, w, 3 * sizeof(double));

        /* the shaft toward the head, and the head an arm plus the club down it */
        double sh[3] = {-C[0], -C[3], -C[6]};
        double h[3] = {L * sh[0], L * sh[1], L * sh[2]};
        if (i == 0) {
            memcpy(h0, h, sizeof h0);
        }
        for (int j = 0; j < 3; j++) {
            r->head[3 * i + j] = h[j] - h0[j];
        }
        double vb[3] = {0, -L * w[2], L * w[1]};
        mul_mv(C, vb, r->vel + 3 * i);
        r->speed[i] = L * sqrt(w[1] * w[1] + w[2] * w[2]);
        r->faceSpeed[i] = FACE_OFFSET * w[0];
        r->torsion[i] = roll * DEG;
        r->plane[i] = asin(fmax(-1.0, fmin(1.0, -sh[2]))) * DEG;
        turn[i] = swing;
        lean[i] = atan2(-sh[0], -sh[2]) * DEG;

        if (k < n - 1) {
            double step = t[k + 1] - t[k];
            double rate = norm3(w), R[9];
            if (rate > 0) {
                double kk[3] = {w[0] / rate, w[1] / rate, w[2] / rate};
                rotation(kk, rate * step, R);
                mul_mm(C, R, C);
            }
            roll += w[0] * step;
            swing += -s * w[m] * step;
        }
    }

    int st = r->start, tb = r->tobs, im = r->impact;
    double top = turn[tb];
    int q = st, h = st, tq = tb;
    while (q < tb && turn[q] < 0.25 * top) {
        q++;
    }
    while (h < tb && turn[h] < 0.5 * top) {
        h++;
    }
    while (tq < im && turn[tq] > 0.5 * top) {
        tq++;
    }
    r->quarter = q > 0 ? q : 1;
    r->halfway = h > r->quarter ? h : r->quarter + 1;
    r->threeQuarters = tq > tb ? tq : tb + 1;
    if (r->threeQuarters >= im) {
        r->threeQuarters = im - 1;
    }
    r->stopPos = im;
    r->safeStopPos = im - 1;
    if (!(top > 0 && r->halfway < tb && tb < r->threeQuarters)) {
        free(turn);
        free(lean);
        motion_free(r);
        return 0;
    }

    /* the downswing's position at each backswing position's turn */
    for (int i = st; i <= tb; i++) {
        int bestJ = tb;
        for (int j = tb; j <= im; j++) {
            if (fabs(turn[j] - turn[i]) < fabs(turn[bestJ] - turn[i])) {
                bestJ = j;
            }
        }
        r->arcMap[i] = bestJ;
    }

    /* drift: the head is put back to its address place at impact, in step with time */
    double tim = r->times[im];
    for (int i = 0; i < count; i++) {
        double f = tim > 0 ? fmin(1.0, r->times[i] / tim) : 1.0;
        for (int j = 0; j < 3; j++) {
            r->corr[3 * i + j] = r->head[3 * i + j] - f * r->head[3 * im + j];
        }
    }

    r->leftHanded = s > 0;
    double hand = r->leftHanded ? -1.0 : 1.0;
    r->avgCycle = (r->times[count - 1] - r->times[0]) / (count - 1);
    r->maxSpeed = -1;
    r->minLinearAccel = 1e300;
    r->maxLinearAccel = -1e300;
    for (int i = 0; i < count; i++) {
        double cfs = r->speed[i] + hand * r->faceSpeed[i];
        if (cfs > r->maxSpeed) {
            r->maxSpeed = cfs;
            r->speedPoint = i;
        }
        if (i > 0) {
            double prev = r->speed[i - 1] + hand * r->faceSpeed[i - 1];
            double la = (cfs - prev) / (r->times[i] - r->times[i - 1]);
            r->minLinearAccel = fmin(r->minLinearAccel, la);
            r->maxLinearAccel = fmax(r->maxLinearAccel, la);
        }
    }
    int ss = r->safeStopPos;
    r->clubHeadSpeed = r->speed[ss] + hand * r->faceSpeed[ss];
    r->startTime = r->times[tb] - r->times[st];
    r->stopTime = r->times[im] - r->times[tb];
    r->tempo = r->startTime / r->stopTime;

    /* the head's way at impact, and the target along it */
    const double *v = r->vel + 3 * ss;
    double toward = v[0] >= 0 ? 1.0 : -1.0;
    double vn = norm3(v);
    r->attack = vn > 0 ? asin(v[2] / vn) * DEG : 0;
    r->clubPath = v[0] != 0 ? atan(v[1] / v[0]) * DEG : 0;

    r->startLie = asin(fmax(-1.0, fmin(1.0, up[0]))) * DEG;
    r->realStartLie = r->plane[st];
    r->lie = r->plane[im];
    r->startLean = toward * lean[st];
    r->endLean = toward * lean[im];
    r->startLoft = in->loft - r->startLean;
    r->loft = in->loft - r->endLean;
    r->impactLoft = r->loft - r->attack;
    r->startOpen = atan2(up[1], up[2]) * DEG;
    r->impactOpen = r->torsion[im] - r->torsion[st];
    r->open = r->startOpen + r->impactOpen;
    r->faceToPath = r->open - r->clubPath;
    for (int i = 0; i < count; i++) {
        r->face[i] = r->startOpen + r->torsion[i] - r->torsion[st];
    }
    r->px = r->head[3 * im];
    r->py = r->head[3 * im + 1];
    r->pz = r->head[3 * im + 2];

    free(turn);
    free(lean);
    r->valid = 1;
    return 1;
}
