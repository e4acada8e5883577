/*
 * Supplies path points by index, together with how many exist.
 */
package com.nortatra.Fragments.Swings.Rendering.GraphPrimitives;

public interface PointGenerator {
	public PathPointSimple getPoint(int index);
	public int getSize();
}
