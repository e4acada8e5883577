/*
 * Defines an enum-like class of sport codes with two constants. Golf's code is read from the
 * native side, and lacrosse takes the following integer. swigToEnum converts an integer back into
 * one of these constants and throws IllegalArgumentException when no constant matches.
 */
package com.nortatra.Calculation.Native.ShortMotionFinder;

public final class SDSportType {
  public static final SDSportType SD_SPORT_GOLF = new SDSportType("SD_SPORT_GOLF", SwingbyteShortMotionFinderJNI.SD_SPORT_GOLF_get());
  /**
   * Gets its code from swigNext, so it receives the golf code plus one.
   */
  public static final SDSportType SD_SPORT_LACROSSE = new SDSportType("SD_SPORT_LACROSSE");

  public final int swigValue() {
    return swigValue;
  }

  public String toString() {
    return swigName;
  }

  public static SDSportType swigToEnum(int swigValue) {
    // Direct array indexing applies only when a code matches its position; any other code falls
    // through to a scan over both constants.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (int i = 0; i < swigValues.length; i++)
      if (swigValues[i].swigValue == swigValue)
        return swigValues[i];
    throw new IllegalArgumentException("No enum " + SDSportType.class + " with value " + swigValue);
  }

  private SDSportType(String swigName) {
    this.swigName = swigName;
    this.swigValue = swigNext++;
  }

  private SDSportType(String swigName, int swigValue) {
    this.swigName = swigName;
    this.swigValue = swigValue;
    swigNext = swigValue+1;
  }

  /**
   * Aliases the code of an existing constant and continues numbering after it.
   */
  private SDSportType(String swigName, SDSportType swigEnum) {
    this.swigName = swigName;
    this.swigValue = swigEnum.swigValue;
    swigNext = this.swigValue+1;
  }

  private static SDSportType[] swigValues = { SD_SPORT_GOLF, SD_SPORT_LACROSSE };
  /**
   * This runs after both constants exist, because static fields initialize in source order.
   */
  private static int swigNext = 0;
  private final int swigValue;
  private final String swigName;
}
