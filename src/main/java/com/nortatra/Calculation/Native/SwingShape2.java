/*
 * Three shot-shape constants, Hook, Neutral and Slice, each holding a name for toString and an int
 * code used by SwingDetails; swigToEnum maps a code back to its constant.
 */
package com.nortatra.Calculation.Native;

public final class SwingShape2 {
  public final static SwingShape2 Hook = new SwingShape2("Hook");
  public final static SwingShape2 Neutral = new SwingShape2("Neutral");
  public final static SwingShape2 Slice = new SwingShape2("Slice");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * The fast path indexes by code, e.g. 2 gives swigValues[2], Slice; a code outside 0 to 2 fails
   * both the index check and the scan, then throws IllegalArgumentException.
   */
  public static SwingShape2 swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + SwingShape2.class + " with value " + swigValue);
  }

  private SwingShape2(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private SwingShape2(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private SwingShape2(String swigName, SwingShape2 swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private static SwingShape2[] swigValues = { Hook, Neutral, Slice };
  /**
   * Runs after the constants are built, which took codes 0, 1 and 2 from the default 0, so
   * resetting it here leaves their codes unchanged.
   */
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
