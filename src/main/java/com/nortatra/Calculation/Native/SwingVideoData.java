/*
 * A Java handle for one native video-data record: it holds the record's native address and a flag
 * saying whether this handle must free it. Every getter and setter passes that address and this
 * object to a matching native accessor, so values live only in native memory and are never cached
 * in Java. The native memory is released by delete(), called directly or from finalize(), and only
 * when this handle owns it. Both public constructors create a new native record owned by this
 * handle; the protected constructor wraps an existing address with the ownership the caller
 * chooses.
 */
package com.nortatra.Calculation.Native;

public class SwingVideoData {
  /**
   * Address of the native record; zero means the handle holds no record, and accessors still
   * forward it unchanged after delete().
   */
  private transient long swigCPtr;
  /**
   * True only while this handle is responsible for freeing the native record; delete() clears it
   * before freeing.
   */
  protected transient boolean swigCMemOwn;
  
  protected SwingVideoData(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  /**
   * Null maps to address zero, so native calls receive a null pointer instead of throwing here.
   */
  protected static long getCPtr(SwingVideoData obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Frees an owned record at garbage collection if delete() was not called earlier; a second run
   * is a no-op because the address is already zero.
   */
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized and flag-first so concurrent or repeated calls free the record at most once; the
   * address is zeroed even when not owned, detaching the handle.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        SwingbyteCalcJNI.delete_SwingVideoData(swigCPtr);
      }
      swigCPtr=0;
    }
  }

  public SwingVideoData() {
    this(SwingbyteCalcJNI.new_SwingVideoData__SWIG_0(), true);
  }

  public SwingVideoData(SwingVideoData other) {
    // The native side copies the record behind other, and the copy is owned here; a null other
    // passes address zero to the native constructor.
    this(SwingbyteCalcJNI.new_SwingVideoData__SWIG_1(getCPtr(other), other), true);
  }
  
  /**
   * Each accessor below passes this wrapper next to its address so the object stays reachable
   * while the native call runs.
   */
  public void setMicrosecondsToImpact(long value) {
    SwingbyteCalcJNI.SwingVideoData_microsecondsToImpact_set(swigCPtr, this, value);
  }

  public long getMicrosecondsToImpact() {
    return SwingbyteCalcJNI.SwingVideoData_microsecondsToImpact_get(swigCPtr, this);
  }

  public void setFileName(String value) {
    SwingbyteCalcJNI.SwingVideoData_fileName_set(swigCPtr, this, value);
  }

  public String getFileName() {
    return SwingbyteCalcJNI.SwingVideoData_fileName_get(swigCPtr, this);
  }

  public void setImpactFrame(int value) {
    SwingbyteCalcJNI.SwingVideoData_impactFrame_set(swigCPtr, this, value);
  }

  public int getImpactFrame() {
    return SwingbyteCalcJNI.SwingVideoData_impactFrame_get(swigCPtr, this);
  }

  public void setCameraZToX(double value) {
    SwingbyteCalcJNI.SwingVideoData_cameraZToX_set(swigCPtr, this, value);
  }

  public double getCameraZToX() {
    return SwingbyteCalcJNI.SwingVideoData_cameraZToX_get(swigCPtr, this);
  }

  public void setCameraRoll(double value) {
    SwingbyteCalcJNI.SwingVideoData_cameraRoll_set(swigCPtr, this, value);
  }

  public double getCameraRoll() {
    return SwingbyteCalcJNI.SwingVideoData_cameraRoll_get(swigCPtr, this);
  }

  public void setCameraPitch(double value) {
    SwingbyteCalcJNI.SwingVideoData_cameraPitch_set(swigCPtr, this, value);
  }

  public double getCameraPitch() {
    return SwingbyteCalcJNI.SwingVideoData_cameraPitch_get(swigCPtr, this);
  }

  public void setBallCoordinateX(double value) {
    SwingbyteCalcJNI.SwingVideoData_ballCoordinateX_set(swigCPtr, this, value);
  }

  public double getBallCoordinateX() {
    return SwingbyteCalcJNI.SwingVideoData_ballCoordinateX_get(swigCPtr, this);
  }

  public void setBallCoordinateY(double value) {
    SwingbyteCalcJNI.SwingVideoData_ballCoordinateY_set(swigCPtr, this, value);
  }

  public double getBallCoordinateY() {
    return SwingbyteCalcJNI.SwingVideoData_ballCoordinateY_get(swigCPtr, this);
  }

  public void setOnlyTimingcorrection(boolean value) {
    SwingbyteCalcJNI.SwingVideoData_onlyTimingcorrection_set(swigCPtr, this, value);
  }

  public boolean getOnlyTimingcorrection() {
    return SwingbyteCalcJNI.SwingVideoData_onlyTimingcorrection_get(swigCPtr, this);
  }

  public void setVideoSizeMultiplier(double value) {
    SwingbyteCalcJNI.SwingVideoData_videoSizeMultiplier_set(swigCPtr, this, value);
  }

  public double getVideoSizeMultiplier() {
    return SwingbyteCalcJNI.SwingVideoData_videoSizeMultiplier_get(swigCPtr, this);
  }

  public void setRotateAngle(int value) {
    SwingbyteCalcJNI.SwingVideoData_rotateAngle_set(swigCPtr, this, value);
  }

  public int getRotateAngle() {
    return SwingbyteCalcJNI.SwingVideoData_rotateAngle_get(swigCPtr, this);
  }

}
