package min3d.vos;

/**
 * Stand-in for min3d (a renderer that can't be had here), which keeps the scene graph and draws
 * nothing: a light with its position.
 */
public class Light {
    public final Number3d position = new Number3d(0, 0, 1);
}
