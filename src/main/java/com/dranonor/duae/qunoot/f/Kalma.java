/*
 * Parcelable record of one kalma, filled through setters and moved inside a Parcel. The Parcel
 * order is int id, then seven strings: arabic, title, englishTranslation, meaning,
 * transliteration, urduTranslation, audioFileName. Here arabic comes before title, while Dua
 * writes title first, so the two classes' order cannot be copied between them. CREATOR rebuilds
 * instances through the Parcel constructor.
 */
package com.dranonor.duae.qunoot.f;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One of the six kalmas.
 */
public class Kalma implements Parcelable {
    private int id;
    private String arabic;
    private String title;
    private String englishTranslation;
    private String meaning;
    private String transliteration;
    private String urduTranslation;
    /**
     * Holds only a file name. This class does no path or existence checks.
     */
    private String audioFileName;

    public Kalma() {
    }

    /**
     * Must read in exactly the order writeToParcel writes. A mismatch between two strings would
     * swap their contents without failing.
     */
    protected Kalma(Parcel in) {
        id = in.readInt();
        arabic = in.readString();
        title = in.readString();
        englishTranslation = in.readString();
        meaning = in.readString();
        transliteration = in.readString();
        urduTranslation = in.readString();
        audioFileName = in.readString();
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getEnglishTranslation() {
        return englishTranslation;
    }

    public void setEnglishTranslation(String englishTranslation) {
        this.englishTranslation = englishTranslation;
    }

    public String getMeaning() {
        return meaning;
    }

    public void setMeaning(String meaning) {
        this.meaning = meaning;
    }

    public String getTransliteration() {
        return transliteration;
    }

    public void setTransliteration(String transliteration) {
        this.transliteration = transliteration;
    }

    public String getUrduTranslation() {
        return urduTranslation;
    }

    public void setUrduTranslation(String urduTranslation) {
        this.urduTranslation = urduTranslation;
    }

    public String getAudioFileName() {
        return audioFileName;
    }

    public void setAudioFileName(String audioFileName) {
        this.audioFileName = audioFileName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep in step with the Parcel constructor. A field appended here must also be read last
        // there.
        dest.writeInt(id);
        dest.writeString(arabic);
        dest.writeString(title);
        dest.writeString(englishTranslation);
        dest.writeString(meaning);
        dest.writeString(transliteration);
        dest.writeString(urduTranslation);
        dest.writeString(audioFileName);
    }

    /**
     * Required by the Parcelable contract under this exact name. newArray only allocates, and its
     * slots start as null.
     */
    public static final Creator<Kalma> CREATOR = new Creator<Kalma>() {
        @Override
        public Kalma createFromParcel(Parcel in) {
            return new Kalma(in);
        }

        @Override
        public Kalma[] newArray(int size) {
            return new Kalma[size];
        }
    };
}
