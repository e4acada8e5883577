/*
 * Builds an enum-like class from two constants that carry integer codes for the native side. The
 * first constant takes its code from a JNI getter, and the second takes the next integer.
 * swigToEnum maps a code back to its constant, and toString returns the constant's name.
 */
package com.nortatra.Calculation.Native.ShortMotionFinder;

public final class SDSensorType {
  public static final SDSensorType SD_SENSOR_BLUETOOTH = new SDSensorType("SD_SENSOR_BLUETOOTH", SwingbyteShortMotionFinderJNI.SD_SENSOR_BLUETOOTH_get());
  /**
   * Uses the counter left by the first constant, so its code is the native code plus one.
   */
  public static final SDSensorType SD_SENSOR_IOS = new SDSensorType("SD_SENSOR_IOS");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static SDSensorType swigToEnum(int swigValue) {
    // The fast path works when a code equals its array position; otherwise a linear scan runs. For
    // example, a native code of 5 gives this type 6, so swigToEnum(6) fails the index check (6 ≥
    // 2) and is found by the scan.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + SDSensorType.class + " with value " + swigValue);
  }

  private SDSensorType(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private SDSensorType(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  private SDSensorType(String swigName, SDSensorType swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private static SDSensorType[] swigValues = { SD_SENSOR_BLUETOOTH, SD_SENSOR_IOS };
  /**
   * Static fields initialize in textual order, so this reset to 0 runs after both constants are
   * built and does not change their codes.
   */
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
