package min3d.core;

import java.util.ArrayList;

import min3d.vos.Color4;
import min3d.vos.Number3d;
import min3d.vos.Uv;

/**
 * Stand-in for min3d (a renderer that can't be had here), which keeps the scene graph and draws
 * nothing: an object's vertices (point, uv, normal and colour each), copied in as they are added.
 * With the render subset on, only the first renderSubsetLength vertices would be drawn.
 */
public class Vertices {
    private final ArrayList<Number3d> points;
    private final ArrayList<Uv> uvs;
    private final ArrayList<Number3d> normals;
    private final ArrayList<Color4> colors;

    private boolean renderSubsetEnabled = false;
    private int renderSubsetLength = 0;

    /**
     * maxElements is only a starting capacity; the lists grow past it.
     */
    public Vertices(int maxElements) {
        points = new ArrayList<Number3d>(maxElements);
        uvs = new ArrayList<Uv>(maxElements);
        normals = new ArrayList<Number3d>(maxElements);
        colors = new ArrayList<Color4>(maxElements);
    }

    /**
     * Returns the index of the new vertex.
     */
    public short addVertex(Number3d point, Uv uv, Number3d normal, Color4 color) {
        points.add(point.clone());
        uvs.add(uv.clone());
        normals.add(normal.clone());
        colors.add(color.clone());
        return (short) (points.size() - 1);
    }

    public int size() {
        return points.size();
    }

    public void renderSubsetEnabled(boolean enabled) {
        renderSubsetEnabled = enabled;
    }

    public void renderSubsetLength(int length) {
        renderSubsetLength = length;
    }
}
