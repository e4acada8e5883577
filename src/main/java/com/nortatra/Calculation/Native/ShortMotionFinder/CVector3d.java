/*
 * Wraps a native vector of three doubles by its address and forwards each x, y and z get or set to
 * a static JNI call with that address. Only instances built by the public constructor, or given
 * true, free the native memory in delete() or finalize(). Instances returned by the getters of
 * other wrappers are non-owning.
 */
package com.nortatra.Calculation.Native.ShortMotionFinder;

public class CVector3d {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected CVector3d(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CVector3d obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        SwingbyteShortMotionFinderJNI.delete_CVector3d(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setX(double value) {
    SwingbyteShortMotionFinderJNI.CVector3d_x_set(swigCPtr, this, value);
  }

  public double getX() {
    return SwingbyteShortMotionFinderJNI.CVector3d_x_get(swigCPtr, this);
  }

  public void setY(double value) {
    SwingbyteShortMotionFinderJNI.CVector3d_y_set(swigCPtr, this, value);
  }

  public double getY() {
    return SwingbyteShortMotionFinderJNI.CVector3d_y_get(swigCPtr, this);
  }

  public void setZ(double value) {
    SwingbyteShortMotionFinderJNI.CVector3d_z_set(swigCPtr, this, value);
  }

  public double getZ() {
    return SwingbyteShortMotionFinderJNI.CVector3d_z_get(swigCPtr, this);
  }

  public CVector3d() {
    // Allocates a native vector and owns it, so delete() frees it.
    this(SwingbyteShortMotionFinderJNI.new_CVector3d(), true);
  }

}
