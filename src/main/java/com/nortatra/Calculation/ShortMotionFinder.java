/*
 * Captures phone gyroscope and accelerometer readings, scales them to integers and feeds them to a
 * native short-motion finder that cuts a swing out of the live stream; it also recomputes a swing
 * from stored raw rows. setClub builds the native club configuration, which start and calculate
 * both require. start allocates the native finder and registers both sensors, and stop unregisters
 * and releases whichever native handles are set. Each gyroscope event is paired with the latest
 * accelerometer values, a cut is checked for at most every half second, and a valid cut is
 * computed, converted and saved on a new thread, after which the finder is restarted.
 */
package com.nortatra.Calculation;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.nortatra.Application.Application;
import com.nortatra.Calculation.Native.ShortMotionFinder.CClubConfig;
import com.nortatra.Calculation.Native.ShortMotionFinder.CGolfClubConfig;
import com.nortatra.Calculation.Native.ShortMotionFinder.CVector3d;
import com.nortatra.Calculation.Native.ShortMotionFinder.SDSensorType;
import com.nortatra.Calculation.Native.ShortMotionFinder.SDSportType;
import com.nortatra.Calculation.Native.ShortMotionFinder.SWIGTYPE_p_void;
import com.nortatra.Calculation.Native.ShortMotionFinder.SwingbyteShortMotionFinder;
import com.nortatra.Common.Logger;
import com.nortatra.Enums.Enums;
import com.nortatra.Model.SingleSwing;
import com.nortatra.Models.Club;
import com.nortatra.Models.ClubTypeEnum;
import com.nortatra.Models.FullSwing;
import com.nortatra.Models.ModelsUtils;
import com.nortatra.Models.SwingbyteSession;

public class ShortMotionFinder implements SensorEventListener {
    private Context context;

    private Sensor accel;
    private Sensor gyro;
    private SensorManager mSensorManager;

    /**
     * Receives onFind once a valid motion is found, before the swing object is built; from the
     * live path this call comes on a worker thread.
     */
    private ShortMotionFinderListener shortMotionFinderListener;

    public void setShortMotionFinderListener(ShortMotionFinderListener shortMotionFinderListener) {
        this.shortMotionFinderListener = shortMotionFinderListener;
    }

    public interface ShortMotionFinderListener {
        void onFind();
    }

    /**
     * Fixed-point factor: sensor floats are multiplied by it and cast to int, e.g. an acceleration
     * of 9.81 becomes 98100. The same factor is passed to the native side as the normalization
     * scale on every axis.
     */
    private static final int MULTI_CONST = 10000;
    /**
     * Asks for one sample every 10000 µs, about 100 Hz, for both sensors.
     */
    private static final int SENSOR_DELAY = 10000; //in microseconds
    /**
     * Shared by all instances and set once in the static block below: scale MULTI_CONST and offset
     * 0 on each axis.
     */
    private static CVector3d normalizationScale = new CVector3d();
    private static CVector3d normalizationOffset = new CVector3d();

    private Club club;

    static {
        normalizationScale.setX(MULTI_CONST);
        normalizationScale.setY(MULTI_CONST);
        normalizationScale.setZ(MULTI_CONST);

        normalizationOffset.setX(0);
        normalizationOffset.setY(0);
        normalizationOffset.setZ(0);
    }

    public ShortMotionFinder(Context context) {
        this.context = context;

        mSensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
        gyro = mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        accel = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    /**
     * The club length minus the grip length is converted from inches to metres, e.g. (45 - 7) *
     * 2.54 / 100 = 0.9652 m. A null club throws on the first dereference. Until this runs, start
     * and calculate throw IllegalStateException.
     */
    public void setClub(Club club) {
        this.club = club;

        CGolfClubConfig cGolfClubConfig = new CGolfClubConfig();
        cGolfClubConfig.setIsPutter(club.clubType().id() == ClubTypeEnum.Putter);
        cGolfClubConfig.setLie(club.lie());
        cGolfClubConfig.setLoft(club.loft());
        cGolfClubConfig.setLoft(club.loft());
        cGolfClubConfig.setLenHeadToUnit((club.length() - Application.instance().ClubFactory().getGripLength()) * 2.54 / 100d);

        cClubConfig = new CClubConfig();
        cClubConfig.setGolfClubConfig(cGolfClubConfig);
    }

    /**
     * Null until setClub runs; start and calculate check it before touching native code.
     */
    private CClubConfig cClubConfig = null;

    /**
     * Opaque native handles; null means nothing is allocated. stop releases each one that is
     * non-null and then clears it.
     */
    private SWIGTYPE_p_void pVoidFinder;
    private SWIGTYPE_p_void pVoidMotionState;
    private SWIGTYPE_p_void pVoidMotionStateCalculator;

    public void start() {
        if(cClubConfig == null) {
            throw new IllegalStateException("club should not be null!");
        }

        // The numeric tuning arguments are passed to the native allocator as they stand; the club
        // configuration is given here and again through updateClub.
        pVoidFinder = SwingbyteShortMotionFinder.ShortMotionFinder_allocate(
                5.235987755982989,
                100,
                150,
                10,
                6,
                300,
                50,
                200,
                SDSportType.SD_SPORT_GOLF,
                SDSensorType.SD_SENSOR_IOS,
                cClubConfig);
        SwingbyteShortMotionFinder.ShortMotionFinder_updateClub(pVoidFinder, cClubConfig);

        // Both scale/offset pairs get the MULTI_CONST scale and zero offset, matching the factor
        // onSensorChanged applies to readings.
        SwingbyteShortMotionFinder.ShortMotionFinder_setNormalization(pVoidFinder,
                ShortMotionFinder.normalizationScale,
                ShortMotionFinder.normalizationOffset,
                ShortMotionFinder.normalizationScale,
                ShortMotionFinder.normalizationOffset);

        // Registration comes after the finder exists; onSensorChanged ignores events while
        // pVoidFinder is null.
        mSensorManager.registerListener(this, gyro, SENSOR_DELAY);
        mSensorManager.registerListener(this, accel, SENSOR_DELAY);
    }

    /**
     * Can be called repeatedly. The listener is unregistered before the handles are released, and
     * each handle is set to null afterwards, so a later onSensorChanged returns early.
     */
    public void stop() {
        mSensorManager.unregisterListener(this);

        if(pVoidFinder != null) {
            SwingbyteShortMotionFinder.ShortMotionFinder_release(pVoidFinder);
        }

        if(pVoidMotionState != null) {
            SwingbyteShortMotionFinder.MotionState_release(pVoidMotionState);
        }

        if(pVoidMotionStateCalculator != null) {
            SwingbyteShortMotionFinder.MotionStateCalculator_release(pVoidMotionStateCalculator);
        }

        pVoidFinder = null;
        pVoidMotionState = null;
        pVoidMotionStateCalculator = null;
    }

    /**
     * Replays a stored swing through a fresh native motion state. Each SwingData row is read as
     * seven ints: delta time, accelerometer x, y, z and gyroscope x, y, z. Returns null when the
     * native result is invalid. Otherwise the listener is notified, and a swing is built with
     * recalc true, which leaves SwingData unfilled. The stored swing's database id and swing id
     * are copied onto it, and stop then releases the handles.
     */
    public synchronized SingleSwing calculate(final SingleSwing singleSwing) {
        if(cClubConfig == null) {
            throw new IllegalStateException("club should not be null!");
        }

        pVoidMotionState = SwingbyteShortMotionFinder.MotionState_allocate(
                normalizationOffset,
                normalizationScale,
                normalizationOffset,
                normalizationScale,
                SDSportType.SD_SPORT_GOLF,
                SDSensorType.SD_SENSOR_IOS,
                cClubConfig);

        // Each row must hold at least seven entries, or indexing throws.
        for(int i = 0; i < singleSwing.SwingData.length; i++) {
            int[] line = singleSwing.SwingData[i];

            SwingbyteShortMotionFinder.MotionState_addRawPoint(pVoidMotionState,
                    line[0],
                    line[1],
                    line[2],
                    line[3],
                    line[4],
                    line[5],
                    line[6]);
        }

        // Points are prepared only after every row has been added and before the calculator is
        // created from this state.
        SwingbyteShortMotionFinder.MotinonState_PreparePoints(pVoidMotionState);

        pVoidMotionStateCalculator = SwingbyteShortMotionFinder.MotionStateCalculator_allocate(pVoidMotionState);
        SwingbyteShortMotionFinder.MotionStateCalculator_calculate(pVoidMotionStateCalculator);

        SWIGTYPE_p_void motionState = SwingbyteShortMotionFinder.MotionStateCalculator_getMotionState(pVoidMotionStateCalculator);

        // On an invalid result the listener is not called.
        if(!SwingbyteShortMotionFinder.MotionState_getIsValid(motionState)) {
            return null;
        }

        if(shortMotionFinderListener != null) {
            shortMotionFinderListener.onFind();
        }

        SingleSwing result = ShortMotionFinderFactory.getSwingByMotionState(context, motionState, club, true);
        // Carrying over both ids keeps the result tied to the same stored swing.
        result.DbId = singleSwing.DbId;
        result.m_swingId = singleSwing.m_swingId;
        stop();
        return result;
    }

    /**
     * Timestamp of the previous gyroscope event in nanoseconds; 0 means none has been seen yet, so
     * the first gyroscope event only records its time.
     */
    private long lastTime = 0;
    /**
     * Wall-clock milliseconds of the last cut check.
     */
    private long lastTimeCheck = 0;

    /**
     * The latest scaled readings. Accelerometer values persist between events and are paired with
     * each gyroscope event.
     */
    int i_accel_x, i_accel_y, i_accel_z;
    int i_gyro_x,  i_gyro_y,  i_gyro_z;

    @Override
    public void onSensorChanged(SensorEvent event) {
        if(pVoidFinder == null) {
            return;
        }

        // The accelerometer only updates the stored values; it never emits a point.
        if (event.sensor == accel) {
            i_accel_x = (int)(event.values[0] * MULTI_CONST);
            i_accel_y = (int)(event.values[1] * MULTI_CONST);
            i_accel_z = (int)(event.values[2] * MULTI_CONST);
        }

        if (event.sensor == gyro) {
            // Radians per second are converted to degrees and then scaled, e.g. 1 rad/s → 57.2958°
            // → 572957.
            i_gyro_x = (int)(Math.toDegrees(event.values[0]) * MULTI_CONST);
            i_gyro_y = (int)(Math.toDegrees(event.values[1]) * MULTI_CONST);
            i_gyro_z = (int)(Math.toDegrees(event.values[2]) * MULTI_CONST);

            // Both timestamps are truncated to microseconds before subtracting, e.g. events
            // 10,000,000 ns apart give 10000.
            float deltaTime = event.timestamp / 1000 - lastTime / 1000;

            if (lastTime != 0) {
                SwingbyteShortMotionFinder.ShortMotionFinder_addRawPoint(pVoidFinder,
                        (int)deltaTime,
                        i_accel_x,
                        i_accel_y,
                        i_accel_z,
                        i_gyro_x,
                        i_gyro_y,
                        i_gyro_z);
            }

            lastTime = event.timestamp;

            // tryCutMotion runs at most once per 500 ms of wall-clock time, whatever the sensor
            // rate.
            if (System.currentTimeMillis() - lastTimeCheck > 500) {
                lastTimeCheck = System.currentTimeMillis();

                if (SwingbyteShortMotionFinder.ShortMotionFinder_tryCutMotion(pVoidFinder)) {
                    // No new points arrive while the cut is handled; both branches below end in
                    // stop and start, which re-register the sensors.
                    mSensorManager.unregisterListener(this);
                    // The first stored motion state is read and checked, a calculator is created
                    // from it, and then it is removed from the finder.
                    SWIGTYPE_p_void motionState = SwingbyteShortMotionFinder.ShortMotionFinder_getMotionState(pVoidFinder, 0);

                    boolean valid = SwingbyteShortMotionFinder.MotionState_getIsValid(motionState);
                    pVoidMotionStateCalculator = SwingbyteShortMotionFinder.MotionStateCalculator_allocate(motionState);
                    SwingbyteShortMotionFinder.ShortMotionFinder_removeMotionState(pVoidFinder, 0);

                    if (valid) {
                        // The calculation and the database save run off the sensor callback
                        // thread. Only a valid cut reaches this point; an invalid one restarts
                        // the finder below.
                        new Thread() {
                            @Override
                            public void run() {
                                // This validity check runs after the full calculation; an invalid
                                // result restarts the finder without saving.
                                SwingbyteShortMotionFinder.MotionStateCalculator_calculate(pVoidMotionStateCalculator);
                                SWIGTYPE_p_void motionState = SwingbyteShortMotionFinder.MotionStateCalculator_getMotionState(pVoidMotionStateCalculator);

                                if(!SwingbyteShortMotionFinder.MotionState_getIsValid(motionState)) {
                                    ShortMotionFinder.this.stop();
                                    ShortMotionFinder.this.start();
                                    return;
                                }

                                if(shortMotionFinderListener != null) {
                                    shortMotionFinderListener.onFind();
                                }

                                // recalc false copies the raw sensor rows into SwingData so they
                                // are saved with the swing.
                                SingleSwing swing = ShortMotionFinderFactory.getSwingByMotionState(context, motionState, club, false);

                                try {

                                    // This local club shadows the field and comes from the current
                                    // user's selected club.
                                    Club club = Application.instance().ClubFactory().getSelectedClub(Application.instance().UserFactory().getCurrentUser().localId());

                                    FullSwing result = Application.instance().swingCalculationFactory().toFullSwing(swing, club, new SwingbyteSession());
                                    result.shotShape(Enums.ShotShape.indexOf(ModelsUtils.getShotShape(swing.impactAngles.faceToPath)));
                                    result.lie(Double.valueOf(swing.impactAngles.lie));
                                    result.open(Double.valueOf(swing.impactAngles.open));
                                    result.loft(Double.valueOf(swing.impactAngles.loft));
                                    result.startOpen(Double.valueOf(SwingbyteShortMotionFinder.MotionState_getCStateData(motionState).getStartOpen()));
                                    result.startLie(Double.valueOf(swing.impactAngles.startLie));
                                    result.startLoft(Double.valueOf(swing.impactAngles.startLoft));
                                    result.path(Double.valueOf(swing.impactAngles.clubPath));
                                    result.shaftLean(Double.valueOf(swing.impactAngles.endLean));
                                    result.startShaftLean(Double.valueOf(swing.impactAngles.startLean));
                                    result.faceToPath(Double.valueOf(swing.impactAngles.faceToPath));
                                    result.attack(Double.valueOf(swing.impactAngles.attack));
                                    result.clubHeadSpeed(Double.valueOf(swing.getClubFaceSpeed(swing.SafeStopPos)));

                                    // Backswing time runs from the first point to the top, and
                                    // downswing time from the top to SafeStopPos. Tempo is their
                                    // ratio, e.g. top at 0.9 s and stop 0.3 s later give 3.0.
                                    double startSwingTime = swing.v2Times[swing.TopOfBackswing] - swing.v2Times[0];
                                    double stopSwingTime = swing.v2Times[swing.SafeStopPos] - swing.v2Times[swing.TopOfBackswing];

                                    result.tempo(startSwingTime / stopSwingTime);
                                    result.startTime(startSwingTime);
                                    result.stopTime(stopSwingTime);
                                    result.unitVersion(SHORT_MOTION_FINDER_UNIT_VERSION);

                                    Application.instance().SwingFactory().saveOrUpdate(result);

                                    // The saved swing is looked up by its UUID so its database id
                                    // can become the current swing.
                                    int id = Application.instance().SwingFactory().getLightweightSwing(swing.swingId()).id();
                                    Application.instance().SwingFactory().setCurrentSingleSwingId(id);
                                } catch (Exception e) {
                                    Logger.error(getClass(), e.getMessage(), e);
                                } finally {
                                    // Restarts whether or not the save succeeded: stop releases
                                    // the calculator, and start allocates a new finder and
                                    // re-registers the sensors.
                                    ShortMotionFinder.this.stop();
                                    ShortMotionFinder.this.start();
                                }
                            }
                        }.start();
                    } else {
                        // An invalid cut restarts immediately on the sensor callback thread.
                        stop();
                        start();
                    }
                }
            }
        }
    }

    /**
     * Accuracy changes are ignored.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public String toString() {
        return "SensorsActivity{" +
                "lastTime=" + lastTime +
                ", lastTimeCheck=" + lastTimeCheck +
                ", i_accel_x=" + i_accel_x +
                ", i_accel_y=" + i_accel_y +
                ", i_accel_z=" + i_accel_z +
                ", i_gyro_x=" + i_gyro_x +
                ", i_gyro_y=" + i_gyro_y +
                ", i_gyro_z=" + i_gyro_z +
                '}';
    }

    /**
     * Stored through unitVersion on every FullSwing saved by the live sensor path.
     */
    public static final int SHORT_MOTION_FINDER_UNIT_VERSION = 65536;
}
