/*
 * Holds a pillar's id, icon resource id, English and Arabic names and meaning, set once by the
 * constructor and read through getters. It implements Parcelable: writeToParcel writes the fields
 * in a fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that
 * same order.
 */
package com.dranonor.duae.qunoot.f;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One of the five pillars on the home list.
 */
public class PillarItem implements Parcelable {
    private int id;
    private int iconRes;
    private String nameEn;
    private String nameAr;
    private String meaning;

    public PillarItem(int id, int iconRes, String nameEn, String nameAr, String meaning) {
        this.id = id;
        this.iconRes = iconRes;
        this.nameEn = nameEn;
        this.nameAr = nameAr;
        this.meaning = meaning;
    }

    /**
     * The order must match writeToParcel exactly: id, iconRes, nameEn, nameAr, meaning. Three of
     * the fields are Strings, so swapping two of them would not fail but would quietly mix up the
     * names and the meaning.
     */
    protected PillarItem(Parcel in) {
        id = in.readInt();
        iconRes = in.readInt();
        nameEn = in.readString();
        nameAr = in.readString();
        meaning = in.readString();
    }

    public int getId() {
        return id;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getNameEn() {
        return nameEn;
    }

    public String getNameAr() {
        return nameAr;
    }

    public String getMeaning() {
        return meaning;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(iconRes);
        dest.writeString(nameEn);
        dest.writeString(nameAr);
        dest.writeString(meaning);
    }

    public static final Creator<PillarItem> CREATOR = new Creator<PillarItem>() {
        @Override
        public PillarItem createFromParcel(Parcel in) {
            return new PillarItem(in);
        }

        @Override
        public PillarItem[] newArray(int size) {
            return new PillarItem[size];
        }
    };
}
