/*
 * Wraps a native state-data record through its raw address in swigCPtr, and every getter and
 * setter forwards that address plus this object to a static method of the JNI class, which reads
 * or writes the matching native field. The public constructor asks the native side for a new
 * record and takes ownership of it. The protected constructor wraps an existing address with
 * whatever ownership the caller passes. Vector and matrix fields come back as fresh non-owning
 * wrappers, or null when the native address is 0, while booleans and doubles are copied by value.
 */
package com.nortatra.Calculation.Native.ShortMotionFinder;

public class CStateDataPoint {
  /**
   * Native address of the wrapped record; 0 means there is no record, either because none was
   * given or because delete() has already run.
   */
  private long swigCPtr;
  /**
   * True only while this wrapper is responsible for freeing the native record; delete() clears it
   * before freeing, so the free happens at most once.
   */
  protected boolean swigCMemOwn;

  protected CStateDataPoint(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Lets other wrappers in the package hand this record to JNI; a null argument maps to address 0
   * instead of throwing.
   */
  protected static long getCPtr(CStateDataPoint obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Garbage collection falls back on delete(), so an owned record that was never deleted
   * explicitly is freed when the wrapper is finalized.
   */
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so that an explicit call racing the finalizer cannot free the record twice; a
   * non-owning wrapper only drops its address. Afterwards swigCPtr is 0, and later accessors pass
   * 0 to JNI.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Ownership is cleared before the native free, so a repeated call finds nothing to free.
        swigCMemOwn = false;
        SwingbyteShortMotionFinderJNI.delete_CStateDataPoint(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setZeroSpeed(boolean value) {
    SwingbyteShortMotionFinderJNI.CStateDataPoint_zeroSpeed_set(swigCPtr, this, value);
  }

  public boolean getZeroSpeed() {
    return SwingbyteShortMotionFinderJNI.CStateDataPoint_zeroSpeed_get(swigCPtr, this);
  }

  public void setAbsoluteTime(double value) {
    SwingbyteShortMotionFinderJNI.CStateDataPoint_absoluteTime_set(swigCPtr, this, value);
  }

  public double getAbsoluteTime() {
    return SwingbyteShortMotionFinderJNI.CStateDataPoint_absoluteTime_get(swigCPtr, this);
  }

  public void setDeviceSpeed(CVector3d value) {
    // Hands the native side both the vector's address, which is 0 when value is null, and the
    // wrapper object; how the field is filled from it is decided there.
    SwingbyteShortMotionFinderJNI.CStateDataPoint_deviceSpeed_set(swigCPtr, this, CVector3d.getCPtr(value), value);
  }

  public CVector3d getDeviceSpeed() {
    // The result wraps the returned address with ownership false, so deleting or finalizing the
    // returned vector never frees the field, and an address of 0 yields null. Each call builds a
    // new Java object, so two calls give distinct wrappers even when they refer to the same field.
    long cPtr = SwingbyteShortMotionFinderJNI.CStateDataPoint_deviceSpeed_get(swigCPtr, this);
    return (cPtr == 0) ? null : new CVector3d(cPtr, false);
  }

  public void setDevicePosition(CVector3d value) {
    SwingbyteShortMotionFinderJNI.CStateDataPoint_devicePosition_set(swigCPtr, this, CVector3d.getCPtr(value), value);
  }

  public CVector3d getDevicePosition() {
    long cPtr = SwingbyteShortMotionFinderJNI.CStateDataPoint_devicePosition_get(swigCPtr, this);
    return (cPtr == 0) ? null : new CVector3d(cPtr, false);
  }

  public void setHeadSpeed(CVector3d value) {
    SwingbyteShortMotionFinderJNI.CStateDataPoint_headSpeed_set(swigCPtr, this, CVector3d.getCPtr(value), value);
  }

  public CVector3d getHeadSpeed() {
    long cPtr = SwingbyteShortMotionFinderJNI.CStateDataPoint_headSpeed_get(swigCPtr, this);
    return (cPtr == 0) ? null : new CVector3d(cPtr, false);
  }

  public void setGyroNormalized(CVector3d value) {
    SwingbyteShortMotionFinderJNI.CStateDataPoint_gyroNormalized_set(swigCPtr, this, CVector3d.getCPtr(value), value);
  }

  public CVector3d getGyroNormalized() {
    long cPtr = SwingbyteShortMotionFinderJNI.CStateDataPoint_gyroNormalized_get(swigCPtr, this);
    return (cPtr == 0) ? null : new CVector3d(cPtr, false);
  }

  public void setHeadSpeedLocal(CVector3d value) {
    SwingbyteShortMotionFinderJNI.CStateDataPoint_headSpeedLocal_set(swigCPtr, this, CVector3d.getCPtr(value), value);
  }

  public CVector3d getHeadSpeedLocal() {
    long cPtr = SwingbyteShortMotionFinderJNI.CStateDataPoint_headSpeedLocal_get(swigCPtr, this);
    return (cPtr == 0) ? null : new CVector3d(cPtr, false);
  }

  public void setHeadPosition(CVector3d value) {
    SwingbyteShortMotionFinderJNI.CStateDataPoint_headPosition_set(swigCPtr, this, CVector3d.getCPtr(value), value);
  }

  public CVector3d getHeadPosition() {
    long cPtr = SwingbyteShortMotionFinderJNI.CStateDataPoint_headPosition_get(swigCPtr, this);
    return (cPtr == 0) ? null : new CVector3d(cPtr, false);
  }

  public void setHeadAccel(CVector3d value) {
    SwingbyteShortMotionFinderJNI.CStateDataPoint_headAccel_set(swigCPtr, this, CVector3d.getCPtr(value), value);
  }

  public CVector3d getHeadAccel() {
    long cPtr = SwingbyteShortMotionFinderJNI.CStateDataPoint_headAccel_get(swigCPtr, this);
    return (cPtr == 0) ? null : new CVector3d(cPtr, false);
  }

  public void setHeadAccelLocal(CVector3d value) {
    SwingbyteShortMotionFinderJNI.CStateDataPoint_headAccelLocal_set(swigCPtr, this, CVector3d.getCPtr(value), value);
  }

  public CVector3d getHeadAccelLocal() {
    long cPtr = SwingbyteShortMotionFinderJNI.CStateDataPoint_headAccelLocal_get(swigCPtr, this);
    return (cPtr == 0) ? null : new CVector3d(cPtr, false);
  }

  public void setOrientation(CMatrix3d value) {
    SwingbyteShortMotionFinderJNI.CStateDataPoint_orientation_set(swigCPtr, this, CMatrix3d.getCPtr(value), value);
  }

  public CMatrix3d getOrientation() {
    // Follows the same non-owning pattern as the vector getters, wrapping the matrix address or
    // returning null for 0.
    long cPtr = SwingbyteShortMotionFinderJNI.CStateDataPoint_orientation_get(swigCPtr, this);
    return (cPtr == 0) ? null : new CMatrix3d(cPtr, false);
  }

  public void setGyroXZ_rms_rmsxg(CVector3d value) {
    SwingbyteShortMotionFinderJNI.CStateDataPoint_gyroXZ_rms_rmsxg_set(swigCPtr, this, CVector3d.getCPtr(value), value);
  }

  public CVector3d getGyroXZ_rms_rmsxg() {
    long cPtr = SwingbyteShortMotionFinderJNI.CStateDataPoint_gyroXZ_rms_rmsxg_get(swigCPtr, this);
    return (cPtr == 0) ? null : new CVector3d(cPtr, false);
  }

  public void setGolfPlaneAngle(double value) {
    SwingbyteShortMotionFinderJNI.CStateDataPoint_golfPlaneAngle_set(swigCPtr, this, value);
  }

  public double getGolfPlaneAngle() {
    return SwingbyteShortMotionFinderJNI.CStateDataPoint_golfPlaneAngle_get(swigCPtr, this);
  }

  public void setGolfFaceToPlane(double value) {
    SwingbyteShortMotionFinderJNI.CStateDataPoint_golfFaceToPlane_set(swigCPtr, this, value);
  }

  public double getGolfFaceToPlane() {
    return SwingbyteShortMotionFinderJNI.CStateDataPoint_golfFaceToPlane_get(swigCPtr, this);
  }

  public CStateDataPoint() {
    // Allocates a fresh native record and claims ownership, so this wrapper's delete() or
    // finalizer frees it.
    this(SwingbyteShortMotionFinderJNI.new_CStateDataPoint(), true);
  }

}
