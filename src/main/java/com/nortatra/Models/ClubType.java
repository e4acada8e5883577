/*
 * Describes one club type: id, xmlId, imageName, a short-swing flag and sortOrder, plus a stored
 * name used only as a fallback. name returns a localized label from the Application's resources
 * when the id matches one of the five ClubTypeEnum type constants. compareTo sorts by sortOrder
 * alone, while equals and hashCode use every field except the stored name.
 */
package com.nortatra.Models;

import com.nortatra.Application.Application;
import com.nortatra.R;

public class ClubType implements IEntity, Comparable<ClubType> {
    private int id;
    private Integer highWatermark;

    public int xmlId() { return xmlId; }

    /** Human-readable string of club type. */
    @SuppressWarnings("Deprecation")
    public String name() {
        // The switch keys on id, not xmlId, against the ClubTypeEnum values 1 to 5; each branch
        // reads its string resource through Application.instance().
        switch (id) {
            case ClubTypeEnum.Wood:
                return Application.instance().getResources().getString(R.string.club_type_wood);

            case ClubTypeEnum.Iron:
                return Application.instance().getResources().getString(R.string.club_type_iron);

            case ClubTypeEnum.Wedge:
                return Application.instance().getResources().getString(R.string.club_type_wedge);

            case ClubTypeEnum.Putter:
                return Application.instance().getResources().getString(R.string.club_type_putter);

            case ClubTypeEnum.Hybrid:
                return Application.instance().getResources().getString(R.string.club_type_hybrid);
        }

        // Any other id, such as 0 or 6, falls through to the stored name, which is null if
        // name(String) was never called.
        return name;
    }

    public String imageName() { return imageName; }
    public boolean isShortSwing() { return isShortSwing; }
    public int sortOrder() { return sortOrder; }

    private int xmlId;

    /** Fallback name for types without a localized string. */
    @SuppressWarnings("Deprecation")
    @Deprecated
    private String name;
    private String imageName;
    private boolean isShortSwing;
    private int sortOrder;

    @Override public int id() { return id; }
    @Override public Integer highWatermark() { return highWatermark; }

    @Override public void id(int id) { this.id = id; }
    @Override public void highWatermark(Integer highWatermark) { this.highWatermark = highWatermark; }
    public void xmlId(int xmlId) { this.xmlId = xmlId; }
    public void name(String name) { this.name = name; }
    public void imageName(String imageName) { this.imageName = imageName; }
    public void isShortSwing(boolean isShortSwing) { this.isShortSwing = isShortSwing; }
    public void sortOrder(int sortOrder) { this.sortOrder = sortOrder; }

    /**
     * This is a field-by-field copy from Object.clone; each field is a primitive or an immutable
     * String or Integer, so the copy shares nothing that can change.
     */
    @SuppressWarnings("CloneDoesntCallSuperClone")
    @Override
    public ClubType clone() throws CloneNotSupportedException {
        return (ClubType)super.clone();
    }

    /**
     * The stored name is left out of equals, hashCode and toString, so two types that differ only
     * in that fallback compare equal.
     */
    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ClubType clubType = (ClubType) o;

        if (id != clubType.id) return false;
        if (isShortSwing != clubType.isShortSwing) return false;
        if (sortOrder != clubType.sortOrder) return false;
        if (xmlId != clubType.xmlId) return false;
        if (highWatermark != null ? !highWatermark.equals(clubType.highWatermark) : clubType.highWatermark != null)
            return false;
        return !(imageName != null ? !imageName.equals(clubType.imageName) : clubType.imageName != null);
    }

    @Override public int hashCode() {
        int result = id;
        result = 31 * result + (highWatermark != null ? highWatermark.hashCode() : 0);
        result = 31 * result + xmlId;
        result = 31 * result + (imageName != null ? imageName.hashCode() : 0);
        result = 31 * result + (isShortSwing ? 1 : 0);
        result = 31 * result + sortOrder;
        return result;
    }

    @Override public String toString() {
        return "ClubType{" +
                "id=" + id +
                ", highWatermark=" + highWatermark +
                ", xmlId=" + xmlId +
                ", imageName='" + imageName + '\'' +
                ", isShortSwing=" + isShortSwing +
                ", sortOrder=" + sortOrder +
                '}';
    }

    /**
     * Uses comparisons rather than subtracting the two sortOrder values, which avoids int overflow
     * for values far apart. Types with the same sortOrder return 0 even when equals is false.
     */
    @Override
    public int compareTo(ClubType another) {
        if (sortOrder == another.sortOrder) return 0;
        if (sortOrder > another.sortOrder) return 1;
        return -1;
    }
}
