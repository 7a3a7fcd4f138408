/*
 * Runs each of the six sections under Robolectric in the order a user moves through them, and
 * asserts on what every screen shows and shares. open builds an activity and drains the main
 * looper. follow clicks a view, reads the intent that the click started and opens that class with
 * that same intent. row scrolls a list and forces a layout pass so the wanted row exists. text and
 * sharedText read back the on-screen and shared strings. Preferences are written through AppUtils
 * before open, because the screens read them while they are created.
 */
package com.dranonor.duae.qunoot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dranonor.duae.qunoot.ayatul_kursi.BenefitsActivity;
import com.dranonor.duae.qunoot.ayatul_kursi.BenefitsDetailActivity;
import com.dranonor.duae.qunoot.ayatul_kursi.KursiHomeActivity;
import com.dranonor.duae.qunoot.ayatul_kursi.KursiListActivity;
import com.dranonor.duae.qunoot.ayatul_kursi.TafsirActivity;
import com.dranonor.duae.qunoot.ayatul_kursi.TajweedActivity;
import com.dranonor.duae.qunoot.d.AppConstants;
import com.dranonor.duae.qunoot.data.AppUtils;
import com.dranonor.duae.qunoot.five_pillars.FivePillarsDetailActivity;
import com.dranonor.duae.qunoot.five_pillars.PillarsChapterActivity;
import com.dranonor.duae.qunoot.five_pillars.PillarsHomeActivity;
import com.dranonor.duae.qunoot.four_qul.QulMainActivity;
import com.dranonor.duae.qunoot.four_qul.QulSurahActivity;
import com.dranonor.duae.qunoot.qunoot.QunootBenefitsReciteActivity;
import com.dranonor.duae.qunoot.qunoot.QunootDuaActivity;
import com.dranonor.duae.qunoot.qunoot.QunootHomeActivity;
import com.dranonor.duae.qunoot.qunoot.QunootWordByWordActivity;
import com.dranonor.duae.qunoot.rabbanas.RabbanaDetailActivity;
import com.dranonor.duae.qunoot.rabbanas.RabbanaMainActivity;
import com.dranonor.duae.qunoot.six_kalmas.KalmaDetailActivity;
import com.dranonor.duae.qunoot.six_kalmas.KalmaHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The list and detail screens of the six sections, run as a user moves through them.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentTest {

    /**
     * setup() runs the activity through create, start and resume, so its views are inflated and
     * bound before the caller looks at them.
     */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Drains anything posted to the main looper during creation, so lists and pagers have
        // finished binding before any assertion runs.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Clicks the view and opens the activity that the click started.
     */
    static Activity follow(Activity from, View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The shadow hands out each started intent once. Repeated follow calls from the same home
        // screen therefore each get the intent from their own click. If the click started nothing,
        // next is null and the following line throws.
        Intent next = shadowOf(from).getNextStartedActivity();
        try {
            // Resolves the target class from the intent's component and opens it with that same
            // intent, so extras such as a tapped position reach the new screen. asSubclass throws
            // if the class is not an Activity.
            return open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        } catch (ClassNotFoundException e) {
            // Turns the checked exception into a test failure.
            throw new AssertionError(e);
        }
    }

    /**
     * Returns the item view at an adapter position even when it starts off screen. For example,
     * row(home, 5) scrolls there and lays out first. If the row still is not laid out, the view
     * holder is null and this throws.
     */
    static View row(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Cancels any smooth scroll still running, so it cannot move the list away from the
        // position requested next.
        list.stopScroll();
        list.scrollToPosition(position);
        layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Lays the list out now, as the next frame would.
     */
    static void layout(RecyclerView list) {
        // Measures at the list's current width and height with EXACTLY, so its bounds stay the
        // same and only the children are placed for the new scroll position.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
    }

    /**
     * Throws if the id is missing or the view is not a TextView.
     */
    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * The share click starts a chooser, and the application's shadow records it. The chooser
     * carries the real send intent under EXTRA_INTENT, and the shared string is that inner
     * intent's EXTRA_TEXT.
     */
    static String sharedText(Activity activity) {
        Intent chooser = shadowOf(activity.getApplication()).getNextStartedActivity();
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void qunootHomeOpensItsFourScreens() {
        QunootHomeActivity home = open(QunootHomeActivity.class, null);
        assertTrue(follow(home, home.findViewById(R.id.ivCompleteDua)) instanceof QunootDuaActivity);
        assertTrue(follow(home, home.findViewById(R.id.ivWordByWordDua)) instanceof QunootWordByWordActivity);
        // The benefits screen and the when-to-recite screen both fill tvBenefits, so the test
        // tells them apart by how that text begins.
        Activity benefits = follow(home, home.findViewById(R.id.ivBenefitsDua));
        assertTrue(text(benefits.getWindow().getDecorView(), R.id.tvBenefits).startsWith("Benefits"));
        Activity when = follow(home, home.findViewById(R.id.ivTimeDua));
        assertTrue(when instanceof QunootBenefitsReciteActivity);
        assertTrue(text(when.getWindow().getDecorView(), R.id.tvBenefits).startsWith("When to recite"));
    }

    @Test
    public void qunootDuaShowsTheChosenTranslationAndSharesTheVerses() {
        // Translation index 2 must show Urdu. It is set before open because the screen reads it
        // while being created.
        AppUtils.setIntPref(AppConstants.PrefKeys.translationIndexQunoot, 2);
        QunootDuaActivity dua = open(QunootDuaActivity.class, null);
        // Nine rows in the dua list.
        assertEquals(9, ((RecyclerView) dua.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals("Urdu", text(dua.getWindow().getDecorView(), R.id.tvTranslation));
        // Row 1 holds the first verse. The shared text below also begins with that verse's Arabic
        // and then its Urdu line, so sharing starts after row 0.
        assertEquals("اے اللہ ہم تجھ سے مدد مانگتے ہیں", text(row(dua, 1), R.id.tvTranslation));
        dua.findViewById(R.id.ivShare).performClick();
        String shared = sharedText(dua);
        assertTrue(shared.startsWith("اَللّٰهُمَّ اِنَّا نَسْتَعِيْنُكَ\nاے اللہ"));
        // The shared verses are joined with separators but not ended by one, so no trailing
        // newline is left.
        assertTrue(!shared.contains("بِسْمِ") && !shared.endsWith("\n"));
    }

    @Test
    public void rabbanaListOpensTheTappedDua() {
        // Index 3 hides the English card and shows Urdu, as the asserts on the detail page check.
        AppUtils.setIntPref(AppConstants.PrefKeys.prefTranslationRabbana, 3);
        RabbanaMainActivity list = open(RabbanaMainActivity.class, null);
        // Tapping row 1 of the list opens the detail for that dua.
        RabbanaDetailActivity detail = (RabbanaDetailActivity) follow(list, row(list, 1));
        View page = detail.getWindow().getDecorView();
        assertEquals("Rabbana la tuzigh", text(page, R.id.tvToolbarTitle));
        assertEquals("رَبَّنَا لَا تُزِغْ قُلُوبَنَا", text(page, R.id.tvArabic));
        assertEquals("Rabbana la tuzigh qulubana", text(page, R.id.tvTransliteration));
        assertEquals(View.GONE, page.findViewById(R.id.cvEnglish).getVisibility());
        assertEquals("اے ہمارے رب ہمارے دلوں کو ٹیڑھا نہ کر", text(page, R.id.tvUrdu));
        // the word tab's view made again, as a pager does, shows each of the three words once
        FragmentManager fragments = detail.getSupportFragmentManager();
        // Fragment 1 is the word tab. Detaching and re-attaching it destroys and rebuilds its
        // view. The count must still be 3, so rebuilding the view must not append the chips a
        // second time.
        Fragment words = fragments.getFragments().get(1);
        fragments.beginTransaction().detach(words).commitNow();
        fragments.beginTransaction().attach(words).commitNow();
        assertEquals(3, ((ViewGroup) words.getView().findViewById(R.id.flowLayout)).getChildCount());
    }

    @Test
    public void kalmaListOpensThePagerAtTheTappedKalma() {
        KalmaHomeActivity list = open(KalmaHomeActivity.class, null);
        assertEquals("Word of Testimony", text(row(list, 1), R.id.tvDetail));
        // Tapping row 2's item layout opens the pager at item 2. The indicator counts from one, so
        // it reads "Kalma # 3".
        KalmaDetailActivity detail = (KalmaDetailActivity) follow(list, row(list, 2).findViewById(R.id.llItemLayout));
        assertEquals(2, ((ViewPager) detail.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals("Kalma # 3", text(detail.getWindow().getDecorView(), R.id.indicator));
        detail.findViewById(R.id.ivShare).performClick();
        assertTrue(sharedText(detail).startsWith("Third Kalma Tamjeed\nسُبْحَانَ اللّٰهِ"));
        ((ViewPager) detail.findViewById(R.id.viewPager)).setCurrentItem(3);
        detail.findViewById(R.id.ivShare).performClick();
        assertTrue(sharedText(detail).startsWith("Fourth Kalma Tauheed\n"));
    }

    @Test
    public void fourQulOpensEachSurahWithTheChosenTranslation() {
        // Translation index 4 gives Malay, and each translation is prefixed with its language
        // name.
        AppUtils.setIntPref(AppConstants.PrefKeys.translationIndexQul, 4);
        QulMainActivity menu = open(QulMainActivity.class, null);
        int[] buttons = {R.id.ivQul1, R.id.ivQul2, R.id.ivQul3, R.id.ivQul4};
        // ayahs and titles run parallel to buttons by i. Each loop pass follows from the same
        // menu, opening one surah screen at a time.
        int[] ayahs = {7, 5, 6, 7};
        String[] titles = {"Surah Al-Kafirun", "Surah Al-Ikhlas", "Surah Al-Falaq", "Surah An-Nas"};
        for (int i = 0; i < 4; i++) {
            QulSurahActivity surah = (QulSurahActivity) follow(menu, menu.findViewById(buttons[i]));
            assertEquals(titles[i], text(surah.getWindow().getDecorView(), R.id.tvToolbarTitle));
            assertEquals(ayahs[i], ((RecyclerView) surah.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
            assertTrue(text(row(surah, 1), R.id.tvTranslation).startsWith("(Malay) "));
        }
    }

    @Test
    public void fivePillarsLeadToTheDetailPagerWhoseHeadingsFollowSwipes() {
        PillarsHomeActivity home = open(PillarsHomeActivity.class, null);
        // Row 1 of the pillars home opens the Salah chapter list.
        PillarsChapterActivity chapters = (PillarsChapterActivity) follow(home, row(home, 1));
        assertEquals("Salah - Prayer", text(chapters.getWindow().getDecorView(), R.id.tvToolbarTitle));
        assertEquals("Obligation", text(row(chapters, 0), R.id.tvTitle));
        assertEquals("Each day", text(row(chapters, 1), R.id.tvTitle));
        assertEquals("Witr", text(row(chapters, 3), R.id.tvTitle));
        // Tapping chapter row 2 opens the detail pager, whose headings are asserted next.
        FivePillarsDetailActivity detail = (FivePillarsDetailActivity) follow(chapters, row(chapters, 2));
        View page = detail.getWindow().getDecorView();
        assertEquals("Purity", text(page, R.id.tvChapterName));
        assertEquals("Ablution is made before the prayer.", text(page, R.id.tvDescription).trim());
        ((ViewPager) detail.findViewById(R.id.viewPager)).setCurrentItem(2);
        // Lets the page-change callback's posted work run, so the headings read below belong to
        // page 2.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Qunoot", text(page, R.id.tvChapterName));
        assertEquals("Dua in Witr", text(page, R.id.tvSubChapterName));
    }

    @Test
    public void ayatulKursiHomeOpensItsSixEntries() {
        KursiHomeActivity home = open(KursiHomeActivity.class, null);
        // Home rows 0 to 5 open, in order: the verse list (11 rows), tajweed, tafsir and three
        // benefit lists.
        KursiListActivity verses = (KursiListActivity) follow(home, row(home, 0).findViewById(R.id.llItemLayout));
        assertEquals(11, ((RecyclerView) verses.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        TajweedActivity tajweed = (TajweedActivity) follow(home, row(home, 1).findViewById(R.id.llItemLayout));
        assertEquals("اَلْحَىُّ الْقَيُّوْمُ", text(row(tajweed, 2), R.id.tvArabic));
        TafsirActivity tafsir = (TafsirActivity) follow(home, row(home, 2).findViewById(R.id.llItemLayout));
        assertEquals("Index # 1", text(tafsir.getWindow().getDecorView(), R.id.indicator));
        String[] firstBenefits = {"Reciting it after each prayer", "The Prophet called it", "It is verse 255"};
        for (int i = 0; i < 3; i++) {
            // Rows 3, 4 and 5 all open BenefitsActivity. Each shows a different list, told apart
            // by its first entry's opening words.
            BenefitsActivity benefits = (BenefitsActivity) follow(home, row(home, 3 + i).findViewById(R.id.llItemLayout));
            assertTrue(text(row(benefits, 0), R.id.tvBenefits).startsWith(firstBenefits[i]));
        }
        // Row 5 is opened again here so that its detail pager can be reached.
        BenefitsActivity important = (BenefitsActivity) follow(home, row(home, 5).findViewById(R.id.llItemLayout));
        // Tapping row 1 opens the pager at page 1, so the indicator reads "Benefit # 2".
        BenefitsDetailActivity pager = (BenefitsDetailActivity) follow(important, row(important, 1));
        assertEquals("Benefit # 2", text(pager.getWindow().getDecorView(), R.id.indicator));
        pager.findViewById(R.id.llShare).performClick();
        // The shared text is the list title, a blank line, the page heading, then the page text.
        assertEquals("Important Points\n\nBenefit # 2\nIt speaks of the knowledge and power of Allah.", sharedText(pager));
    }
}
