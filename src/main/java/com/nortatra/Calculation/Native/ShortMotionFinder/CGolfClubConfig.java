/*
 * Wraps a native club-setting struct, held by address, that has two boolean flags and three double
 * members. Each accessor reads or writes the field through the native bridge class on every call,
 * and nothing is cached in Java. The public constructor allocates an owned instance, while a
 * wrapper built from an existing address owns it only when told to.
 */
package com.nortatra.Calculation.Native.ShortMotionFinder;

public class CGolfClubConfig {
  private long swigCPtr;
  protected boolean swigCMemOwn;

  protected CGolfClubConfig(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Returns 0 for null, and callers pass that on as the native address.
   */
  protected static long getCPtr(CGolfClubConfig obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * The ownership flag is cleared before the native free and the pointer is zeroed after it, so a
   * second call, such as finalize after an explicit delete, frees nothing. Non-owning wrappers
   * only drop their pointer.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        SwingbyteShortMotionFinderJNI.delete_CGolfClubConfig(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void setClubIsSet(boolean value) {
    SwingbyteShortMotionFinderJNI.CGolfClubConfig_clubIsSet_set(swigCPtr, this, value);
  }

  public boolean getClubIsSet() {
    return SwingbyteShortMotionFinderJNI.CGolfClubConfig_clubIsSet_get(swigCPtr, this);
  }

  public void setLie(double value) {
    SwingbyteShortMotionFinderJNI.CGolfClubConfig_lie_set(swigCPtr, this, value);
  }

  public double getLie() {
    return SwingbyteShortMotionFinderJNI.CGolfClubConfig_lie_get(swigCPtr, this);
  }

  public void setLoft(double value) {
    SwingbyteShortMotionFinderJNI.CGolfClubConfig_loft_set(swigCPtr, this, value);
  }

  public double getLoft() {
    return SwingbyteShortMotionFinderJNI.CGolfClubConfig_loft_get(swigCPtr, this);
  }

  public void setLenHeadToUnit(double value) {
    SwingbyteShortMotionFinderJNI.CGolfClubConfig_lenHeadToUnit_set(swigCPtr, this, value);
  }

  public double getLenHeadToUnit() {
    return SwingbyteShortMotionFinderJNI.CGolfClubConfig_lenHeadToUnit_get(swigCPtr, this);
  }

  public void setIsPutter(boolean value) {
    SwingbyteShortMotionFinderJNI.CGolfClubConfig_isPutter_set(swigCPtr, this, value);
  }

  public boolean getIsPutter() {
    return SwingbyteShortMotionFinderJNI.CGolfClubConfig_isPutter_get(swigCPtr, this);
  }

  public CGolfClubConfig() {
    this(SwingbyteShortMotionFinderJNI.new_CGolfClubConfig(), true);
  }

}
