/*
 * Moves swing data between the Java model and a native calculation. Callers fill a native
 * SwingData and SwingConfigData from a SingleSwing, pass them with a SwingVideoData to
 * calculateSwingDetails, and copy the returned SwingDetails back into the SingleSwing with
 * setSingleSwingFromSwingDetails. Data goes in by flattening nested arrays into one row-major int
 * array, and comes back as flat double arrays that are regrouped into points, 3x3 matrices and
 * per-position float arrays. Results from native calls are wrapped without ownership, so their
 * wrappers never free the native memory.
 */
package com.nortatra.Calculation.Native;

import com.nortatra.Common.JMatrix;
import com.nortatra.Model.AnglesBetween;
import com.nortatra.Model.SingleSwing;

import java.util.Arrays;
import java.util.Vector;

import min3d.vos.Number3d;

public class SwingbyteCalc implements SwingbyteCalcConstants {
  public static SwingDetails calculateSwingDetails(SwingData sD, SwingConfigData sC, SwingVideoData sV) {
    long cPtr = SwingbyteCalcJNI.calculateSwingDetails(SwingData.getCPtr(sD), sD, SwingConfigData.getCPtr(sC), sC, SwingVideoData.getCPtr(sV), sV);
    // A zero address means no result and yields null; otherwise the wrapper is non-owning, so
    // deleting it leaves the native memory alone.
    return (cPtr == 0) ? null : new SwingDetails(cPtr, false);
  }

  public static DetectionParams fillDetectionParams(int byteWidth) {
    DetectionParams tmp = new DetectionParams();
    // The native call fills tmp in place; when it returns tmp's own memory, tmp itself is returned
    // so that memory lives as long as the caller's reference.
    long cPtr = SwingbyteCalcJNI.fillDetectionParams(DetectionParams.getCPtr(tmp), tmp, byteWidth);
    if (cPtr != 0 && cPtr == DetectionParams.getCPtr(tmp)) return tmp;
    // A different non-zero address is wrapped without ownership, and zero yields null.
    return (cPtr == 0) ? null : new DetectionParams(cPtr, false);
  }

  public static int getImpactDefinition(boolean hand, double p_y, int id) {
    return SwingbyteCalcJNI.getImpactDefinition(hand, p_y, id);
  }
  
  public static void getSwingDataFromSingleSwing(SwingData sD, SingleSwing ss) {
	  // The date is always copied; sample dimensions and data change only when the sample array is
	  // non-null.
	  sD.setDate(ss.CaptureDate.getTime());
	  
	  if (ss.SwingData != null) {
		  int len = ss.SwingData.length;
	      // Width comes from the first row alone; an empty array gives width 0 and length 0, and
	      // an empty data array is still sent.
	      int width = ss.SwingData.length > 0 ? ss.SwingData[0].length: 0;
	      
  	      sD.setWidth(width);
  	      sD.setLength(len);
  	      // flatten the rows into one row-major array
  	      int[] data = new int[len * width];
  	      // Row i, column j lands at i * width + j: with 2 rows of 3, row 1 column 2 goes to index
  	      // 5. A row shorter than the first throws, and longer rows are cut to width.
  	      for (int i = 0; i < len; i++) {
  	    	  for (int j = 0; j < width; j++) {
  	    		  data[i * width + j] = ss.SwingData[i][j];
	    	  }
	      }
        
  	      sD.setData(data);
	  }
  }

  /**
   * Copies the config field by field; ss.config must be non-null, config C and T_flex go to the
   * flex setters, and the unit version is taken from ss itself.
   */
  public static void getSwingConfigDataFromSingleSwing(SwingConfigData sC, SingleSwing ss) {
	  sC.setAx(ss.config.Ax);
	  sC.setAy(ss.config.Ay);
	  sC.setAz(ss.config.Az);
	  sC.setGx(ss.config.Gx);
	  sC.setGy(ss.config.Gy);
	  sC.setGz(ss.config.Gz);
	  sC.setKx(ss.config.Kx);
	  sC.setKy(ss.config.Ky);
	  sC.setKz(ss.config.Kz);
	  sC.setG(ss.config.G);
	  sC.setClen(ss.config.Clen);
	  sC.setClie(ss.config.Clie);
	  sC.setCloft(ss.config.Cloft);
	  sC.setRax(ss.config.Rax);
	  sC.setRaz(ss.config.Raz);
	  sC.setIsShortSwing(ss.config.isShortSwing);
	  sC.setUseFlex(ss.config.UseFlex);
	  sC.setCFlex(ss.config.C);
	  sC.setTFlex(ss.config.T_flex);
	  sC.setKf(ss.config.kf);
	  sC.setM_head(ss.config.m_head);
	  sC.setYcg(ss.config.Ycg);
	  sC.setUnitVersion(ss.unitVersion);
  }
  
  /**
   * Replaces every derived field of ss with a fresh object or array, so nothing from an earlier
   * calculation survives. Arrays sized by the number of positions and by the arc map length expect
   * the native arrays to hold at least that many entries.
   */
  public static void setSingleSwingFromSwingDetails(SingleSwing ss, SwingDetails sD) {
	  ss.markedInvalid = sD.getMarkedInvalid();
	  ss.leftHanded = sD.getIsLeftHanded();
	  ss.impactAngles = new AnglesBetween();
	  ss.impactAngles.lie = (float)sD.getLie();
	  ss.impactAngles.open = (float)sD.getOpen();
	  ss.impactAngles.loft = (float)sD.getLoft();
	  ss.impactAngles.attack = (float)sD.getAttack();
	  ss.impactAngles.startLie = (float)sD.getStartLie();
	  ss.impactAngles.startLoft = (float)sD.getStartLoft();
	  ss.impactAngles.faceToPath = (float)sD.getFaceToPath();
	  ss.impactAngles.clubPath = (float)sD.getClubPath();
	  ss.impactAngles.impactOpen = (float)sD.getImpactOpen();
	  ss.impactAngles.impactLoft = (float)sD.getImpactLoft();
	  ss.impactAngles.px = (float)sD.getPx();
	  ss.impactAngles.py = (float)sD.getPy();
	  ss.impactAngles.pz = (float)sD.getPz();
	  ss.impactAngles.startLean = (float)sD.getStartLean();
	  ss.impactAngles.endLean = (float)sD.getEndLean();
	  ss.impactAngles.realStartLie = (float)sD.getRealStartLie();
	  
	  ss.TopOfBackswing = sD.getTobs();
	  ss.HorizontalPoint1 = sD.getQuarter();
	  ss.HalfWayPoint = sD.getHalfway();
	  ss.HorizontalPoint2 = sD.getThreeQuarters();
	  
	  int numberOfPositions = sD.getNumberOfPositions();
	  double[] tempArray = sD.getHPositions();
	  // Positions are packed as x, y, z triples, so position 2 reads indices 6, 7 and 8.
	  ss.HPosition = new Number3d[numberOfPositions];
	  for (int i = 0; i < numberOfPositions; i++) {
		  ss.HPosition[i] = new Number3d((float)tempArray[3 * i], (float)tempArray[3 * i + 1], (float)tempArray[3 * i + 2]);
	  }
	  
	  tempArray = sD.getCorrPositions();
	  ss.HCorrPosition = new Number3d[numberOfPositions];
	  for (int i = 0; i < numberOfPositions; i++) {
		  ss.HCorrPosition[i] = new Number3d((float)tempArray[3 * i], (float)tempArray[3 * i + 1], (float)tempArray[3 * i + 2]);
	  }
	  
	  // one 3x3 orientation matrix per position
	  tempArray = sD.getOrientations();
	  ss.Cs = new Vector<JMatrix>();
	  for (int i = 0; i < numberOfPositions; i++) {
		  // Orientation i is the nine values from 9 * i up to 9 * i + 9: orientation 2 takes
		  // indices 18 to 26.
		  ss.Cs.add(new JMatrix(Arrays.copyOfRange(tempArray, 9 * i, 9 * i + 9), 3, true));
	  }
	  
	  tempArray = sD.getHVelocities();
	  ss.HVelocity = new float[numberOfPositions];
	  for (int i = 0; i < numberOfPositions; i++)
		  ss.HVelocity[i] = (float)tempArray[i];
	  
	  tempArray = sD.getHAngularVelocities();
	  ss.HAngularVelocity = new float[numberOfPositions];
	  for (int i = 0; i < numberOfPositions; i++)
		  ss.HAngularVelocity[i] = (float)tempArray[i];
	  
	  ss.StopPos = sD.getStopPos();
	  ss.SafeStopPos = sD.getSafeStopPos();
	  ss.SpeedPoint = sD.getSpeedPoint();
	  ss.tAvgCycle = sD.getTAvgCycle();
	  ss._minLinearAccel = (float) sD.getMinLinearAccel();
	  ss._maxLinearAccel = (float) sD.getMaxLinearAccel();
	  ss._maxSpeed = (float) sD.getMaxSpeed();
	  
	  tempArray = sD.getV2Times();
      ss.v2Times = new float[numberOfPositions];
      for (int i = 0; i < numberOfPositions; i++) {
        ss.v2Times[i] = (float) tempArray[i];
      }
      
      ss.impact = sD.getImpact();
      
      int arcMapLength = sD.getArcMapLength();
      ss.arcMap = new int[arcMapLength];
      
      // Copies exactly arcMapLength entries; the torsion, plane and face arrays below use the same
      // length.
      System.arraycopy(sD.getArcMap(), 0, ss.arcMap, 0, arcMapLength);
      ss.C = new JMatrix(sD.getC(), 3, true);
      
      ss.plateMRotate = new JMatrix(sD.getPlateMRotate(), 3, true);
      
      tempArray = sD.getTorsions();
      ss.torsions = new double[arcMapLength];
      for (int i = 0; i < arcMapLength; i++) {
        ss.torsions[i] = (double)tempArray[i];
      }
      
      tempArray = sD.getPlaneAngles();
      ss.planeAngles = new double[arcMapLength];
      for (int i = 0; i < arcMapLength; i++) {
        ss.planeAngles[i] = (double)tempArray[i];
      }
      
      tempArray = sD.getFaceAngles();
      ss.faceAngles = new double[arcMapLength];
      for (int i = 0; i < arcMapLength; i++) {
    	  ss.faceAngles[i] = (double)tempArray[i];
      }
	  
	  ss.PreCalculated = true;
	  // Calculated is true only when the swing is not marked invalid; the true & term does not
	  // change the result.
	  ss.Calculated = true & !ss.markedInvalid;
  }
}
