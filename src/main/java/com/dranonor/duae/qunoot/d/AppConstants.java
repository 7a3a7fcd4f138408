/*
 * Holds the names shared across the app: the audio zip names with their download URLs, and the
 * preference keys and their defaults. Each URL is audioHost, a slash and the zip name, fixed when
 * the class loads. Setting the audio.host property after that has no effect on these strings.
 */
package com.dranonor.duae.qunoot.d;

/**
 * App-wide constants: preference keys and defaults, the audio zips and where they are downloaded
 * from.
 */
public class AppConstants {
    /**
     * Host that serves the audio zips. The system property audio.host points it at another server,
     * such as the stand-in under stubs/.
     */
    public static final String audioHost = System.getProperty("audio.host", "http://localhost:8000");

    public static final String qunootAudioZip = "dua_qunoot.zip";
    /**
     * Built as audioHost + "/" + qunootAudioZip. The other four URLs follow the same pattern with
     * their own zip names.
     */
    public static final String qunootAudioUrl = audioHost + "/" + qunootAudioZip;
    public static final String rabbanasZip = "rabbanas.zip";
    public static final String rabbanasUrl = audioHost + "/" + rabbanasZip;
    public static final String kalmaAudioZip = "six_kalmas.zip";
    public static final String kalmaAudioUrl = audioHost + "/" + kalmaAudioZip;
    public static final String qulAudioZip = "four_qul.zip";
    public static final String qulAudioUrl = audioHost + "/" + qulAudioZip;
    public static final String ayatulKursiZip = "ayatul_kursi.zip";
    public static final String ayatulKursiUrl = audioHost + "/" + ayatulKursiZip;

    public static final String rsaPublicKey = "YOUR_RSA_PUBLIC_KEY";

    public static class PrefKeys {
        public static final String prefsFileName = "dua_qunoot_prefs";
        /**
         * The font and size keys store array indexes, not names. Their fallbacks are in Defaults.
         */
        public static final String prefArabicFont = "pref_arabic_font";
        public static final String prefEnglishFont = "pref_english_font";
        public static final String prefArabicSize = "pref_arabic_size";
        public static final String prefEnglishSize = "pref_english_size";
        public static final String prefTransliteration = "pref_transliteration";
        public static final String prefKeepScreenOn = "pref_keep_screen_on";
        /**
         * The in-app product id of Remove Ads, also the key that stores its purchase.
         */
        public static final String prefSkuAds = "remove_ads";
        /**
         * Per-screen translation and reciter index keys. The constant names vary in style, but
         * each value is a distinct string, so any new key must not reuse one.
         */
        public static final String translationIndexQunoot = "translation_index_qunoot";
        public static final String prefTranslationRabbana = "translation_index_rabbana";
        public static final String translationIndexKalma = "translation_index_kalma";
        public static final String translationIndexQul = "translation_index_qul";
        public static final String translationIndexKursi = "translation_index_kursi";
        public static final String reciterIndexQul = "reciter_index_qul";
        public static final String reciterAyatulKursi = "reciter_index_kursi";
    }

    /**
     * Defaults of the preferences above. Font and size defaults are indexes into the arrays that
     * the readers and the settings screen use.
     */
    public static class Defaults {
        /**
         * Each value is an array position. defaultEnglishFont 2 selects englishFonts[2], the third
         * entry, and defaultArabicSize 2 selects sizes[2], so those arrays need at least three
         * entries.
         */
        public static final int defaultArabicFont = 0;
        public static final int defaultEnglishFont = 2;
        public static final int defaultArabicSize = 2;
        public static final int defaultTranslationSize = 1;
        /**
         * Transliteration is on until the user turns it off, and keep screen on starts off.
         */
        public static final boolean defaultTransliteration = true;
        public static final boolean defaultKeepScreenOn = false;
    }
}
