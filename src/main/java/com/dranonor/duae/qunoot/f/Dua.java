/*
 * Parcelable record of one dua, filled through setters and moved between screens inside a Parcel.
 * Its Parcel constructor and writeToParcel must stay in lockstep: int id, nine strings, then int
 * parts. CREATOR rebuilds instances through that constructor. parts survives parceling but has no
 * getter, so other classes can only set it.
 */
package com.dranonor.duae.qunoot.f;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One Rabbana dua.
 */
public class Dua implements Parcelable {
    private int id;
    private String title;
    private String arabic;
    private String transliteration;
    private String englishTranslation;
    /**
     * Kept as its own string next to englishTranslation. This class never splits or joins it.
     */
    private String translationByParts;
    private String urduTranslation;
    /**
     * InfoDialog joins additionalInfo and reference with a blank line, so a null here shows up
     * there as the word null.
     */
    private String additionalInfo;
    private String reference;
    private String audioName;
    private int parts;

    public Dua() {
    }

    /**
     * Reads in write order. Nine of the fields are strings, so swapping two readString calls would
     * move text between fields without any error.
     */
    protected Dua(Parcel in) {
        id = in.readInt();
        title = in.readString();
        arabic = in.readString();
        transliteration = in.readString();
        englishTranslation = in.readString();
        translationByParts = in.readString();
        urduTranslation = in.readString();
        additionalInfo = in.readString();
        reference = in.readString();
        audioName = in.readString();
        // parts is the last value on both sides. A field added after it must follow it in
        // writeToParcel too.
        parts = in.readInt();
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

    public String getArabic() {
        return arabic;
    }

    public void setArabic(String arabic) {
        this.arabic = arabic;
    }

    public String getTransliteration() {
        return transliteration;
    }

    public void setTransliteration(String transliteration) {
        this.transliteration = transliteration;
    }

    public String getEnglishTranslation() {
        return englishTranslation;
    }

    public void setEnglishTranslation(String englishTranslation) {
        this.englishTranslation = englishTranslation;
    }

    public String getTranslationByParts() {
        return translationByParts;
    }

    public void setTranslationByParts(String translationByParts) {
        this.translationByParts = translationByParts;
    }

    public String getUrduTranslation() {
        return urduTranslation;
    }

    public void setUrduTranslation(String urduTranslation) {
        this.urduTranslation = urduTranslation;
    }

    public String getAdditionalInfo() {
        return additionalInfo;
    }

    public void setAdditionalInfo(String additionalInfo) {
        this.additionalInfo = additionalInfo;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getAudioName() {
        return audioName;
    }

    public void setAudioName(String audioName) {
        this.audioName = audioName;
    }

    /**
     * Set-only from outside. The value still survives parceling through writeToParcel.
     */
    public void setParts(int parts) {
        this.parts = parts;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must match the Parcel constructor field for field, ints included.
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(arabic);
        dest.writeString(transliteration);
        dest.writeString(englishTranslation);
        dest.writeString(translationByParts);
        dest.writeString(urduTranslation);
        dest.writeString(additionalInfo);
        dest.writeString(reference);
        dest.writeString(audioName);
        dest.writeInt(parts);
    }

    public static final Creator<Dua> CREATOR = new Creator<Dua>() {
        @Override
        public Dua createFromParcel(Parcel in) {
            return new Dua(in);
        }

        @Override
        public Dua[] newArray(int size) {
            return new Dua[size];
        }
    };
}
