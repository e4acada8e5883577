/*
 * Opaque holder for an untyped native address with no freeing; the no-argument constructor sets
 * the address to 0.
 */
package com.nortatra.Calculation.Native.ShortMotionFinder;

public class SWIGTYPE_p_void {
  private long swigCPtr;

  protected SWIGTYPE_p_void(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_void() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_void obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
