/*
 * Wraps a native record, held by address, with many scalar members. Long-valued fields include
 * golfStopPoint, startPoint, impact and tobs; double-valued fields include lie, loft, tempo and
 * px/py/pz. The record also has one boolean and an embedded CMatrix3d member. Each getter and
 * setter goes straight to the native bridge class on every call, so nothing is cached, and a value
 * read twice can differ if native code writes in between. The public constructor allocates an
 * owned record; delete or finalize frees it once, after which the pointer is 0.
 */
package com.nortatra.Calculation.Native.ShortMotionFinder;

public class CStateData {
  /**
   * Native address of the record; it is 0 once deleted or when wrapping nothing.
   */
  private long swigCPtr;
  /**
   * True only for wrappers that must free the record; borrowed wrappers leave it false.
   */
  protected boolean swigCMemOwn;

  /**
   * Wraps an existing address without allocating; cMemoryOwn decides whether delete frees it.
   */
  protected CStateData(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Lets other classes in this package turn a wrapper into its raw address, with null mapped to 0.
   */
  protected static long getCPtr(CStateData obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Runs on the garbage collector's schedule, which is not guaranteed, so call delete explicitly
   * to release native memory promptly.
   */
  protected void finalize() {
    delete();
  }

  /**
   * The flag is cleared before the native free so that a repeat call skips it, and the pointer is
   * zeroed even for borrowed wrappers.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        SwingbyteShortMotionFinderJNI.delete_CStateData(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * The long-valued members pass a Java long across unchanged, and no range check happens in Java,
   * so negative values are sent as given.
   */
  public void setGolfStopPoint(long value) {
    SwingbyteShortMotionFinderJNI.CStateData_golfStopPoint_set(swigCPtr, this, value);
  }

  public long getGolfStopPoint() {
    return SwingbyteShortMotionFinderJNI.CStateData_golfStopPoint_get(swigCPtr, this);
  }

  public void setStartPoint(long value) {
    SwingbyteShortMotionFinderJNI.CStateData_startPoint_set(swigCPtr, this, value);
  }

  public long getStartPoint() {
    return SwingbyteShortMotionFinderJNI.CStateData_startPoint_get(swigCPtr, this);
  }

  public void setLaunchPoint(long value) {
    SwingbyteShortMotionFinderJNI.CStateData_launchPoint_set(swigCPtr, this, value);
  }

  public long getLaunchPoint() {
    return SwingbyteShortMotionFinderJNI.CStateData_launchPoint_get(swigCPtr, this);
  }

  /**
   * The double-valued members, from lie onward, are stored in the native record; this wrapper
   * applies no unit conversion or clamping.
   */
  public void setLie(double value) {
    SwingbyteShortMotionFinderJNI.CStateData_lie_set(swigCPtr, this, value);
  }

  /**
   * Every getter re-reads the native field, so a double held from an earlier call does not track
   * later changes.
   */
  public double getLie() {
    return SwingbyteShortMotionFinderJNI.CStateData_lie_get(swigCPtr, this);
  }

  public void setOpen(double value) {
    SwingbyteShortMotionFinderJNI.CStateData_open_set(swigCPtr, this, value);
  }

  public double getOpen() {
    return SwingbyteShortMotionFinderJNI.CStateData_open_get(swigCPtr, this);
  }

  public void setLoft(double value) {
    SwingbyteShortMotionFinderJNI.CStateData_loft_set(swigCPtr, this, value);
  }

  public double getLoft() {
    return SwingbyteShortMotionFinderJNI.CStateData_loft_get(swigCPtr, this);
  }

  public void setAttack(double value) {
    SwingbyteShortMotionFinderJNI.CStateData_attack_set(swigCPtr, this, value);
  }

  public double getAttack() {
    return SwingbyteShortMotionFinderJNI.CStateData_attack_get(swigCPtr, this);
  }

  /**
   * Start-prefixed members are separate fields from lie, open and loft; setting one here touches
   * no other field through this wrapper.
   */
  public void setStartLie(double value) {
    SwingbyteShortMotionFinderJNI.CStateData_startLie_set(swigCPtr, this, value);
  }

  public double getStartLie() {
    return SwingbyteShortMotionFinderJNI.CStateData_startLie_get(swigCPtr, this);
  }

  public void setStartOpen(double value) {
    SwingbyteShortMotionFinderJNI.CStateData_startOpen_set(swigCPtr, this, value);
  }

  public double getStartOpen() {
    return SwingbyteShortMotionFinderJNI.CStateData_startOpen_get(swigCPtr, this);
  }

  public void setStartLoft(double value) {
    SwingbyteShortMotionFinderJNI.CStateData_startLoft_set(swigCPtr, this, value);
  }

  public double getStartLoft() {
    return SwingbyteShortMotionFinderJNI.CStateData_startLoft_get(swigCPtr, this);
  }

  /**
   * faceToPath is stored on its own; this wrapper does not compute it from clubPath or the open
   * values.
   */
  public void setFaceToPath(double value) {
    SwingbyteShortMotionFinderJNI.CStateData_faceToPath_set(swigCPtr, this, value);
  }

  public double getFaceToPath() {
    return SwingbyteShortMotionFinderJNI.CStateData_faceToPath_get(swigCPtr, this);
  }

  public void setTarget(double value) {
    SwingbyteShortMotionFinderJNI.CStateData_target_set(swigCPtr, this, value);
  }

  public double getTarget() {
    return SwingbyteShortMotionFinderJNI.CStateData_target_get(swigCPtr, this);
  }

  public void setClubPath(double value) {
    SwingbyteShortMotionFinderJNI.CStateData_clubPath_set(swigCPtr, this, value);
  }

  public double getClubPath() {
    return SwingbyteShortMotionFinderJNI.CStateData_clubPath_get(swigCPtr, this);
  }

  public void setImpactOpen(double value) {
    SwingbyteShortMotionFinderJNI.CStateData_impactOpen_set(swigCPtr, this, value);
  }

  public double getImpactOpen() {
    return SwingbyteShortMotionFinderJNI.CStateData_impactOpen_get(swigCPtr, this);
  }

  public void setImpactLoft(double value) {
    SwingbyteShortMotionFinderJNI.CStateData_impactLoft_set(swigCPtr, this, value);
  }

  public double getImpactLoft() {
    return SwingbyteShortMotionFinderJNI.CStateData_impactLoft_get(swigCPtr, this);
  }

  /**
   * px, py and pz have three independent setters, so updating all three takes three native calls
   * rather than one atomic write.
   */
  public void setPx(double value) {
    SwingbyteShortMotionFinderJNI.CStateData_px_set(swigCPtr, this, value);
  }

  public double getPx() {
    return SwingbyteShortMotionFinderJNI.CStateData_px_get(swigCPtr, this);
  }

  public void setPy(double value) {
    SwingbyteShortMotionFinderJNI.CStateData_py_set(swigCPtr, this, value);
  }

  public double getPy() {
    return SwingbyteShortMotionFinderJNI.CStateData_py_get(swigCPtr, this);
  }

  public void setPz(double value) {
    SwingbyteShortMotionFinderJNI.CStateData_pz_set(swigCPtr, this, value);
  }

  public double getPz() {
    return SwingbyteShortMotionFinderJNI.CStateData_pz_get(swigCPtr, this);
  }

  public void setStartLean(double value) {
    SwingbyteShortMotionFinderJNI.CStateData_startLean_set(swigCPtr, this, value);
  }

  public double getStartLean() {
    return SwingbyteShortMotionFinderJNI.CStateData_startLean_get(swigCPtr, this);
  }

  public void setEndLean(double value) {
    SwingbyteShortMotionFinderJNI.CStateData_endLean_set(swigCPtr, this, value);
  }

  public double getEndLean() {
    return SwingbyteShortMotionFinderJNI.CStateData_endLean_get(swigCPtr, this);
  }

  /**
   * A member separate from startLie and lie despite the similar name.
   */
  public void setRealStartLie(double value) {
    SwingbyteShortMotionFinderJNI.CStateData_realStartLie_set(swigCPtr, this, value);
  }

  public double getRealStartLie() {
    return SwingbyteShortMotionFinderJNI.CStateData_realStartLie_get(swigCPtr, this);
  }

  public void setDrift(double value) {
    SwingbyteShortMotionFinderJNI.CStateData_drift_set(swigCPtr, this, value);
  }

  public double getDrift() {
    return SwingbyteShortMotionFinderJNI.CStateData_drift_get(swigCPtr, this);
  }

  public void setStartTobs(double value) {
    SwingbyteShortMotionFinderJNI.CStateData_startTobs_set(swigCPtr, this, value);
  }

  public double getStartTobs() {
    return SwingbyteShortMotionFinderJNI.CStateData_startTobs_get(swigCPtr, this);
  }

  public void setTobsImpact(double value) {
    SwingbyteShortMotionFinderJNI.CStateData_tobsImpact_set(swigCPtr, this, value);
  }

  public double getTobsImpact() {
    return SwingbyteShortMotionFinderJNI.CStateData_tobsImpact_get(swigCPtr, this);
  }

  /**
   * Stored as given; this class does not derive tobsRatio from tobsImpact or startTobs.
   */
  public void setTobsRatio(double value) {
    SwingbyteShortMotionFinderJNI.CStateData_tobsRatio_set(swigCPtr, this, value);
  }

  public double getTobsRatio() {
    return SwingbyteShortMotionFinderJNI.CStateData_tobsRatio_get(swigCPtr, this);
  }

  /**
   * tempo is a plain stored double, and nothing in this class computes it.
   */
  public void setTempo(double value) {
    SwingbyteShortMotionFinderJNI.CStateData_tempo_set(swigCPtr, this, value);
  }

  public double getTempo() {
    return SwingbyteShortMotionFinderJNI.CStateData_tempo_get(swigCPtr, this);
  }

  public void setClubHeadSpeed(double value) {
    SwingbyteShortMotionFinderJNI.CStateData_clubHeadSpeed_set(swigCPtr, this, value);
  }

  public double getClubHeadSpeed() {
    return SwingbyteShortMotionFinderJNI.CStateData_clubHeadSpeed_get(swigCPtr, this);
  }

  /**
   * s_shaftLean and shaftLean are distinct native members with their own accessors, as are
   * s_declination and declination below.
   */
  public void setS_shaftLean(double value) {
    SwingbyteShortMotionFinderJNI.CStateData_s_shaftLean_set(swigCPtr, this, value);
  }

  public double getS_shaftLean() {
    return SwingbyteShortMotionFinderJNI.CStateData_s_shaftLean_get(swigCPtr, this);
  }

  public void setShaftLean(double value) {
    SwingbyteShortMotionFinderJNI.CStateData_shaftLean_set(swigCPtr, this, value);
  }

  public double getShaftLean() {
    return SwingbyteShortMotionFinderJNI.CStateData_shaftLean_get(swigCPtr, this);
  }

  public void setDeclination(double value) {
    SwingbyteShortMotionFinderJNI.CStateData_declination_set(swigCPtr, this, value);
  }

  public double getDeclination() {
    return SwingbyteShortMotionFinderJNI.CStateData_declination_get(swigCPtr, this);
  }

  public void setS_declination(double value) {
    SwingbyteShortMotionFinderJNI.CStateData_s_declination_set(swigCPtr, this, value);
  }

  public double getS_declination() {
    return SwingbyteShortMotionFinderJNI.CStateData_s_declination_get(swigCPtr, this);
  }

  /**
   * impact and tobs are long-valued, unlike startTobs, tobsImpact and tobsRatio above, which are
   * doubles.
   */
  public void setImpact(long value) {
    SwingbyteShortMotionFinderJNI.CStateData_impact_set(swigCPtr, this, value);
  }

  public long getImpact() {
    return SwingbyteShortMotionFinderJNI.CStateData_impact_get(swigCPtr, this);
  }

  public void setTobs(long value) {
    SwingbyteShortMotionFinderJNI.CStateData_tobs_set(swigCPtr, this, value);
  }

  public long getTobs() {
    return SwingbyteShortMotionFinderJNI.CStateData_tobs_get(swigCPtr, this);
  }

  /**
   * quarter, halfway and threeQuarters are long-valued members, set and read one at a time.
   */
  public void setQuarter(long value) {
    SwingbyteShortMotionFinderJNI.CStateData_quarter_set(swigCPtr, this, value);
  }

  public long getQuarter() {
    return SwingbyteShortMotionFinderJNI.CStateData_quarter_get(swigCPtr, this);
  }

  public void setHalfway(long value) {
    SwingbyteShortMotionFinderJNI.CStateData_halfway_set(swigCPtr, this, value);
  }

  public long getHalfway() {
    return SwingbyteShortMotionFinderJNI.CStateData_halfway_get(swigCPtr, this);
  }

  public void setThreeQuarters(long value) {
    SwingbyteShortMotionFinderJNI.CStateData_threeQuarters_set(swigCPtr, this, value);
  }

  public long getThreeQuarters() {
    return SwingbyteShortMotionFinderJNI.CStateData_threeQuarters_get(swigCPtr, this);
  }

  /**
   * avgCycle is a double, while the neighbouring quarter-to-threeQuarters members are longs.
   */
  public void setAvgCycle(double value) {
    SwingbyteShortMotionFinderJNI.CStateData_avgCycle_set(swigCPtr, this, value);
  }

  public double getAvgCycle() {
    return SwingbyteShortMotionFinderJNI.CStateData_avgCycle_get(swigCPtr, this);
  }

  /**
   * The only boolean member of the record.
   */
  public void setIsLeftHanded(boolean value) {
    SwingbyteShortMotionFinderJNI.CStateData_isLeftHanded_set(swigCPtr, this, value);
  }

  public boolean getIsLeftHanded() {
    return SwingbyteShortMotionFinderJNI.CStateData_isLeftHanded_get(swigCPtr, this);
  }

  /**
   * Sends the matrix's address via getCPtr, so a null argument arrives as address 0; the wrapper
   * itself is passed as well.
   */
  public void setPlateMRotate(CMatrix3d value) {
    SwingbyteShortMotionFinderJNI.CStateData_plateMRotate_set(swigCPtr, this, CMatrix3d.getCPtr(value), value);
  }

  public CMatrix3d getPlateMRotate() {
    // Returns a borrowed CMatrix3d whose ownership is false, so deleting it never frees the
    // matrix; a zero address yields null.
    long cPtr = SwingbyteShortMotionFinderJNI.CStateData_plateMRotate_get(swigCPtr, this);
    return (cPtr == 0) ? null : new CMatrix3d(cPtr, false);
  }

  public CStateData() {
    // Allocates a new native record and takes ownership of it.
    this(SwingbyteShortMotionFinderJNI.new_CStateData(), true);
  }

}
