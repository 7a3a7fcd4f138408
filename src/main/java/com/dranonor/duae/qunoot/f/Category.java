/*
 * Immutable value: all four fields are set once through the constructor and only read through
 * getters afterwards. Any of the strings can be null if the caller passes null.
 */
package com.dranonor.duae.qunoot.f;

/**
 * One word of a Rabbana dua: its number, Arabic, translation and audio file name.
 */
public class Category {
    private int number;
    private String arabic;
    private String translation;
    private String audioFile;

    public Category(int number, String arabic, String translation, String audioFile) {
        this.number = number;
        this.arabic = arabic;
        this.translation = translation;
        this.audioFile = audioFile;
    }

    public int getNumber() {
        return number;
    }

    public String getArabic() {
        return arabic;
    }

    public String getTranslation() {
        return translation;
    }

    public String getAudioFile() {
        return audioFile;
    }
}
