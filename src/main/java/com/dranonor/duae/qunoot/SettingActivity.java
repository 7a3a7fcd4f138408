/*
 * On setup the settings screen loads the font and size name arrays, sets both switches from the
 * stored preferences and shows the current choices. Tapping a font or size row opens a
 * ChoiceDialog whose tag is the preference key. The chosen index is stored and all four labels are
 * redrawn. The switches write their boolean preferences directly, and keep screen on is passed to
 * updateKeepScreen at once. Remove Ads calls purchaseRemoveAds, and any other click goes to the
 * inherited handler.
 */
package com.dranonor.duae.qunoot;

import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;

import com.dranonor.duae.qunoot.base.ToolbarActivity;
import com.dranonor.duae.qunoot.d.AppConstants.Defaults;
import com.dranonor.duae.qunoot.d.AppConstants.PrefKeys;
import com.dranonor.duae.qunoot.data.AppUtils;
import com.dranonor.duae.qunoot.e.ChoiceDialog;

/**
 * Writes the display preferences that the other screens read: fonts and text sizes (indexes into
 * their arrays), transliteration and keep screen on. Remove Ads starts the purchase.
 */
public class SettingActivity extends ToolbarActivity implements CompoundButton.OnCheckedChangeListener {

    private LinearLayoutCompat arabicFontButton, englishFontButton, arabicSizeButton, englishSizeButton, removeAdsButton;
    private AppCompatTextView arabicFontText, englishFontText, arabicSizeText, englishSizeText;
    private SwitchCompat transliterationSwitch, keepScreenSwitch;
    /**
     * Loaded in setupAds. Every stored font or size preference is an index into one of these, and
     * both size rows share the same sizes array.
     */
    private String[] arabicFonts, englishFonts, sizes;

    @Override
    protected int getTitleResId() {
        return R.string.lbl_settings;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void findViews() {
        super.findViews();
        arabicFontButton = findViewById(R.id.llArabicFont);
        englishFontButton = findViewById(R.id.llEnglishFont);
        arabicSizeButton = findViewById(R.id.llArabicSize);
        englishSizeButton = findViewById(R.id.llEnglishSize);
        removeAdsButton = findViewById(R.id.llRemoveAds);
        arabicFontText = findViewById(R.id.tvArabicFont);
        englishFontText = findViewById(R.id.tvEnglishFont);
        arabicSizeText = findViewById(R.id.tvArabicSize);
        englishSizeText = findViewById(R.id.tvEnglishSize);
        transliterationSwitch = findViewById(R.id.swTransliteration);
        keepScreenSwitch = findViewById(R.id.swKeepScreenOn);
    }

    @Override
    protected void setupAds() {
        // The purchase needs the billing service, which BillingActivity sets up after this call.
        billingEnabled = true;
        super.setupAds();
        // The arrays must be loaded before showChoices runs, because it indexes them.
        arabicFonts = getResources().getStringArray(R.array.arabicFontArray);
        englishFonts = getResources().getStringArray(R.array.englishFontArray);
        sizes = getResources().getStringArray(R.array.sizeArray);
        // Each switch shows the stored value, or the default when the key has never been written.
        transliterationSwitch.setChecked(AppUtils.getBoolPref(PrefKeys.prefTransliteration, Defaults.defaultTransliteration));
        keepScreenSwitch.setChecked(AppUtils.getBoolPref(PrefKeys.prefKeepScreenOn, Defaults.defaultKeepScreenOn));
        showChoices();
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        arabicFontButton.setOnClickListener(this);
        englishFontButton.setOnClickListener(this);
        arabicSizeButton.setOnClickListener(this);
        englishSizeButton.setOnClickListener(this);
        removeAdsButton.setOnClickListener(this);
        transliterationSwitch.setOnCheckedChangeListener(this);
        keepScreenSwitch.setOnCheckedChangeListener(this);
    }

    /**
     * Reads each stored index and shows the name at that position, so a stored index outside its
     * array throws ArrayIndexOutOfBoundsException. For example, with nothing stored, the English
     * font row shows englishFonts[2] and the Arabic size row shows sizes[2].
     */
    private void showChoices() {
        arabicFontText.setText(arabicFonts[AppUtils.getIntPref(PrefKeys.prefArabicFont, Defaults.defaultArabicFont)]);
        englishFontText.setText(englishFonts[AppUtils.getIntPref(PrefKeys.prefEnglishFont, Defaults.defaultEnglishFont)]);
        arabicSizeText.setText(sizes[AppUtils.getIntPref(PrefKeys.prefArabicSize, Defaults.defaultArabicSize)]);
        // The English size row falls back to defaultTranslationSize, index 1, not to a separate
        // English default.
        englishSizeText.setText(sizes[AppUtils.getIntPref(PrefKeys.prefEnglishSize, Defaults.defaultTranslationSize)]);
    }

    /**
     * The preference key doubles as the dialog's tag, so the listener knows what to store.
     */
    private void choose(String key, int defaultIndex, int titleRes, String[] items) {
        // The dialog opens with the stored index checked, or defaultIndex if none is stored. The
        // key is also the fragment tag passed to show(). On a pick, the index is saved under the
        // returned tag and every label is redrawn, not just the one that changed.
        new ChoiceDialog(key, getString(titleRes), AppUtils.getIntPref(key, defaultIndex), items, new ChoiceDialog.ChoiceListener() {
            @Override
            public void onItemSelected(String tag, int index) {
                AppUtils.setIntPref(tag, index);
                showChoices();
            }
        }).show(getSupportFragmentManager(), key);
    }

    @Override
    public void onClick(View v) {
        // Rows are matched by identity against the views found in findViews. Each row passes its
        // own key, default, title and name array to choose.
        if (v == arabicFontButton) {
            choose(PrefKeys.prefArabicFont, Defaults.defaultArabicFont, R.string.lbl_arabic_font, arabicFonts);
        } else if (v == englishFontButton) {
            choose(PrefKeys.prefEnglishFont, Defaults.defaultEnglishFont, R.string.lbl_english_font, englishFonts);
        } else if (v == arabicSizeButton) {
            choose(PrefKeys.prefArabicSize, Defaults.defaultArabicSize, R.string.lbl_arabic_size, sizes);
        } else if (v == englishSizeButton) {
            choose(PrefKeys.prefEnglishSize, Defaults.defaultTranslationSize, R.string.lbl_english_size, sizes);
        } else if (v == removeAdsButton) {
            purchaseRemoveAds();
        } else {
            // Any view not matched above goes to the inherited onClick.
            super.onClick(v);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        // Only the two switches register this listener, so anything other than the transliteration
        // switch is treated as keep screen on.
        if (button == transliterationSwitch) {
            AppUtils.setBoolPref(PrefKeys.prefTransliteration, checked);
        } else {
            AppUtils.setBoolPref(PrefKeys.prefKeepScreenOn, checked);
            // The new value is stored before updateKeepScreen runs. Transliteration, by contrast,
            // is only written.
            updateKeepScreen();
        }
    }
}
