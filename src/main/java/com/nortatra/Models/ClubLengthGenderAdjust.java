/*
 * Holds one row of a gender-keyed club length adjustment: the IEntity id and highWatermark, plus a
 * gender char and an adjust value. It does not implement IHeightRange, so it has no height bounds.
 * Its clone, equals and hashCode cover all four fields.
 */
package com.nortatra.Models;

public class ClubLengthGenderAdjust implements IEntity {
    public char gender() { return gender; }
    public double adjust() { return adjust; }

    private double adjust;

    private int id;
    private Integer highWatermark;

    @Override public int id() { return id; }
    @Override public Integer highWatermark() { return highWatermark; }

    private char gender;

    @Override public void id(int id) { this.id = id; }
    @Override public void highWatermark(Integer highWatermark) { this.highWatermark = highWatermark; }
    public void gender(char gender) { this.gender = gender; }
    public void adjust(double adjust) { this.adjust = adjust; }

    /**
     * The field-by-field copy from Object.clone is complete, because the fields are primitives and
     * an immutable Integer.
     */
    @SuppressWarnings("CloneDoesntCallSuperClone")
    @Override
    public ClubLengthGenderAdjust clone() throws CloneNotSupportedException {
        return (ClubLengthGenderAdjust)super.clone();
    }

    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ClubLengthGenderAdjust that = (ClubLengthGenderAdjust) o;

        if (Double.compare(that.adjust, adjust) != 0) return false;
        // Gender is matched by exact char, so upper- and lower-case letters count as different.
        if (gender != that.gender) return false;
        if (id != that.id) return false;
        return !(highWatermark != null ? !highWatermark.equals(that.highWatermark) : that.highWatermark != null);
    }

    @Override public int hashCode() {
        int result;
        long temp;
        result = id;
        result = 31 * result + (highWatermark != null ? highWatermark.hashCode() : 0);
        // The char widens to its UTF-16 code value; for example, 'F' adds 70.
        result = 31 * result + (int) gender;
        temp = adjust != 0 ? Double.doubleToLongBits(adjust) : 0;
        // The adjust bits are folded by XORing their high and low halves; 0.0 and -0.0 both
        // contribute 0.
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "ClubLengthGenderAdjust{" +
                "adjust=" + adjust +
                ", id=" + id +
                ", highWatermark=" + highWatermark +
                ", gender=" + gender +
                '}';
    }
}
