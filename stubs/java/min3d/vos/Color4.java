package min3d.vos;

/**
 * Stand-in for min3d (a renderer that can't be had here), which keeps the scene graph and draws
 * nothing: an RGBA colour with 0..255 components.
 */
public class Color4 {
    public short r;
    public short g;
    public short b;
    public short a;

    /** White, opaque. */
    public Color4() {
        this(255, 255, 255, 255);
    }

    public Color4(int r, int g, int b, int a) {
        setAll((short) r, (short) g, (short) b, (short) a);
    }

    public Color4(float r, float g, float b, float a) {
        setAll((short) r, (short) g, (short) b, (short) a);
    }

    public void setAll(short r, short g, short b, short a) {
        this.r = r;
        this.g = g;
        this.b = b;
        this.a = a;
    }

    @Override
    public Color4 clone() {
        return new Color4(r, g, b, a);
    }

    @Override
    public String toString() {
        return r + "," + g + "," + b + "," + a;
    }
}
