/*
 * Shows one AyahTafsir: its Arabic in the Quran font, the English translation, and the English
 * tafsir rendered from HTML. The object arrives through the fragment arguments. updateViews runs
 * from setupViews and from the public refresh, and it reapplies the size preferences each time.
 * Nothing is drawn while the object is null.
 */
package com.dranonor.duae.qunoot.detail;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.dranonor.duae.qunoot.R;
import com.dranonor.duae.qunoot.base.BaseFragment;
import com.dranonor.duae.qunoot.d.AppConstants;
import com.dranonor.duae.qunoot.d.AppConstants.PrefKeys;
import com.dranonor.duae.qunoot.data.AppUtils;
import com.dranonor.duae.qunoot.f.AyahTafsir;

public class TafsirDetailFragment extends BaseFragment {

    private AppCompatTextView arabicText;
    private AppCompatTextView translationText;
    private AppCompatTextView tafsirText;

    private AyahTafsir tafsir;

    public TafsirDetailFragment() {
        // Required empty public constructor
    }

    public static TafsirDetailFragment newInstance(AyahTafsir tafsir) {
        TafsirDetailFragment fragment = new TafsirDetailFragment();

        Bundle bundle = new Bundle();
        // readArguments must use this same key.
        bundle.putParcelable("kusri_data_object", tafsir);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected void initViews(View view) {
        arabicText = view.findViewById(R.id.tvArabic);
        translationText = view.findViewById(R.id.tvTranslation);
        tafsirText = view.findViewById(R.id.tvTafsir);
    }

    @Override
    protected void readArguments(Bundle bundle) {
        if (bundle != null) {
            tafsir = bundle.getParcelable("kusri_data_object");
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tafsir_detail;
    }

    @Override
    protected void setupViews() {
        updateViews();
    }

    private void updateViews() {
        if (tafsir != null) {
            arabicText.setText(tafsir.getArabic());
            arabicText.setTypeface(AppUtils.getQuranFont());
            int arabicSizeIndex = AppUtils.getIntPref(PrefKeys.prefArabicSize, AppConstants.Defaults.defaultArabicSize);
            // Both sizes are indices into sizeArray. Index 0, for example, takes the array's first
            // string, which Integer.valueOf parses and setTextSize applies in sp.
            arabicText.setTextSize(Integer.valueOf(hostActivity.getResources().getStringArray(R.array.sizeArray)[arabicSizeIndex]));

            translationText.setText(tafsir.getEnTranslation());
            int engIndex = AppUtils.getIntPref(PrefKeys.prefEnglishSize, AppConstants.Defaults.defaultTranslationSize);
            translationText.setTextSize(Integer.valueOf(hostActivity.getResources().getStringArray(R.array.sizeArray)[engIndex]));
            translationText.setTypeface(AppUtils.getEnglishFont());

            // The tafsir keeps the layout's own size and font; only the Arabic and the translation
            // follow the preferences.
            tafsirText.setText(AppUtils.htmlToSpanned(tafsir.getEnTafsir()));
        }
    }

    public void refresh() {
        updateViews();
    }
}
