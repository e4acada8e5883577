/*
 * Wraps a native detection-parameter record through SwingbyteCalcJNI: the object keeps only the
 * native address, each accessor reads or writes a field there, and delete or finalize frees the
 * record when this wrapper owns it.
 */
package com.nortatra.Calculation.Native;

public class DetectionParams {
	/**
	 * Native address of the wrapped record; it is 0 after delete has run, and getCPtr also returns
	 * 0 for a null wrapper.
	 */
	private transient long swigCPtr;
	protected transient boolean swigCMemOwn;
	
	protected DetectionParams(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}
	
	protected static long getCPtr(DetectionParams obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}
	
	protected void finalize() {
		delete();
	}
	
	/**
	 * Running this twice is harmless: ownership is cleared before the native free and the address
	 * is zeroed after it, so a second call or a later finalize does nothing.
	 */
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				SwingbyteCalcJNI.delete_DetectionParams(swigCPtr);
			}
			swigCPtr = 0;
		}
	}
	
	public DetectionParams() {
		this(SwingbyteCalcJNI.new_DetectionParams__SWIG_0(), true);
	}
	
	public DetectionParams(DetectionParams other) {
		// Copies other into a new native record that this wrapper owns; a null other passes
		// address 0 to the native constructor.
		this(SwingbyteCalcJNI.new_DetectionParams__SWIG_1(DetectionParams.getCPtr(other), other), true);
	}
	
	public void setUseGyroX(boolean value) {
		SwingbyteCalcJNI.DetectionParams_useGyroX_set(swigCPtr, this, value);
	}
	
	public boolean getUseGyroX() {
		return SwingbyteCalcJNI.DetectionParams_useGyroX_get(swigCPtr, this);
	}
	
	public void setUseGyroY(boolean value) {
		SwingbyteCalcJNI.DetectionParams_useGyroY_set(swigCPtr, this, value);
	}
	
	public boolean getUseGyroY() {
		return SwingbyteCalcJNI.DetectionParams_useGyroY_get(swigCPtr, this);
	}
	
	public void setUseGyroZ(boolean value) {
		SwingbyteCalcJNI.DetectionParams_useGyroZ_set(swigCPtr, this, value);
	}
	
	public boolean getUseGyroZ() {
		return SwingbyteCalcJNI.DetectionParams_useGyroZ_get(swigCPtr, this);
	}
	
	public void setSlopeThreshAxis(int value) {
		SwingbyteCalcJNI.DetectionParams_slopeThreshAxis_set(swigCPtr, this, value);
	}
	
	public int getSlopeThreshAxis() {
		return SwingbyteCalcJNI.DetectionParams_slopeThreshAxis_get(swigCPtr, this);
	}
}
