/*
 * Converts a computed native motion state into a SingleSwing. It copies per-point head position,
 * orientation, speeds, plane and face angles and times, then the impact angles and key swing
 * indices, optionally the raw sensor rows, and a swing configuration for the club. Points flagged
 * as zero speed are dropped, so the per-point arrays are written compactly and trimmed to the kept
 * count at the end.
 */
package com.nortatra.Calculation;

import android.content.Context;

import com.nortatra.Application.Application;
import com.nortatra.Calculation.Native.ShortMotionFinder.CRawDataPoint;
import com.nortatra.Calculation.Native.ShortMotionFinder.CStateData;
import com.nortatra.Calculation.Native.ShortMotionFinder.CStateDataPoint;
import com.nortatra.Calculation.Native.ShortMotionFinder.CVector3d;
import com.nortatra.Calculation.Native.ShortMotionFinder.SWIGTYPE_p_void;
import com.nortatra.Calculation.Native.ShortMotionFinder.SwingbyteShortMotionFinder;
import com.nortatra.Common.JMatrix;
import com.nortatra.Common.Logger;
import com.nortatra.Model.AnglesBetween;
import com.nortatra.Model.SingleSwing;
import com.nortatra.Model.SwingConfig;
import com.nortatra.Model.TrainerConfig;
import com.nortatra.Models.Club;

import java.util.Arrays;
import java.util.Date;
import java.util.UUID;
import java.util.Vector;

import min3d.vos.Number3d;

public class ShortMotionFinderFactory {

    private Context context;
    private Club club;
    private SWIGTYPE_p_void pVoidMotionState;

    /**
     * All use goes through the static method, so no instance is created.
     */
    private ShortMotionFinderFactory() {
    }

    /**
     * recalc true leaves SwingData as a zero-filled array of rawCount rows of seven; false copies
     * the native raw rows into it.
     */
    public static SingleSwing getSwingByMotionState(Context context, SWIGTYPE_p_void motionState, Club club, boolean recalc) {

        int pointCount = (int)SwingbyteShortMotionFinder.MotionState_getItemsCount(motionState);
        // The last native item is not read, e.g. an item count of 300 reads indices 0 to 298.
        pointCount--;

        SingleSwing result = new SingleSwing();
        result.Name = "";
        result.m_swingId = UUID.randomUUID();
        result.CaptureDate = new Date();

        result.HPosition = new Number3d[pointCount];
        result.HCorrPosition = new Number3d[pointCount];
        result.Cs = new Vector<JMatrix>(pointCount);
        result.HVelocity = new float[pointCount];
        result.HAngularVelocity = new float[pointCount];
        result.planeAngles = new double[pointCount];
        result.faceAngles = new double[pointCount];
        result.v2Times = new float[pointCount];

        Logger.info(ShortMotionFinderFactory.class, "getSwingByMotionState 1, count = " + pointCount);

        for(int i = 0; i < pointCount; i++) {
            CStateDataPoint pStateDataPoint = SwingbyteShortMotionFinder.MotionState_getCStateDataPoint(motionState, i);

            // Skipped points leave no gap: before the add, Cs.size() is the next write index, and
            // after it, Cs.size()-1 is the current one.
            if(pStateDataPoint.getZeroSpeed()) {
                continue;
            }

            result.HPosition[result.Cs.size()] = new Number3d(pStateDataPoint.getHeadPosition().getX(),
                    pStateDataPoint.getHeadPosition().getY(),
                    pStateDataPoint.getHeadPosition().getZ());

            // The corrected position starts as a copy of the same head position.
            result.HCorrPosition[result.Cs.size()] = new Number3d(pStateDataPoint.getHeadPosition().getX(),
                    pStateDataPoint.getHeadPosition().getY(),
                    pStateDataPoint.getHeadPosition().getZ());

            double[] tmp = new double[9];

            for (int k = 0; k < 9; k++) {
                tmp[k] = SwingbyteShortMotionFinder.double_array_getitem(pStateDataPoint.getOrientation().getData(), k);
            }

            // Right-multiplying by this matrix makes the new first column the negated second
            // column and the new second column the old first; the third column is unchanged.
            JMatrix x = new JMatrix(new double[][]{
                    new double[]{0D, 1D, 0D},
                    new double[]{-1D, 0D, 0D},
                    new double[]{0D, 0D, 1D}
            });

            JMatrix m = new JMatrix(tmp, 3, true);
            result.Cs.add( m.times(x) );

            // Same inches-to-metres club length as ShortMotionFinder.setClub.
            double clubLen = (club.length() - Application.instance().ClubFactory().getGripLength()) * 2.54 / 100d;
            result.HVelocity[result.Cs.size()-1] = (float)normalizeCVector3d(pStateDataPoint.getHeadSpeed());
            // Head speed magnitude plus the normalized gyro y times club length, e.g. 20 + 5 *
            // 0.97 = 24.85.
            result.HAngularVelocity[result.Cs.size()-1] = (float)(
                    normalizeCVector3d(pStateDataPoint.getHeadSpeed()) +
                    pStateDataPoint.getGyroNormalized().getY() * clubLen);

            result.planeAngles[result.Cs.size()-1] = pStateDataPoint.getGolfPlaneAngle();
            result.faceAngles[result.Cs.size()-1] = pStateDataPoint.getGolfFaceToPlane();

            result.v2Times[result.Cs.size()-1] = (float)pStateDataPoint.getAbsoluteTime();

            // Running extremes of club face speed. Because of the else-if, a point that sets a new
            // maximum is not also checked against the minimum.
            double clubFaceSpeed = result.getClubFaceSpeed(result.Cs.size()-1);
            if (clubFaceSpeed > result.maxSpeed()) {
                result._maxSpeed = (float)clubFaceSpeed;
            } else if (clubFaceSpeed < result._minSpeed) {
                result._minSpeed = (float)clubFaceSpeed;
            }
        }

        // Trims every per-point array to the kept points, e.g. 299 read with 12 zero-speed points
        // gives 287.
        result.HPosition = Arrays.copyOf(result.HPosition, result.Cs.size());
        result.HCorrPosition = Arrays.copyOf(result.HCorrPosition, result.Cs.size());
        result.HVelocity = Arrays.copyOf(result.HVelocity, result.Cs.size());
        result.HAngularVelocity = Arrays.copyOf(result.HAngularVelocity, result.Cs.size());
        result.planeAngles = Arrays.copyOf(result.planeAngles, result.Cs.size());
        result.faceAngles = Arrays.copyOf(result.faceAngles, result.Cs.size());
        result.v2Times = Arrays.copyOf(result.v2Times, result.Cs.size());

        Logger.info(ShortMotionFinderFactory.class, "getSwingByMotionState after");

        CStateData pStateData = SwingbyteShortMotionFinder.MotionState_getCStateData(motionState);

        result.impactAngles = new AnglesBetween();
        result.impactAngles.lie = (float)pStateData.getLie();
        result.impactAngles.open = (float)pStateData.getOpen();
        result.impactAngles.loft = (float)pStateData.getLoft();
        result.impactAngles.attack = ((float)pStateData.getAttack());
        result.impactAngles.startLie = (float)pStateData.getStartLie();
        result.impactAngles.startLoft = (float)pStateData.getStartLoft();
        result.impactAngles.faceToPath = (float)pStateData.getFaceToPath();
        result.target = pStateData.getTarget();
        result.impactAngles.clubPath = ( (float)pStateData.getClubPath() );
        result.impactAngles.impactOpen = (float)pStateData.getImpactOpen();

        result.impactAngles.impactLoft = (float)pStateData.getImpactLoft();
        result.impactAngles.px = (float)pStateData.getPx();
        result.impactAngles.py = (float)pStateData.getPy();
        result.impactAngles.pz = (float)pStateData.getPz();
        result.impactAngles.startLean = (float)pStateData.getS_shaftLean();
        result.impactAngles.endLean = (float)pStateData.getEndLean();
        result.impactAngles.realStartLie = (float)pStateData.getRealStartLie();

        // Key positions come from the native state as numbers and are cast to int indices.
        // ShortMotionFinder uses TopOfBackswing and SafeStopPos to index v2Times.
        result.TopOfBackswing = (int)pStateData.getTobs();
        result.HorizontalPoint1 = (int)pStateData.getQuarter();
        result.HalfWayPoint = (int)pStateData.getHalfway();
        result.HorizontalPoint2 = (int)pStateData.getThreeQuarters();
        result.StopPos = (int)pStateData.getGolfStopPoint();
        result.HorizontalPoint2 = (int)pStateData.getThreeQuarters();
        result.tAvgCycle = (int)pStateData.getAvgCycle();
        result.impact = (int)pStateData.getImpact();
        result.SafeStopPos = result.StopPos;

        double[] tmp = new double[9];
        for (int k = 0; k < 9; k++) {
            tmp[k] = SwingbyteShortMotionFinder.double_array_getitem(pStateData.getPlateMRotate().getData(), k);
        }

        result.plateMRotate = new JMatrix(tmp,3,true);

        int rawCount = (int)SwingbyteShortMotionFinder.MotionState_getCRawData(motionState).getPointsCount();

        Logger.info(ShortMotionFinderFactory.class, "getSwingByMotionState 1, rawCount = " + rawCount);

        // The column order matches what ShortMotionFinder.calculate feeds back: delta time,
        // accelerometer x, y, z, then gyroscope x, y, z.
        result.SwingData = new int[(int)rawCount][7];
        if(!recalc) {
            Logger.info(ShortMotionFinderFactory.class, "getSwingByMotionState 1, !recalc");

            for (int i = 0; i < rawCount; i++) {
                CRawDataPoint pUPF = SwingbyteShortMotionFinder.MotionState_getCRawDataPoint(motionState, i);

                result.SwingData[i][0] = pUPF.getDeltaTime();
                result.SwingData[i][1] = pUPF.getRawAccel().getX();
                result.SwingData[i][2] = pUPF.getRawAccel().getY();
                result.SwingData[i][3] = pUPF.getRawAccel().getZ();
                result.SwingData[i][4] = pUPF.getRawGyro().getX();
                result.SwingData[i][5] = pUPF.getRawGyro().getY();
                result.SwingData[i][6] = pUPF.getRawGyro().getZ();
            }
        }

        Logger.info(ShortMotionFinderFactory.class, "getSwingByMotionState 1, SwingData saved");

        result.config = new SwingConfig();
        // The configuration is given the club, its id, its short-swing flag and its length in
        // metres.
        result.config.setClubInfo( new TrainerConfig(context), club, club.uuid(), club.clubType().isShortSwing(), (club.length() - Application.instance().ClubFactory().getGripLength()) * 2.54 / 100d);

        return result;
    }

    /**
     * Euclidean length, e.g. (3, 4, 0) gives 5.
     */
    private static double normalizeCVector3d(CVector3d vector) {
        return Math.sqrt(vector.getX() * vector.getX() + vector.getY() * vector.getY() + vector.getZ() * vector.getZ());
    }
}
