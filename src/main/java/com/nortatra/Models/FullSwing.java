/*
 * Extends AbstractSwing with a raw byte array payload; equals and hashCode add that array's
 * contents to the inherited comparison.
 */
package com.nortatra.Models;

import java.util.Arrays;

public class FullSwing extends AbstractSwing {
    private byte[] raw;

    public byte[] raw() { return raw; }

    /**
     * Stores the caller's array itself, so later writes to that array change this swing and its
     * hash.
     */
    public void raw(byte[] raw) { this.raw = raw; }

    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        FullSwing swing2 = (FullSwing) o;

        // Arrays.equals compares element by element, and two null arrays match.
        return Arrays.equals(raw, swing2.raw);
    }

    @Override public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (raw != null ? Arrays.hashCode(raw) : 0);
        return result;
    }

    @Override
    public String toString() {
        // raw is printed with the array's default toString, which gives a type tag and an identity
        // hash rather than its bytes.
        return "Swing2{" +
                "club=" + club() +
                ", id=" + id() +
                ", uuid=" + uuid() +
                ", highWatermark=" + highWatermark() +
                ", isDeleted=" + isDeleted() +
                ", raw=" + raw +
                ", lat=" + lat() +
                ", lon=" + lon() +
                ", recordDate=" + recordDate() +
                ", swingDesc='" + swingDesc() + '\'' +
                ", rating=" + rating() +
                ", swingbyteSession=" + swingbyteSession() +
                '}';
    }
}
