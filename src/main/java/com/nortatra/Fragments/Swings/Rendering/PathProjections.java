/*
 * Draws a swing's path projected onto the ground plane in red. It wraps one FlatPathLimited that
 * holds three limit sets and shows the one picked by the current mode. The constructor supplies a
 * point generator that computes each point on demand from the swing's data, attaches the swing and
 * applies the initial mode. Later calls switch the visible mode or move the current path position.
 */
package com.nortatra.Fragments.Swings.Rendering;

import com.nortatra.Common.MathUtils;
import com.nortatra.Fragments.Swings.Rendering.GraphPrimitives.FlatPathLimited;
import com.nortatra.Fragments.Swings.Rendering.GraphPrimitives.PathPointSimple;
import com.nortatra.Fragments.Swings.Rendering.GraphPrimitives.PointGenerator;
import com.nortatra.Model.SingleSwing;

import java.util.Vector;

import min3d.core.Object3dContainer;
import min3d.core.Renderer;
import min3d.vos.Color4;
import min3d.vos.Number3d;

public class PathProjections extends Object3dContainer
{

    private final static int EARTH_SIZE = 3;

    private final static Number3d EARTH_Y_NORMAL = new Number3d(0,1,0);

    private final static Color4 PLANE_PATH_COLOR = new Color4(255,0,0,255);

    private final Number3d PATH_SHIFT_DTL_FO = new Number3d(0, 0, 0);
    private final Number3d PATH_SHIFT_OH = new Number3d(0 , 0, 0);

    private FlatPathLimited paths;

    /**
     * Holds one limit set per index returned by getModeIndex; the first two share the same zero
     * shift object.
     */
    private Vector<FlatPathLimited.Limits> _limits = new Vector<FlatPathLimited.Limits>(3);


    public PathProjections(final SingleSwing swing, int currentMode, Renderer r) {
        super(r);

        _limits.add(new FlatPathLimited.Limits(EARTH_SIZE, EARTH_SIZE, PATH_SHIFT_DTL_FO));
        _limits.add(new FlatPathLimited.Limits(EARTH_SIZE, EARTH_SIZE, PATH_SHIFT_DTL_FO));
        _limits.add(new FlatPathLimited.Limits(EARTH_SIZE, EARTH_SIZE, PATH_SHIFT_OH));

        this.paths = new FlatPathLimited(_limits, getModeIndex(currentMode), new PointGenerator() {
            @Override public PathPointSimple getPoint(int i) {
                // Point i is the plane intersection for a +y normal, computed from column 0 of Cs
                // entry i and from HCorrPosition entries i and 0. Cs therefore needs at least as
                // many entries as HCorrPosition has.
                Number3d position = MathUtils.intersectWithPlane(EARTH_Y_NORMAL,
                        MathUtils.vectorFromColumn(swing.Cs.get(i), 0), swing.HCorrPosition[i], swing.HCorrPosition[0]);
                return new PathPointSimple(position, PLANE_PATH_COLOR);
            }
            // The path length follows HCorrPosition, so an empty array gives no points.
            @Override public int getSize() { return swing.HCorrPosition.length; }
        }, r);
        this.addChild(paths);

        this.paths.attachSwing(swing);

        updateVisibility(currentMode);
    }

    public void updateVisibility(int currentMode)
    {
        // Shows the limit set for the mode, using the same mapping that picked the initial one in
        // the constructor.
        paths.setVisible(getModeIndex(currentMode));
    }

    public void moveToPosition(SingleSwing swing, int pos)
    {
        paths.setPosition(pos);
    }

    /**
     * Maps modes 1, 2 and 3 to indices 0, 1 and 2; any other mode falls back to 0, the first limit
     * set.
     */
    private static int getModeIndex(int currentMode)
    {
        switch(currentMode) {
            case 1: return 0;
            case 2: return 1;
            case 3: return 2;
        }
        return 0;
    }
}
