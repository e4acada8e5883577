/*
 * Builds a flat mesh at z = 0 in a min3d container: a 4x4 vertex grid that blends one colour on
 * its rim into another at its centre, optionally ringed by border strips and triangle-fan rounded
 * corners. Each constructor reserves vertex and face capacity through super, then makequad and
 * makerounds append vertices and use the indices that addVertex returns to build faces. Because
 * those indices come from the shared vertex list, the build order sets the index layout. track
 * then places the finished plane a fixed distance in front of a camera.
 */
package com.nortatra.Fragments.Swings.Rendering.GraphPrimitives;

import android.opengl.Matrix;

import com.nortatra.Common.Logger;

import min3d.Utils;
import min3d.core.Object3dContainer;
import min3d.core.Renderer;
import min3d.vos.CameraVo;
import min3d.vos.Color4;
import min3d.vos.Face;
import min3d.vos.Number3d;
import min3d.vos.Uv;

public class Plane extends Object3dContainer {
	/**
	 * Rounded variant with a selectable wireframe. The quad is inset by radius on every side, and
	 * makerounds fills the band out to the full rectangle. y0 is expected to be the top edge,
	 * since the inset moves y0 down and y1 up.
	 */
	public Plane(float x0, float y0, float x1, float y1, Color4 innerColor, Color4 outerColor, float innerRange, float radius,
			int segments, Renderer 	renderer, Boolean wireFrame) {
		// 16 quad vertices and 12 border vertices plus 4 per extra corner segment; 18 quad faces, 8 border faces plus 4 per segment
		super((segments - 1) * 4 + 24 + 4, segments * 4 + 24 + 2, wireFrame, true, true, renderer); 
		  // Example: radius 1, width 10 and innerRange 0.2 give 1 / (1 + 2) ≈ 0.333, so red 0
		  // inside and 255 outside yields a startColor red of 85.
		  Color4 startColor = getColor(innerColor, outerColor, radius / (radius + (x1 - x0) * innerRange));
		  Number3d norm = new Number3d(0.0f, 0.0f, 1.0f);
		  // The quad's twelve rim vertices take startColor and its four centre vertices take
		  // outerColor.
		  makequad(x0 + radius, y0 - radius, x1 - radius, y1 + radius, startColor, outerColor, innerRange, norm);
		  // Here innerColor goes on the outer boundary and startColor on the arc centres, so the
		  // strips match the quad's rim colour where they touch it.
		  makerounds(x0, y0, x1, y1, innerColor, startColor, radius, segments, norm);
	}
	
	public Plane(float x0, float y0, float x1, float y1, Color4 innerColor, Color4 outerColor, float innerRange, float radius,
			int segments, Renderer 	renderer) {
		// 16 quad vertices and 12 border vertices plus 4 per extra corner segment; 18 quad faces, 8 border faces plus 4 per segment
		super((segments - 1) * 4 + 24 + 4, segments * 4 + 24 + 2, false, true, true, renderer); 
		// Colour the quad border gets so the gradient carries on across the rounded rim; the
		// factor is radius over radius plus the inner band width.
		Color4 startColor = getColor(innerColor, outerColor, radius / (radius + (x1 - x0) * innerRange));
		Number3d norm = new Number3d(0.0f, 0.0f, 1.0f);
		makequad(x0 + radius, y0 - radius, x1 - radius, y1 + radius, startColor, outerColor, innerRange, norm);
		makerounds(x0, y0, x1, y1, innerColor, startColor, radius, segments, norm);
	}
	
	/**
	 * Square-cornered variant with only the 16-vertex grid and 18 triangles. Unlike the rounded
	 * constructors, it turns lighting off.
	 */
	public Plane(float x0, float y0, float x1, float y1, Color4 innerColor, Color4 outerColor, float innerRange, Renderer renderer) {
 		super(16, 18, false, true, true, renderer);
 		  Number3d norm = new Number3d(0.0f, 0.0f, 1.0f);
 		  makequad(x0, y0, x1, y1, innerColor, outerColor, innerRange, norm);
 		  lightingEnabled(false);
	}
	
	/**
	 * Adds four edge strips and then one fan per corner. Each corner has two outer-boundary points
	 * radius away from it plus an arc centre (s2, s5, s8, s11) placed on an inset-quad corner.
	 * These vertices are new, so they share positions with makequad's vertices but not indices.
	 */
	private void makerounds(float x0, float y0, float x1, float y1, Color4 outerColor, Color4 innerColor,
			float radius, int segments, Number3d norm) {
		  short s0 = vertices().addVertex(new Number3d(x0, y0 - radius, 0), new Uv(0,0), norm, outerColor);
		  short s1 = vertices().addVertex(new Number3d(x0 + radius, y0, 0), new Uv(0,0), norm, outerColor);
		  short s2 = vertices().addVertex(new Number3d(x0 + radius, y0 - radius, 0), new Uv(0,0), norm, innerColor);
		  short s3 = vertices().addVertex(new Number3d(x1 - radius, y0, 0), new Uv(0,0), norm, outerColor);
		  short s4 = vertices().addVertex(new Number3d(x1, y0 - radius, 0), new Uv(0,0), norm, outerColor);
		  short s5 = vertices().addVertex(new Number3d(x1 - radius, y0 - radius, 0), new Uv(0,0), norm, innerColor);
		  short s6 = vertices().addVertex(new Number3d(x1, y1 + radius, 0), new Uv(0,0), norm, outerColor);
		  short s7 = vertices().addVertex(new Number3d(x1 - radius, y1, 0), new Uv(0,0), norm, outerColor);
		  short s8 = vertices().addVertex(new Number3d(x1 - radius, y1 + radius, 0), new Uv(0,0), norm, innerColor);
		  short s9 = vertices().addVertex(new Number3d(x0 + radius, y1, 0), new Uv(0,0), norm, outerColor);
		  short s10 =  vertices().addVertex(new Number3d(x0, y1 + radius, 0), new Uv(0,0), norm, outerColor);
		  short s11 =  vertices().addVertex(new Number3d(x0 + radius, y1 + radius, 0), new Uv(0,0), norm, innerColor);
		  Utils.addQuad(this, s1, s3, s5, s2);
		  Utils.addQuad(this, s4, s6, s8, s5);
		  Utils.addQuad(this, s7, s9, s11, s8);
		  Utils.addQuad(this, s10, s0, s2, s11);
		  // The arguments are the arc centre, the position of start, then start, the closing
		  // vertex and the centre. For example, the top-left sweep goes from (x0, y0 - radius) to
		  // (x0 + radius, y0).
		  addCorner(x0 + radius, y0 - radius, x0, y0 - radius, outerColor, innerColor, segments, norm, s0, s1, s2);
		  addCorner(x1 - radius, y0 - radius, x1 - radius, y0, outerColor, innerColor, segments, norm, s3, s4, s5);
		  addCorner(x1 - radius, y1 + radius, x1, y1 + radius, outerColor, innerColor, segments, norm, s6, s7, s8);
		  addCorner(x0 + radius, y1 + radius, x0 + radius, y1, outerColor, innerColor, segments, norm, s9, s10, s11);
	}
	
	private void addCorner(float x0, float y0, float x1, float y1, Color4 outerColor, Color4 innerColor,
			int segments, Number3d norm, short start, short last, short width) {
		// Splits a quarter turn evenly; segments 3 gives 30 degrees per step.
		float alpha = (float) ((Math.PI / 2) / segments);
		float ay = y1 - y0;
		float ax = x1 - x0;
		float beta = (float) Math.atan2(ay, ax);
		Logger.debug(getClass(),"corner alpha:"+beta);
		// The radius is taken as the distance from the centre to start, so every arc point lies as
		// far out as the boundary vertices.
		float radius = (float) Math.sqrt(ay * ay + ax * ax);
		for (int i = 1; i <= segments; i++) {
			short v;
			// Steps 1 to segments - 1 add points at beta minus i * alpha, turning clockwise. The
			// final step reuses last, so the fan closes exactly on it; segments 1 gives a single
			// triangle.
			if(i < segments) {
				double theta = beta - i * alpha;
				ay = (float) Math.sin(theta) * radius;
				ax = (float) Math.cos(theta) * radius;
				v = vertices().addVertex(new Number3d(ax + x0, ay + y0, 0), new Uv(0,0), norm, outerColor);
			} else {
				v = last;
			}
			
			if(i > 0) {
				// Each triangle is centre, current point, previous point, and start then advances
				// so that consecutive triangles share an edge.
				faces().add(new Face(width, v, start));	
			}
			start = v;
		}
	}
	/**
	 * Linear blend from col1 (factor 0) to col2 (factor 1), as a new colour with alpha forced to
	 * 255; col1 is left as it was. Example: r 0 and 200 with factor 0.25 gives 50.
	 */
	private Color4 getColor(Color4 col1, Color4 col2, float factor) {
		short r = (short) (col1.r + ((col2.r - col1.r) * factor));
		short g = (short) (col1.g + ((col2.g - col1.g) * factor));
		short b = (short) (col1.b + ((col2.b - col1.b) * factor));
		return new Color4(r, g, b, 255);
	}
	
	/**
	 * Lays out a 4x4 grid whose inner lines sit innerRange of the width and height in from each
	 * side, then adds nine quads. The first colour goes to the twelve rim vertices and the second
	 * to the four centre ones. UVs use the same fractions from 0 to 1.
	 */
	private void makequad(float x0, float y0, float x1, float y1, Color4 outerColor, Color4 innerColor, float innerRange, Number3d norm) {
		// Example: x0 0, x1 10 and innerRange 0.2 give xx1 2 and xx0 8. The lines stay in order
		// only while innerRange is at most 0.5.
		float xx1 = x0 + (x1-x0) * innerRange;
		float yy1 = y0 + (y1-y0) * innerRange;
		float xx0 = x1 + (x0-x1) * innerRange;
		float yy0 = y1 + (y0-y1) * innerRange;
		float uv = 1 - innerRange;
		// create vertex array
	    short s0 = vertices().addVertex(new Number3d(x0,y0, 0), new Uv(0,0), norm, outerColor);
	    short s1 = vertices().addVertex(new Number3d(xx1,y0, 0), new Uv(innerRange,0), norm, outerColor);
	    short s2 = vertices().addVertex(new Number3d(xx0,y0, 0), new Uv(uv,0), norm, outerColor);
	    short s3 = vertices().addVertex(new Number3d(x1,y0, 0), new Uv(1,0), norm, outerColor);
	    short s4 = vertices().addVertex(new Number3d(x0,yy1, 0), new Uv(0, innerRange), norm, outerColor);
	    short s5 = vertices().addVertex(new Number3d(xx1,yy1, 0), new Uv(innerRange,innerRange), norm, innerColor);
	    short s6 = vertices().addVertex(new Number3d(xx0,yy1, 0), new Uv(uv,innerRange), norm, innerColor);
	    short s7 = vertices().addVertex(new Number3d(x1,yy1, 0), new Uv(1,innerRange), norm, outerColor);
	    short s8 = vertices().addVertex(new Number3d(x0,yy0, 0), new Uv(0,uv), norm, outerColor);
	    short s9 = vertices().addVertex(new Number3d(xx1,yy0, 0), new Uv(innerRange,uv), norm, innerColor);
	    short s10 = vertices().addVertex(new Number3d(xx0,yy0, 0), new Uv(uv,uv), norm, innerColor);
	    short s11 = vertices().addVertex(new Number3d(x1, yy0, 0), new Uv(1,uv), norm, outerColor);
	    short s12 = vertices().addVertex(new Number3d(x0, y1, 0), new Uv(0,1), norm, outerColor);
	    short s13 = vertices().addVertex(new Number3d(xx1,y1, 0), new Uv(innerRange,1), norm, outerColor);
	    short s14 = vertices().addVertex(new Number3d(xx0, y1, 0), new Uv(uv,1), norm, outerColor);
	    short s15 = vertices().addVertex(new Number3d(x1, y1, 0), new Uv(1,1), norm, outerColor);

	    Utils.addQuad(this, s0, s1, s5, s4);// 0-1-5-4
	    Utils.addQuad(this, s1, s2, s6, s5);// 1-2-6-5
	    Utils.addQuad(this, s3, s7, s6, s2);// 3-7-6-2
	    Utils.addQuad(this, s4, s5, s9, s8);// 4-5-9-8
	    Utils.addQuad(this, s5, s6, s10, s9);// 5-6-10-9
	    Utils.addQuad(this, s6, s7, s11, s10);// 6-7-11-10
	    Utils.addQuad(this, s9, s13, s12, s8);// 9-13-12-8
	    Utils.addQuad(this, s9, s10, s14, s13);// 9-10-14-13
	    Utils.addQuad(this, s10, s11, s15, s14);// 10-11-15-14
	}
	
	/**
	 * Builds a matrix that puts the object dist units along the camera's viewing direction, turned
	 * with the camera. The look-at matrix is inverted to give the camera's world transform, and
	 * that is multiplied by a translation of -dist on z.
	 */
	public void track(CameraVo camera, float dist) {
        float[] viewMatrix = new float[16];
        float[] camMatrix = new float[16];
        float[] translateMatrix = new float[16];
        Matrix.setIdentityM(translateMatrix, 0);
        float lastX = 0;
        float lastY = 0;
        float lastDistance = dist;
        Matrix.translateM(translateMatrix, 0, lastX, lastY, -lastDistance);
        Matrix.setLookAtM(camMatrix, 0, camera.position.x, camera.position.y, camera.position.z,
	        		camera.target.x,camera.target.y, camera.target.z,
	        		camera.upAxis.x, camera.upAxis.y, camera.upAxis.z);
        Matrix.invertM(viewMatrix, 0, camMatrix, 0);
        Matrix.multiplyMM(camMatrix, 0, viewMatrix, 0, translateMatrix, 0);
        // Rewinds before writing so that the 16 values replace the buffer's matrix from the start.
        rotateBuffer().position(0);
        rotateBuffer().put(camMatrix);    
	}
}
