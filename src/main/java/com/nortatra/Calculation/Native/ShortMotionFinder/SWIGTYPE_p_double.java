/*
 * Opaque holder for a native double pointer: it keeps an address, never frees it, and ignores the
 * boolean constructor argument.
 */
package com.nortatra.Calculation.Native.ShortMotionFinder;

public class SWIGTYPE_p_double {
  private long swigCPtr;

  protected SWIGTYPE_p_double(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  protected SWIGTYPE_p_double() {
    swigCPtr = 0;
  }

  protected static long getCPtr(SWIGTYPE_p_double obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
