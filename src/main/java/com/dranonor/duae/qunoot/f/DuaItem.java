/*
 * Parcelable row model. Parcel order is int id followed by four strings: title, arabicText,
 * translation, reference. The Parcel constructor and writeToParcel must keep that order together,
 * and CREATOR rebuilds rows through the constructor.
 */
package com.dranonor.duae.qunoot.f;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A row of a pillar chapter list: a header has only a title, an entry has no title.
 */
public class DuaItem implements Parcelable {
    private int id;
    /**
     * The default applies only to instances made with the no-argument constructor. The Parcel
     * constructor overwrites it with whatever was written, which is null if setTitle(null) was
     * called before parceling.
     */
    private String title = "";
    private String arabicText;
    private String translation;
    private String reference;

    public DuaItem() {
    }

    /**
     * Reads in the same order writeToParcel writes. All four trailing fields are strings, so a
     * reordering would go undetected.
     */
    protected DuaItem(Parcel in) {
        id = in.readInt();
        title = in.readString();
        arabicText = in.readString();
        translation = in.readString();
        reference = in.readString();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArabicText() {
        return arabicText;
    }

    public void setArabicText(String arabicText) {
        this.arabicText = arabicText;
    }

    public String getTranslation() {
        return translation;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(arabicText);
        dest.writeString(translation);
        dest.writeString(reference);
    }

    public static final Creator<DuaItem> CREATOR = new Creator<DuaItem>() {
        @Override
        public DuaItem createFromParcel(Parcel in) {
            return new DuaItem(in);
        }

        @Override
        public DuaItem[] newArray(int size) {
            return new DuaItem[size];
        }
    };
}
