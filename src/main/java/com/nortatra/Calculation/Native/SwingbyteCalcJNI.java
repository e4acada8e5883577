/*
 * Declares the Java side of a native binding: loading the class loads the "swingbyte-android"
 * library once, and static native entry points then reach native structs for swing details, swing
 * data, configuration, detection parameters and video data. Each struct lives in native memory and
 * is addressed by a long handle that its new_ call returns and its matching delete_ call releases.
 * Every struct field accessor takes that handle plus the owning Java wrapper object, and either
 * returns the field or writes a new value. Input flows in by filling SwingData, SwingConfigData
 * and SwingVideoData through their setters. calculateSwingDetails then runs on their handles and
 * returns another handle. fillDetectionParams, getImpactDefinition and DEF_UUID_get are standalone
 * native calls, and the last two take no handle at all.
 */
package com.nortatra.Calculation.Native;

/**
 * Holds no state of its own, since every member is a static native method; an instance would carry
 * nothing, so callers reach the library through the class name and pass native handles in by hand.
 */
public class SwingbyteCalcJNI {
	static {
		// Runs once, when the class is first initialized and before any native method here can be
		// called, because binding these native declarations to library symbols depends on this
		// load having succeeded.
		try {
			// System.loadLibrary maps the bare name to a platform file, for example
			// libswingbyte-android.so on Android and Linux, and looks it up on the library path
			// rather than taking a file path.
			System.loadLibrary("swingbyte-android");
		} catch (UnsatisfiedLinkError e) {
			// A missing or unloadable library ends the whole process with status 1 instead of
			// rethrowing, so no caller ever catches the UnsatisfiedLinkError; the code that first
			// touched this class does not continue past that point.
			System.exit(1);
		}
	}
	
	/**
	 * Allocates a native SwingDetails and returns its address as a long. That value is the only
	 * link to the memory, so it must reach delete_SwingDetails once and must not be lost before
	 * then.
	 */
	public final static native long new_SwingDetails();
	/**
	 * Releases the struct behind the handle; after this call the same value must not be passed to
	 * any accessor or to a second delete, and a wrapper holding it must stop using it.
	 */
	public final static native void delete_SwingDetails(long jarg1);
	/**
	 * Accessor form shared by every struct below: the first argument is the native address, the
	 * second is the Java wrapper that owns it, passed so the wrapper stays referenced while the
	 * native call runs. A _get returns the field, and the matching _set takes the new value as a
	 * third argument.
	 */
	public final static native int SwingDetails_numberOfPositions_get(long jarg1, SwingDetails jarg1_);
	/**
	 * Setters write straight into the native struct, so two wrappers built around the same handle
	 * see each other's writes at once; no Java-side field buffers the value.
	 */
	public final static native void SwingDetails_numberOfPositions_set(long jarg1, SwingDetails jarg1_, int jarg2);
	/**
	 * The count fields numberOfPositions, vectorLength, matrixLength and arcMapLength are plain
	 * ints with their own getters and setters, separate from the array fields they sit beside.
	 */
	public final static native int SwingDetails_vectorLength_get(long jarg1, SwingDetails jarg1_);
	public final static native void SwingDetails_vectorLength_set(long jarg1, SwingDetails jarg1_, int jarg2);
	public final static native int SwingDetails_matrixLength_get(long jarg1, SwingDetails jarg1_);
	public final static native void SwingDetails_matrixLength_set(long jarg1, SwingDetails jarg1_, int jarg2);
	public final static native int SwingDetails_arcMapLength_get(long jarg1, SwingDetails jarg1_);
	public final static native void SwingDetails_arcMapLength_set(long jarg1, SwingDetails jarg1_, int jarg2);
	/**
	 * Array-valued fields come back as Java arrays. The signature fixes no length and no link to a
	 * count field, so which count applies to which array, if any, is settled on the native side.
	 */
	public final static native double[] SwingDetails_C_get(long jarg1, SwingDetails jarg1_);
	/**
	 * An array setter passes the whole Java array in a single call. It takes no count argument, so
	 * a caller that changes an array's size and relies on a count field sets that count through
	 * its own setter as well.
	 */
	public final static native void SwingDetails_C_set(long jarg1, SwingDetails jarg1_, double[] jarg2);
	public final static native double[] SwingDetails_CorrPositions_get(long jarg1, SwingDetails jarg1_);
	public final static native void SwingDetails_CorrPositions_set(long jarg1, SwingDetails jarg1_, double[] jarg2);
	public final static native double[] SwingDetails_faceAngles_get(long jarg1, SwingDetails jarg1_);
	public final static native void SwingDetails_faceAngles_set(long jarg1, SwingDetails jarg1_, double[] jarg2);
	public final static native double[] SwingDetails_HAngularVelocities_get(long jarg1, SwingDetails jarg1_);
	public final static native void SwingDetails_HAngularVelocities_set(long jarg1, SwingDetails jarg1_, double[] jarg2);
	public final static native double[] SwingDetails_HPositions_get(long jarg1, SwingDetails jarg1_);
	public final static native void SwingDetails_HPositions_set(long jarg1, SwingDetails jarg1_, double[] jarg2);
	public final static native double[] SwingDetails_HVelocities_get(long jarg1, SwingDetails jarg1_);
	public final static native void SwingDetails_HVelocities_set(long jarg1, SwingDetails jarg1_, double[] jarg2);
	public final static native double[] SwingDetails_Orientations_get(long jarg1, SwingDetails jarg1_);
	public final static native void SwingDetails_Orientations_set(long jarg1, SwingDetails jarg1_, double[] jarg2);
	/**
	 * arcMap is the only int array in SwingDetails; every other array field here is double[], so
	 * code that handles all array fields together must treat this one apart.
	 */
	public final static native int[] SwingDetails_arcMap_get(long jarg1, SwingDetails jarg1_);
	public final static native void SwingDetails_arcMap_set(long jarg1, SwingDetails jarg1_, int[] jarg2);
	public final static native double[] SwingDetails_plateMRotate_get(long jarg1, SwingDetails jarg1_);
	public final static native void SwingDetails_plateMRotate_set(long jarg1, SwingDetails jarg1_, double[] jarg2);
	/**
	 * Scalar double fields such as attack use the same handle-plus-wrapper form, and every value
	 * read here is whatever the native struct holds at the moment of the call.
	 */
	public final static native double SwingDetails_attack_get(long jarg1, SwingDetails jarg1_);
	public final static native void SwingDetails_attack_set(long jarg1, SwingDetails jarg1_, double jarg2);
	public final static native double SwingDetails_clubHeadSpeed_get(long jarg1, SwingDetails jarg1_);
	public final static native void SwingDetails_clubHeadSpeed_set(long jarg1, SwingDetails jarg1_, double jarg2);
	public final static native double SwingDetails_clubPath_get(long jarg1, SwingDetails jarg1_);
	public final static native void SwingDetails_clubPath_set(long jarg1, SwingDetails jarg1_, double jarg2);
	public final static native double SwingDetails_drift_get(long jarg1, SwingDetails jarg1_);
	public final static native void SwingDetails_drift_set(long jarg1, SwingDetails jarg1_, double jarg2);
	public final static native double SwingDetails_endLean_get(long jarg1, SwingDetails jarg1_);
	public final static native void SwingDetails_endLean_set(long jarg1, SwingDetails jarg1_, double jarg2);
	public final static native double SwingDetails_faceToPath_get(long jarg1, SwingDetails jarg1_);
	public final static native void SwingDetails_faceToPath_set(long jarg1, SwingDetails jarg1_, double jarg2);
	/**
	 * halfway, impact, quarter, threeQuarters, tobs, stopPos, safeStopPos and speedPoint are int
	 * here, while startTime, stopTime, startTobs and tobsImpact are double. Moving a value between
	 * the two groups needs an explicit cast in Java, which truncates the fraction.
	 */
	public final static native int SwingDetails_halfway_get(long jarg1, SwingDetails jarg1_);
	public final static native void SwingDetails_halfway_set(long jarg1, SwingDetails jarg1_, int jarg2);
	public final static native double SwingDetails_impactLoft_get(long jarg1, SwingDetails jarg1_);
	public final static native void SwingDetails_impactLoft_set(long jarg1, SwingDetails jarg1_, double jarg2);
	public final static native double SwingDetails_impactOpen_get(long jarg1, SwingDetails jarg1_);
	public final static native void SwingDetails_impactOpen_set(long jarg1, SwingDetails jarg1_, double jarg2);
	public final static native int SwingDetails_impact_get(long jarg1, SwingDetails jarg1_);
	public final static native void SwingDetails_impact_set(long jarg1, SwingDetails jarg1_, int jarg2);
	/**
	 * Boolean fields cross the boundary as JNI booleans, so the Java side only ever sees true or
	 * false, whatever the native field stores.
	 */
	public final static native boolean SwingDetails_isLeftHanded_get(long jarg1, SwingDetails jarg1_);
	public final static native void SwingDetails_isLeftHanded_set(long jarg1, SwingDetails jarg1_, boolean jarg2);
	public final static native boolean SwingDetails_markedInvalid_get(long jarg1, SwingDetails jarg1_);
	public final static native void SwingDetails_markedInvalid_set(long jarg1, SwingDetails jarg1_, boolean jarg2);
	public final static native double SwingDetails_lie_get(long jarg1, SwingDetails jarg1_);
	public final static native void SwingDetails_lie_set(long jarg1, SwingDetails jarg1_, double jarg2);
	public final static native double SwingDetails_loft_get(long jarg1, SwingDetails jarg1_);
	public final static native void SwingDetails_loft_set(long jarg1, SwingDetails jarg1_, double jarg2);
	public final static native double SwingDetails_maxLinearAccel_get(long jarg1, SwingDetails jarg1_);
	public final static native void SwingDetails_maxLinearAccel_set(long jarg1, SwingDetails jarg1_, double jarg2);
	public final static native double SwingDetails_minLinearAccel_get(long jarg1, SwingDetails jarg1_);
	public final static native void SwingDetails_minLinearAccel_set(long jarg1, SwingDetails jarg1_, double jarg2);
	public final static native double SwingDetails_open_get(long jarg1, SwingDetails jarg1_);
	public final static native void SwingDetails_open_set(long jarg1, SwingDetails jarg1_, double jarg2);
	public final static native double SwingDetails_px_get(long jarg1, SwingDetails jarg1_);
	public final static native void SwingDetails_px_set(long jarg1, SwingDetails jarg1_, double jarg2);
	public final static native double SwingDetails_py_get(long jarg1, SwingDetails jarg1_);
	public final static native void SwingDetails_py_set(long jarg1, SwingDetails jarg1_, double jarg2);
	public final static native double SwingDetails_pz_get(long jarg1, SwingDetails jarg1_);
	public final static native void SwingDetails_pz_set(long jarg1, SwingDetails jarg1_, double jarg2);
	public final static native int SwingDetails_quarter_get(long jarg1, SwingDetails jarg1_);
	public final static native void SwingDetails_quarter_set(long jarg1, SwingDetails jarg1_, int jarg2);
	public final static native double SwingDetails_realStartLie_get(long jarg1, SwingDetails jarg1_);
	public final static native void SwingDetails_realStartLie_set(long jarg1, SwingDetails jarg1_, double jarg2);
	public final static native int SwingDetails_safeStopPos_get(long jarg1, SwingDetails jarg1_);
	public final static native void SwingDetails_safeStopPos_set(long jarg1, SwingDetails jarg1_, int jarg2);
	public final static native int SwingDetails_shotShape1_get(long jarg1, SwingDetails jarg1_);
	public final static native void SwingDetails_shotShape1_set(long jarg1, SwingDetails jarg1_, int jarg2);
	public final static native int SwingDetails_shotShape2_get(long jarg1, SwingDetails jarg1_);
	public final static native void SwingDetails_shotShape2_set(long jarg1, SwingDetails jarg1_, int jarg2);
	public final static native double SwingDetails_startLean_get(long jarg1, SwingDetails jarg1_);
	public final static native void SwingDetails_startLean_set(long jarg1, SwingDetails jarg1_, double jarg2);
	public final static native double SwingDetails_startLie_get(long jarg1, SwingDetails jarg1_);
	public final static native void SwingDetails_startLie_set(long jarg1, SwingDetails jarg1_, double jarg2);
	public final static native double SwingDetails_startLoft_get(long jarg1, SwingDetails jarg1_);
	public final static native void SwingDetails_startLoft_set(long jarg1, SwingDetails jarg1_, double jarg2);
	public final static native double SwingDetails_startOpen_get(long jarg1, SwingDetails jarg1_);
	public final static native void SwingDetails_startOpen_set(long jarg1, SwingDetails jarg1_, double jarg2);
	public final static native double SwingDetails_startTime_get(long jarg1, SwingDetails jarg1_);
	public final static native void SwingDetails_startTime_set(long jarg1, SwingDetails jarg1_, double jarg2);
	public final static native double SwingDetails_startTobs_get(long jarg1, SwingDetails jarg1_);
	public final static native void SwingDetails_startTobs_set(long jarg1, SwingDetails jarg1_, double jarg2);
	public final static native int SwingDetails_stopPos_get(long jarg1, SwingDetails jarg1_);
	public final static native void SwingDetails_stopPos_set(long jarg1, SwingDetails jarg1_, int jarg2);
	public final static native double SwingDetails_stopTime_get(long jarg1, SwingDetails jarg1_);
	public final static native void SwingDetails_stopTime_set(long jarg1, SwingDetails jarg1_, double jarg2);
	public final static native double SwingDetails_swingTotalLength_get(long jarg1, SwingDetails jarg1_);
	public final static native void SwingDetails_swingTotalLength_set(long jarg1, SwingDetails jarg1_, double jarg2);
	public final static native double SwingDetails_tAvgCycle_get(long jarg1, SwingDetails jarg1_);
	public final static native void SwingDetails_tAvgCycle_set(long jarg1, SwingDetails jarg1_, double jarg2);
	public final static native double SwingDetails_target_get(long jarg1, SwingDetails jarg1_);
	public final static native void SwingDetails_target_set(long jarg1, SwingDetails jarg1_, double jarg2);
	public final static native double SwingDetails_tempo_get(long jarg1, SwingDetails jarg1_);
	public final static native void SwingDetails_tempo_set(long jarg1, SwingDetails jarg1_, double jarg2);
	public final static native int SwingDetails_threeQuarters_get(long jarg1, SwingDetails jarg1_);
	public final static native void SwingDetails_threeQuarters_set(long jarg1, SwingDetails jarg1_, int jarg2);
	public final static native int SwingDetails_tobs_get(long jarg1, SwingDetails jarg1_);
	public final static native void SwingDetails_tobs_set(long jarg1, SwingDetails jarg1_, int jarg2);
	public final static native double SwingDetails_tobsImpact_get(long jarg1, SwingDetails jarg1_);
	public final static native void SwingDetails_tobsImpact_set(long jarg1, SwingDetails jarg1_, double jarg2);
	public final static native double SwingDetails_videoDelay_get(long jarg1, SwingDetails jarg1_);
	public final static native void SwingDetails_videoDelay_set(long jarg1, SwingDetails jarg1_, double jarg2);
	public final static native double SwingDetails_tobsRatio_get(long jarg1, SwingDetails jarg1_);
	public final static native void SwingDetails_tobsRatio_set(long jarg1, SwingDetails jarg1_, double jarg2);
	public final static native double SwingDetails_videoDetectionQuality_get(long jarg1, SwingDetails jarg1_);
	public final static native void SwingDetails_videoDetectionQuality_set(long jarg1, SwingDetails jarg1_, double jarg2);
	public final static native double SwingDetails_timingCorrection_get(long jarg1, SwingDetails jarg1_);
	public final static native void SwingDetails_timingCorrection_set(long jarg1, SwingDetails jarg1_, double jarg2);
	/**
	 * torsions, planeAngles, cLoftStart, cLoftImpact and v2Times follow the same double[] get and
	 * set pattern as the arrays above, with no count field of their own in this signature.
	 */
	public final static native double[] SwingDetails_torsions_get(long jarg1, SwingDetails jarg1_);
	public final static native void SwingDetails_torsions_set(long jarg1, SwingDetails jarg1_, double[] jarg2);
	public final static native double[] SwingDetails_planeAngles_get(long jarg1, SwingDetails jarg1_);
	public final static native void SwingDetails_planeAngles_set(long jarg1, SwingDetails jarg1_, double[] jarg2);
	public final static native double[] SwingDetails_cLoftStart_get(long jarg1, SwingDetails jarg1_);
	public final static native void SwingDetails_cLoftStart_set(long jarg1, SwingDetails jarg1_, double[] jarg2);
	public final static native double[] SwingDetails_cLoftImpact_get(long jarg1, SwingDetails jarg1_);
	public final static native void SwingDetails_cLoftImpact_set(long jarg1, SwingDetails jarg1_, double[] jarg2);
	public final static native double SwingDetails_maxSpeed_get(long jarg1, SwingDetails jarg1_);
	public final static native void SwingDetails_maxSpeed_set(long jarg1, SwingDetails jarg1_, double jarg2);
	public final static native int SwingDetails_speedPoint_get(long jarg1, SwingDetails jarg1_);
	public final static native void SwingDetails_speedPoint_set(long jarg1, SwingDetails jarg1_, int jarg2);
	public final static native double[] SwingDetails_v2Times_get(long jarg1, SwingDetails jarg1_);
	public final static native void SwingDetails_v2Times_set(long jarg1, SwingDetails jarg1_, double[] jarg2);
	/**
	 * Allocates a native SwingData, the first input struct that calculateSwingDetails reads; it
	 * follows the same pairing, with one delete_SwingData per handle returned here.
	 */
	public final static native long new_SwingData();
	public final static native void delete_SwingData(long jarg1);
	public final static native int SwingData_length_get(long jarg1, SwingData jarg1_);
	public final static native void SwingData_length_set(long jarg1, SwingData jarg1_, int jarg2);
	/**
	 * data is an int array that sits beside separate length and width int fields. As with
	 * SwingDetails, keeping those numbers in step with the array is left to the caller and the
	 * native code.
	 */
	public final static native int[] SwingData_data_get(long jarg1, SwingData jarg1_);
	public final static native void SwingData_data_set(long jarg1, SwingData jarg1_, int[] jarg2);
	public final static native double SwingData_target_get(long jarg1, SwingData jarg1_);
	public final static native void SwingData_target_set(long jarg1, SwingData jarg1_, double jarg2);
	public final static native int SwingData_width_get(long jarg1, SwingData jarg1_);
	public final static native void SwingData_width_set(long jarg1, SwingData jarg1_, int jarg2);
	/**
	 * date is a 64-bit long, the only 64-bit integer field in SwingData, so narrowing it to int in
	 * Java would drop its high bits.
	 */
	public final static native long SwingData_date_get(long jarg1, SwingData jarg1_);
	public final static native void SwingData_date_set(long jarg1, SwingData jarg1_, long jarg2);
	/**
	 * stopCalcAt is a double passed in with the input data; the Java side only stores it and gives
	 * it no meaning of its own.
	 */
	public final static native double SwingData_stopCalcAt_get(long jarg1, SwingData jarg1_);
	public final static native void SwingData_stopCalcAt_set(long jarg1, SwingData jarg1_, double jarg2);
	/**
	 * Allocates a native SwingConfigData, the second input to calculateSwingDetails; its handle
	 * also needs exactly one delete_SwingConfigData.
	 */
	public final static native long new_SwingConfigData();
	public final static native void delete_SwingConfigData(long jarg1);
	/**
	 * Most SwingConfigData fields are doubles using the same accessor form. The names Kx through
	 * unitVersion are native field names used as they stand.
	 */
	public final static native double SwingConfigData_Kx_get(long jarg1, SwingConfigData jarg1_);
	public final static native void SwingConfigData_Kx_set(long jarg1, SwingConfigData jarg1_, double jarg2);
	public final static native double SwingConfigData_Ky_get(long jarg1, SwingConfigData jarg1_);
	public final static native void SwingConfigData_Ky_set(long jarg1, SwingConfigData jarg1_, double jarg2);
	public final static native double SwingConfigData_Kz_get(long jarg1, SwingConfigData jarg1_);
	public final static native void SwingConfigData_Kz_set(long jarg1, SwingConfigData jarg1_, double jarg2);
	public final static native double SwingConfigData_Ax_get(long jarg1, SwingConfigData jarg1_);
	public final static native void SwingConfigData_Ax_set(long jarg1, SwingConfigData jarg1_, double jarg2);
	public final static native double SwingConfigData_Ay_get(long jarg1, SwingConfigData jarg1_);
	public final static native void SwingConfigData_Ay_set(long jarg1, SwingConfigData jarg1_, double jarg2);
	public final static native double SwingConfigData_Az_get(long jarg1, SwingConfigData jarg1_);
	public final static native void SwingConfigData_Az_set(long jarg1, SwingConfigData jarg1_, double jarg2);
	public final static native double SwingConfigData_Gx_get(long jarg1, SwingConfigData jarg1_);
	public final static native void SwingConfigData_Gx_set(long jarg1, SwingConfigData jarg1_, double jarg2);
	public final static native double SwingConfigData_Gy_get(long jarg1, SwingConfigData jarg1_);
	public final static native void SwingConfigData_Gy_set(long jarg1, SwingConfigData jarg1_, double jarg2);
	public final static native double SwingConfigData_Gz_get(long jarg1, SwingConfigData jarg1_);
	public final static native void SwingConfigData_Gz_set(long jarg1, SwingConfigData jarg1_, double jarg2);
	public final static native double SwingConfigData_G_get(long jarg1, SwingConfigData jarg1_);
	public final static native void SwingConfigData_G_set(long jarg1, SwingConfigData jarg1_, double jarg2);
	public final static native double SwingConfigData_Ycg_get(long jarg1, SwingConfigData jarg1_);
	public final static native void SwingConfigData_Ycg_set(long jarg1, SwingConfigData jarg1_, double jarg2);
	public final static native double SwingConfigData_Clie_get(long jarg1, SwingConfigData jarg1_);
	public final static native void SwingConfigData_Clie_set(long jarg1, SwingConfigData jarg1_, double jarg2);
	public final static native double SwingConfigData_Cloft_get(long jarg1, SwingConfigData jarg1_);
	public final static native void SwingConfigData_Cloft_set(long jarg1, SwingConfigData jarg1_, double jarg2);
	public final static native double SwingConfigData_Clen_get(long jarg1, SwingConfigData jarg1_);
	public final static native void SwingConfigData_Clen_set(long jarg1, SwingConfigData jarg1_, double jarg2);
	public final static native double SwingConfigData_Raz_get(long jarg1, SwingConfigData jarg1_);
	public final static native void SwingConfigData_Raz_set(long jarg1, SwingConfigData jarg1_, double jarg2);
	public final static native double SwingConfigData_Rax_get(long jarg1, SwingConfigData jarg1_);
	public final static native void SwingConfigData_Rax_set(long jarg1, SwingConfigData jarg1_, double jarg2);
	public final static native double SwingConfigData_kf_get(long jarg1, SwingConfigData jarg1_);
	public final static native void SwingConfigData_kf_set(long jarg1, SwingConfigData jarg1_, double jarg2);
	public final static native double SwingConfigData_cFlex_get(long jarg1, SwingConfigData jarg1_);
	public final static native void SwingConfigData_cFlex_set(long jarg1, SwingConfigData jarg1_, double jarg2);
	public final static native double SwingConfigData_m_head_get(long jarg1, SwingConfigData jarg1_);
	public final static native void SwingConfigData_m_head_set(long jarg1, SwingConfigData jarg1_, double jarg2);
	/**
	 * useFlex is a boolean flag, while tFlex, cFlex and kf are doubles; each has an independent
	 * setter, and none of them sets another.
	 */
	public final static native boolean SwingConfigData_useFlex_get(long jarg1, SwingConfigData jarg1_);
	public final static native void SwingConfigData_useFlex_set(long jarg1, SwingConfigData jarg1_, boolean jarg2);
	public final static native double SwingConfigData_tFlex_get(long jarg1, SwingConfigData jarg1_);
	public final static native void SwingConfigData_tFlex_set(long jarg1, SwingConfigData jarg1_, double jarg2);
	/**
	 * isShortSwing is a plain boolean flag on the config struct, read and written like the other
	 * flags.
	 */
	public final static native boolean SwingConfigData_isShortSwing_get(long jarg1, SwingConfigData jarg1_);
	public final static native void SwingConfigData_isShortSwing_set(long jarg1, SwingConfigData jarg1_, boolean jarg2);
	/**
	 * unitVersion is the only int field in SwingConfigData; values wider than 32 bits cannot be
	 * stored through this setter.
	 */
	public final static native int SwingConfigData_unitVersion_get(long jarg1, SwingConfigData jarg1_);
	public final static native void SwingConfigData_unitVersion_set(long jarg1, SwingConfigData jarg1_, int jarg2);
	/**
	 * The __SWIG_0 and __SWIG_1 suffixes give the two native constructors distinct Java names.
	 * This one takes no arguments and returns a fresh handle.
	 */
	public final static native long new_DetectionParams__SWIG_0();
	/**
	 * Builds a native DetectionParams from an existing one named by its handle and wrapper. It
	 * returns a new handle that needs its own delete_DetectionParams call, independent of the
	 * source handle.
	 */
	public final static native long new_DetectionParams__SWIG_1(long jarg1, DetectionParams jarg1_);
	/**
	 * Frees one DetectionParams handle, whichever of the two constructors produced it.
	 */
	public final static native void delete_DetectionParams(long jarg1);
	/**
	 * slopeThreshAxis is an int, and the three useGyro flags beside it are booleans set one by
	 * one; no call here sets them together.
	 */
	public final static native int DetectionParams_slopeThreshAxis_get(long jarg1, DetectionParams jarg1_);
	public final static native void DetectionParams_slopeThreshAxis_set(long jarg1, DetectionParams jarg1_, int jarg2);
	public final static native boolean DetectionParams_useGyroX_get(long jarg1, DetectionParams jarg1_);
	public final static native void DetectionParams_useGyroX_set(long jarg1, DetectionParams jarg1_, boolean jarg2);
	public final static native boolean DetectionParams_useGyroY_get(long jarg1, DetectionParams jarg1_);
	public final static native void DetectionParams_useGyroY_set(long jarg1, DetectionParams jarg1_, boolean jarg2);
	public final static native boolean DetectionParams_useGyroZ_get(long jarg1, DetectionParams jarg1_);
	public final static native void DetectionParams_useGyroZ_set(long jarg1, DetectionParams jarg1_, boolean jarg2);
	/**
	 * Same two-constructor form as DetectionParams: this overload takes no arguments, and its
	 * sibling builds a new SwingVideoData from an existing handle and wrapper.
	 */
	public final static native long new_SwingVideoData__SWIG_0();
	public final static native long new_SwingVideoData__SWIG_1(long jarg1, SwingVideoData jarg1_);
	/**
	 * Frees one SwingVideoData handle; a handle passed into calculateSwingDetails must still be
	 * live at that call, so delete it only afterwards.
	 */
	public final static native void delete_SwingVideoData(long jarg1);
	/**
	 * fileName is the only String field among these structs; it crosses the boundary as a Java
	 * String in both directions.
	 */
	public final static native String SwingVideoData_fileName_get(long jarg1, SwingVideoData jarg1_);
	public final static native void SwingVideoData_fileName_set(long jarg1, SwingVideoData jarg1_, String jarg2);
	/**
	 * microsecondsToImpact is a 64-bit long; storing it in an int in Java would lose any value
	 * beyond the int range.
	 */
	public final static native long SwingVideoData_microsecondsToImpact_get(long jarg1, SwingVideoData jarg1_);
	public final static native void SwingVideoData_microsecondsToImpact_set(long jarg1, SwingVideoData jarg1_, long jarg2);
	public final static native double SwingVideoData_videoSizeMultiplier_get(long jarg1, SwingVideoData jarg1_);
	public final static native void SwingVideoData_videoSizeMultiplier_set(long jarg1, SwingVideoData jarg1_, double jarg2);
	/**
	 * The ball coordinates, camera angles and videoSizeMultiplier are doubles, while rotateAngle
	 * just below is an int; values passed to rotateAngle must already be whole numbers.
	 */
	public final static native double SwingVideoData_ballCoordinateX_get(long jarg1, SwingVideoData jarg1_);
	public final static native void SwingVideoData_ballCoordinateX_set(long jarg1, SwingVideoData jarg1_, double jarg2);
	public final static native double SwingVideoData_ballCoordinateY_get(long jarg1, SwingVideoData jarg1_);
	public final static native void SwingVideoData_ballCoordinateY_set(long jarg1, SwingVideoData jarg1_, double jarg2);
	public final static native double SwingVideoData_cameraZToX_get(long jarg1, SwingVideoData jarg1_);
	public final static native void SwingVideoData_cameraZToX_set(long jarg1, SwingVideoData jarg1_, double jarg2);
	public final static native double SwingVideoData_cameraPitch_get(long jarg1, SwingVideoData jarg1_);
	public final static native void SwingVideoData_cameraPitch_set(long jarg1, SwingVideoData jarg1_, double jarg2);
	public final static native double SwingVideoData_cameraRoll_get(long jarg1, SwingVideoData jarg1_);
	public final static native void SwingVideoData_cameraRoll_set(long jarg1, SwingVideoData jarg1_, double jarg2);
	public final static native int SwingVideoData_rotateAngle_get(long jarg1, SwingVideoData jarg1_);
	public final static native void SwingVideoData_rotateAngle_set(long jarg1, SwingVideoData jarg1_, int jarg2);
	/**
	 * onlyTimingcorrection is a boolean flag on the video struct, read and written like any other
	 * field.
	 */
	public final static native boolean SwingVideoData_onlyTimingcorrection_get(long jarg1, SwingVideoData jarg1_);
	public final static native void SwingVideoData_onlyTimingcorrection_set(long jarg1, SwingVideoData jarg1_, boolean jarg2);
	/**
	 * impactFrame is an int field of SwingVideoData.
	 */
	public final static native int SwingVideoData_impactFrame_get(long jarg1, SwingVideoData jarg1_);
	public final static native void SwingVideoData_impactFrame_set(long jarg1, SwingVideoData jarg1_, int jarg2);
	/**
	 * Reads a string value kept at library level; it needs no handle because it belongs to no
	 * struct instance.
	 */
	public final static native String DEF_UUID_get();
	/**
	 * Main calculation entry. It takes the handle and wrapper of a filled SwingData,
	 * SwingConfigData and SwingVideoData, so all three must be allocated, set and not yet deleted
	 * when it runs. The result is a bare long handle whose type this signature does not state, so
	 * the caller must wrap it and decide who frees it.
	 */
	public final static native long calculateSwingDetails(long jarg1, SwingData jarg2, long jarg3, SwingConfigData jarg3_, long jarg4, SwingVideoData jarg4_);
	/**
	 * Takes a DetectionParams handle with its wrapper and an int, and returns a long; as with
	 * calculateSwingDetails, what that long addresses and who releases it is up to the caller.
	 */
	public final static native long fillDetectionParams(long jarg1, DetectionParams jarg1_, int jarg2);
	/**
	 * Works on plain values only, a boolean, a double and an int, and returns an int. It touches
	 * no struct handle, so it has no allocate or free rules and can be called at any time after
	 * the class is loaded.
	 */
	public final static native int getImpactDefinition(boolean jarg1, double jarg2, int jarg3);
}
