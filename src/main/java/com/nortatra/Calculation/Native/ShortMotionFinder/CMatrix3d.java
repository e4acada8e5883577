/*
 * Wraps a native struct, held by address, whose data member is a raw double pointer passed across
 * as an opaque handle. Construction and release follow the same owned-or-borrowed scheme as the
 * other wrappers in this package.
 */
package com.nortatra.Calculation.Native.ShortMotionFinder;

public class CMatrix3d {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected CMatrix3d(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CMatrix3d obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        SwingbyteShortMotionFinderJNI.delete_CMatrix3d(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setData(SWIGTYPE_p_double value) {
    SwingbyteShortMotionFinderJNI.CMatrix3d_data_set(swigCPtr, this, SWIGTYPE_p_double.getCPtr(value));
  }

  public SWIGTYPE_p_double getData() {
    // The handle carries only an address and no length. Its ownership is false, so deleting it
    // frees nothing.
    long cPtr = SwingbyteShortMotionFinderJNI.CMatrix3d_data_get(swigCPtr, this);
    return (cPtr == 0) ? null : new SWIGTYPE_p_double(cPtr, false);
  }

  public CMatrix3d() {
    this(SwingbyteShortMotionFinderJNI.new_CMatrix3d(), true);
  }

}
