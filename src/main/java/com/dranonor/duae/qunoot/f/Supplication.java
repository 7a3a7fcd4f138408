/*
 * Mutable holder, filled through setters, for one verse's Arabic text, its English and Urdu
 * translations, its transliteration and an id that can be set; a caller picks which text getter to
 * show.
 */
package com.dranonor.duae.qunoot.f;

/**
 * One verse of Dua-e-Qunoot with its translations.
 */
public class Supplication {
    private int id;
    private String arabic;
    private String english;
    private String urdu;
    private String transliteration;

    public void setId(int id) {
        this.id = id;
    }

    public String getArabic() {
        return arabic;
    }

    public void setArabic(String arabic) {
        this.arabic = arabic;
    }

    public String getEnglish() {
        return english;
    }

    public void setEnglish(String english) {
        this.english = english;
    }

    public String getUrdu() {
        return urdu;
    }

    public void setUrdu(String urdu) {
        this.urdu = urdu;
    }

    public String getTransliteration() {
        return transliteration;
    }

    public void setTransliteration(String transliteration) {
        this.transliteration = transliteration;
    }
}
