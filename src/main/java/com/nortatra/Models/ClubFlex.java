/*
 * Mutable flex record for a club, holding ids (id, xmlId, typeId), a highWatermark, a stored
 * description and four numeric shaft values. description() turns xmlId values 0 to 4 into
 * localized text through the application's Android resources, so Application.instance() must be
 * available when it is called with those ids. For any other id it falls back to the stored string.
 * equals, hashCode and toString work on the raw fields, including the stored description, not on
 * the localized text. clone is a shallow copy, which is enough because every field is a primitive,
 * an Integer or a String.
 */
package com.nortatra.Models;

import com.nortatra.Application.Application;
import com.nortatra.R;

public class ClubFlex implements IEntity {
    private int id;
    private Integer highWatermark;
    private int xmlId;
    private int typeId;

    /**
     * Used only as the fallback text for xmlId values outside 0 to 4, but it still takes part in
     * equals and hashCode.
     */
    @Deprecated
    private String description;

    /**
     * These are primitives, so they default to 0.0 when never set, unlike the nullable Double
     * values that Club keeps under the same names.
     */
    private double tFlex;
    private double kF;
    private double cFlex;
    private double torsion;

    public @Override int id() {
        return id;
    }

    public @Override Integer highWatermark() {
        return highWatermark;
    }

    public int xmlId() {
        return xmlId;
    }

    public int typeId() {
        return typeId;
    }

    // Known flex ids map to localized names; other ids fall back to the stored description
    public String description() {
        // xmlId 2 returns the club_flex_regular string whatever the stored description holds.
        // xmlId 7 returns the stored field, which may be null.
        switch (xmlId) {
            case 0:
                return Application.instance().getResources().getString(R.string.club_flex_extra);
            case 1:
                return Application.instance().getResources().getString(R.string.club_flex_stiff);
            case 2:
                return Application.instance().getResources().getString(R.string.club_flex_regular);
            case 3:
                return Application.instance().getResources().getString(R.string.club_flex_senior);
            case 4:
                return Application.instance().getResources().getString(R.string.club_flex_women);
        }

        return description;
    }

    public double tFlex() {
        return tFlex;
    }

    public double kF() {
        return kF;
    }

    public double cFlex() {
        return cFlex;
    }

    public double torsion() {
        return torsion;
    }

    public @Override void id(int id) {
        this.id = id;
    }

    public @Override void highWatermark(Integer highWatermark) {
        this.highWatermark = highWatermark;
    }

    public void xmlId(int xmlId) {
        this.xmlId = xmlId;
    }

    public void typeId(int typeId) {
        this.typeId = typeId;
    }

    @Deprecated
    public void description(String description) {
        this.description = description;
    }

    public void tFlex(double tFlex) {
        this.tFlex = tFlex;
    }

    public void kF(double kF) {
        this.kF = kF;
    }

    public void cFlex(double cFlex) {
        this.cFlex = cFlex;
    }

    public void torsion(double torsion) {
        this.torsion = torsion;
    }

    @Override
    public ClubFlex clone() throws CloneNotSupportedException {
        return (ClubFlex) super.clone();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ClubFlex clubFlex = (ClubFlex) o;

        // Double.compare makes NaN equal itself and separates 0.0 from -0.0. description here is
        // the raw field, so two flexes with xmlId 0 but different stored text are unequal even
        // though description() returns the same string for both.
        if (Double.compare(clubFlex.cFlex, cFlex) != 0) return false;
        if (id != clubFlex.id) return false;
        if (Double.compare(clubFlex.kF, kF) != 0) return false;
        if (Double.compare(clubFlex.tFlex, tFlex) != 0) return false;
        if (Double.compare(clubFlex.torsion, torsion) != 0) return false;
        if (typeId != clubFlex.typeId) return false;
        if (xmlId != clubFlex.xmlId) return false;
        if (description != null ? !description.equals(clubFlex.description) : clubFlex.description != null)
            return false;
        return highWatermark != null ? highWatermark.equals(clubFlex.highWatermark) : clubFlex.highWatermark == null;

    }

    @Override
    public int hashCode() {
        int result = id;
        long temp;
        result = 31 * result + (highWatermark != null ? highWatermark.hashCode() : 0);
        result = 31 * result + xmlId;
        result = 31 * result + typeId;
        result = 31 * result + (description != null ? description.hashCode() : 0);
        // Uses the same 64-bit fold as Club: for tFlex 0.5, the bits 0x3FE0000000000000 fold to
        // 0x3FE00000, and 0.0 and -0.0 both contribute 0.
        temp = tFlex != +0.0d ? Double.doubleToLongBits(tFlex) : 0L;
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = kF != +0.0d ? Double.doubleToLongBits(kF) : 0L;
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = cFlex != +0.0d ? Double.doubleToLongBits(cFlex) : 0L;
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = torsion != +0.0d ? Double.doubleToLongBits(torsion) : 0L;
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }

    @Override
    public String toString() {
        // Prints the stored description field, not the localized text that description() returns.
        return "ClubFlex{" +
                "cFlex=" + cFlex +
                ", id=" + id +
                ", highWatermark=" + highWatermark +
                ", xmlId=" + xmlId +
                ", typeId=" + typeId +
                ", description='" + description + '\'' +
                ", tFlex=" + tFlex +
                ", kF=" + kF +
                ", torsion=" + torsion +
                '}';
    }
}
