/*
 * Wraps a native vector of three int components by its address, passing each get and set to the
 * JNI class with that address. Ownership works as in the double vector: delete() frees the memory
 * only when the owning flag is set, clearing it first. After that the address is 0, and later
 * accessors hand 0 to the native side.
 */
package com.nortatra.Calculation.Native.ShortMotionFinder;

public class CVector3dInt32 {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected CVector3dInt32(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CVector3dInt32 obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        SwingbyteShortMotionFinderJNI.delete_CVector3dInt32(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setX(int value) {
    SwingbyteShortMotionFinderJNI.CVector3dInt32_x_set(swigCPtr, this, value);
  }

  public int getX() {
    return SwingbyteShortMotionFinderJNI.CVector3dInt32_x_get(swigCPtr, this);
  }

  public void setY(int value) {
    SwingbyteShortMotionFinderJNI.CVector3dInt32_y_set(swigCPtr, this, value);
  }

  public int getY() {
    return SwingbyteShortMotionFinderJNI.CVector3dInt32_y_get(swigCPtr, this);
  }

  public void setZ(int value) {
    SwingbyteShortMotionFinderJNI.CVector3dInt32_z_set(swigCPtr, this, value);
  }

  public int getZ() {
    return SwingbyteShortMotionFinderJNI.CVector3dInt32_z_get(swigCPtr, this);
  }

  public CVector3dInt32() {
    // Allocates a native int vector that this wrapper owns and frees.
    this(SwingbyteShortMotionFinderJNI.new_CVector3dInt32(), true);
  }

}
