/*
 * Value type for 2D vector math: each operation reads the two float components and returns a new
 * vector, leaving this one unchanged.
 */
package com.nortatra.Math;

/**
 * An immutable 2D vector; the operations return new vectors and the angles are in radians.
 */
public class Vector2f {
    private final float x;
    private final float y;

    public Vector2f(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    /**
     * A zero vector stays zero.
     */
    public Vector2f normalize() {
        float length = (float) Math.sqrt(x * x + y * y);
        // Returning this for a zero length avoids dividing by zero, which would give NaN
        // components.
        return length == 0 ? this : new Vector2f(x / length, y / length);
    }

    public Vector2f add(Vector2f other) {
        return new Vector2f(x + other.x, y + other.y);
    }

    public Vector2f mult(float scalar) {
        return new Vector2f(x * scalar, y * scalar);
    }

    /**
     * The angle turned from this vector to the other, counterclockwise, in [0, 2*PI).
     */
    public float angleBetween(Vector2f other) {
        // atan2 puts each direction in (-PI, PI], so the difference lies in (-2PI, 2PI), and
        // adding 2PI once brings a negative into range. E.g. from (0,1) to (1,0): 0 - PI/2 =
        // -PI/2, which becomes 3PI/2.
        double angle = Math.atan2(other.y, other.x) - Math.atan2(y, x);
        if (angle < 0) {
            angle += 2 * Math.PI;
        }
        return (float) angle;
    }

    /**
     * The unsigned angle between the two directions, in [0, PI].
     */
    public float smallestAngleBetween(Vector2f other) {
        double lengths = Math.sqrt(x * x + y * y) * Math.sqrt(other.x * other.x + other.y * other.y);
        double cos = (x * other.x + y * other.y) / lengths;
        // Rounding can push the cosine just past 1 or -1, where acos gives NaN, so it is clamped
        // first. A zero-length vector makes the division 0/0, which is NaN, and the clamp passes
        // NaN through.
        return (float) Math.acos(Math.max(-1, Math.min(1, cos)));
    }
}
