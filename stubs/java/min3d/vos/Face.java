package min3d.vos;

/**
 * Stand-in for min3d (a renderer that can't be had here), which keeps the scene graph and draws
 * nothing: a triangle given by three vertex indices.
 */
public class Face {
    public short a;
    public short b;
    public short c;

    public Face(short a, short b, short c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
