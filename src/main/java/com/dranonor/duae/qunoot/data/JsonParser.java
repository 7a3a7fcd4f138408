/*
 * Turns JSON array text into lists of model objects, with one static method per model type, and
 * every method follows the same steps. An empty string yields an empty list. Otherwise the text is
 * parsed as a JSONArray, and each element object is read key by key with getString, numeric keys
 * are converted with Integer.valueOf, and the values are copied into a new model through setters.
 * A JSONException, such as one from a missing key or a non-object element, ends the loop and is
 * printed, and the method returns whatever it had already added. The methods share no state
 * between calls.
 */
package com.dranonor.duae.qunoot.data;

import com.dranonor.duae.qunoot.f.AyahTafsir;
import com.dranonor.duae.qunoot.f.Chapter;
import com.dranonor.duae.qunoot.f.Dhikr;
import com.dranonor.duae.qunoot.f.Dua;
import com.dranonor.duae.qunoot.f.DuaHeader;
import com.dranonor.duae.qunoot.f.Kalma;
import com.dranonor.duae.qunoot.f.NamedItem;
import com.dranonor.duae.qunoot.f.Supplication;
import com.dranonor.duae.qunoot.f.TextModel;
import com.dranonor.duae.qunoot.f.Verse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class to parse json data into objects
 */

public class JsonParser {

    /**
     * Maps each element to a Verse. The keys _id, surrah_id and surrah_aya_index become the
     * integer id, surah id and in-surah number, and seven text keys fill the Arabic, five
     * translations and the transliteration. For example, if the third of five elements lacks
     * aya_trans_malay, the returned list holds only the first two verses.
     */
    public static ArrayList<Verse> parseAyas(String json) {
        ArrayList<Verse> list = new ArrayList<>();
        // A null json throws NullPointerException on this call, while the empty string skips
        // parsing entirely.
        if (json.length() > 0) {
            try {
                JSONArray jsonArray = new JSONArray(json);
                for (int i = 0; i < jsonArray.length(); i++) {
                    Verse verse = new Verse();
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String id = jsonObject.getString("_id");
                    String surrahId = jsonObject.getString("surrah_id");
                    String index = jsonObject.getString("surrah_aya_index");
                    String arabic = jsonObject.getString("aya_arabic");
                    String aya_trans_english = jsonObject.getString("aya_trans_english");
                    String aya_trans_hindi = jsonObject.getString("aya_trans_hindi");
                    String aya_trans_indo = jsonObject.getString("aya_trans_indo");
                    String aya_trans_malay = jsonObject.getString("aya_trans_malay");
                    String aya_trans_urdu = jsonObject.getString("aya_trans_urdu");
                    String aya_transliteration = jsonObject.getString("aya_transliteration");

                    // Integer.valueOf accepts only an optional sign followed by decimal digits, so
                    // a value such as 12.0 or a blank throws NumberFormatException. The
                    // JSONException handler below does not catch it, so it reaches the caller.
                    verse.setId(Integer.valueOf(id));
                    verse.setSurahId(Integer.valueOf(surrahId));
                    verse.setNumber(Integer.valueOf(index));
                    verse.setArabic(arabic);
                    verse.setEnglish(aya_trans_english);
                    verse.setHindi(aya_trans_hindi);
                    verse.setIndonesian(aya_trans_indo);
                    verse.setMalay(aya_trans_malay);
                    verse.setUrdu(aya_trans_urdu);
                    verse.setTransliteration(aya_transliteration);

                    // The verse is added only after every key has been read and converted, so a
                    // failure part way through an element never leaves a half-filled Verse in the
                    // list.
                    list.add(verse);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Builds one DuaHeader per element, each holding a list of Chapter objects read from that
     * element's chapterData array in array order. The element's title key is stored as the
     * header's chapter name, and each Chapter receives only its two names and a description, with
     * no id.
     */
    public static ArrayList<DuaHeader> parseChapters(String json) {
        ArrayList<DuaHeader> list = new ArrayList<>();
        if (json.length() > 0) {
            try {
                JSONArray jsonArray = new JSONArray(json);
                for (int i = 0; i < jsonArray.length(); i++) {
                    DuaHeader duaHeader = new DuaHeader();
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String id = jsonObject.getString("id");
                    String title = jsonObject.getString("title");

                    // A missing or non-array chapterData ends the whole parse, not just this
                    // header, because the exception reaches the outer catch. Headers already added
                    // are kept.
                    JSONArray chapterArray = jsonObject.getJSONArray("chapterData");
                    ArrayList<Chapter> chapters = new ArrayList<>();
                    for (int j = 0; j < chapterArray.length(); j++) {
                        Chapter chapter = new Chapter();
                        JSONObject chapterObject = chapterArray.getJSONObject(j);
                        String chapterName = chapterObject.getString("chapterName");
                        String subChapterName = chapterObject.getString("subChapterName");
                        String description = chapterObject.getString("description");

                        chapter.setChapterName(chapterName);
                        chapter.setSubChapterName(subChapterName);
                        chapter.setDescription(description);

                        chapters.add(chapter);
                    }

                    // The header is filled and added only after all its chapters are read, so a
                    // failure inside chapterData never puts a partial header in the list.
                    duaHeader.setId(Integer.valueOf(id));
                    duaHeader.setChapterName(title);
                    duaHeader.setChapters(chapters);

                    list.add(duaHeader);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Reads id and five text keys into an AyahTafsir: the Arabic text, an English tafsir, English
     * and Urdu translations, and a transliteration.
     */
    public static ArrayList<AyahTafsir> parseTafsir(String json) {
        ArrayList<AyahTafsir> list = new ArrayList<>();
        if (json.length() > 0) {
            try {
                JSONArray jsonArray = new JSONArray(json);
                for (int i = 0; i < jsonArray.length(); i++) {
                    AyahTafsir tafsir = new AyahTafsir();
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String id = jsonObject.getString("id");
                    String arabic = jsonObject.getString("arabic");
                    String enTafsir = jsonObject.getString("enTafsir");
                    String enTranslation = jsonObject.getString("enTranslation");
                    String urTranslation = jsonObject.getString("urTranslation");
                    String transliteration = jsonObject.getString("transliteration");

                    tafsir.setId(Integer.valueOf(id));
                    tafsir.setArabic(arabic);
                    tafsir.setEnTafsir(enTafsir);
                    tafsir.setEnTranslation(enTranslation);
                    tafsir.setUrTranslation(urTranslation);
                    tafsir.setTransliteration(transliteration);

                    list.add(tafsir);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Keeps only each element's id, stored as the model's position rather than as an id, and its
     * arabic text. Any other keys in the element are ignored.
     */
    public static ArrayList<TextModel> parseArabicItems(String json) {
        ArrayList<TextModel> list = new ArrayList<>();
        if (json.length() > 0) {
            try {
                JSONArray jsonArray = new JSONArray(json);
                for (int i = 0; i < jsonArray.length(); i++) {
                    TextModel model = new TextModel();
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String id = jsonObject.getString("id");
                    String arabic = jsonObject.getString("arabic");

                    model.setPosition(Integer.valueOf(id));
                    model.setText(arabic);

                    list.add(model);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * The benefits key of each element becomes the item's name, paired with the element's integer
     * id.
     */
    public static ArrayList<NamedItem> parseBenefits(String json) {
        ArrayList<NamedItem> list = new ArrayList<>();
        if (json.length() > 0) {
            try {
                JSONArray jsonArray = new JSONArray(json);
                for (int i = 0; i < jsonArray.length(); i++) {
                    NamedItem item = new NamedItem();
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String id = jsonObject.getString("id");
                    String name = jsonObject.getString("benefits");

                    item.setId(Integer.valueOf(id));
                    item.setName(name);
                    list.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Reads eleven keys into a Dua. Like dua_id, dua_parts must be an integer string because it is
     * converted for setParts, whereas translation_by_parts is kept as raw text.
     */
    public static ArrayList<Dua> parseDuaDetails(String json) {
        ArrayList<Dua> list = new ArrayList<>();
        if (json.length() > 0) {
            try {
                JSONArray jsonArray = new JSONArray(json);
                for (int i = 0; i < jsonArray.length(); i++) {
                    Dua dua = new Dua();
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String id = jsonObject.getString("dua_id");
                    String title = jsonObject.getString("dua_title");
                    String dua_arabic = jsonObject.getString("dua_arabic");
                    String dua_transliteration = jsonObject.getString("dua_transliteration");
                    String english_translation = jsonObject.getString("english_translation");
                    String translation_by_parts = jsonObject.getString("translation_by_parts");
                    String urdu_translation = jsonObject.getString("urdu_translation");
                    String additional_info = jsonObject.getString("additional_info");
                    String reference = jsonObject.getString("reference");
                    String audio_name = jsonObject.getString("audio_name");
                    String dua_parts = jsonObject.getString("dua_parts");

                    dua.setId(Integer.valueOf(id));
                    dua.setTitle(title);
                    dua.setArabic(dua_arabic);
                    dua.setTransliteration(dua_transliteration);
                    dua.setEnglishTranslation(english_translation);
                    dua.setTranslationByParts(translation_by_parts);
                    dua.setUrduTranslation(urdu_translation);
                    dua.setAdditionalInfo(additional_info);
                    dua.setReference(reference);
                    dua.setAudioName(audio_name);
                    dua.setParts(Integer.valueOf(dua_parts));

                    list.add(dua);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Builds one Supplication per element from its id, arabic, engTranslations, urduTranslations
     * and transliteration keys.
     */
    public static ArrayList<Supplication> parseVerses(String json) {
        ArrayList<Supplication> list = new ArrayList<>();
        if (json.length() > 0) {
            try {
                JSONArray jsonArray = new JSONArray(json);
                for (int i = 0; i < jsonArray.length(); i++) {
                    Supplication supplication = new Supplication();
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String id = jsonObject.getString("id");
                    String arabic = jsonObject.getString("arabic");
                    String english = jsonObject.getString("engTranslations");
                    String urdu = jsonObject.getString("urduTranslations");
                    String transliteration = jsonObject.getString("transliteration");

                    // getString runs for all five keys before any setter, so a missing key throws
                    // before this Supplication is filled and it is never added.
                    supplication.setId(Integer.valueOf(id));
                    supplication.setArabic(arabic);
                    supplication.setEnglish(english);
                    supplication.setUrdu(urdu);
                    supplication.setTransliteration(transliteration);

                    list.add(supplication);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Reads eight keys into a Kalma. Key names mix styles, for example eng_translation beside
     * audioName, and must match the JSON exactly because lookups are case-sensitive. The audioName
     * value is stored as the audio file name.
     */
    public static ArrayList<Kalma> parseKalmas(String json) {
        ArrayList<Kalma> list = new ArrayList<>();
        if (json.length() > 0) {
            try {
                JSONArray jsonArray = new JSONArray(json);
                for (int i = 0; i < jsonArray.length(); i++) {
                    Kalma kalma = new Kalma();
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String id = jsonObject.getString("id");
                    String arabic = jsonObject.getString("arabic");
                    String title = jsonObject.getString("title");
                    String eng_translation = jsonObject.getString("eng_translation");
                    String meaning = jsonObject.getString("meaning");
                    String transliteration = jsonObject.getString("transliteration");
                    String urdu_translation = jsonObject.getString("urdu_translation");
                    String audioName = jsonObject.getString("audioName");

                    kalma.setId(Integer.valueOf(id));
                    kalma.setArabic(arabic);
                    kalma.setEnglishTranslation(eng_translation);
                    kalma.setMeaning(meaning);
                    kalma.setTransliteration(transliteration);
                    kalma.setUrduTranslation(urdu_translation);
                    kalma.setTitle(title);
                    kalma.setAudioFileName(audioName);

                    list.add(kalma);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Both id and cat_id must be integer strings.
     */
    public static ArrayList<Dhikr> parseQunootWords(String json) {
        ArrayList<Dhikr> list = new ArrayList<>();
        if (json.length() > 0) {
            try {
                JSONArray jsonArray = new JSONArray(json);
                for (int i = 0; i < jsonArray.length(); i++) {
                    Dhikr dhikr = new Dhikr();
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String id = jsonObject.getString("id");
                    String arabic = jsonObject.getString("arabic");
                    String audioFile = jsonObject.getString("audioFile");
                    String category = jsonObject.getString("cat_id");
                    String translation = jsonObject.getString("engTranslation");
                    String transliteration = jsonObject.getString("transliteration");

                    // The id key fills the Dhikr's number rather than an id field, and cat_id
                    // becomes its category id.
                    dhikr.setNumber(Integer.valueOf(id));
                    dhikr.setArabic(arabic);
                    dhikr.setAudioFile(audioFile);
                    dhikr.setCategoryId(Integer.valueOf(category));
                    dhikr.setTranslation(translation);
                    dhikr.setTransliteration(transliteration);

                    list.add(dhikr);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }
}
