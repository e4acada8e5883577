/*
 * Exposes a native short-motion finder, its motion states and a motion-state calculator to Java as
 * static calls that forward to SwingbyteShortMotionFinderJNI. Native objects travel as opaque
 * SWIGTYPE_p_void handles that hold a raw address. Allocate methods create these handles, the
 * other methods take one as their first argument, and release methods free them. Wrapper arguments
 * are unwrapped with getCPtr, enums are passed as their swigValue integers, and a native address
 * of zero comes back as null. The double_array helpers give indexed access to a native buffer of
 * doubles.
 */
package com.nortatra.Calculation.Native.ShortMotionFinder;

public class SwingbyteShortMotionFinder {
  /**
   * Under SWIG's cMemoryOwn convention, the false flag means the Java wrapper never frees the
   * buffer itself, so delete_double_array must be called explicitly.
   */
  public static SWIGTYPE_p_double new_double_array(int jarg1) {
    long cPtr = SwingbyteShortMotionFinderJNI.new_double_array(jarg1);
    return (cPtr == 0) ? null : new SWIGTYPE_p_double(cPtr, false);
  }

  public static void delete_double_array(SWIGTYPE_p_double jarg1) {
    SwingbyteShortMotionFinderJNI.delete_double_array(SWIGTYPE_p_double.getCPtr(jarg1));
  }

  /**
   * The index is not checked on the Java side and goes straight to native code, so it must stay
   * below the size given to new_double_array.
   */
  public static double double_array_getitem(SWIGTYPE_p_double jarg1, int jarg2) {
    return SwingbyteShortMotionFinderJNI.double_array_getitem(SWIGTYPE_p_double.getCPtr(jarg1), jarg2);
  }

  public static void double_array_setitem(SWIGTYPE_p_double jarg1, int jarg2, double jarg3) {
    SwingbyteShortMotionFinderJNI.double_array_setitem(SWIGTYPE_p_double.getCPtr(jarg1), jarg2, jarg3);
  }

  /**
   * The club config is passed both as an address and as the object itself, which keeps the object
   * reachable during the native call. The returned handle is what every other ShortMotionFinder_
   * method takes, and only ShortMotionFinder_release frees it.
   */
  public static SWIGTYPE_p_void ShortMotionFinder_allocate(double jarg1, int jarg2, int jarg3, int jarg4, int jarg5, int jarg6, int jarg7, int jarg8, SDSportType jarg9, SDSensorType jarg10, CClubConfig jarg11) {
    long cPtr = SwingbyteShortMotionFinderJNI.ShortMotionFinder_allocate(jarg1, jarg2, jarg3, jarg4, jarg5, jarg6, jarg7, jarg8, jarg9.swigValue(), jarg10.swigValue(), CClubConfig.getCPtr(jarg11), jarg11);
    return (cPtr == 0) ? null : new SWIGTYPE_p_void(cPtr, false);
  }

  public static void ShortMotionFinder_release(SWIGTYPE_p_void jarg1) {
    SwingbyteShortMotionFinderJNI.ShortMotionFinder_release(SWIGTYPE_p_void.getCPtr(jarg1));
  }

  public static void ShortMotionFinder_addRawPoint(SWIGTYPE_p_void jarg1, int jarg2, int jarg3, int jarg4, int jarg5, int jarg6, int jarg7, int jarg8) {
    SwingbyteShortMotionFinderJNI.ShortMotionFinder_addRawPoint(SWIGTYPE_p_void.getCPtr(jarg1), jarg2, jarg3, jarg4, jarg5, jarg6, jarg7, jarg8);
  }

  public static void ShortMotionFinder_setNormalization(SWIGTYPE_p_void jarg1, CVector3d jarg2, CVector3d jarg3, CVector3d jarg4, CVector3d jarg5) {
    SwingbyteShortMotionFinderJNI.ShortMotionFinder_setNormalization(SWIGTYPE_p_void.getCPtr(jarg1), CVector3d.getCPtr(jarg2), jarg2, CVector3d.getCPtr(jarg3), jarg3, CVector3d.getCPtr(jarg4), jarg4, CVector3d.getCPtr(jarg5), jarg5);
  }

  public static boolean ShortMotionFinder_tryCutMotion(SWIGTYPE_p_void jarg1) {
    return SwingbyteShortMotionFinderJNI.ShortMotionFinder_tryCutMotion(SWIGTYPE_p_void.getCPtr(jarg1));
  }

  public static int ShortMotionFinder_getMotionStatesCount(SWIGTYPE_p_void jarg1) {
    return SwingbyteShortMotionFinderJNI.ShortMotionFinder_getMotionStatesCount(SWIGTYPE_p_void.getCPtr(jarg1));
  }

  /**
   * The state handle is wrapped without ownership, so letting the Java object go frees nothing on
   * the native side.
   */
  public static SWIGTYPE_p_void ShortMotionFinder_getMotionState(SWIGTYPE_p_void jarg1, int jarg2) {
    long cPtr = SwingbyteShortMotionFinderJNI.ShortMotionFinder_getMotionState(SWIGTYPE_p_void.getCPtr(jarg1), jarg2);
    return (cPtr == 0) ? null : new SWIGTYPE_p_void(cPtr, false);
  }

  public static void ShortMotionFinder_removeMotionState(SWIGTYPE_p_void jarg1, int jarg2) {
    SwingbyteShortMotionFinderJNI.ShortMotionFinder_removeMotionState(SWIGTYPE_p_void.getCPtr(jarg1), jarg2);
  }

  /**
   * The native int is turned back into the enum with SDSportType.swigToEnum, the reverse of the
   * swigValue conversion used when allocating.
   */
  public static SDSportType ShortMotionFinder_getSportType(SWIGTYPE_p_void jarg1) {
    return SDSportType.swigToEnum(SwingbyteShortMotionFinderJNI.ShortMotionFinder_getSportType(SWIGTYPE_p_void.getCPtr(jarg1)));
  }

  public static void ShortMotionFinder_updateClub(SWIGTYPE_p_void jarg1, CClubConfig jarg2) {
    SwingbyteShortMotionFinderJNI.ShortMotionFinder_updateClub(SWIGTYPE_p_void.getCPtr(jarg1), CClubConfig.getCPtr(jarg2), jarg2);
  }

  public static boolean MotionState_getIsValid(SWIGTYPE_p_void jarg1) {
    return SwingbyteShortMotionFinderJNI.MotionState_getIsValid(SWIGTYPE_p_void.getCPtr(jarg1));
  }

  public static CStateData MotionState_getCStateData(SWIGTYPE_p_void jarg1) {
    // Unlike the handle getters, this sets the ownership flag to true, so the CStateData wrapper
    // is responsible for the native memory it receives.
    return new CStateData(SwingbyteShortMotionFinderJNI.MotionState_getCStateData(SWIGTYPE_p_void.getCPtr(jarg1)), true);
  }

  public static SWIGTYPE_p_void MotionState_allocate(CVector3d jarg1, CVector3d jarg2, CVector3d jarg3, CVector3d jarg4, SDSportType jarg5, SDSensorType jarg6, CClubConfig jarg7) {
    // The arguments are unwrapped the same way as in ShortMotionFinder_allocate. The state handle
    // this returns is what the other MotionState_ methods take, and MotionState_release frees it.
    long cPtr = SwingbyteShortMotionFinderJNI.MotionState_allocate(CVector3d.getCPtr(jarg1), jarg1, CVector3d.getCPtr(jarg2), jarg2, CVector3d.getCPtr(jarg3), jarg3, CVector3d.getCPtr(jarg4), jarg4, jarg5.swigValue(), jarg6.swigValue(), CClubConfig.getCPtr(jarg7), jarg7);
    return (cPtr == 0) ? null : new SWIGTYPE_p_void(cPtr, false);
  }

  public static void MotionState_addRawPoint(SWIGTYPE_p_void jarg1, int jarg2, int jarg3, int jarg4, int jarg5, int jarg6, int jarg7, int jarg8) {
    SwingbyteShortMotionFinderJNI.MotionState_addRawPoint(SWIGTYPE_p_void.getCPtr(jarg1), jarg2, jarg3, jarg4, jarg5, jarg6, jarg7, jarg8);
  }

  public static void MotinonState_PreparePoints(SWIGTYPE_p_void jarg1) {
    SwingbyteShortMotionFinderJNI.MotinonState_PreparePoints(SWIGTYPE_p_void.getCPtr(jarg1));
  }

  public static CStateDataPoint MotionState_getCStateDataPoint(SWIGTYPE_p_void jarg1, int jarg2) {
    // Follows the same ownership rule as MotionState_getCStateData, so the returned wrapper owns
    // its native memory.
    return new CStateDataPoint(SwingbyteShortMotionFinderJNI.MotionState_getCStateDataPoint(SWIGTYPE_p_void.getCPtr(jarg1), jarg2), true);
  }

  public static int MotionState_getItemsCount(SWIGTYPE_p_void jarg1) {
    return SwingbyteShortMotionFinderJNI.MotionState_getItemsCount(SWIGTYPE_p_void.getCPtr(jarg1));
  }

  public static void MotionState_release(SWIGTYPE_p_void jarg1) {
    SwingbyteShortMotionFinderJNI.MotionState_release(SWIGTYPE_p_void.getCPtr(jarg1));
  }

  public static CRawDataPoint MotionState_getCRawDataPoint(SWIGTYPE_p_void jarg1, int jarg2) {
    // The returned CRawDataPoint owns its native memory, because the ownership flag is true.
    return new CRawDataPoint(SwingbyteShortMotionFinderJNI.MotionState_getCRawDataPoint(SWIGTYPE_p_void.getCPtr(jarg1), jarg2), true);
  }

  public static CRawData MotionState_getCRawData(SWIGTYPE_p_void jarg1) {
    return new CRawData(SwingbyteShortMotionFinderJNI.MotionState_getCRawData(SWIGTYPE_p_void.getCPtr(jarg1)), true);
  }

  /**
   * Builds a calculator from an existing handle and returns null for a zero address.
   * MotionStateCalculator_getMotionState later hands out a non-owning handle from it.
   */
  public static SWIGTYPE_p_void MotionStateCalculator_allocate(SWIGTYPE_p_void jarg1) {
    long cPtr = SwingbyteShortMotionFinderJNI.MotionStateCalculator_allocate(SWIGTYPE_p_void.getCPtr(jarg1));
    return (cPtr == 0) ? null : new SWIGTYPE_p_void(cPtr, false);
  }

  public static void MotionStateCalculator_release(SWIGTYPE_p_void jarg1) {
    SwingbyteShortMotionFinderJNI.MotionStateCalculator_release(SWIGTYPE_p_void.getCPtr(jarg1));
  }

  public static void MotionStateCalculator_calculate(SWIGTYPE_p_void jarg1) {
    SwingbyteShortMotionFinderJNI.MotionStateCalculator_calculate(SWIGTYPE_p_void.getCPtr(jarg1));
  }

  public static SWIGTYPE_p_void MotionStateCalculator_getMotionState(SWIGTYPE_p_void jarg1) {
    long cPtr = SwingbyteShortMotionFinderJNI.MotionStateCalculator_getMotionState(SWIGTYPE_p_void.getCPtr(jarg1));
    return (cPtr == 0) ? null : new SWIGTYPE_p_void(cPtr, false);
  }

}
