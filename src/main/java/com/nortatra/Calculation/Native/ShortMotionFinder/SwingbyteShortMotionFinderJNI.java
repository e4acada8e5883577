/*
 * Declares the Java side of a native golf-swing library as one flat set of static native methods,
 * with no Java logic or state of its own. Native records are made by a new_ or _allocate call that
 * returns a long handle, read and written through _get and _set calls that take that handle first,
 * and freed by the matching delete_ or _release call. Struct-typed fields cross as further long
 * handles, usually paired with their Java wrapper object, while scalar fields cross as double,
 * int, short or boolean. The higher-level entries take raw samples as groups of seven ints and
 * hand back state handles by int index.
 */
package com.nortatra.Calculation.Native.ShortMotionFinder;

/**
 * Every member is static, final and bodiless, so JNI binds each one to a native function by its
 * exact class and method name; if the implementing library is not loaded into the JVM before the
 * first call, that call throws UnsatisfiedLinkError. The class has no fields, so the calls share
 * no Java state and only the handles carry state between them.
 */
public class SwingbyteShortMotionFinderJNI {
  /**
   * Returns a handle to a native array of jarg1 doubles; the handle stays usable until
   * delete_double_array is called with it, after which it must not be passed to any method here.
   */
  public final static native long new_double_array(int jarg1);
  public final static native void delete_double_array(long jarg1);
  /**
   * The index goes straight to native code, so it must lie from 0 to the size given to
   * new_double_array minus one; an array made with 3 accepts 0, 1 and 2 only.
   */
  public final static native double double_array_getitem(long jarg1, int jarg2);
  public final static native void double_array_setitem(long jarg1, int jarg2, double jarg3);
  /**
   * These two return int constants whose values are not written anywhere in Java, so sport and
   * sensor ints such as those from CRawData_sport_get or ShortMotionFinder_getSportType are
   * compared against what these calls return rather than against a hard-coded number.
   */
  public final static native int SD_SENSOR_BLUETOOTH_get();
  public final static native int SD_SPORT_GOLF_get();
  /**
   * Record types all follow one pattern: new_ returns a handle, each field has a _set and a _get
   * that take the handle plus the owning wrapper, and delete_ frees the handle.
   */
  public final static native long new_CVector3dInt32();
  public final static native void delete_CVector3dInt32(long jarg1);
  /**
   * The wrapper passed beside the handle is a live reference for the length of the native call, so
   * it stays reachable and cannot be garbage-collected while native code uses its handle.
   */
  public final static native void CVector3dInt32_x_set(long jarg1, CVector3dInt32 jarg1_, int jarg2);
  public final static native int CVector3dInt32_x_get(long jarg1, CVector3dInt32 jarg1_);
  public final static native void CVector3dInt32_y_set(long jarg1, CVector3dInt32 jarg1_, int jarg2);
  public final static native int CVector3dInt32_y_get(long jarg1, CVector3dInt32 jarg1_);
  public final static native void CVector3dInt32_z_set(long jarg1, CVector3dInt32 jarg1_, int jarg2);
  public final static native int CVector3dInt32_z_get(long jarg1, CVector3dInt32 jarg1_);
  /**
   * Same shape as CVector3dInt32, except that the x, y and z components cross as double instead of
   * int.
   */
  public final static native long new_CVector3d();
  public final static native void delete_CVector3d(long jarg1);
  public final static native void CVector3d_x_set(long jarg1, CVector3d jarg1_, double jarg2);
  public final static native double CVector3d_x_get(long jarg1, CVector3d jarg1_);
  public final static native void CVector3d_y_set(long jarg1, CVector3d jarg1_, double jarg2);
  public final static native double CVector3d_y_get(long jarg1, CVector3d jarg1_);
  public final static native void CVector3d_z_set(long jarg1, CVector3d jarg1_, double jarg2);
  public final static native double CVector3d_z_get(long jarg1, CVector3d jarg1_);
  public final static native long new_CMatrix3d();
  public final static native void delete_CMatrix3d(long jarg1);
  /**
   * The data field crosses as a bare long with no wrapper argument, unlike the struct fields of
   * the other records, so no Java object is held reachable by this call on its behalf.
   */
  public final static native void CMatrix3d_data_set(long jarg1, CMatrix3d jarg1_, long jarg2);
  public final static native long CMatrix3d_data_get(long jarg1, CMatrix3d jarg1_);
  public final static native long new_CGolfClubConfig();
  public final static native void delete_CGolfClubConfig(long jarg1);
  /**
   * CGolfClubConfig has five fields, each with its own get/set pair: two booleans, then three
   * doubles.
   */
  public final static native void CGolfClubConfig_clubIsSet_set(long jarg1, CGolfClubConfig jarg1_, boolean jarg2);
  public final static native boolean CGolfClubConfig_clubIsSet_get(long jarg1, CGolfClubConfig jarg1_);
  public final static native void CGolfClubConfig_isPutter_set(long jarg1, CGolfClubConfig jarg1_, boolean jarg2);
  public final static native boolean CGolfClubConfig_isPutter_get(long jarg1, CGolfClubConfig jarg1_);
  public final static native void CGolfClubConfig_lenHeadToUnit_set(long jarg1, CGolfClubConfig jarg1_, double jarg2);
  public final static native double CGolfClubConfig_lenHeadToUnit_get(long jarg1, CGolfClubConfig jarg1_);
  public final static native void CGolfClubConfig_lie_set(long jarg1, CGolfClubConfig jarg1_, double jarg2);
  public final static native double CGolfClubConfig_lie_get(long jarg1, CGolfClubConfig jarg1_);
  public final static native void CGolfClubConfig_loft_set(long jarg1, CGolfClubConfig jarg1_, double jarg2);
  public final static native double CGolfClubConfig_loft_get(long jarg1, CGolfClubConfig jarg1_);
  public final static native long new_CClubConfig();
  public final static native void delete_CClubConfig(long jarg1);
  /**
   * The setter takes a second handle together with its wrapper, but the getter returns only a
   * long, so a CGolfClubConfig wrapper is needed around that long before the field accessors above
   * can be called on it.
   */
  public final static native void CClubConfig_golfClubConfig_set(long jarg1, CClubConfig jarg1_, long jarg2, CGolfClubConfig jarg2_);
  public final static native long CClubConfig_golfClubConfig_get(long jarg1, CClubConfig jarg1_);
  public final static native long new_CStateDataPoint();
  public final static native void delete_CStateDataPoint(long jarg1);
  /**
   * CStateDataPoint holds three doubles, one boolean, one CMatrix3d and nine CVector3d fields, and
   * each crosses through its own get/set pair.
   */
  public final static native void CStateDataPoint_absoluteTime_set(long jarg1, CStateDataPoint jarg1_, double jarg2);
  public final static native double CStateDataPoint_absoluteTime_get(long jarg1, CStateDataPoint jarg1_);
  /**
   * orientation takes a CMatrix3d handle with its wrapper, the same type as CStateData
   * plateMRotate.
   */
  public final static native void CStateDataPoint_orientation_set(long jarg1, CStateDataPoint jarg1_, long jarg2, CMatrix3d jarg2_);
  public final static native long CStateDataPoint_orientation_get(long jarg1, CStateDataPoint jarg1_);
  public final static native void CStateDataPoint_gyroXZ_rms_rmsxg_set(long jarg1, CStateDataPoint jarg1_, long jarg2, CVector3d jarg2_);
  public final static native long CStateDataPoint_gyroXZ_rms_rmsxg_get(long jarg1, CStateDataPoint jarg1_);
  public final static native void CStateDataPoint_zeroSpeed_set(long jarg1, CStateDataPoint jarg1_, boolean jarg2);
  public final static native boolean CStateDataPoint_zeroSpeed_get(long jarg1, CStateDataPoint jarg1_);
  public final static native void CStateDataPoint_devicePosition_set(long jarg1, CStateDataPoint jarg1_, long jarg2, CVector3d jarg2_);
  public final static native long CStateDataPoint_devicePosition_get(long jarg1, CStateDataPoint jarg1_);
  public final static native void CStateDataPoint_deviceSpeed_set(long jarg1, CStateDataPoint jarg1_, long jarg2, CVector3d jarg2_);
  public final static native long CStateDataPoint_deviceSpeed_get(long jarg1, CStateDataPoint jarg1_);
  public final static native void CStateDataPoint_gyroNormalized_set(long jarg1, CStateDataPoint jarg1_, long jarg2, CVector3d jarg2_);
  public final static native long CStateDataPoint_gyroNormalized_get(long jarg1, CStateDataPoint jarg1_);
  public final static native void CStateDataPoint_golfFaceToPlane_set(long jarg1, CStateDataPoint jarg1_, double jarg2);
  public final static native double CStateDataPoint_golfFaceToPlane_get(long jarg1, CStateDataPoint jarg1_);
  public final static native void CStateDataPoint_golfPlaneAngle_set(long jarg1, CStateDataPoint jarg1_, double jarg2);
  public final static native double CStateDataPoint_golfPlaneAngle_get(long jarg1, CStateDataPoint jarg1_);
  public final static native void CStateDataPoint_headPosition_set(long jarg1, CStateDataPoint jarg1_, long jarg2, CVector3d jarg2_);
  public final static native long CStateDataPoint_headPosition_get(long jarg1, CStateDataPoint jarg1_);
  public final static native void CStateDataPoint_headSpeed_set(long jarg1, CStateDataPoint jarg1_, long jarg2, CVector3d jarg2_);
  public final static native long CStateDataPoint_headSpeed_get(long jarg1, CStateDataPoint jarg1_);
  public final static native void CStateDataPoint_headAccel_set(long jarg1, CStateDataPoint jarg1_, long jarg2, CVector3d jarg2_);
  public final static native long CStateDataPoint_headAccel_get(long jarg1, CStateDataPoint jarg1_);
  public final static native void CStateDataPoint_headSpeedLocal_set(long jarg1, CStateDataPoint jarg1_, long jarg2, CVector3d jarg2_);
  public final static native long CStateDataPoint_headSpeedLocal_get(long jarg1, CStateDataPoint jarg1_);
  public final static native void CStateDataPoint_headAccelLocal_set(long jarg1, CStateDataPoint jarg1_, long jarg2, CVector3d jarg2_);
  public final static native long CStateDataPoint_headAccelLocal_get(long jarg1, CStateDataPoint jarg1_);
  public final static native long new_CStateData();
  public final static native void delete_CStateData(long jarg1);
  /**
   * CStateData is mostly flat doubles, plus one boolean, one CMatrix3d and eight fields typed
   * long; those eight cross as a plain Java long with no wrapper argument.
   */
  public final static native void CStateData_isLeftHanded_set(long jarg1, CStateData jarg1_, boolean jarg2);
  public final static native boolean CStateData_isLeftHanded_get(long jarg1, CStateData jarg1_);
  /**
   * If one of these long values is used as the int argument of MotionState_getCStateDataPoint, it
   * needs an explicit narrowing cast, and anything above 2147483647 would wrap to a negative int.
   */
  public final static native void CStateData_golfStopPoint_set(long jarg1, CStateData jarg1_, long jarg2);
  public final static native long CStateData_golfStopPoint_get(long jarg1, CStateData jarg1_);
  public final static native void CStateData_startLoft_set(long jarg1, CStateData jarg1_, double jarg2);
  public final static native double CStateData_startLoft_get(long jarg1, CStateData jarg1_);
  public final static native void CStateData_startLie_set(long jarg1, CStateData jarg1_, double jarg2);
  public final static native double CStateData_startLie_get(long jarg1, CStateData jarg1_);
  public final static native void CStateData_startOpen_set(long jarg1, CStateData jarg1_, double jarg2);
  public final static native double CStateData_startOpen_get(long jarg1, CStateData jarg1_);
  public final static native void CStateData_impactLoft_set(long jarg1, CStateData jarg1_, double jarg2);
  public final static native double CStateData_impactLoft_get(long jarg1, CStateData jarg1_);
  public final static native void CStateData_impactOpen_set(long jarg1, CStateData jarg1_, double jarg2);
  public final static native double CStateData_impactOpen_get(long jarg1, CStateData jarg1_);
  public final static native void CStateData_loft_set(long jarg1, CStateData jarg1_, double jarg2);
  public final static native double CStateData_loft_get(long jarg1, CStateData jarg1_);
  public final static native void CStateData_lie_set(long jarg1, CStateData jarg1_, double jarg2);
  public final static native double CStateData_lie_get(long jarg1, CStateData jarg1_);
  public final static native void CStateData_realStartLie_set(long jarg1, CStateData jarg1_, double jarg2);
  public final static native double CStateData_realStartLie_get(long jarg1, CStateData jarg1_);
  public final static native void CStateData_open_set(long jarg1, CStateData jarg1_, double jarg2);
  public final static native double CStateData_open_get(long jarg1, CStateData jarg1_);
  public final static native void CStateData_faceToPath_set(long jarg1, CStateData jarg1_, double jarg2);
  public final static native double CStateData_faceToPath_get(long jarg1, CStateData jarg1_);
  public final static native void CStateData_attack_set(long jarg1, CStateData jarg1_, double jarg2);
  public final static native double CStateData_attack_get(long jarg1, CStateData jarg1_);
  public final static native void CStateData_clubPath_set(long jarg1, CStateData jarg1_, double jarg2);
  public final static native double CStateData_clubPath_get(long jarg1, CStateData jarg1_);
  public final static native void CStateData_startTobs_set(long jarg1, CStateData jarg1_, double jarg2);
  public final static native double CStateData_startTobs_get(long jarg1, CStateData jarg1_);
  public final static native void CStateData_clubHeadSpeed_set(long jarg1, CStateData jarg1_, double jarg2);
  public final static native double CStateData_clubHeadSpeed_get(long jarg1, CStateData jarg1_);
  public final static native void CStateData_tempo_set(long jarg1, CStateData jarg1_, double jarg2);
  public final static native double CStateData_tempo_get(long jarg1, CStateData jarg1_);
  public final static native void CStateData_drift_set(long jarg1, CStateData jarg1_, double jarg2);
  public final static native double CStateData_drift_get(long jarg1, CStateData jarg1_);
  public final static native void CStateData_shaftLean_set(long jarg1, CStateData jarg1_, double jarg2);
  public final static native double CStateData_shaftLean_get(long jarg1, CStateData jarg1_);
  public final static native void CStateData_startLean_set(long jarg1, CStateData jarg1_, double jarg2);
  public final static native double CStateData_startLean_get(long jarg1, CStateData jarg1_);
  public final static native void CStateData_endLean_set(long jarg1, CStateData jarg1_, double jarg2);
  public final static native double CStateData_endLean_get(long jarg1, CStateData jarg1_);
  public final static native void CStateData_tobsImpact_set(long jarg1, CStateData jarg1_, double jarg2);
  public final static native double CStateData_tobsImpact_get(long jarg1, CStateData jarg1_);
  public final static native void CStateData_tobsRatio_set(long jarg1, CStateData jarg1_, double jarg2);
  public final static native double CStateData_tobsRatio_get(long jarg1, CStateData jarg1_);
  public final static native void CStateData_startPoint_set(long jarg1, CStateData jarg1_, long jarg2);
  public final static native long CStateData_startPoint_get(long jarg1, CStateData jarg1_);
  public final static native void CStateData_tobs_set(long jarg1, CStateData jarg1_, long jarg2);
  public final static native long CStateData_tobs_get(long jarg1, CStateData jarg1_);
  public final static native void CStateData_impact_set(long jarg1, CStateData jarg1_, long jarg2);
  public final static native long CStateData_impact_get(long jarg1, CStateData jarg1_);
  public final static native void CStateData_halfway_set(long jarg1, CStateData jarg1_, long jarg2);
  public final static native long CStateData_halfway_get(long jarg1, CStateData jarg1_);
  public final static native void CStateData_plateMRotate_set(long jarg1, CStateData jarg1_, long jarg2, CMatrix3d jarg2_);
  public final static native long CStateData_plateMRotate_get(long jarg1, CStateData jarg1_);
  public final static native void CStateData_launchPoint_set(long jarg1, CStateData jarg1_, long jarg2);
  public final static native long CStateData_launchPoint_get(long jarg1, CStateData jarg1_);
  public final static native void CStateData_quarter_set(long jarg1, CStateData jarg1_, long jarg2);
  public final static native long CStateData_quarter_get(long jarg1, CStateData jarg1_);
  public final static native void CStateData_threeQuarters_set(long jarg1, CStateData jarg1_, long jarg2);
  public final static native long CStateData_threeQuarters_get(long jarg1, CStateData jarg1_);
  public final static native void CStateData_avgCycle_set(long jarg1, CStateData jarg1_, double jarg2);
  public final static native double CStateData_avgCycle_get(long jarg1, CStateData jarg1_);
  public final static native void CStateData_target_set(long jarg1, CStateData jarg1_, double jarg2);
  public final static native double CStateData_target_get(long jarg1, CStateData jarg1_);
  public final static native void CStateData_declination_set(long jarg1, CStateData jarg1_, double jarg2);
  public final static native double CStateData_declination_get(long jarg1, CStateData jarg1_);
  public final static native void CStateData_s_declination_set(long jarg1, CStateData jarg1_, double jarg2);
  public final static native double CStateData_s_declination_get(long jarg1, CStateData jarg1_);
  public final static native void CStateData_s_shaftLean_set(long jarg1, CStateData jarg1_, double jarg2);
  public final static native double CStateData_s_shaftLean_get(long jarg1, CStateData jarg1_);
  public final static native void CStateData_px_set(long jarg1, CStateData jarg1_, double jarg2);
  public final static native double CStateData_px_get(long jarg1, CStateData jarg1_);
  public final static native void CStateData_py_set(long jarg1, CStateData jarg1_, double jarg2);
  public final static native double CStateData_py_get(long jarg1, CStateData jarg1_);
  public final static native void CStateData_pz_set(long jarg1, CStateData jarg1_, double jarg2);
  public final static native double CStateData_pz_get(long jarg1, CStateData jarg1_);
  public final static native long new_CRawDataPoint();
  public final static native void delete_CRawDataPoint(long jarg1);
  /**
   * rawAccel and rawGyro are CVector3dInt32 handles rather than CVector3d ones, so their
   * components cross as Java int and not as double.
   */
  public final static native void CRawDataPoint_rawAccel_set(long jarg1, CRawDataPoint jarg1_, long jarg2, CVector3dInt32 jarg2_);
  public final static native long CRawDataPoint_rawAccel_get(long jarg1, CRawDataPoint jarg1_);
  public final static native void CRawDataPoint_rawGyro_set(long jarg1, CRawDataPoint jarg1_, long jarg2, CVector3dInt32 jarg2_);
  public final static native long CRawDataPoint_rawGyro_get(long jarg1, CRawDataPoint jarg1_);
  /**
   * deltaTime crosses as Java short, a signed 16-bit value, so only -32768 to 32767 can be set;
   * passing (short) 40000 arrives as -25536.
   */
  public final static native void CRawDataPoint_deltaTime_set(long jarg1, CRawDataPoint jarg1_, short jarg2);
  public final static native short CRawDataPoint_deltaTime_get(long jarg1, CRawDataPoint jarg1_);
  public final static native long new_CRawData();
  public final static native void delete_CRawData(long jarg1);
  public final static native void CRawData_sport_set(long jarg1, CRawData jarg1_, int jarg2);
  public final static native int CRawData_sport_get(long jarg1, CRawData jarg1_);
  public final static native void CRawData_sensor_set(long jarg1, CRawData jarg1_, int jarg2);
  public final static native int CRawData_sensor_get(long jarg1, CRawData jarg1_);
  /**
   * pointsCount and maxSpeedPoint cross as Java long, while the counts returned by
   * MotionState_getItemsCount and ShortMotionFinder_getMotionStatesCount are int.
   */
  public final static native void CRawData_pointsCount_set(long jarg1, CRawData jarg1_, long jarg2);
  public final static native long CRawData_pointsCount_get(long jarg1, CRawData jarg1_);
  public final static native void CRawData_maxSpeedPoint_set(long jarg1, CRawData jarg1_, long jarg2);
  public final static native long CRawData_maxSpeedPoint_get(long jarg1, CRawData jarg1_);
  public final static native void CRawData_gc_set(long jarg1, CRawData jarg1_, long jarg2, CVector3d jarg2_);
  public final static native long CRawData_gc_get(long jarg1, CRawData jarg1_);
  public final static native void CRawData_gk_set(long jarg1, CRawData jarg1_, long jarg2, CVector3d jarg2_);
  public final static native long CRawData_gk_get(long jarg1, CRawData jarg1_);
  public final static native void CRawData_ac_set(long jarg1, CRawData jarg1_, long jarg2, CVector3d jarg2_);
  public final static native long CRawData_ac_get(long jarg1, CRawData jarg1_);
  public final static native void CRawData_ak_set(long jarg1, CRawData jarg1_, long jarg2, CVector3d jarg2_);
  public final static native long CRawData_ak_get(long jarg1, CRawData jarg1_);
  /**
   * Builds a MotionState from four CVector3d handles with their wrappers, two ints and a
   * CClubConfig, and returns a handle that is later freed through MotionState_release;
   * MotionState_getIsValid reports a boolean for that handle.
   */
  public final static native long MotionState_allocate(long jarg1, CVector3d jarg1_, long jarg2, CVector3d jarg2_, long jarg3, CVector3d jarg3_, long jarg4, CVector3d jarg4_, int jarg5, int jarg6, long jarg7, CClubConfig jarg7_);
  /**
   * Takes only the handle; after this call the same long must not be passed to any other
   * MotionState_ method.
   */
  public final static native void MotionState_release(long jarg1);
  public final static native boolean MotionState_getIsValid(long jarg1);
  /**
   * JNI binds this declaration by its exact name, MotinonState_PreparePoints, so renaming it on
   * the Java side alone breaks the link and the call throws UnsatisfiedLinkError.
   */
  public final static native void MotinonState_PreparePoints(long jarg1);
  public final static native int MotionState_getItemsCount(long jarg1);
  public final static native long MotionState_getCStateData(long jarg1);
  /**
   * The int argument selects a point; MotionState_getItemsCount returns the int count that bounds
   * it.
   */
  public final static native long MotionState_getCStateDataPoint(long jarg1, int jarg2);
  public final static native long MotionState_getCRawData(long jarg1);
  public final static native long MotionState_getCRawDataPoint(long jarg1, int jarg2);
  /**
   * Takes seven ints after the handle, the same count as a CRawDataPoint's three rawAccel
   * components, three rawGyro components and deltaTime; ShortMotionFinder_addRawPoint has the same
   * parameter list.
   */
  public final static native void MotionState_addRawPoint(long jarg1, int jarg2, int jarg3, int jarg4, int jarg5, int jarg6, int jarg7, int jarg8);
  /**
   * Takes a single long with no wrapper argument and returns a calculator handle; calculate
   * returns void, so a call to it yields nothing directly, while getMotionState returns a long
   * handle, and release frees the calculator.
   */
  public final static native long MotionStateCalculator_allocate(long jarg1);
  public final static native void MotionStateCalculator_calculate(long jarg1);
  public final static native long MotionStateCalculator_getMotionState(long jarg1);
  public final static native void MotionStateCalculator_release(long jarg1);
  /**
   * Creates the finder from one double, nine ints and a CClubConfig; the returned handle is the
   * first argument of each other ShortMotionFinder_ method here and is freed by
   * ShortMotionFinder_release.
   */
  public final static native long ShortMotionFinder_allocate(double jarg1, int jarg2, int jarg3, int jarg4, int jarg5, int jarg6, int jarg7, int jarg8, int jarg9, int jarg10, long jarg11, CClubConfig jarg11_);
  public final static native void ShortMotionFinder_release(long jarg1);
  public final static native void ShortMotionFinder_addRawPoint(long jarg1, int jarg2, int jarg3, int jarg4, int jarg5, int jarg6, int jarg7, int jarg8);
  /**
   * Takes four CVector3d handles, each followed by its wrapper, the same shape as the first four
   * arguments of MotionState_allocate.
   */
  public final static native void ShortMotionFinder_setNormalization(long jarg1, long jarg2, CVector3d jarg2_, long jarg3, CVector3d jarg3_, long jarg4, CVector3d jarg4_, long jarg5, CVector3d jarg5_);
  /**
   * Takes a CClubConfig handle with its wrapper, the same type that ShortMotionFinder_allocate
   * receives, so a live finder handle can take a new club config without first being released.
   */
  public final static native void ShortMotionFinder_updateClub(long jarg1, long jarg2, CClubConfig jarg2_);
  /**
   * Returns only a boolean; the states the finder holds are counted through getMotionStatesCount
   * and fetched by int index through getMotionState, which returns a long handle.
   */
  public final static native boolean ShortMotionFinder_tryCutMotion(long jarg1);
  public final static native int ShortMotionFinder_getMotionStatesCount(long jarg1);
  public final static native long ShortMotionFinder_getMotionState(long jarg1, int jarg2);
  /**
   * Takes the same int index as getMotionState and returns void, so the call gives the caller no
   * result to check.
   */
  public final static native void ShortMotionFinder_removeMotionState(long jarg1, int jarg2);
  /**
   * Returns the finder's sport as an int, to be compared with the value from SD_SPORT_GOLF_get.
   */
  public final static native int ShortMotionFinder_getSportType(long jarg1);
}
