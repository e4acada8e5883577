package min3d.core;

import java.util.ArrayList;

/**
 * Stand-in for min3d (a renderer that can't be had here), which keeps the scene graph and draws
 * nothing: an object that also holds child objects, placed relative to it.
 */
public class Object3dContainer extends Object3d {
    protected ArrayList<Object3d> _children = new ArrayList<Object3d>();

    public Object3dContainer(Renderer renderer) {
        this(0, 0, renderer);
    }

    public Object3dContainer(int maxVertices, int maxFaces, Renderer renderer) {
        this(maxVertices, maxFaces, true, true, true, renderer);
    }

    public Object3dContainer(int maxVertices, int maxFaces, Boolean useUvs, Boolean useNormals,
                             Boolean useVertexColors, Renderer renderer) {
        super(maxVertices, maxFaces, useUvs, useNormals, useVertexColors, renderer);
    }

    /**
     * No parent or scene is set on the child here, as min3d does.
     */
    public void addChild(Object3d child) {
        _children.add(child);
    }

    /**
     * Returns false when the object is not a child (null included).
     */
    public boolean removeChild(Object3d child) {
        return _children.remove(child);
    }

    public Object3d getChildAt(int index) {
        return _children.get(index);
    }

    public int numChildren() {
        return _children.size();
    }
}
