/*
 * Carries a numeric id and a text through setters and getters, and implements Parcelable so an
 * item can be written to a Parcel and rebuilt by CREATOR on the other side.
 */
package com.dranonor.duae.qunoot.f;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A numbered text, such as one benefit of Ayatul Kursi.
 */
public class NamedItem implements Parcelable {
    private int id;
    private String name;

    public NamedItem() {
    }

    /**
     * Reads id then name, the same order writeToParcel writes them; the two methods must change
     * together or values land in the wrong field.
     */
    protected NamedItem(Parcel in) {
        id = in.readInt();
        name = in.readString();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
    }

    public static final Creator<NamedItem> CREATOR = new Creator<NamedItem>() {
        @Override
        public NamedItem createFromParcel(Parcel in) {
            return new NamedItem(in);
        }

        @Override
        public NamedItem[] newArray(int size) {
            return new NamedItem[size];
        }
    };
}
