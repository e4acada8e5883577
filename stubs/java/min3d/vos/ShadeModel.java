package min3d.vos;

/**
 * Stand-in for min3d (a renderer that can't be had here), which keeps the scene graph and draws
 * nothing: flat or smooth shading.
 */
public enum ShadeModel {
    SMOOTH,
    FLAT
}
