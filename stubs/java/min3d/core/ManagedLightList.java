package min3d.core;

import java.util.ArrayList;

import min3d.vos.Light;

/**
 * Stand-in for min3d (a renderer that can't be had here), which keeps the scene graph and draws
 * nothing: the scene's lights.
 */
public class ManagedLightList {
    private final ArrayList<Light> lights = new ArrayList<Light>();

    public boolean add(Light light) {
        return lights.add(light);
    }

    void clear() {
        lights.clear();
    }
}
