/*
 * Parcelable holder for one ayah, filled through setters and moved between components inside a
 * Parcel. writeToParcel and the Parcel constructor must list the fields in the same order: one
 * int, then five strings. CREATOR rebuilds instances through that constructor.
 */
package com.dranonor.duae.qunoot.f;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One ayah of Ayatul Kursi with its translations and tafsir.
 */
public class AyahTafsir implements Parcelable {
    private int id;
    private String arabic;
    private String enTafsir;
    private String enTranslation;
    private String urTranslation;
    private String transliteration;

    /**
     * Leaves every field at 0 or null until its setter runs.
     */
    public AyahTafsir() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. Because five fields are strings, swapping
     * two reads would silently move text between fields instead of failing.
     */
    protected AyahTafsir(Parcel in) {
        id = in.readInt();
        arabic = in.readString();
        enTafsir = in.readString();
        enTranslation = in.readString();
        urTranslation = in.readString();
        transliteration = in.readString();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getArabic() {
        return arabic;
    }

    public void setArabic(String arabic) {
        this.arabic = arabic;
    }

    public String getEnTafsir() {
        return enTafsir;
    }

    public void setEnTafsir(String enTafsir) {
        this.enTafsir = enTafsir;
    }

    public String getEnTranslation() {
        return enTranslation;
    }

    public void setEnTranslation(String enTranslation) {
        this.enTranslation = enTranslation;
    }

    public String getUrTranslation() {
        return urTranslation;
    }

    public void setUrTranslation(String urTranslation) {
        this.urTranslation = urTranslation;
    }

    public String getTransliteration() {
        return transliteration;
    }

    public void setTransliteration(String transliteration) {
        this.transliteration = transliteration;
    }

    @Override
    public int describeContents() {
        // The contents hold no file descriptors, so no flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any new field must be added at the same position here and in the Parcel constructor.
        // writeString and readString carry null strings through unchanged.
        dest.writeInt(id);
        dest.writeString(arabic);
        dest.writeString(enTafsir);
        dest.writeString(enTranslation);
        dest.writeString(urTranslation);
        dest.writeString(transliteration);
    }

    /**
     * The Parcelable contract requires this field under this exact name. The framework uses it to
     * rebuild instances.
     */
    public static final Creator<AyahTafsir> CREATOR = new Creator<AyahTafsir>() {
        @Override
        public AyahTafsir createFromParcel(Parcel in) {
            return new AyahTafsir(in);
        }

        @Override
        public AyahTafsir[] newArray(int size) {
            return new AyahTafsir[size];
        }
    };
}
