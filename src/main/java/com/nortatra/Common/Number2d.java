/*
 * A mutable pair of int coordinates; the empty constructor leaves both zero.
 */
package com.nortatra.Common;

public class Number2d {
	public int x, y;
	
	public Number2d() {
	}
	
	public Number2d(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
