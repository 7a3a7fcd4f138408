/*
 * Mutable holder with no logic. Every field is set through a setter and starts as 0 or null, and
 * the parser is the only filler named for it.
 */
package com.dranonor.duae.qunoot.f;

/**
 * One word of Dua-e-Qunoot as JsonParser.parseQunootWords fills it.
 */
public class Dhikr {
    private int number;
    private String arabic;
    private String audioFile;
    private int categoryId;
    private String translation;
    private String transliteration;

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getArabic() {
        return arabic;
    }

    public void setArabic(String arabic) {
        this.arabic = arabic;
    }

    public String getAudioFile() {
        return audioFile;
    }

    public void setAudioFile(String audioFile) {
        this.audioFile = audioFile;
    }

    /**
     * categoryId has a setter but no getter, so code outside this class cannot read the value
     * back.
     */
    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getTranslation() {
        return translation;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }

    public String getTransliteration() {
        return transliteration;
    }

    public void setTransliteration(String transliteration) {
        this.transliteration = transliteration;
    }
}
