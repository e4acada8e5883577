/*
 * Holds a swing configuration record in native memory and exposes its numeric and flag fields to
 * Java. Each getter and setter passes this wrapper's address to a matching SwingbyteCalcJNI
 * accessor, so no value is cached on the Java side and a setter's effect is seen at once by any
 * code that uses the same native record. The no-argument constructor allocates a record that this
 * wrapper owns, and delete, or finalize as a fallback, frees it at most once.
 */
package com.nortatra.Calculation.Native;

public class SwingConfigData {
	/**
	 * Address of the native record; 0 means it has been released or is absent, and getCPtr also
	 * returns 0 for a null wrapper.
	 */
	private transient long swigCPtr;
	/**
	 * True only while this wrapper must free the native record; delete clears it before freeing so
	 * the free happens once.
	 */
	protected transient boolean swigCMemOwn;
	
	/**
	 * Wraps an existing native record; with cMemoryOwn false the record is never freed from here,
	 * so its lifetime stays with whoever created it.
	 */
	protected SwingConfigData(long cPtr, boolean cMemoryOwn) {
		swigCMemOwn = cMemoryOwn;
		swigCPtr = cPtr;
	}
	
	protected static long getCPtr(SwingConfigData obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}
	
	/**
	 * Fallback release for a wrapper that is collected without an explicit delete; calling delete
	 * directly frees the native memory sooner and at a known point.
	 */
	protected void finalize() {
		delete();
	}
	
	/**
	 * Synchronized so that a concurrent delete and finalize cannot both reach the native free. The
	 * address is zeroed even when the wrapper does not own the record, which detaches it either
	 * way.
	 */
	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				SwingbyteCalcJNI.delete_SwingConfigData(swigCPtr);
			}
			swigCPtr = 0;
		}
	}
	
	public SwingConfigData() {
		// Allocates a new native record owned by this wrapper; its starting field values come from
		// the native allocation, not from Java.
		this(SwingbyteCalcJNI.new_SwingConfigData(), true);
	}
	
	public void setRax(double value) {
		// Passing this along with the address keeps the wrapper reachable for the whole native
		// call, so finalize cannot free the record while it is being written; every other accessor
		// here uses the same pattern.
		SwingbyteCalcJNI.SwingConfigData_Rax_set(swigCPtr, this, value);
	}
	
	public double getRax() {
		return SwingbyteCalcJNI.SwingConfigData_Rax_get(swigCPtr, this);
	}
	
	public void setRaz(double value) {
		SwingbyteCalcJNI.SwingConfigData_Raz_set(swigCPtr, this, value);
	}
	
	public double getRaz() {
		return SwingbyteCalcJNI.SwingConfigData_Raz_get(swigCPtr, this);
	}
	
	public void setClen(double value) {
		SwingbyteCalcJNI.SwingConfigData_Clen_set(swigCPtr, this, value);
	}
	
	public double getClen() {
		return SwingbyteCalcJNI.SwingConfigData_Clen_get(swigCPtr, this);
	}
	
	public void setClie(double value) {
		SwingbyteCalcJNI.SwingConfigData_Clie_set(swigCPtr, this, value);
	}
	
	public double getClie() {
		return SwingbyteCalcJNI.SwingConfigData_Clie_get(swigCPtr, this);
	}
	
	public void setCloft(double value) {
		SwingbyteCalcJNI.SwingConfigData_Cloft_set(swigCPtr, this, value);
	}
	
	public double getCloft() {
		return SwingbyteCalcJNI.SwingConfigData_Cloft_get(swigCPtr, this);
	}
	
	public void setAx(double value) {
		SwingbyteCalcJNI.SwingConfigData_Ax_set(swigCPtr, this, value);
	}
	
	public double getAx() {
		return SwingbyteCalcJNI.SwingConfigData_Ax_get(swigCPtr, this);
	}
	
	public void setAy(double value) {
		SwingbyteCalcJNI.SwingConfigData_Ay_set(swigCPtr, this, value);
	}
	
	public double getAy() {
		return SwingbyteCalcJNI.SwingConfigData_Ay_get(swigCPtr, this);
	}
	
	public void setAz(double value) {
		SwingbyteCalcJNI.SwingConfigData_Az_set(swigCPtr, this, value);
	}
	
	public double getAz() {
		return SwingbyteCalcJNI.SwingConfigData_Az_get(swigCPtr, this);
	}
	
	public void setGx(double value) {
		SwingbyteCalcJNI.SwingConfigData_Gx_set(swigCPtr, this, value);
	}
	
	public double getGx() {
		return SwingbyteCalcJNI.SwingConfigData_Gx_get(swigCPtr, this);
	}
	
	public void setGy(double value) {
		SwingbyteCalcJNI.SwingConfigData_Gy_set(swigCPtr, this, value);
	}
	
	public double getGy() {
		return SwingbyteCalcJNI.SwingConfigData_Gy_get(swigCPtr, this);
	}
	
	public void setGz(double value) {
		SwingbyteCalcJNI.SwingConfigData_Gz_set(swigCPtr, this, value);
	}
	
	public double getGz() {
		return SwingbyteCalcJNI.SwingConfigData_Gz_get(swigCPtr, this);
	}
	
	public void setKx(double value) {
		SwingbyteCalcJNI.SwingConfigData_Kx_set(swigCPtr, this, value);
	}
	
	public double getKx() {
		return SwingbyteCalcJNI.SwingConfigData_Kx_get(swigCPtr, this);
	}
	
	public void setKy(double value) {
		SwingbyteCalcJNI.SwingConfigData_Ky_set(swigCPtr, this, value);
	}
	
	public double getKy() {
		return SwingbyteCalcJNI.SwingConfigData_Ky_get(swigCPtr, this);
	}
	
	public void setKz(double value) {
		SwingbyteCalcJNI.SwingConfigData_Kz_set(swigCPtr, this, value);
	}
	
	public double getKz() {
		return SwingbyteCalcJNI.SwingConfigData_Kz_get(swigCPtr, this);
	}
	
	public void setG(double value) {
		SwingbyteCalcJNI.SwingConfigData_G_set(swigCPtr, this, value);
	}
	
	public double getG() {
		return SwingbyteCalcJNI.SwingConfigData_G_get(swigCPtr, this);
	}
	
	public void setIsShortSwing(boolean value) {
		SwingbyteCalcJNI.SwingConfigData_isShortSwing_set(swigCPtr, this, value);
	}
	
	public boolean getIsShortSwing() {
		return SwingbyteCalcJNI.SwingConfigData_isShortSwing_get(swigCPtr, this);
	}
	
	public void setUseFlex(boolean value) {
		SwingbyteCalcJNI.SwingConfigData_useFlex_set(swigCPtr, this, value);
	}
	
	public boolean getUseFlex() {
		return SwingbyteCalcJNI.SwingConfigData_useFlex_get(swigCPtr, this);
	}
	
	public void setCFlex(double value) {
		SwingbyteCalcJNI.SwingConfigData_cFlex_set(swigCPtr, this, value);
	}
	
	public double getCFlex() {
		return SwingbyteCalcJNI.SwingConfigData_cFlex_get(swigCPtr, this);
	}
	
	public void setTFlex(double value) {
		SwingbyteCalcJNI.SwingConfigData_tFlex_set(swigCPtr, this, value);
	}
	
	public double getTFlex() {
		return SwingbyteCalcJNI.SwingConfigData_tFlex_get(swigCPtr, this);
	}
	
	public void setKf(double value) {
		SwingbyteCalcJNI.SwingConfigData_kf_set(swigCPtr, this, value);
	}
	
	public double getKf() {
		return SwingbyteCalcJNI.SwingConfigData_kf_get(swigCPtr, this);
	}
	
	public void setM_head(double value) {
		SwingbyteCalcJNI.SwingConfigData_m_head_set(swigCPtr, this, value);
	}
	
	public double getM_head() {
		return SwingbyteCalcJNI.SwingConfigData_m_head_get(swigCPtr, this);
	}
	
	public void setYcg(double value) {
		SwingbyteCalcJNI.SwingConfigData_Ycg_set(swigCPtr, this, value);
	}
	
	public double getYcg() {
		return SwingbyteCalcJNI.SwingConfigData_Ycg_get(swigCPtr, this);
	}
	
	public void setUnitVersion(int value) {
		SwingbyteCalcJNI.SwingConfigData_unitVersion_set(swigCPtr, this, value);
	}
	
	public int getUnitVersion() {
		return SwingbyteCalcJNI.SwingConfigData_unitVersion_get(swigCPtr, this);
	}
}
