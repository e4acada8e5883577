package min3d.vos;

/**
 * Stand-in for min3d (a renderer that can't be had here), which keeps the scene graph and draws
 * nothing: the scene's background colour.
 */
public class Color4Managed {
    private short r = 0;
    private short g = 0;
    private short b = 0;
    private short a = 255;

    public void setAll(int r, int g, int b, int a) {
        this.r = (short) r;
        this.g = (short) g;
        this.b = (short) b;
        this.a = (short) a;
    }
}
