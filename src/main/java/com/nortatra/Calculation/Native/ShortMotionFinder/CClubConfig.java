/*
 * Wraps a native struct, held by address, that contains one nested golf club config. The public
 * constructor allocates and owns that struct, and delete, called directly or from finalize, frees
 * it at most once and then zeroes the pointer.
 */
package com.nortatra.Calculation.Native.ShortMotionFinder;

public class CClubConfig {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected CClubConfig(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(CClubConfig obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        SwingbyteShortMotionFinderJNI.delete_CClubConfig(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setGolfClubConfig(CGolfClubConfig value) {
    SwingbyteShortMotionFinderJNI.CClubConfig_golfClubConfig_set(swigCPtr, this, CGolfClubConfig.getCPtr(value), value);
  }

  public CGolfClubConfig getGolfClubConfig() {
    long cPtr = SwingbyteShortMotionFinderJNI.CClubConfig_golfClubConfig_get(swigCPtr, this);
    // Wraps the returned address with ownership false, so deleting the result never frees the
    // nested struct; a zero address yields null.
    return (cPtr == 0) ? null : new CGolfClubConfig(cPtr, false);
  }

  public CClubConfig() {
    this(SwingbyteShortMotionFinderJNI.new_CClubConfig(), true);
  }

}
