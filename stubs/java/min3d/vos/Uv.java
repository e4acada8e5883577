package min3d.vos;

/**
 * Stand-in for min3d (a renderer that can't be had here), which keeps the scene graph and draws
 * nothing: a texture coordinate.
 */
public class Uv {
    public float u;
    public float v;

    public Uv() {
    }

    public Uv(float u, float v) {
        this.u = u;
        this.v = v;
    }

    @Override
    public Uv clone() {
        return new Uv(u, v);
    }
}
