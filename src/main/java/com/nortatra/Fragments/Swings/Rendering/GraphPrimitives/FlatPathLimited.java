/*
 * Splits one sample path into several line-segment paths, one per clipping box, keeping only
 * segments whose two ends both fall inside that box. Each box also records, for each sample index,
 * how many vertices of its path lie at or before that sample. With that record, setPosition can
 * reveal every clipped path up to the same moment of the swing.
 */
package com.nortatra.Fragments.Swings.Rendering.GraphPrimitives;

import com.nortatra.Model.SingleSwing;

import java.util.ArrayList;
import java.util.Vector;

import min3d.core.Object3dContainer;
import min3d.core.Renderer;
import min3d.vos.Number3d;

public class FlatPathLimited extends Object3dContainer {
	
	public static class Limits{
		public float xMin;
		public float xMax;
		public float yMin;
		public float yMax;
		public float zMin;
		public float zMax;
		public Number3d pShift;

		private Vector<Integer> m_subsetMapping = new Vector<Integer>();

		public Limits(float cWidth, float cHeight, Number3d raiseShift) {
			pShift = raiseShift;
			yMin = -1e9f;
			yMax = 1e9f;
			// The box is centred on -pShift in x and z, while the path is later drawn at +pShift.
			// A point is therefore kept when point plus shift lies strictly within half the width
			// or height: width 4 and shift x 1 give x in (-3, 1). Y is practically unbounded.
			xMin = -cWidth / 2 - pShift.x;
			xMax = cWidth / 2 - pShift.x;
			zMin = -cHeight / 2 - pShift.z;
			zMax = cHeight / 2 - pShift.z;
		}
		
		public boolean check(PathPointSimple pPoint) {
			if ((xMin < pPoint.point.x) && (yMin < pPoint.point.y) && (zMin < pPoint.point.z) &&
				(pPoint.point.x < xMax) && (pPoint.point.y < yMax) && (pPoint.point.z < zMax))
				return true;
			return false;
		}
		
		public Vector<Integer> subsetMapping() {
			return m_subsetMapping;
		}
	}

	private Vector<FlatPathSimple> paths = new Vector<FlatPathSimple>();
	private Vector<Limits> limits;
	private PointGenerator pointGenerator;


	public FlatPathLimited(Vector<Limits> limits, int cWidth,
			PointGenerator pGen, Renderer renderer) {
		super(renderer);
		this.limits = limits;
        this.pointGenerator = pGen;
	}

	public void attachSwing(SingleSwing s) {
		Vector<PathPointSimple> points = new Vector<PathPointSimple>(
				pointGenerator.getSize());
		for (int i = 0; i < pointGenerator.getSize(); i++) {
			points.add(pointGenerator.getPoint(i));
		}
		generatePaths(points);

	}

	private void generatePaths(Vector<PathPointSimple> p) {
		for (int np = 0; np < limits.size(); np++) {
			Limits lim = limits.get(np);
			
			// Entry i is the vertex count after sample i. With four samples where only segment 1-2
			// falls outside, the mapping is [0, 2, 2, 4].
			lim.m_subsetMapping.add(0);
			ArrayList<PathPointSimple> pp = new ArrayList<PathPointSimple>();
			int count = 0;
			for (int i = 1; i < p.size(); i++) {
				PathPointSimple p1 = p.get(i - 1);
				PathPointSimple p2 = p.get(i);
				if (lim.check(p1) && lim.check(p2)) {
					count += 2;
					pp.add(p1);
					pp.add(p2);
				}
				lim.m_subsetMapping.add(count);
			}

			FlatPathSimple path = new FlatPathSimple(count, this.getRenderer());
			path.fillPoints(pp);
			path.position().setAllFrom(lim.pShift);
			addChild(path);
			paths.add(path);
		}
	}

	/**
	 * Shows only the path at index 2, and only when num is 2; any other value hides every path.
	 */
	public void setVisible(int num) {
		for (int i = 0; i < paths.size(); i++) {
			paths.get(i).isVisible(i == num && num == 2);
		}
	}

	public void setPosition(int pos) {
		for (int i = 0; i < paths.size(); i++) {
			paths.get(i).setPosition(limits.get(i).m_subsetMapping.get(pos));
		}

	}

}
