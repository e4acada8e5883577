/*
 * Holds one row of a height-keyed club lie adjustment, shaped exactly like the length adjustment.
 * It has the IEntity id and highWatermark, plus maxHeight, wrist and adjust exposed through
 * IHeightRange. Getters and setters share the field names. Equals and hashCode use all five
 * fields, so two rows match only when every value matches.
 */
package com.nortatra.Models;

public class ClubLieAdjust implements IEntity, IHeightRange {
    private double adjust;

    private int id;
    private Integer highWatermark;

    @Override
    public int id() { return id; }
    @Override
    public Integer highWatermark() { return highWatermark; }

    private double maxHeight;
    @Override public double maxHeight() { return maxHeight; }
    private double wrist;
    @Override public double wrist() { return wrist; }

    @Override public double adjust() { return adjust; }

    @Override public void id(int id) { this.id = id; }
    @Override public void highWatermark(Integer highWatermark) { this.highWatermark = highWatermark; }
    public void maxHeight(double maxHeight) { this.maxHeight = maxHeight; }
    public void wrist(double wrist) { this.wrist = wrist; }
    public void adjust(double adjust) { this.adjust = adjust; }

    /**
     * super.clone needs the Cloneable marker inherited through IEntity; its field-by-field copy
     * duplicates every value held here.
     */
    @SuppressWarnings("CloneDoesntCallSuperClone")
    @Override
    public ClubLieAdjust clone() throws CloneNotSupportedException {
        return (ClubLieAdjust)super.clone();
    }

    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ClubLieAdjust that = (ClubLieAdjust) o;

        // Doubles go through Double.compare, so NaN matches NaN while 0.0 and -0.0 differ.
        if (Double.compare(that.adjust, adjust) != 0) return false;
        if (id != that.id) return false;
        if (Double.compare(that.maxHeight, maxHeight) != 0) return false;
        if (Double.compare(that.wrist, wrist) != 0) return false;
        // Null-safe: matches when both sides are null or both hold equal Integers.
        return !(highWatermark != null ? !highWatermark.equals(that.highWatermark) : that.highWatermark != null);
    }

    @Override public int hashCode() {
        int result;
        long temp;
        result = id;
        result = 31 * result + (highWatermark != null ? highWatermark.hashCode() : 0);
        // Each double is hashed from its bit pattern with the two 32-bit halves XORed; the != 0
        // test sends both 0.0 and -0.0 to 0.
        temp = maxHeight != 0 ? Double.doubleToLongBits(maxHeight) : 0;
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = wrist != 0 ? Double.doubleToLongBits(wrist) : 0;
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = adjust != 0 ? Double.doubleToLongBits(adjust) : 0;
        result = 31 * result + (int) ((temp >>> 32) ^ temp);
        return result;
    }

    @Override public String toString() { return "ClubLieAdjust{" +
                "adjust=" + adjust +
                ", id=" + id +
                ", highWatermark=" + highWatermark +
                ", maxHeight=" + maxHeight +
                ", wrist=" + wrist +
                '}'; }
}
