/*
 * Drives the settings screen through the clicks a user would make, using choose from AudioTest to
 * pick an entry once a row is opened. It then checks that the stored values take effect on the
 * next screen opened. Also covered: the remove-ads path when billing is unsupported, a stored
 * purchase flag hiding the banner, and pager indicators following a page change.
 */
package com.dranonor.duae.qunoot;

import static com.dranonor.duae.qunoot.AudioTest.choose;
import static com.dranonor.duae.qunoot.ContentTest.follow;
import static com.dranonor.duae.qunoot.ContentTest.open;
import static com.dranonor.duae.qunoot.ContentTest.row;
import static com.dranonor.duae.qunoot.ContentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dranonor.duae.qunoot.ayatul_kursi.BenefitsActivity;
import com.dranonor.duae.qunoot.ayatul_kursi.TafsirActivity;
import com.dranonor.duae.qunoot.d.AppConstants;
import com.dranonor.duae.qunoot.data.AppUtils;
import com.dranonor.duae.qunoot.qunoot.QunootDuaActivity;
import com.dranonor.duae.qunoot.qunoot.QunootHomeActivity;
import com.dranonor.duae.qunoot.six_kalmas.KalmaHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings screen, the ad and billing stand-ins as the screens use them, and the page titles.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void eachSettingIsStoredAndTheNextScreenUsesIt() {
        QunootHomeActivity home = open(QunootHomeActivity.class, null);
        Activity settings = follow(home, home.findViewById(R.id.ivSettings));
        // Each row opens a list, and choose picks by index. Arabic font 1 shows Muhammadi and
        // English font 3 shows Verdana.
        settings.findViewById(R.id.llArabicFont).performClick();
        choose(1);
        settings.findViewById(R.id.llEnglishFont).performClick();
        choose(3);
        settings.findViewById(R.id.llArabicSize).performClick();
        choose(5);
        settings.findViewById(R.id.llEnglishSize).performClick();
        choose(0);
        assertEquals("Muhammadi", text(settings.getWindow().getDecorView(), R.id.tvArabicFont));
        assertEquals("Verdana", text(settings.getWindow().getDecorView(), R.id.tvEnglishFont));
        // One click turns transliteration off and keep-screen-on on, as the checks on the dua
        // screen confirm.
        settings.findViewById(R.id.swTransliteration).performClick();
        settings.findViewById(R.id.swKeepScreenOn).performClick();
        assertTrue(settings.findViewById(R.id.llParentLayout).getKeepScreenOn());
        assertEquals(1, AppUtils.getIntPref(AppConstants.PrefKeys.prefArabicFont, 0));
        assertEquals(3, AppUtils.getIntPref(AppConstants.PrefKeys.prefEnglishFont, 0));

        // A fresh dua screen reads the stored values. Arabic size choice 5 gives 24 and English
        // size choice 0 gives 14.
        QunootDuaActivity dua = open(QunootDuaActivity.class, null);
        assertTrue(dua.findViewById(R.id.llParentLayout).getKeepScreenOn());
        View verse = row(dua, 1);
        assertEquals(24f, ((TextView) verse.findViewById(R.id.tvArabic)).getTextSize(), 0.01f);
        assertEquals(14f, ((TextView) verse.findViewById(R.id.tvTranslation)).getTextSize(), 0.01f);
        assertEquals(View.GONE, verse.findViewById(R.id.tvTransliteration).getVisibility());
    }

    @Test
    public void removeAdsHasNoStoreSupportAndAStoredPurchaseHidesTheBanner() {
        QunootHomeActivity home = open(QunootHomeActivity.class, null);
        Activity settings = follow(home, home.findViewById(R.id.ivSettings));
        // Without billing support the click only shows a toast. The banner stays visible, holding
        // one ad view.
        settings.findViewById(R.id.llRemoveAds).performClick();
        assertEquals("This device does not have support.", ShadowToast.getTextOfLatestToast());
        ViewGroup banner = settings.findViewById(R.id.llAdView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(1, banner.getChildCount());

        // a result that reaches a screen without billing is passed on
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        home.startActivityForResult(pick, 7);
        shadowOf(home).receiveResult(pick, Activity.RESULT_CANCELED, null);

        // With the purchase flag stored, the next home screen hides the banner.
        AppUtils.setBoolPref(AppConstants.PrefKeys.prefSkuAds, true);
        assertEquals(View.GONE, open(QunootHomeActivity.class, null).findViewById(R.id.llAdView).getVisibility());
    }

    /**
     * Moves the pager to a page, lets the page-change work run, then reads the indicator.
     */
    private static String swipe(Activity activity, int page) {
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(page);
        shadowOf(Looper.getMainLooper()).idle();
        return text(activity.getWindow().getDecorView(), R.id.indicator);
    }

    @Test
    public void pagerTitlesFollowASwipe() {
        KalmaHomeActivity kalmas = open(KalmaHomeActivity.class, null);
        // Kalma page 4 reads "Kalma # 5". The tafsir screen opened with no intent reads "Index #
        // 10" on page 0.
        assertEquals("Kalma # 5", swipe(follow(kalmas, row(kalmas, 0).findViewById(R.id.llItemLayout)), 4));
        assertEquals("Index # 10", swipe(open(TafsirActivity.class, null), 0));
        // The kursi_common_file extra picks which benefit list opens. Tapping row 2 and then
        // moving to page 0 gives "Benefit # 1".
        BenefitsActivity benefits = open(BenefitsActivity.class, new Intent().putExtra("kursi_common_file", 1));
        assertEquals("Benefit # 1", swipe(follow(benefits, row(benefits, 2)), 0));
    }
}
