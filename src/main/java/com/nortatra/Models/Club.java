/*
 * Mutable club record tied to a user id, with identity and sync fields (id, uuid, highWatermark,
 * appVersionCode), bag and sync flags, physical measurements, name parts and four nested entities
 * for brand, type, size and flex. Accessors use bare names: the no-argument form reads a field and
 * the one-argument overload writes it, and the @Override pairs implement the IEntity and
 * IUploadEntity contracts. clone copies the nested entities so the copy can be edited on its own.
 * equals and hashCode cover every field, so two clubs match only when identity, sync state, names
 * and all measurements agree.
 */
package com.nortatra.Models;

import java.util.UUID;

public class Club implements IUploadEntity, IEntity {

    private int id;
    private UUID uuid;
    private Integer highWatermark;
    private String appVersionCode;

    private int sortOrder;
    /**
     * Read and written through userLocalId(), not through a method named after the field.
     */
    private int userId;
    private boolean isInBag;
    private boolean isSynced;
    private double length;
    private double lie;
    private double loft;
    private String shortName;
    private String longName;
    private String firstName;
    private String lastName;
    private String abbrName;

    private ClubBrand clubBrand;
    private ClubType clubType;
    private ClubSize clubSize;
    private ClubFlex clubFlex;
    /**
     * Boxed so they can be null. These are the club's own values, kept apart from the primitive
     * tFlex, kF, cFlex and torsion held by clubFlex, and the accessors below never consult
     * clubFlex.
     */
    private Double tFlex;
    private Double kf;
    private Double cFlex;

    private Double centerOfGravityY;
    private Double headMass;
    private Double torsion;

    public @Override int id() {
        return id;
    }

    public @Override Integer highWatermark() {
        return highWatermark;
    }

    public String appVersionCode() {
        return appVersionCode;
    }

    public @Override UUID uuid() {
        return uuid;
    }

    public int sortOrder() {
        return sortOrder;
    }

    public int userLocalId() {
        return userId;
    }

    public boolean isInBag() {
        return isInBag;
    }

    public boolean isSynced() {
        return isSynced;
    }

    public double length() {
        return length;
    }

    public double lie() {
        return lie;
    }

    public double loft() {
        return loft;
    }

    public String shortName() {
        return shortName;
    }

    public String longName() {
        return longName;
    }

    public String firstName() {
        return firstName;
    }

    public String lastName() {
        return lastName;
    }

    public String abbrName() {
        return abbrName;
    }

    public ClubBrand clubBrand() {
        return clubBrand;
    }

    public ClubType clubType() {
        return clubType;
    }

    public ClubSize clubSize() {
        return clubSize;
    }

    public ClubFlex clubFlex() {
        return clubFlex;
    }

    public Double tFlex() {
        return tFlex;
    }

    /**
     * The method is spelled kF while the backing field is kf, and equals, hashCode and toString
     * use the field name.
     */
    public Double kF() {
        return kf;
    }

    public Double cFlex() {
        return cFlex;
    }

    public Double centerOfGravityY() {
        return centerOfGravityY;
    }

    public Double headMass() {
        return headMass;
    }

    public Double torsion() {
        return torsion;
    }

    public @Override void id(int id) {
        this.id = id;
    }

    public @Override void highWatermark(Integer highWatermark) {
        this.highWatermark = highWatermark;
    }

    public void appVersionCode(String appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    @Override
    public void uuid(UUID uuid) {
        this.uuid = uuid;

    }

    public void sortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void userLocalId(int id) {
        this.userId = id;
    }

    public void isInBag(boolean isInBag) {
        this.isInBag = isInBag;
    }

    public void isSynced(boolean isSynced) {
        this.isSynced = isSynced;
    }

    public void length(double length) {
        this.length = length;
    }

    public void lie(double lie) {
        this.lie = lie;
    }

    public void loft(double loft) {
        this.loft = loft;
    }

    public void shortName(String shortName) {
        this.shortName = shortName;
    }

    public void longName(String longName) {
        this.longName = longName;
    }

    public void firstName(String firstName) {
        this.firstName = firstName;
    }

    public void lastName(String lastName) {
        this.lastName = lastName;
    }

    public void abbrName(String abbrName) {
        this.abbrName = abbrName;
    }

    public void clubBrand(ClubBrand clubBrand) {
        this.clubBrand = clubBrand;
    }

    public void clubType(ClubType clubType) {
        this.clubType = clubType;
    }

    public void clubSize(ClubSize clubSize) {
        this.clubSize = clubSize;
    }

    public void clubFlex(ClubFlex clubFlex) {
        this.clubFlex = clubFlex;
    }

    public void tFlex(Double tFlex) {
        this.tFlex = tFlex;
    }

    public void kF(Double kFlex) {
        this.kf = kFlex;
    }

    public void cFlex(Double cFlex) {
        this.cFlex = cFlex;
    }

    public void centerOfGravityY(Double centerOfGravityY) {
        this.centerOfGravityY = centerOfGravityY;
    }

    public void headMass(Double headMass) {
        this.headMass = headMass;
    }

    public void torsion(Double torsion) {
        this.torsion = torsion;
    }

    public String fullName() {
        // A space goes between the parts only when both are non-null and non-empty. Otherwise the
        // parts are joined directly, so first "Big" and last "" give "Big", and string
        // concatenation renders a null part as the text null, so "Big" and null give "Bignull".
        if ((firstName == null) || (lastName == null) ||
                (firstName.length() == 0) || (lastName.length() == 0))
            return firstName + lastName;

        return firstName + " " + lastName;
    }

    @Override
    public Club clone() throws CloneNotSupportedException {
        // super.clone() makes a field-by-field copy, so the UUID, strings and boxed numbers are
        // shared with the original. Those library types cannot be changed in place, so only the
        // mutable nested entities need their own copies below.
        Club result = (Club) super.clone();

        // Deep-copy the nested entities
        if (clubBrand != null)
            result.clubBrand(clubBrand.clone());

        // A null nested entity stays null in the copy, because the shallow copy already carried
        // the null over.
        if (clubType != null)
            result.clubType(clubType.clone());

        if (clubSize != null)
            result.clubSize(clubSize.clone());

        if (clubFlex != null)
            result.clubFlex(clubFlex.clone());

        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses a getClass() comparison rather than instanceof, so an instance of a subclass never
        // equals a plain Club.
        if (o == null || getClass() != o.getClass()) return false;

        Club club = (Club) o;

        if (id != club.id) return false;
        if (isInBag != club.isInBag) return false;
        if (isSynced != club.isSynced) return false;
        // Unlike ==, Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0. The
        // boxed Double fields further down behave the same way through Double.equals.
        if (Double.compare(club.length, length) != 0) return false;
        if (Double.compare(club.lie, lie) != 0) return false;
        if (Double.compare(club.loft, loft) != 0) return false;
        if (sortOrder != club.sortOrder) return false;
        if (userId != club.userId) return false;
        if (abbrName != null ? !abbrName.equals(club.abbrName) : club.abbrName != null)
            return false;
        if (cFlex != null ? !cFlex.equals(club.cFlex) : club.cFlex != null) return false;
        if (centerOfGravityY != null ? !centerOfGravityY.equals(club.centerOfGravityY) : club.centerOfGravityY != null)
            return false;
        // Nested entities are compared through their own equals, so two brands that differ only in
        // the putter flag still count as equal here.
        if (clubBrand != null ? !clubBrand.equals(club.clubBrand) : club.clubBrand != null)
            return false;
        if (clubFlex != null ? !clubFlex.equals(club.clubFlex) : club.clubFlex != null)
            return false;
        if (clubSize != null ? !clubSize.equals(club.clubSize) : club.clubSize != null)
            return false;
        if (clubType != null ? !clubType.equals(club.clubType) : club.clubType != null)
            return false;
        if (firstName != null ? !firstName.equals(club.firstName) : club.firstName != null)
            return false;
        if (headMass != null ? !headMass.equals(club.headMass) : club.headMass != null)
            return false;
        if (highWatermark != null ? !highWatermark.equals(club.highWatermark) : club.highWatermark != null)
            return false;
        if (appVersionCode != null ? !appVersionCode.equals(club.appVersionCode) : club.appVersionCode != null)
            return false;
        if (kf != null ? !kf.equals(club.kf) : club.kf != null) return false;
        if (lastName != null ? !lastName.equals(club.lastName) : club.lastName != null)
            return false;
        if (longName != null ? !longName.equals(club.longName) : club.longName != null)
            return false;
        if (shortName != null ? !shortName.equals(club.shortName) : club.shortName != null)
            return false;
        if (tFlex != null ? !tFlex.equals(club.tFlex) : club.tFlex != null) return false;
        if (torsion != null ? !torsion.equals(club.torsion) : club.torsion != null)
            return false;
        // Identity fields are compared like any other field, so a copy whose id, uuid or
        // highWatermark has been changed no longer equals its source.
        return uuid != null ? uuid.equals(club.uuid) : club.uuid == null;

    }

    @Override
    public int hashCode() {
        // Combines the same 26 fields that equals compares, multiplying by 31 at each step, adding
        // the field's hash and using 0 for null. Equal clubs therefore hash alike, as long as the
        // nested entities' hashCode agrees with their equals.
        int result = id;
        long temp;
        result = 31 * result + (uuid != null ? uuid.hashCode() : 0);
        result = 31 * result + (highWatermark != null ? highWatermark.hashCode() : 0);
        result = 31 * result + (appVersionCode != null ? appVersionCode.hashCode() : 0);
        result = 31 * result + sortOrder;
        result = 31 * result + userId;
        result = 31 * result + (isInBag ? 1 : 0);
        result = 31 * result + (isSynced ? 1 : 0);
        // A double is hashed by folding its 64 bits, XOR-ing the high half with the low half and
        // casting to int: length 1.0 has bits 0x3FF0000000000000 and gives 0x3FF00000. Since -0.0
        // != +0.0 is false, both zeros map to 0 even though equals tells them apart, so the two
        // only share a hash.
        temp = length != +0.0d ? Double.doubleToLongBits(length) : 0L;
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = lie != +0.0d ? Double.doubleToLongBits(lie) : 0L;
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = loft != +0.0d ? Double.doubleToLongBits(loft) : 0L;
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (shortName != null ? shortName.hashCode() : 0);
        result = 31 * result + (longName != null ? longName.hashCode() : 0);
        result = 31 * result + (firstName != null ? firstName.hashCode() : 0);
        result = 31 * result + (lastName != null ? lastName.hashCode() : 0);
        result = 31 * result + (abbrName != null ? abbrName.hashCode() : 0);
        result = 31 * result + (clubBrand != null ? clubBrand.hashCode() : 0);
        result = 31 * result + (clubType != null ? clubType.hashCode() : 0);
        result = 31 * result + (clubSize != null ? clubSize.hashCode() : 0);
        result = 31 * result + (clubFlex != null ? clubFlex.hashCode() : 0);
        result = 31 * result + (tFlex != null ? tFlex.hashCode() : 0);
        result = 31 * result + (kf != null ? kf.hashCode() : 0);
        result = 31 * result + (cFlex != null ? cFlex.hashCode() : 0);
        result = 31 * result + (centerOfGravityY != null ? centerOfGravityY.hashCode() : 0);
        result = 31 * result + (headMass != null ? headMass.hashCode() : 0);
        result = 31 * result + (torsion != null ? torsion.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Lists every field, starting with abbrName. The name strings are quoted but
        // appVersionCode is not, and nested entities print through their own toString.
        return "Club{" +
                "abbrName='" + abbrName + '\'' +
                ", id=" + id +
                ", uuid=" + uuid +
                ", highWatermark=" + highWatermark +
                ", appVersionCode=" + appVersionCode +
                ", sortOrder=" + sortOrder +
                ", userId=" + userId +
                ", isInBag=" + isInBag +
                ", isSynced=" + isSynced +
                ", length=" + length +
                ", lie=" + lie +
                ", loft=" + loft +
                ", shortName='" + shortName + '\'' +
                ", longName='" + longName + '\'' +
                ", firstName='" + firstName + '\'' +
                ", lastName='" + lastName + '\'' +
                ", clubBrand=" + clubBrand +
                ", clubType=" + clubType +
                ", clubSize=" + clubSize +
                ", clubFlex=" + clubFlex +
                ", tFlex=" + tFlex +
                ", kf=" + kf +
                ", cFlex=" + cFlex +
                ", centerOfGravityY=" + centerOfGravityY +
                ", headMass=" + headMass +
                ", torsion=" + torsion +
                '}';
    }
}
