/*
 * Shows a whole Rabbana dua: the Arabic in the Quran font, an optional transliteration, and
 * English and Urdu translations chosen by preferences. The Dua comes in through the fragment
 * arguments, and setupViews delegates to the public refresh. refresh rereads every preference, so
 * the host can call it again after settings change. refresh dereferences the Dua directly, so a
 * Dua must have been passed in and the views bound before it runs.
 */
package com.dranonor.duae.qunoot.detail;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import com.dranonor.duae.qunoot.R;
import com.dranonor.duae.qunoot.base.BaseFragment;
import com.dranonor.duae.qunoot.d.AppConstants;
import com.dranonor.duae.qunoot.d.AppConstants.PrefKeys;
import com.dranonor.duae.qunoot.data.AppUtils;
import com.dranonor.duae.qunoot.f.Dua;

@SuppressLint("ValidFragment")
public class RabbanaDuasFragment extends BaseFragment {

    private AppCompatTextView arabicText;
    private AppCompatTextView transliterationText;
    private AppCompatTextView englishText;
    private AppCompatTextView urduText;

    private CardView urduCard;
    private CardView englishCard;
    private CardView transliterationCard;

    private Dua rabbana;

    public RabbanaDuasFragment() {
        // Required empty public constructor
    }

    public static RabbanaDuasFragment newInstance(Dua rabbana) {
        RabbanaDuasFragment fragment = new RabbanaDuasFragment();

        Bundle bundle = new Bundle();
        // The word-by-word screen uses the same key, and readArguments here must match it.
        bundle.putParcelable("rabbana_object", rabbana);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected void initViews(View view) {
        englishCard = view.findViewById(R.id.cvEnglish);
        urduCard = view.findViewById(R.id.cvUrdu);
        transliterationCard = view.findViewById(R.id.cvTransliteration);
        arabicText = view.findViewById(R.id.tvArabic);
        transliterationText = view.findViewById(R.id.tvTransliteration);
        englishText = view.findViewById(R.id.tvEnglish);
        urduText = view.findViewById(R.id.tvUrdu);
    }

    @Override
    protected void readArguments(Bundle bundle) {
        if (bundle != null) {
            rabbana = bundle.getParcelable("rabbana_object");
        }
    }

    @Override
    public void onClick(View view) {
        // This fragment handles no clicks itself, so the base class gets them.
        super.onClick(view);
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rabbana_duas;
    }

    @Override
    protected void setupViews() {
        refresh();
    }

    public void refresh() {
        // Semicolons separate the words; the word-by-word screen splits on them. They are stripped
        // here, and the space beside each one in the data keeps the words apart.
        arabicText.setText(rabbana.getArabic().replace(";", ""));
        int arabicSizeIndex = AppUtils.getIntPref(PrefKeys.prefArabicSize, AppConstants.Defaults.defaultArabicSize);
        arabicText.setTypeface(AppUtils.getQuranFont());
        // arabicSizeIndex selects an entry of sizeArray. For example, index 1 takes the second
        // string, which is parsed to an int and applied in sp.
        arabicText.setTextSize(Integer.valueOf(hostActivity.getResources().getStringArray(R.array.sizeArray)[arabicSizeIndex]));


        // GONE drops the card from the layout. The transliteration text is set only when the card
        // shows, so a hidden card can still hold text from an earlier refresh.
        if (AppUtils.getBoolPref(PrefKeys.prefTransliteration, AppConstants.Defaults.defaultTransliteration)) {
            transliterationCard.setVisibility(View.VISIBLE);
            transliterationText.setText(rabbana.getTransliteration());

        } else {
            transliterationCard.setVisibility(View.GONE);
        }

        // Mode 0 hides both translations, and 1 (the default when nothing is stored) shows both. 2
        // shows English only, and any other value shows Urdu only.
        int translationType = AppUtils.getIntPref(PrefKeys.prefTranslationRabbana, 1);
        // One size index, read once, serves every translation branch, the Urdu text included.
        int size = AppUtils.getIntPref(PrefKeys.prefEnglishSize, AppConstants.Defaults.defaultTranslationSize);

        if (translationType == 0) {
            urduCard.setVisibility(View.GONE);
            englishCard.setVisibility(View.GONE);

        } else if (translationType == 1) {
            urduCard.setVisibility(View.VISIBLE);
            englishCard.setVisibility(View.VISIBLE);

            // Size and font are reapplied on each refresh so that a changed preference takes
            // effect.
            englishText.setTextSize(Integer.valueOf(hostActivity.getResources().getStringArray(R.array.sizeArray)[size]));
            englishText.setTypeface(AppUtils.getEnglishFont());
            englishText.setText(rabbana.getEnglishTranslation());

            urduText.setText(rabbana.getUrduTranslation());
            urduText.setTextSize(Integer.valueOf(hostActivity.getResources().getStringArray(R.array.sizeArray)[size]));
            urduText.setTypeface(AppUtils.getUrduFont());
        } else if (translationType == 2) {
            urduCard.setVisibility(View.GONE);
            englishCard.setVisibility(View.VISIBLE);

            englishText.setTextSize(Integer.valueOf(hostActivity.getResources().getStringArray(R.array.sizeArray)[size]));
            englishText.setTypeface(AppUtils.getEnglishFont());
            englishText.setText(rabbana.getEnglishTranslation());
        } else {
            urduCard.setVisibility(View.VISIBLE);
            englishCard.setVisibility(View.GONE);

            urduText.setText(rabbana.getUrduTranslation());
            urduText.setTextSize(Integer.valueOf(hostActivity.getResources().getStringArray(R.array.sizeArray)[size]));
            urduText.setTypeface(AppUtils.getUrduFont());
        }
    }
}
