/*
 * Checks, without any screen, the rules the section screens build on: JsonParser's handling of bad
 * or empty input, the shared texts AppUtils builds for kalmas and duas, and the reciter audio
 * lookup. Within each test the preference is changed between asserts, so every assert depends on
 * the value set just before it.
 */
package com.dranonor.duae.qunoot;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.dranonor.duae.qunoot.d.AppConstants;
import com.dranonor.duae.qunoot.data.AppUtils;
import com.dranonor.duae.qunoot.data.JsonParser;
import com.dranonor.duae.qunoot.f.AudioSelection;
import com.dranonor.duae.qunoot.f.Dua;
import com.dranonor.duae.qunoot.f.Kalma;
import com.dranonor.duae.qunoot.f.Verse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The rules the section screens rest on: parsing, the shared texts and the reciter's audio.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void parsingStopsAtABadElementAndKeepsWhatCameBefore() {
        // A full verse object with %d for the id and the index. The third array element below
        // lacks every other field.
        String ayah = "{\"_id\":\"%d\",\"surrah_id\":\"1\",\"surrah_aya_index\":\"%d\",\"aya_arabic\":\"a\",\"aya_trans_english\":\"e\","
                + "\"aya_trans_hindi\":\"h\",\"aya_trans_indo\":\"i\",\"aya_trans_malay\":\"m\",\"aya_trans_urdu\":\"u\",\"aya_transliteration\":\"t\"}";
        String json = "[" + String.format(ayah, 1, 1) + "," + String.format(ayah, 2, 2) + ",{\"_id\":\"3\"}," + String.format(ayah, 4, 4) + "]";
        List<Verse> verses = JsonParser.parseAyas(json);
        // Parsing stops at the incomplete third element. The two verses before it are kept and the
        // fourth, though valid, is never reached.
        assertEquals(2, verses.size());
        assertEquals(2, verses.get(1).getNumber());
        assertEquals("m", verses.get(1).getMalay());
        // An empty string and an object instead of an array both give an empty list.
        assertEquals(0, JsonParser.parseAyas("").size());
        assertEquals(0, JsonParser.parseBenefits("{\"id\":\"1\"}").size());
    }

    private static Kalma kalma() {
        Kalma kalma = new Kalma();
        kalma.setArabic("A");
        kalma.setTransliteration("T");
        kalma.setEnglishTranslation("E");
        kalma.setUrduTranslation("U");
        return kalma;
    }

    @Test
    public void kalmaTextFollowsTheTranslationMode() {
        // Index 1 gives the second kalma's title. With no preference stored, both English and Urdu
        // follow. Mode 0 gives neither, 2 gives English and 3 gives Urdu.
        String head = "Second Kalma Shahadat\nA\n\nT\n\n";
        assertEquals(head + "E\n\nU", AppUtils.buildKalmaText(1, kalma()));
        AppUtils.setIntPref(AppConstants.PrefKeys.translationIndexKalma, 0);
        assertEquals(head, AppUtils.buildKalmaText(1, kalma()));
        AppUtils.setIntPref(AppConstants.PrefKeys.translationIndexKalma, 2);
        assertEquals(head + "E", AppUtils.buildKalmaText(1, kalma()));
        AppUtils.setIntPref(AppConstants.PrefKeys.translationIndexKalma, 3);
        // Index 6 has an empty title, so the text begins with its newline.
        assertEquals("\nA\n\nT\n\nU", AppUtils.buildKalmaText(6, kalma()));
    }

    @Test
    public void duaTextFollowsTheTranslationModeAndDropsTheWordMarks() {
        Dua dua = new Dua();
        dua.setTitle("Title");
        dua.setArabic("a;b;c");
        dua.setEnglishTranslation("E");
        dua.setUrduTranslation("U");
        dua.setReference("R");
        // The semicolons in the Arabic are removed. With no preference stored, both translations
        // appear between the Arabic and the reference.
        assertEquals("Title\n\nabc\n\nE\n\nU\n\nR", AppUtils.buildDuaText(dua));
        AppUtils.setIntPref(AppConstants.PrefKeys.prefTranslationRabbana, 0);
        assertEquals("Title\n\nabc\n\nR", AppUtils.buildDuaText(dua));
        AppUtils.setIntPref(AppConstants.PrefKeys.prefTranslationRabbana, 2);
        assertEquals("Title\n\nabc\n\nE\n\nR", AppUtils.buildDuaText(dua));
        AppUtils.setIntPref(AppConstants.PrefKeys.prefTranslationRabbana, 3);
        assertEquals("Title\n\nabc\n\nU\n\nR", AppUtils.buildDuaText(dua));
    }

    @Test
    public void reciterAudioPairsTheFileWithItsOffsets() {
        // With no reciter stored, surah 1 gives the Kafirun file of reciter 2 and seven offsets,
        // one per ayah.
        AudioSelection first = AppUtils.getReciterAudio(RuntimeEnvironment.getApplication(), 1);
        assertEquals("kafiron_reciter_2.mp3", first.getName());
        assertEquals(7, first.getOffsets().length);
        AppUtils.setIntPref(AppConstants.PrefKeys.reciterIndexQul, 0);
        AudioSelection falaq = AppUtils.getReciterAudio(RuntimeEnvironment.getApplication(), 3);
        assertEquals("falaq_reciter_1.mp3", falaq.getName());
        // The offsets are read from the integer array resource that has the file's name.
        assertArrayEquals(RuntimeEnvironment.getApplication().getResources().getIntArray(R.array.falaq_reciter_1), falaq.getOffsets());
        AppUtils.setIntPref(AppConstants.PrefKeys.reciterIndexQul, 7);
        // Stored index 7 with surah 0 gives the Nas file of reciter 4.
        assertEquals("nas_reciter_4.mp3", AppUtils.getReciterAudio(RuntimeEnvironment.getApplication(), 0).getName());
    }
}
