/*
 * Three shot-shape constants, each pairing a name returned by toString with an int code that
 * SwingDetails exchanges with SwingbyteCalcJNI; swigToEnum turns a code back into its constant.
 */
package com.nortatra.Calculation.Native;

public final class SwingShape1 {
  public final static SwingShape1 Push = new SwingShape1("Push");
  public final static SwingShape1 Straight = new SwingShape1("Straight");
  public final static SwingShape1 Pull = new SwingShape1("Pull");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  /**
   * Direct indexing works when codes match array positions, e.g. 1 gives swigValues[1], Straight;
   * otherwise all constants are scanned, and a code such as -1 or 3 throws.
   */
  public static SwingShape1 swigToEnum(int swigValue) {
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + SwingShape1.class + " with value " + swigValue);
  }

  private SwingShape1(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private SwingShape1(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private SwingShape1(String swigName, SwingShape1 swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private static SwingShape1[] swigValues = { Push, Straight, Pull };
  /**
   * Static initializers run in textual order, so the constants above were built while this still
   * held its default 0, getting codes 0, 1 and 2; this line then resets it to 0.
   */
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
