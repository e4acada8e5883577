/*
 * Pairs one path vertex position with its color; the path builders read both public fields
 * directly.
 */
package com.nortatra.Fragments.Swings.Rendering.GraphPrimitives;

import min3d.vos.Color4;
import min3d.vos.Number3d;

public class PathPointSimple{
    public PathPointSimple(Number3d point, Color4 c){
		this.point = point;
		pointColor = c;
	}

	public PathPointSimple(float x, float y, float z, Color4 c) {
		point = new Number3d(x, y, z);
		pointColor = c;
	}

    public Number3d point;
    public Color4 pointColor;	
}
