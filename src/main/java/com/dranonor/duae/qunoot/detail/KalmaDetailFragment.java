/*
 * Shows a Kalma's Arabic text with an optional transliteration and English and Urdu translations,
 * each styled from stored preferences. The Kalma travels through the fragment arguments under one
 * key and is read back in readArguments, while initViews binds three cards and four text views.
 * updateViews runs from setupViews and from the public refresh, and it reads the preferences every
 * time. A call to refresh after a setting changes therefore redraws the screen without recreating
 * it. It needs the views bound and does nothing while the Kalma is null.
 */
package com.dranonor.duae.qunoot.detail;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import com.dranonor.duae.qunoot.R;
import com.dranonor.duae.qunoot.base.BaseFragment;
import com.dranonor.duae.qunoot.d.AppConstants;
import com.dranonor.duae.qunoot.d.AppConstants.PrefKeys;
import com.dranonor.duae.qunoot.data.AppUtils;
import com.dranonor.duae.qunoot.f.Kalma;

public class KalmaDetailFragment extends BaseFragment {

    private AppCompatTextView arabicText;
    private AppCompatTextView transliterationText;
    private AppCompatTextView translationEngText;
    private AppCompatTextView translationUrduText;

    private CardView transliterationCard;
    private CardView translationEngCard;
    private CardView translationUrduCard;

    private Kalma kalma;

    public KalmaDetailFragment() {
        // Required empty public constructor
    }

    public static KalmaDetailFragment newInstance(Kalma kalma) {
        KalmaDetailFragment fragment = new KalmaDetailFragment();

        Bundle bundle = new Bundle();
        // readArguments reads back this exact key.
        bundle.putParcelable("kalma_object", kalma);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected void initViews(View view) {
        transliterationCard = view.findViewById(R.id.cvTransliteration);
        translationEngCard = view.findViewById(R.id.cvTranslationEng);
        translationUrduCard = view.findViewById(R.id.cvTranslationUrdu);

        arabicText = view.findViewById(R.id.tvArabic);
        transliterationText = view.findViewById(R.id.tvTransliteration);
        translationEngText = view.findViewById(R.id.tvTranslationEng);
        translationUrduText = view.findViewById(R.id.tvTranslationUrdu);
    }

    @Override
    protected void readArguments(Bundle bundle) {
        if (bundle != null) {
            kalma = bundle.getParcelable("kalma_object");
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_kalma_detail;
    }

    @Override
    protected void setupViews() {
        updateViews();
    }

    private void updateViews() {
        if (kalma != null) {
            arabicText.setText(kalma.getArabic());
            // The preference holds an index into sizeArray, not a size. Index 2, for example,
            // picks the third string of that array, which Integer.valueOf parses and setTextSize
            // applies in sp. An index past the array's end throws.
            int arabicSizeIndex = AppUtils.getIntPref(PrefKeys.prefArabicSize, AppConstants.Defaults.defaultArabicSize);
            arabicText.setTypeface(AppUtils.getQuranFont());
            arabicText.setTextSize(Integer.valueOf(hostActivity.getResources().getStringArray(R.array.sizeArray)[arabicSizeIndex]));

            // GONE also removes the card's space from the layout. The transliteration text is
            // filled only when the card is shown.
            if (AppUtils.getBoolPref(PrefKeys.prefTransliteration, AppConstants.Defaults.defaultTransliteration)) {
                transliterationCard.setVisibility(View.VISIBLE);
                transliterationText.setText(kalma.getTransliteration());

            } else {
                transliterationCard.setVisibility(View.GONE);
            }

            // The stored mode picks the translation cards. 0 hides both, and 1, which is also the
            // default when nothing is stored, shows both. 2 shows English only, and any other
            // value, such as 3, shows Urdu only.
            int translationType = AppUtils.getIntPref(PrefKeys.translationIndexKalma, 1);

            if (translationType == 0) {
                translationEngCard.setVisibility(View.GONE);
                translationUrduCard.setVisibility(View.GONE);

            } else if (translationType == 1) {
                translationEngCard.setVisibility(View.VISIBLE);
                translationUrduCard.setVisibility(View.VISIBLE);

                // Both translations in this mode share the one size index read here.
                int size = AppUtils.getIntPref(PrefKeys.prefEnglishSize, AppConstants.Defaults.defaultTranslationSize);

                translationEngText.setText(kalma.getEnglishTranslation());
                translationEngText.setTextSize(Integer.valueOf(hostActivity.getResources().getStringArray(R.array.sizeArray)[size]));
                translationEngText.setTypeface(AppUtils.getEnglishFont());

                translationUrduText.setText(kalma.getUrduTranslation());
                translationUrduText.setTextSize(Integer.valueOf(hostActivity.getResources().getStringArray(R.array.sizeArray)[size]));
                translationUrduText.setTypeface(AppUtils.getUrduFont());

            } else if (translationType == 2) {
                translationEngCard.setVisibility(View.VISIBLE);
                translationUrduCard.setVisibility(View.GONE);

                translationEngText.setText(kalma.getEnglishTranslation());
                int size = AppUtils.getIntPref(PrefKeys.prefEnglishSize, AppConstants.Defaults.defaultTranslationSize);
                translationEngText.setTextSize(Integer.valueOf(hostActivity.getResources().getStringArray(R.array.sizeArray)[size]));
                translationEngText.setTypeface(AppUtils.getEnglishFont());

            } else {
                translationEngCard.setVisibility(View.GONE);
                translationUrduCard.setVisibility(View.VISIBLE);

                translationUrduText.setText(kalma.getUrduTranslation());
                // The Urdu-only case also takes its size from the English size preference, as mode
                // 1 does.
                int size = AppUtils.getIntPref(PrefKeys.prefEnglishSize, AppConstants.Defaults.defaultTranslationSize);
                translationUrduText.setTextSize(Integer.valueOf(hostActivity.getResources().getStringArray(R.array.sizeArray)[size]));
                translationUrduText.setTypeface(AppUtils.getUrduFont());
            }
        }
    }

    /**
     * Lets the host redraw after preferences change by repeating updateViews with the stored
     * Kalma.
     */
    public void refresh() {
        updateViews();
    }
}
