/*
 * Mutable brand record referenced by Club, holding an id, a highWatermark, an xmlId, a name, a
 * numeric status and a putter flag exposed as putterOnly. Accessors use bare-name getter and
 * setter pairs. clone is a plain shallow copy, which is enough because every field is a primitive,
 * an Integer or a String.
 */
package com.nortatra.Models;

public class ClubBrand implements IEntity {
    private int id;
    private Integer highWatermark;
    private int xmlId;
    private String name;
    private int status;
    private boolean putter;

    public @Override int id() {
        return id;
    }

    public @Override Integer highWatermark() {
        return highWatermark;
    }

    public int xmlId() {
        return xmlId;
    }

    public String name() {
        return name;
    }

    public int status() {
        return status;
    }

    /**
     * Backed by the field named putter.
     */
    public boolean putterOnly() {
        return putter;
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

    public void name(String name) {
        this.name = name;
    }

    public void status(int status) {
        this.status = status;
    }

    public void putterOnly(boolean putter) {
        this.putter = putter;
    }

    @Override
    public ClubBrand clone() throws CloneNotSupportedException {
        return (ClubBrand) super.clone();
    }

    @Override
    public boolean equals(Object o) {
        // Compares highWatermark, id, xmlId, status and name only, so two brands that differ only
        // in the putter flag are equal, and toString leaves that flag out too.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ClubBrand clubBrand = (ClubBrand) o;

        if (highWatermark != null ? !highWatermark.equals(clubBrand.highWatermark) : clubBrand.highWatermark != null)
            return false;
        if (id != clubBrand.id) return false;
        if (xmlId != clubBrand.xmlId) return false;
        if (status != clubBrand.status) return false;
        return name != null ? name.equals(clubBrand.name) : clubBrand.name == null;

    }

    @Override
    public int hashCode() {
        // Hashes exactly the fields that equals compares, using the same multiply-by-31 scheme,
        // with 0 used for a null highWatermark or name.
        int result = id;
        result = 31 * result + (highWatermark != null ? highWatermark.hashCode() : 0);
        result = 31 * result + xmlId;
        result = 31 * result + status;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ClubBrand{" +
                "highWatermark=" + highWatermark +
                ", id=" + id +
                ", xmlId=" + xmlId +
                ", name='" + name + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}
