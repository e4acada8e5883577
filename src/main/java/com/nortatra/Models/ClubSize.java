/*
 * Describes one club size: sortOrder, xmlId and typeId, several name strings, the length, lie and
 * loft values, an optional centerOfGravityY and headMass, and a standard-bag flag. Every field has
 * a getter and setter with the same name, and fullName builds a display string from firstName and
 * lastName. Equals and hashCode both use all sixteen fields, so a change to any field changes
 * equality. Adding a field means adding it to both methods to keep them consistent.
 */
package com.nortatra.Models;

public class ClubSize implements IEntity {
    private String abbrName;

    private int id;
    private Integer highWatermark;

    public int sortOrder() { return sortOrder; }
    public int xmlId() { return xmlId; }

    public int typeId() { return typeId; }

    public String shortName() { return shortName; }
    public String longName() { return longName; }
    public String firstName() { return firstName; }
    public String lastName() { return lastName; }
    public String abbrName() { return abbrName; }

    public double length() { return length; }
    public double lie() { return lie; }
    public double loft() { return loft; }
    /**
     * These are boxed, so this value and headMass can be null, while length, lie and loft always
     * hold a number, which is 0 if never set.
     */
    public Double centerOfGravityY() { return centerOfGravityY; }
    public Double headMass() { return headMass; }

    public boolean isInStandardBag() { return isInStandardBag; }

    private int sortOrder;

    private int xmlId;

    private int typeId;

    private String shortName;
    private String longName;
    private String firstName;
    private String lastName;
    private double length;
    private double lie;
    private double loft;
    private Double centerOfGravityY;
    private Double headMass;

    private boolean isInStandardBag;

    @Override public int id() { return id; }
    @Override public Integer highWatermark() { return highWatermark; }
    @Override public void id(int id) { this.id = id; }
    @Override public void highWatermark(Integer highWatermark) { this.highWatermark = highWatermark; }
    public void sortOrder(int sortOrder) { this.sortOrder = sortOrder; }
    public void xmlId(int xmlId) { this.xmlId = xmlId; }
    public void typeId(int typeId) { this.typeId = typeId; }
    public void shortName(String shortName) { this.shortName = shortName; }
    public void longName(String longName) { this.longName = longName; }
    public void firstName(String firstName) { this.firstName = firstName; }
    public void lastName(String lastName) { this.lastName = lastName; }
    public void abbrName(String abbrName) { this.abbrName = abbrName; }

    public void length(double length) { this.length = length; }
    public void lie(double lie) { this.lie = lie; }
    public void loft(double loft) { this.loft = loft; }
    public void centerOfGravityY(Double centerOfGravityY) { this.centerOfGravityY = centerOfGravityY; }
    public void headMass(Double headMass) { this.headMass = headMass; }

    public void isInStandardBag(boolean isInStandardBag) { this.isInStandardBag = isInStandardBag; }

    /**
     * Object.clone copies each field; the String, Integer and Double references point at immutable
     * objects, so the copy shares no changeable state.
     */
    @SuppressWarnings("CloneDoesntCallSuperClone")
    @Override
    public ClubSize clone() throws CloneNotSupportedException {
        return (ClubSize)super.clone();
    }

    /**
     * Inserts a space only when both parts are non-null and non-empty; for example, Pitching and
     * Wedge give Pitching Wedge. If a part is empty, the parts are joined as they are, so Driver
     * and an empty lastName give Driver.
     */
    public String fullName() {
        if (firstName != null && lastName != null && firstName.length() != 0 && lastName.length() != 0)
            return firstName + " " + lastName;

        return firstName + lastName;
    }

    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ClubSize clubSize = (ClubSize) o;

        if (id != clubSize.id) return false;
        if (isInStandardBag != clubSize.isInStandardBag) return false;
        // Double.compare treats NaN as equal to itself and 0.0 as different from -0.0, unlike ==.
        if (Double.compare(clubSize.length, length) != 0) return false;
        if (Double.compare(clubSize.lie, lie) != 0) return false;
        if (Double.compare(clubSize.loft, loft) != 0) return false;
        if (typeId != clubSize.typeId) return false;
        if (sortOrder != clubSize.sortOrder) return false;
        if (xmlId != clubSize.xmlId) return false;
        if (abbrName != null ? !abbrName.equals(clubSize.abbrName) : clubSize.abbrName != null) return false;
        // Boxed Doubles use Double.equals, which compares bit patterns the same way Double.compare
        // does for the primitive fields.
        if (centerOfGravityY != null ? !centerOfGravityY.equals(clubSize.centerOfGravityY) : clubSize.centerOfGravityY != null)
            return false;
        if (firstName != null ? !firstName.equals(clubSize.firstName) : clubSize.firstName != null) return false;
        if (headMass != null ? !headMass.equals(clubSize.headMass) : clubSize.headMass != null) return false;
        if (highWatermark != null ? !highWatermark.equals(clubSize.highWatermark) : clubSize.highWatermark != null)
            return false;
        if (lastName != null ? !lastName.equals(clubSize.lastName) : clubSize.lastName != null) return false;
        if (longName != null ? !longName.equals(clubSize.longName) : clubSize.longName != null) return false;
        // This last check is inverted so that a mismatch returns false; two nulls count as a
        // match.
        return !(shortName != null ? !shortName.equals(clubSize.shortName) : clubSize.shortName != null);
    }

    @Override public int hashCode() {
        int result;
        long temp;
        result = id;
        result = 31 * result + (highWatermark != null ? highWatermark.hashCode() : 0);
        result = 31 * result + sortOrder;
        result = 31 * result + xmlId;
        result = 31 * result + typeId;
        result = 31 * result + (shortName != null ? shortName.hashCode() : 0);
        result = 31 * result + (longName != null ? longName.hashCode() : 0);
        result = 31 * result + (firstName != null ? firstName.hashCode() : 0);
        result = 31 * result + (lastName != null ? lastName.hashCode() : 0);
        result = 31 * result + (abbrName != null ? abbrName.hashCode() : 0);
        // Each double folds its 64-bit pattern by XORing the high and low halves. The zero test
        // gives 0.0 and -0.0 the same hash, which only merges objects that equals already tells
        // apart.
        temp = length != 0 ? Double.doubleToLongBits(length) : 0;
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = lie != 0 ? Double.doubleToLongBits(lie) : 0;
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = loft != 0 ? Double.doubleToLongBits(loft) : 0;
        // XOR is symmetric, so the swapped operand order yields the same value as the two lines
        // above.
        result = 31 * result + (int) ((temp >>> 32) ^ temp);
        result = 31 * result + (centerOfGravityY != null ? centerOfGravityY.hashCode() : 0);
        result = 31 * result + (headMass != null ? headMass.hashCode() : 0);
        // The flag adds 1 or 0 as the final step of the multiply-by-31 chain.
        result = 31 * result + (isInStandardBag ? 1 : 0);
        return result;
    }

    @Override public String toString() {
        return "ClubSize{" +
                "abbrName='" + abbrName + '\'' +
                ", id=" + id +
                ", highWatermark=" + highWatermark +
                ", sortOrder=" + sortOrder +
                ", xmlId=" + xmlId +
                ", typeId=" + typeId +
                ", shortName='" + shortName + '\'' +
                ", longName='" + longName + '\'' +
                ", firstName='" + firstName + '\'' +
                ", lastName='" + lastName + '\'' +
                ", length=" + length +
                ", lie=" + lie +
                ", loft=" + loft +
                ", centerOfGravityY=" + centerOfGravityY +
                ", headMass=" + headMass +
                ", isInStandardBag=" + isInStandardBag +
                '}';
    }
}
