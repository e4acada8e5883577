package min3d.vos;

/**
 * Stand-in for min3d's 3D vector (min3d is a renderer that can't be had here): the vector
 * members that the app calls.
 */
public class Number3d {
    public float x;
    public float y;
    public float z;

    public Number3d() {
    }

    public Number3d(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Number3d(double x, double y, double z) {
        this((float) x, (float) y, (float) z);
    }

    public void setAll(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setAllFrom(Number3d n) {
        setAll(n.x, n.y, n.z);
    }

    public void add(Number3d n) {
        setAll(x + n.x, y + n.y, z + n.z);
    }

    public void subtract(Number3d n) {
        setAll(x - n.x, y - n.y, z - n.z);
    }

    public void multiply(float f) {
        setAll(x * f, y * f, z * f);
    }

    public float length() {
        return (float) Math.sqrt(x * x + y * y + z * z);
    }

    @Override
    public Number3d clone() {
        return new Number3d(x, y, z);
    }

    public static Number3d add(Number3d a, Number3d b) {
        return new Number3d(a.x + b.x, a.y + b.y, a.z + b.z);
    }

    public static Number3d subtract(Number3d a, Number3d b) {
        return new Number3d(a.x - b.x, a.y - b.y, a.z - b.z);
    }

    public static float dot(Number3d a, Number3d b) {
        return a.x * b.x + a.y * b.y + a.z * b.z;
    }

    @Override
    public String toString() {
        return x + "," + y + "," + z;
    }
}
