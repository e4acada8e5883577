/*
 * Describes one labelled reading with its text value and unit. It carries either a float band with
 * positive and negative comment ids, or a description string and drawable id. The first
 * constructor sets everything except the description ids, which stay -1, and the second is the
 * same with no numeric value and empty text. The third sets the description ids and leaves
 * borders, comment ids and doubleValue at 0, 0 and null. Id, labels and borders have no setters,
 * so only value, unit, doubleValue and the comment ids can change later.
 */
package com.nortatra.Fragments.Swings;

public class PairValueUnit {

    private int id;
    private float minBorder;
    private float maxBorder;
    private int labelId;
    private int shortLabelId;
    private String value;
    private String unit;
    private Double doubleValue;
    private int positiveCommentId;
    private int negativeCommentId;


    /**
     * -1 means no description; only the third constructor sets these.
     */
    private int descriptionStringResourceId = -1;
    private int descriptionDrawableId = -1;


    public PairValueUnit(int id,float minB, float maxB, int label, int shortLabelId, Double doubleValue, String value, String unit, int positiveId, int negativeId) {
        minBorder = minB;
        maxBorder = maxB;
        this.labelId = label;
        this.shortLabelId = shortLabelId;
        this.doubleValue = doubleValue;

        positiveCommentId = positiveId;
        negativeCommentId = negativeId;

        this.value = value;
        this.unit = unit;
        this.id = id;
    }

    /**
     * Passes null for doubleValue and empty strings for value and unit, so getValue and getUnit
     * return an empty string rather than null until set.
     */
    public PairValueUnit(int id,float minBorder, float maxBorder, int label, int shortLabelId, int positiveId, int negativeId) {
        this(id, minBorder, maxBorder, label, shortLabelId, null, "", "", positiveId, negativeId);
    }

    /**
     * Borders, comment ids and doubleValue are left at 0, 0 and null.
     */
    public PairValueUnit(int id, int label, int shortLabelId, String value, String unit, int descriptionStringResourceId, int descriptionDrawableId) {
        this.labelId = label;
        this.id = id;
        this.shortLabelId = shortLabelId;
        this.value = value;
        this.unit = unit;
        this.descriptionStringResourceId = descriptionStringResourceId;
        this.descriptionDrawableId = descriptionDrawableId;
    }

    public int id() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public int getLabel() {
        return labelId;
    }

    public String getUnit() {
        return unit;
    }


    public void setValue(String value) {
        this.value = value;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getDescriptionStringResourceId() {
        return descriptionStringResourceId;
    }

    public int getDescriptionDrawableId() {
        return descriptionDrawableId;
    }

    public float minBorder() {
        return minBorder;
    }

    public float maxBorder() {
        return maxBorder;
    }

    public Double getDoubleValue() {
        return doubleValue;
    }


    public void setDoubleValue(Double doubleValue) {
        this.doubleValue = doubleValue;
    }

    public int getPositiveCommentId() {
        return positiveCommentId;
    }

    public void setPositiveCommentId(int positiveCommentId) {
        this.positiveCommentId = positiveCommentId;
    }

    public int getNegativeCommentId() {
        return negativeCommentId;
    }

    public void setNegativeCommentId(int negativeCommentId) {
        this.negativeCommentId = negativeCommentId;
    }

    public int getShortLabel() {
        return shortLabelId;
    }


    /**
     * Float.compare treats two NaN borders as equal and 0.0 and -0.0 as different; strings and
     * doubleValue are compared null-safely and the int ids directly.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PairValueUnit that = (PairValueUnit) o;

        if (descriptionDrawableId != that.descriptionDrawableId) return false;
        if (descriptionStringResourceId != that.descriptionStringResourceId) return false;
        if (id != that.id) return false;
        if (labelId != that.labelId) return false;
        if (Float.compare(that.maxBorder, maxBorder) != 0) return false;
        if (Float.compare(that.minBorder, minBorder) != 0) return false;
        if (negativeCommentId != that.negativeCommentId) return false;
        if (positiveCommentId != that.positiveCommentId) return false;
        if (shortLabelId != that.shortLabelId) return false;
        if (doubleValue != null ? !doubleValue.equals(that.doubleValue) : that.doubleValue != null)
            return false;
        if (unit != null ? !unit.equals(that.unit) : that.unit != null) return false;
        if (value != null ? !value.equals(that.value) : that.value != null) return false;

        return true;
    }

    /**
     * Mixes the same twelve fields as equals; value, unit, doubleValue and the comment ids have
     * setters, so the hash shifts if they are set after the object is added to a hash-based
     * collection.
     */
    @Override
    public int hashCode() {
        int result = id;
        // -0.0f compares equal to +0.0f here, so both hash as 0 even though equals tells them
        // apart, which still keeps equal objects on equal hashes.
        result = 31 * result + (minBorder != +0.0f ? Float.floatToIntBits(minBorder) : 0);
        result = 31 * result + (maxBorder != +0.0f ? Float.floatToIntBits(maxBorder) : 0);
        result = 31 * result + labelId;
        result = 31 * result + shortLabelId;
        result = 31 * result + (doubleValue != null ? doubleValue.hashCode() : 0);
        result = 31 * result + (value != null ? value.hashCode() : 0);
        result = 31 * result + (unit != null ? unit.hashCode() : 0);
        result = 31 * result + positiveCommentId;
        result = 31 * result + negativeCommentId;
        result = 31 * result + descriptionStringResourceId;
        result = 31 * result + descriptionDrawableId;
        return result;
    }
}
