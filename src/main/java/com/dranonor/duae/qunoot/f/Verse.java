/*
 * Mutable holder for one ayah, filled field by field through setters: its id, the id of its surah,
 * its number, the Arabic text, translations in English, Hindi, Indonesian, Malay and Urdu, and a
 * transliteration. Each language has its own field and getter rather than a map, so adding a
 * language means a new field with its pair of accessors.
 */
package com.dranonor.duae.qunoot.f;

/**
 * One ayah of a Qul surah with its translations.
 */
public class Verse {
    private int id;
    private int surahId;
    /**
     * The ayah's number is the only numeric field with a getter; id and surahId can be set but not
     * read back.
     */
    private int number;
    private String arabic;
    private String english;
    private String hindi;
    private String indonesian;
    private String malay;
    private String urdu;
    private String transliteration;

    public void setId(int id) {
        this.id = id;
    }

    public void setSurahId(int surahId) {
        this.surahId = surahId;
    }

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

    public String getEnglish() {
        return english;
    }

    public void setEnglish(String english) {
        this.english = english;
    }

    public String getHindi() {
        return hindi;
    }

    public void setHindi(String hindi) {
        this.hindi = hindi;
    }

    public String getIndonesian() {
        return indonesian;
    }

    public void setIndonesian(String indonesian) {
        this.indonesian = indonesian;
    }

    public String getMalay() {
        return malay;
    }

    public void setMalay(String malay) {
        this.malay = malay;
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
