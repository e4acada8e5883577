/*
 * Holds one row of a height-keyed club length adjustment: the IEntity id and highWatermark, plus
 * the maxHeight, wrist and adjust values exposed through IHeightRange. Each field has a getter and
 * setter with the same name, and clone, equals and hashCode all cover the same five fields.
 */
package com.nortatra.Models;

public class ClubLengthAdjust implements IEntity, IHeightRange {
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
     * Object.clone copies every field, which is a full copy here because each field is a primitive
     * or an immutable Integer; super.clone relies on the Cloneable marker inherited through
     * IEntity.
     */
    @SuppressWarnings("CloneDoesntCallSuperClone")
    @Override
    public ClubLengthAdjust clone() throws CloneNotSupportedException {
        return (ClubLengthAdjust)super.clone();
    }

    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ClubLengthAdjust that = (ClubLengthAdjust) o;

        // Double.compare is used instead of ==, so NaN matches NaN while 0.0 and -0.0 do not
        // match.
        if (Double.compare(that.adjust, adjust) != 0) return false;
        if (id != that.id) return false;
        if (Double.compare(that.maxHeight, maxHeight) != 0) return false;
        if (Double.compare(that.wrist, wrist) != 0) return false;
        // True when both highWatermark values are null or both are equal; a null on only one side
        // fails.
        return !(highWatermark != null ? !highWatermark.equals(that.highWatermark) : that.highWatermark != null);
    }

    @Override public int hashCode() {
        int result;
        long temp;
        result = id;
        result = 31 * result + (highWatermark != null ? highWatermark.hashCode() : 0);
        // Folds the 64-bit pattern into 32 bits by XORing its halves; any zero, including -0.0,
        // hashes as 0.
        temp = maxHeight != 0 ? Double.doubleToLongBits(maxHeight) : 0;
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = wrist != 0 ? Double.doubleToLongBits(wrist) : 0;
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = adjust != 0 ? Double.doubleToLongBits(adjust) : 0;
        // XOR is symmetric, so the swapped operand order gives the same value as the lines above.
        result = 31 * result + (int) ((temp >>> 32) ^ temp);
        return result;
    }

    @Override public String toString() { return "ClubLengthAdjust{" +
                "adjust=" + adjust +
                ", id=" + id +
                ", highWatermark=" + highWatermark +
                ", maxHeight=" + maxHeight +
                ", wrist=" + wrist +
                '}'; }
}
