/*
 * Wraps a record of swing results that sits behind a long handle, swigCPtr. Every getter and
 * setter passes that handle and this object to a static SwingbyteCalcJNI method named after the
 * field, so no field value is kept in Java. The public constructor gets a fresh handle from
 * new_SwingDetails and owns it, while the protected constructor adopts a handle with an ownership
 * flag. delete releases an owned handle through delete_SwingDetails and then zeroes it, and
 * finalize calls delete as a fallback. Enum fields cross as int codes and are mapped back through
 * SwingShape1 and SwingShape2.
 */
package com.nortatra.Calculation.Native;

public class SwingDetails {
  /**
   * Handle passed to every SwingbyteCalcJNI call; it is 0 after delete, which is also what getCPtr
   * reports for a null object. transient keeps it out of Java serialization.
   */
  private transient long swigCPtr;
  /**
   * When true, delete releases the handle through delete_SwingDetails; delete clears the flag
   * first, so it stays false from then on whatever that call does.
   */
  protected transient boolean swigCMemOwn;

  /**
   * Adopts a handle obtained elsewhere; pass cMemoryOwn as true only if no other owner will
   * release the same handle, since delete here releases it whenever the flag is set.
   */
  protected SwingDetails(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Static and null-tolerant so callers can turn any reference, including null, into a handle; a
   * deleted object also yields 0 here because delete zeroes the field.
   */
  protected static long getCPtr(SwingDetails obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The garbage collector may call this for an instance never deleted explicitly; going through
   * delete keeps a single release path, and it does nothing if delete already ran.
   */
  protected void finalize() {
    delete();
  }

  /**
   * synchronized so an explicit call and the finalizer cannot both see a nonzero handle. Trace: an
   * owned object with handle 7 clears the flag, calls delete_SwingDetails(7) and stores 0, so any
   * later call finds 0 and returns. An unowned object only has its handle set to 0. Accessors
   * called afterwards pass 0 as the handle.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        SwingbyteCalcJNI.delete_SwingDetails(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Array values go to SwingbyteCalcJNI unchanged, together with the handle and this object; no
   * length is compared here with numberOfPositions, vectorLength or matrixLength.
   */
  public void setHPositions(double[] value) {
    SwingbyteCalcJNI.SwingDetails_HPositions_set(swigCPtr, this, value);
  }

  /**
   * Nothing is held on the Java side: every call asks SwingbyteCalcJNI again, so read the array
   * once into a local when it is used in a loop.
   */
  public double[] getHPositions() {
    return SwingbyteCalcJNI.SwingDetails_HPositions_get(swigCPtr, this);
  }

  /**
   * Each array field has its own SwingbyteCalcJNI pair, so setting HPositions leaves CorrPositions
   * untouched in this class.
   */
  public void setCorrPositions(double[] value) {
    SwingbyteCalcJNI.SwingDetails_CorrPositions_set(swigCPtr, this, value);
  }

  public double[] getCorrPositions() {
    return SwingbyteCalcJNI.SwingDetails_CorrPositions_get(swigCPtr, this);
  }

  public void setOrientations(double[] value) {
    SwingbyteCalcJNI.SwingDetails_Orientations_set(swigCPtr, this, value);
  }

  public double[] getOrientations() {
    return SwingbyteCalcJNI.SwingDetails_Orientations_get(swigCPtr, this);
  }

  public void setHVelocities(double[] value) {
    SwingbyteCalcJNI.SwingDetails_HVelocities_set(swigCPtr, this, value);
  }

  public double[] getHVelocities() {
    return SwingbyteCalcJNI.SwingDetails_HVelocities_get(swigCPtr, this);
  }

  public void setHAngularVelocities(double[] value) {
    SwingbyteCalcJNI.SwingDetails_HAngularVelocities_set(swigCPtr, this, value);
  }

  public double[] getHAngularVelocities() {
    return SwingbyteCalcJNI.SwingDetails_HAngularVelocities_get(swigCPtr, this);
  }

  /**
   * The only int array field; its count lives in the separate arcMapLength field, and setting one
   * here does not update the other.
   */
  public void setArcMap(int[] value) {
    SwingbyteCalcJNI.SwingDetails_arcMap_set(swigCPtr, this, value);
  }

  public int[] getArcMap() {
    return SwingbyteCalcJNI.SwingDetails_arcMap_get(swigCPtr, this);
  }

  public void setC(double[] value) {
    SwingbyteCalcJNI.SwingDetails_C_set(swigCPtr, this, value);
  }

  public double[] getC() {
    return SwingbyteCalcJNI.SwingDetails_C_get(swigCPtr, this);
  }

  public void setPlateMRotate(double[] value) {
    SwingbyteCalcJNI.SwingDetails_plateMRotate_set(swigCPtr, this, value);
  }

  public double[] getPlateMRotate() {
    return SwingbyteCalcJNI.SwingDetails_plateMRotate_get(swigCPtr, this);
  }

  public void setTorsions(double[] value) {
    SwingbyteCalcJNI.SwingDetails_torsions_set(swigCPtr, this, value);
  }

  public double[] getTorsions() {
    return SwingbyteCalcJNI.SwingDetails_torsions_get(swigCPtr, this);
  }

  public void setPlaneAngles(double[] value) {
    SwingbyteCalcJNI.SwingDetails_planeAngles_set(swigCPtr, this, value);
  }

  public double[] getPlaneAngles() {
    return SwingbyteCalcJNI.SwingDetails_planeAngles_get(swigCPtr, this);
  }

  public void setFaceAngles(double[] value) {
    SwingbyteCalcJNI.SwingDetails_faceAngles_set(swigCPtr, this, value);
  }

  public double[] getFaceAngles() {
    return SwingbyteCalcJNI.SwingDetails_faceAngles_get(swigCPtr, this);
  }

  public void setV2Times(double[] value) {
    SwingbyteCalcJNI.SwingDetails_v2Times_set(swigCPtr, this, value);
  }

  public double[] getV2Times() {
    return SwingbyteCalcJNI.SwingDetails_v2Times_get(swigCPtr, this);
  }

  public void setCLoftStart(double[] value) {
    SwingbyteCalcJNI.SwingDetails_cLoftStart_set(swigCPtr, this, value);
  }

  public double[] getCLoftStart() {
    return SwingbyteCalcJNI.SwingDetails_cLoftStart_get(swigCPtr, this);
  }

  public void setCLoftImpact(double[] value) {
    SwingbyteCalcJNI.SwingDetails_cLoftImpact_set(swigCPtr, this, value);
  }

  public double[] getCLoftImpact() {
    return SwingbyteCalcJNI.SwingDetails_cLoftImpact_get(swigCPtr, this);
  }

  /**
   * Obtains a new handle from new_SwingDetails and takes ownership, so this instance releases it
   * in delete or, if that is never called, when it is finalized.
   */
  public SwingDetails() {
    this(SwingbyteCalcJNI.new_SwingDetails(), true);
  }

  /**
   * Scalar fields follow the same shape as the arrays: one SwingbyteCalcJNI call per get or set,
   * with the handle and this object as the first two arguments.
   */
  public void setMarkedInvalid(boolean value) {
    SwingbyteCalcJNI.SwingDetails_markedInvalid_set(swigCPtr, this, value);
  }

  /**
   * Reads the flag through SwingbyteCalcJNI on every call; no Java field mirrors it.
   */
  public boolean getMarkedInvalid() {
    return SwingbyteCalcJNI.SwingDetails_markedInvalid_get(swigCPtr, this);
  }

  public void setIsLeftHanded(boolean value) {
    SwingbyteCalcJNI.SwingDetails_isLeftHanded_set(swigCPtr, this, value);
  }

  public boolean getIsLeftHanded() {
    return SwingbyteCalcJNI.SwingDetails_isLeftHanded_get(swigCPtr, this);
  }

  /**
   * No range check or unit conversion is done here; the value reaches SwingbyteCalcJNI exactly as
   * given.
   */
  public void setLie(double value) {
    SwingbyteCalcJNI.SwingDetails_lie_set(swigCPtr, this, value);
  }

  public double getLie() {
    return SwingbyteCalcJNI.SwingDetails_lie_get(swigCPtr, this);
  }

  public void setOpen(double value) {
    SwingbyteCalcJNI.SwingDetails_open_set(swigCPtr, this, value);
  }

  public double getOpen() {
    return SwingbyteCalcJNI.SwingDetails_open_get(swigCPtr, this);
  }

  public void setLoft(double value) {
    SwingbyteCalcJNI.SwingDetails_loft_set(swigCPtr, this, value);
  }

  public double getLoft() {
    return SwingbyteCalcJNI.SwingDetails_loft_get(swigCPtr, this);
  }

  public void setAttack(double value) {
    SwingbyteCalcJNI.SwingDetails_attack_set(swigCPtr, this, value);
  }

  public double getAttack() {
    return SwingbyteCalcJNI.SwingDetails_attack_get(swigCPtr, this);
  }

  public void setStartLie(double value) {
    SwingbyteCalcJNI.SwingDetails_startLie_set(swigCPtr, this, value);
  }

  public double getStartLie() {
    return SwingbyteCalcJNI.SwingDetails_startLie_get(swigCPtr, this);
  }

  public void setStartOpen(double value) {
    SwingbyteCalcJNI.SwingDetails_startOpen_set(swigCPtr, this, value);
  }

  public double getStartOpen() {
    return SwingbyteCalcJNI.SwingDetails_startOpen_get(swigCPtr, this);
  }

  public void setStartLoft(double value) {
    SwingbyteCalcJNI.SwingDetails_startLoft_set(swigCPtr, this, value);
  }

  public double getStartLoft() {
    return SwingbyteCalcJNI.SwingDetails_startLoft_get(swigCPtr, this);
  }

  public void setFaceToPath(double value) {
    SwingbyteCalcJNI.SwingDetails_faceToPath_set(swigCPtr, this, value);
  }

  public double getFaceToPath() {
    return SwingbyteCalcJNI.SwingDetails_faceToPath_get(swigCPtr, this);
  }

  public void setClubPath(double value) {
    SwingbyteCalcJNI.SwingDetails_clubPath_set(swigCPtr, this, value);
  }

  public double getClubPath() {
    return SwingbyteCalcJNI.SwingDetails_clubPath_get(swigCPtr, this);
  }

  public void setImpactOpen(double value) {
    SwingbyteCalcJNI.SwingDetails_impactOpen_set(swigCPtr, this, value);
  }

  public double getImpactOpen() {
    return SwingbyteCalcJNI.SwingDetails_impactOpen_get(swigCPtr, this);
  }

  public void setImpactLoft(double value) {
    SwingbyteCalcJNI.SwingDetails_impactLoft_set(swigCPtr, this, value);
  }

  public double getImpactLoft() {
    return SwingbyteCalcJNI.SwingDetails_impactLoft_get(swigCPtr, this);
  }

  public void setPx(double value) {
    SwingbyteCalcJNI.SwingDetails_px_set(swigCPtr, this, value);
  }

  public double getPx() {
    return SwingbyteCalcJNI.SwingDetails_px_get(swigCPtr, this);
  }

  public void setPy(double value) {
    SwingbyteCalcJNI.SwingDetails_py_set(swigCPtr, this, value);
  }

  public double getPy() {
    return SwingbyteCalcJNI.SwingDetails_py_get(swigCPtr, this);
  }

  public void setPz(double value) {
    SwingbyteCalcJNI.SwingDetails_pz_set(swigCPtr, this, value);
  }

  public double getPz() {
    return SwingbyteCalcJNI.SwingDetails_pz_get(swigCPtr, this);
  }

  public void setStartLean(double value) {
    SwingbyteCalcJNI.SwingDetails_startLean_set(swigCPtr, this, value);
  }

  public double getStartLean() {
    return SwingbyteCalcJNI.SwingDetails_startLean_get(swigCPtr, this);
  }

  public void setEndLean(double value) {
    SwingbyteCalcJNI.SwingDetails_endLean_set(swigCPtr, this, value);
  }

  public double getEndLean() {
    return SwingbyteCalcJNI.SwingDetails_endLean_get(swigCPtr, this);
  }

  public void setRealStartLie(double value) {
    SwingbyteCalcJNI.SwingDetails_realStartLie_set(swigCPtr, this, value);
  }

  public double getRealStartLie() {
    return SwingbyteCalcJNI.SwingDetails_realStartLie_get(swigCPtr, this);
  }

  public void setDrift(double value) {
    SwingbyteCalcJNI.SwingDetails_drift_set(swigCPtr, this, value);
  }

  public double getDrift() {
    return SwingbyteCalcJNI.SwingDetails_drift_get(swigCPtr, this);
  }

  public void setStartTobs(double value) {
    SwingbyteCalcJNI.SwingDetails_startTobs_set(swigCPtr, this, value);
  }

  public double getStartTobs() {
    return SwingbyteCalcJNI.SwingDetails_startTobs_get(swigCPtr, this);
  }

  public void setTobsImpact(double value) {
    SwingbyteCalcJNI.SwingDetails_tobsImpact_set(swigCPtr, this, value);
  }

  public double getTobsImpact() {
    return SwingbyteCalcJNI.SwingDetails_tobsImpact_get(swigCPtr, this);
  }

  public void setTobsRatio(double value) {
    SwingbyteCalcJNI.SwingDetails_tobsRatio_set(swigCPtr, this, value);
  }

  public double getTobsRatio() {
    return SwingbyteCalcJNI.SwingDetails_tobsRatio_get(swigCPtr, this);
  }

  /**
   * int fields such as this one are stored without being checked against numberOfPositions or any
   * array length.
   */
  public void setImpact(int value) {
    SwingbyteCalcJNI.SwingDetails_impact_set(swigCPtr, this, value);
  }

  public int getImpact() {
    return SwingbyteCalcJNI.SwingDetails_impact_get(swigCPtr, this);
  }

  public void setTobs(int value) {
    SwingbyteCalcJNI.SwingDetails_tobs_set(swigCPtr, this, value);
  }

  public int getTobs() {
    return SwingbyteCalcJNI.SwingDetails_tobs_get(swigCPtr, this);
  }

  public void setQuarter(int value) {
    SwingbyteCalcJNI.SwingDetails_quarter_set(swigCPtr, this, value);
  }

  public int getQuarter() {
    return SwingbyteCalcJNI.SwingDetails_quarter_get(swigCPtr, this);
  }

  public void setHalfway(int value) {
    SwingbyteCalcJNI.SwingDetails_halfway_set(swigCPtr, this, value);
  }

  public int getHalfway() {
    return SwingbyteCalcJNI.SwingDetails_halfway_get(swigCPtr, this);
  }

  public void setThreeQuarters(int value) {
    SwingbyteCalcJNI.SwingDetails_threeQuarters_set(swigCPtr, this, value);
  }

  public int getThreeQuarters() {
    return SwingbyteCalcJNI.SwingDetails_threeQuarters_get(swigCPtr, this);
  }

  /**
   * The constant is sent as its swigValue code, which is read before the call, so a null value
   * throws NullPointerException and nothing is written.
   */
  public void setShotShape1(SwingShape1 value) {
    SwingbyteCalcJNI.SwingDetails_shotShape1_set(swigCPtr, this, value.swigValue());
  }

  /**
   * Converts the stored code back through swigToEnum, which throws IllegalArgumentException when
   * the code matches no constant, e.g. 3 when Push, Straight and Pull hold 0 to 2.
   */
  public SwingShape1 getShotShape1() {
    return SwingShape1.swigToEnum(SwingbyteCalcJNI.SwingDetails_shotShape1_get(swigCPtr, this));
  }

  /**
   * Same conversion as shotShape1 but with SwingShape2 codes; a null value again throws before any
   * call is made.
   */
  public void setShotShape2(SwingShape2 value) {
    SwingbyteCalcJNI.SwingDetails_shotShape2_set(swigCPtr, this, value.swigValue());
  }

  /**
   * Codes 0, 1 and 2 map to Hook, Neutral and Slice; any other stored code throws
   * IllegalArgumentException.
   */
  public SwingShape2 getShotShape2() {
    return SwingShape2.swigToEnum(SwingbyteCalcJNI.SwingDetails_shotShape2_get(swigCPtr, this));
  }

  /**
   * Stored on its own: setting it neither resizes nor checks any of the array fields above.
   */
  public void setNumberOfPositions(int value) {
    SwingbyteCalcJNI.SwingDetails_numberOfPositions_set(swigCPtr, this, value);
  }

  public int getNumberOfPositions() {
    return SwingbyteCalcJNI.SwingDetails_numberOfPositions_get(swigCPtr, this);
  }

  public void setVectorLength(int value) {
    SwingbyteCalcJNI.SwingDetails_vectorLength_set(swigCPtr, this, value);
  }

  public int getVectorLength() {
    return SwingbyteCalcJNI.SwingDetails_vectorLength_get(swigCPtr, this);
  }

  public void setMatrixLength(int value) {
    SwingbyteCalcJNI.SwingDetails_matrixLength_set(swigCPtr, this, value);
  }

  public int getMatrixLength() {
    return SwingbyteCalcJNI.SwingDetails_matrixLength_get(swigCPtr, this);
  }

  /**
   * startTime and stopTime are separate doubles; nothing here requires startTime to be below
   * stopTime.
   */
  public void setStartTime(double value) {
    SwingbyteCalcJNI.SwingDetails_startTime_set(swigCPtr, this, value);
  }

  public double getStartTime() {
    return SwingbyteCalcJNI.SwingDetails_startTime_get(swigCPtr, this);
  }

  public void setStopTime(double value) {
    SwingbyteCalcJNI.SwingDetails_stopTime_set(swigCPtr, this, value);
  }

  public double getStopTime() {
    return SwingbyteCalcJNI.SwingDetails_stopTime_get(swigCPtr, this);
  }

  public void setTempo(double value) {
    SwingbyteCalcJNI.SwingDetails_tempo_set(swigCPtr, this, value);
  }

  public double getTempo() {
    return SwingbyteCalcJNI.SwingDetails_tempo_get(swigCPtr, this);
  }

  public void setClubHeadSpeed(double value) {
    SwingbyteCalcJNI.SwingDetails_clubHeadSpeed_set(swigCPtr, this, value);
  }

  public double getClubHeadSpeed() {
    return SwingbyteCalcJNI.SwingDetails_clubHeadSpeed_get(swigCPtr, this);
  }

  /**
   * stopPos and safeStopPos are independent fields; nothing here keeps one in relation to the
   * other or to numberOfPositions.
   */
  public void setStopPos(int value) {
    SwingbyteCalcJNI.SwingDetails_stopPos_set(swigCPtr, this, value);
  }

  public int getStopPos() {
    return SwingbyteCalcJNI.SwingDetails_stopPos_get(swigCPtr, this);
  }

  public void setSafeStopPos(int value) {
    SwingbyteCalcJNI.SwingDetails_safeStopPos_set(swigCPtr, this, value);
  }

  public int getSafeStopPos() {
    return SwingbyteCalcJNI.SwingDetails_safeStopPos_get(swigCPtr, this);
  }

  public void setSpeedPoint(int value) {
    SwingbyteCalcJNI.SwingDetails_speedPoint_set(swigCPtr, this, value);
  }

  public int getSpeedPoint() {
    return SwingbyteCalcJNI.SwingDetails_speedPoint_get(swigCPtr, this);
  }

  /**
   * Written and read like the other doubles; no related value such as tempo is recomputed in Java
   * when it changes.
   */
  public void setTAvgCycle(double value) {
    SwingbyteCalcJNI.SwingDetails_tAvgCycle_set(swigCPtr, this, value);
  }

  public double getTAvgCycle() {
    return SwingbyteCalcJNI.SwingDetails_tAvgCycle_get(swigCPtr, this);
  }

  public void setMinLinearAccel(double value) {
    SwingbyteCalcJNI.SwingDetails_minLinearAccel_set(swigCPtr, this, value);
  }

  public double getMinLinearAccel() {
    return SwingbyteCalcJNI.SwingDetails_minLinearAccel_get(swigCPtr, this);
  }

  public void setMaxLinearAccel(double value) {
    SwingbyteCalcJNI.SwingDetails_maxLinearAccel_set(swigCPtr, this, value);
  }

  public double getMaxLinearAccel() {
    return SwingbyteCalcJNI.SwingDetails_maxLinearAccel_get(swigCPtr, this);
  }

  public void setMaxSpeed(double value) {
    SwingbyteCalcJNI.SwingDetails_maxSpeed_set(swigCPtr, this, value);
  }

  public double getMaxSpeed() {
    return SwingbyteCalcJNI.SwingDetails_maxSpeed_get(swigCPtr, this);
  }

  /**
   * Kept apart from arcMap: neither setter updates the other field.
   */
  public void setArcMapLength(int value) {
    SwingbyteCalcJNI.SwingDetails_arcMapLength_set(swigCPtr, this, value);
  }

  public int getArcMapLength() {
    return SwingbyteCalcJNI.SwingDetails_arcMapLength_get(swigCPtr, this);
  }

  public void setVideoDelay(double value) {
    SwingbyteCalcJNI.SwingDetails_videoDelay_set(swigCPtr, this, value);
  }

  public double getVideoDelay() {
    return SwingbyteCalcJNI.SwingDetails_videoDelay_get(swigCPtr, this);
  }

  public void setTarget(double value) {
    SwingbyteCalcJNI.SwingDetails_target_set(swigCPtr, this, value);
  }

  public double getTarget() {
    return SwingbyteCalcJNI.SwingDetails_target_get(swigCPtr, this);
  }

  public void setSwingTotalLength(double value) {
    SwingbyteCalcJNI.SwingDetails_swingTotalLength_set(swigCPtr, this, value);
  }

  public double getSwingTotalLength() {
    return SwingbyteCalcJNI.SwingDetails_swingTotalLength_get(swigCPtr, this);
  }

  public void setTimingCorrection(double value) {
    SwingbyteCalcJNI.SwingDetails_timingCorrection_set(swigCPtr, this, value);
  }

  public double getTimingCorrection() {
    return SwingbyteCalcJNI.SwingDetails_timingCorrection_get(swigCPtr, this);
  }

  /**
   * Like every accessor here it uses swigCPtr as it stands, so after delete the call receives 0.
   */
  public void setVideoDetectionQuality(double value) {
    SwingbyteCalcJNI.SwingDetails_videoDetectionQuality_set(swigCPtr, this, value);
  }

  public double getVideoDetectionQuality() {
    return SwingbyteCalcJNI.SwingDetails_videoDetectionQuality_get(swigCPtr, this);
  }

}
