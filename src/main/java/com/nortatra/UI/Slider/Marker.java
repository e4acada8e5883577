/*
 * Holds one marker's progress position, its caption and an optional drawable resource id, and
 * copies them to and from a Parcel. The private Parcel constructor reads the fields in the same
 * order writeToParcel writes them, so both must change together. CREATOR is the entry point Parcel
 * uses to rebuild a marker.
 */
package com.nortatra.UI.Slider;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A swing point on the seek bar: its progress position, and a caption or a drawable shown there.
 * Parcelable so the seek bar can keep its markers through Parcel.writeMap.
 */
public class Marker implements Parcelable {
    public final int position;
    public final String name;
    public final Integer drawable;

    public Marker(int position, String name, Integer drawableRes) {
        this.position = position;
        this.name = name;
        this.drawable = drawableRes;
    }

    private Marker(Parcel in) {
        position = in.readInt();
        name = in.readString();
        // readValue pairs with writeValue, which stores a type tag with the value, so a marker
        // without a drawable comes back with null rather than a number.
        drawable = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(position);
        out.writeString(name);
        out.writeValue(drawable);
    }

    public static final Parcelable.Creator<Marker> CREATOR = new Parcelable.Creator<Marker>() {
        public Marker createFromParcel(Parcel in) {
            return new Marker(in);
        }

        public Marker[] newArray(int size) {
            return new Marker[size];
        }
    };
}
