/*
 * Wraps a native swing record that holds an integer sample array and scalar fields, using the same
 * address-and-ownership scheme as the other native wrappers: accessors forward to
 * SwingbyteCalcJNI, and delete frees the record once when this wrapper owns it.
 */
package com.nortatra.Calculation.Native;

public class SwingData {
	private transient long swigCPtr;
	protected transient boolean swigCMemOwn;
	
	protected SwingData(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}
	
	protected static long getCPtr(SwingData obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}
	
	protected void finalize() {
		delete();
	}
	
	/**
	 * Zeroes the address even when this wrapper does not own the record, so any accessor called
	 * afterwards passes address 0 to the native side.
	 */
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				SwingbyteCalcJNI.delete_SwingData(swigCPtr);
			}
			swigCPtr = 0;
		}
	}
	
	public void setData(int[] value) {
		// Sends the whole sample array in one native call. Width and length are separate fields
		// with their own setters and are not derived from the array here.
		SwingbyteCalcJNI.SwingData_data_set(swigCPtr, this, value);
	}
	
	public int[] getData() {
		return SwingbyteCalcJNI.SwingData_data_get(swigCPtr, this);
	}
	
	public SwingData() {
		this(SwingbyteCalcJNI.new_SwingData(), true);
	}
	
	public void setTarget(double value) {
		SwingbyteCalcJNI.SwingData_target_set(swigCPtr, this, value);
	}
	
	public double getTarget() {
		return SwingbyteCalcJNI.SwingData_target_get(swigCPtr, this);
	}
	
	public void setDate(long value) {
		SwingbyteCalcJNI.SwingData_date_set(swigCPtr, this, value);
	}
	
	public long getDate() {
		return SwingbyteCalcJNI.SwingData_date_get(swigCPtr, this);
	}
	
	public void setWidth(int value) {
		SwingbyteCalcJNI.SwingData_width_set(swigCPtr, this, value);
	}
	
	public int getWidth() {
		return SwingbyteCalcJNI.SwingData_width_get(swigCPtr, this);
	}
	
	public void setLength(int value) {
		SwingbyteCalcJNI.SwingData_length_set(swigCPtr, this, value);
	}
	
	public int getLength() {
		return SwingbyteCalcJNI.SwingData_length_get(swigCPtr, this);
	}
	
	public void setStopCalcAt(double value) {
		SwingbyteCalcJNI.SwingData_stopCalcAt_set(swigCPtr, this, value);
	}
	
	public double getStopCalcAt() {
		return SwingbyteCalcJNI.SwingData_stopCalcAt_get(swigCPtr, this);
	}
}
