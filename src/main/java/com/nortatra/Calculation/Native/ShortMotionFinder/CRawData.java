/*
 * Wraps a native record, held by address, that groups four 3D vectors, a sport kind and a sensor
 * kind, a point count and a max-speed point value. Vector members come back as non-owning
 * wrappers, and the enums cross the boundary as their integer values. Every accessor calls the
 * native bridge class, with no caching on the Java side. The public constructor allocates an owned
 * instance, which delete or finalize frees once.
 */
package com.nortatra.Calculation.Native.ShortMotionFinder;

public class CRawData {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected CRawData(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CRawData obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so that two threads, or a thread and the finalizer, cannot both see ownership
   * still set and free the native record twice.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        SwingbyteShortMotionFinderJNI.delete_CRawData(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * A null vector is sent as address 0 via getCPtr, and the Java wrapper is passed alongside its
   * address.
   */
  public void setAc(CVector3d value) {
    SwingbyteShortMotionFinderJNI.CRawData_ac_set(swigCPtr, this, CVector3d.getCPtr(value), value);
  }

  public CVector3d getAc() {
    // Returns a non-owning wrapper: freeing it frees nothing, and a zero address yields null.
    long cPtr = SwingbyteShortMotionFinderJNI.CRawData_ac_get(swigCPtr, this);
    return (cPtr == 0) ? null : new CVector3d(cPtr, false);
  }

  public void setAk(CVector3d value) {
    SwingbyteShortMotionFinderJNI.CRawData_ak_set(swigCPtr, this, CVector3d.getCPtr(value), value);
  }

  public CVector3d getAk() {
    long cPtr = SwingbyteShortMotionFinderJNI.CRawData_ak_get(swigCPtr, this);
    return (cPtr == 0) ? null : new CVector3d(cPtr, false);
  }

  public void setGc(CVector3d value) {
    SwingbyteShortMotionFinderJNI.CRawData_gc_set(swigCPtr, this, CVector3d.getCPtr(value), value);
  }

  public CVector3d getGc() {
    long cPtr = SwingbyteShortMotionFinderJNI.CRawData_gc_get(swigCPtr, this);
    return (cPtr == 0) ? null : new CVector3d(cPtr, false);
  }

  public void setGk(CVector3d value) {
    SwingbyteShortMotionFinderJNI.CRawData_gk_set(swigCPtr, this, CVector3d.getCPtr(value), value);
  }

  public CVector3d getGk() {
    long cPtr = SwingbyteShortMotionFinderJNI.CRawData_gk_get(swigCPtr, this);
    return (cPtr == 0) ? null : new CVector3d(cPtr, false);
  }

  public void setSport(SDSportType value) {
    // Passes the enum's integer value, so a null argument throws NullPointerException before any
    // native call.
    SwingbyteShortMotionFinderJNI.CRawData_sport_set(swigCPtr, this, value.swigValue());
  }

  public SDSportType getSport() {
    return SDSportType.swigToEnum(SwingbyteShortMotionFinderJNI.CRawData_sport_get(swigCPtr, this));
  }

  public void setSensor(SDSensorType value) {
    SwingbyteShortMotionFinderJNI.CRawData_sensor_set(swigCPtr, this, value.swigValue());
  }

  public SDSensorType getSensor() {
    return SDSensorType.swigToEnum(SwingbyteShortMotionFinderJNI.CRawData_sensor_get(swigCPtr, this));
  }

  public void setPointsCount(long value) {
    SwingbyteShortMotionFinderJNI.CRawData_pointsCount_set(swigCPtr, this, value);
  }

  public long getPointsCount() {
    return SwingbyteShortMotionFinderJNI.CRawData_pointsCount_get(swigCPtr, this);
  }

  public void setMaxSpeedPoint(long value) {
    SwingbyteShortMotionFinderJNI.CRawData_maxSpeedPoint_set(swigCPtr, this, value);
  }

  public long getMaxSpeedPoint() {
    return SwingbyteShortMotionFinderJNI.CRawData_maxSpeedPoint_get(swigCPtr, this);
  }

  public CRawData() {
    this(SwingbyteShortMotionFinderJNI.new_CRawData(), true);
  }

}
