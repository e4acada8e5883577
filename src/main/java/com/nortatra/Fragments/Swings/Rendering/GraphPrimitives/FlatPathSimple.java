/*
 * Builds a colored polyline mesh from swing samples and reveals it progressively by limiting how
 * many vertices are drawn. With a point generator it emits separate two-vertex segments. Otherwise
 * it draws a strip of positions relative to the first sample, colored by club face speed or by
 * linear acceleration.
 */
package com.nortatra.Fragments.Swings.Rendering.GraphPrimitives;

import com.nortatra.Model.SingleSwing;

import java.util.ArrayList;

import min3d.core.Object3dContainer;
import min3d.core.Renderer;
import min3d.vos.Color4;
import min3d.vos.Number3d;
import min3d.vos.RenderType;
import min3d.vos.ShadeModel;
import min3d.vos.Uv;

public class FlatPathSimple extends Object3dContainer {
	
	private ArrayList<PathPointSimple> points;
    private PointGenerator pointGenerator;
    private boolean trackAcceleration;
    private final float cWidth = 5;

    /**
     * Size is the vertex capacity; faces are ignored, and subset rendering lets setPosition cut
     * the line short.
     */
    public FlatPathSimple(int size, Number3d raiseShift, boolean trackAcceleration, Renderer renderer){
		super(size, 0, renderer);
		points = new ArrayList<PathPointSimple>(size);
		vertexColorsEnabled(true);
		ignoreFaces(true);
		lineSmoothing(false);
		lineWidth(cWidth);
		renderType(RenderType.LINE_STRIP);
		shadeModel(ShadeModel.FLAT);
		vertices().renderSubsetEnabled(true);
        this.trackAcceleration = trackAcceleration;
        position().setAllFrom(raiseShift);
	}

    public FlatPathSimple(int size, Number3d raiseShift, PointGenerator pointGenerator, Renderer renderer) {
        // Generator samples become independent segments: interior points are added twice and the
        // ends once, so 3 samples give p0 p1 p1 p2, which is 2*3-2 vertices.
        this(2 * size - 2, raiseShift, false, renderer);
        renderType(RenderType.LINES);
		this.pointGenerator = pointGenerator;
    }

    public FlatPathSimple(int size, Renderer renderer) {
        this(size, new Number3d(0,0,0), false, renderer);
        renderType(RenderType.LINES);

    }

    public void addPoint(PathPointSimple point) {
		points.add(point);
		vertices().addVertex(
				new Number3d(point.point.x, point.point.y,
						point.point.z), new Uv(0, 0), new Number3d(0, 0, 0),
				point.pointColor);
		// Keeps the drawn subset at full length so every added vertex shows until setPosition
		// trims it.
		vertices().renderSubsetLength(vertices().size());
	}

	public void attachSwing(SingleSwing s) {
		if (pointGenerator != null) {
			for (int i = 0; i < s.HCorrPosition.length; i++) {
				PathPointSimple p = pointGenerator.getPoint(i);
				if ((i != 0) && (i != s.HCorrPosition.length - 1))
					addPoint(p);

				addPoint(p);
			}
		} else {
            Number3d color;
			for (int i = 0; i < s.HPosition.length; i++) {
                if (trackAcceleration){
                    // Acceleration uses a diverging scale centred on zero; speed uses a linear
                    // scale from zero to the swing's maximum.
                    color = getColor(s.getLinearAccel(i), s.minAccel(), 0, s.maxAccel());
                }
                else{
                    color = getColor(s.getClubFaceSpeed(i), 0, s.maxSpeed());
                }
			    addPoint(new PathPointSimple(s.HCorrPosition[i].x - s.HCorrPosition[0].x,
                        s.HCorrPosition[i].y - s.HCorrPosition[0].y,
						s.HCorrPosition[i].z - s.HCorrPosition[0].z,
                        new Color4(
                                color.x,
                                color.y,
                                color.z,
                                (float) 0xff)));
			}
		}
	}

	public void setPosition(int pos) {
		vertices().renderSubsetLength(pos);
	}

	/**
	 * Clamps x and maps minVal..crossVal onto fraction 0 to 0.5 and crossVal..maxVal onto 0.5 to
	 * 1, so it expects minVal < crossVal < maxVal. The ramp runs from blue (0,0,200) at 0 to green
	 * (0,200,0) at 0.5 to red (230,0,0) at 1. With -10, 0, 20 and x 10 the fraction is 0.75,
	 * giving (115, 100, 0).
	 */
	public static Number3d getColor(float x, float minVal, float crossVal, float maxVal) {
		Number3d color = new Number3d();

		double fraction = 0;

        if (x < crossVal) {
            fraction = (Math.min(Math.max(x, minVal), crossVal) - minVal) * 0.5 / (crossVal - minVal);
        }
        else {
            fraction = (Math.min(Math.max(x, crossVal), maxVal) - crossVal)  / (maxVal - crossVal);
            fraction = fraction*0.5 + 0.5;
        }

        if (fraction < 0.5) {
			color.x = (float) 0;
			color.y = (float) (2 * fraction * 200);
			color.z = (float) ((1 - 2 * fraction) * 200);
		} else {
			color.x = (float) ((2 * (fraction - 0.5)) * 230);
			color.y = (float) ((1 - 2 * (fraction - 0.5)) * 200);
			color.z = (float) 0;
		}

		return color;
	}

    public static Number3d getColor(float x, float minVal, float maxVal) {
        Number3d color = new Number3d();

        double fraction = 0;
        // Clamped linear fraction over minVal..maxVal, fed to the same ramp; min 0, max 40 and x
        // 10 give 0.25 and color (0, 100, 100).
        fraction = (Math.min(Math.max(x, minVal), maxVal) - minVal)  / (maxVal - minVal);



        if (fraction < 0.5) {
            color.x = (float) 0;
            color.y = (float) (2 * fraction * 200);
            color.z = (float) ((1 - 2 * fraction) * 200);
        } else {
            color.x = (float) ((2 * (fraction - 0.5)) * 230);
            color.y = (float) ((1 - 2 * (fraction - 0.5)) * 200);
            color.z = (float) 0;
        }

        return color;
    }

	public void fillPoints(ArrayList<PathPointSimple> pp) {
		for (PathPointSimple p : pp) {
			addPoint(p);
		}

	}

	
}
