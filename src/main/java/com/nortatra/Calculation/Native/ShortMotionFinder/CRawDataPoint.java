/*
 * Wraps one native sample record, held by address, with a short delta-time field and two int-based
 * 3D vector members, rawGyro and rawAccel. Accessors read and write the native fields on each
 * call, and the vector getters return non-owning wrappers.
 */
package com.nortatra.Calculation.Native.ShortMotionFinder;

public class CRawDataPoint {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected CRawDataPoint(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CRawDataPoint obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        SwingbyteShortMotionFinderJNI.delete_CRawDataPoint(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * The value stays a Java short, so on this side its range is -32768 to 32767.
   */
  public void setDeltaTime(short value) {
    SwingbyteShortMotionFinderJNI.CRawDataPoint_deltaTime_set(swigCPtr, this, value);
  }

  public short getDeltaTime() {
    return SwingbyteShortMotionFinderJNI.CRawDataPoint_deltaTime_get(swigCPtr, this);
  }

  public void setRawGyro(CVector3dInt32 value) {
    SwingbyteShortMotionFinderJNI.CRawDataPoint_rawGyro_set(swigCPtr, this, CVector3dInt32.getCPtr(value), value);
  }

  public CVector3dInt32 getRawGyro() {
    long cPtr = SwingbyteShortMotionFinderJNI.CRawDataPoint_rawGyro_get(swigCPtr, this);
    // Ownership is false, so deleting the returned vector leaves the native member untouched; a
    // zero address gives null.
    return (cPtr == 0) ? null : new CVector3dInt32(cPtr, false);
  }

  public void setRawAccel(CVector3dInt32 value) {
    SwingbyteShortMotionFinderJNI.CRawDataPoint_rawAccel_set(swigCPtr, this, CVector3dInt32.getCPtr(value), value);
  }

  public CVector3dInt32 getRawAccel() {
    long cPtr = SwingbyteShortMotionFinderJNI.CRawDataPoint_rawAccel_get(swigCPtr, this);
    return (cPtr == 0) ? null : new CVector3dInt32(cPtr, false);
  }

  public CRawDataPoint() {
    // Allocates a fresh native record owned by this wrapper and released by delete or finalize.
    this(SwingbyteShortMotionFinderJNI.new_CRawDataPoint(), true);
  }

}
