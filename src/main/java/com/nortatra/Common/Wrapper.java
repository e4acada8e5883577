/*
 * Holds one mutable reference, so every holder sees any replacement value.
 */
package com.nortatra.Common;

public class Wrapper<T> {
	
	public T value;
	
	public Wrapper(T value) {
		this.value = value;
	}
	
}
