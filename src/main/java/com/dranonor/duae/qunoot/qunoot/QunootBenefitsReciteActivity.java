/*
 * Shows one of two HTML texts from the app's assets in a single text view, with a matching title.
 * The integer extra "qunoot_surah_activity" picks the text: 1, or no extra at all, gives the
 * benefits text, and any other value gives the when-to-recite text. setupAds writes to
 * benefitsText, so findViews must have run before it.
 */
package com.dranonor.duae.qunoot.qunoot;

import android.os.Bundle;
import android.text.Html;

import androidx.appcompat.widget.AppCompatTextView;

import com.dranonor.duae.qunoot.R;
import com.dranonor.duae.qunoot.base.ToolbarActivity;
import com.dranonor.duae.qunoot.data.AppUtils;

public class QunootBenefitsReciteActivity extends ToolbarActivity {

    private AppCompatTextView benefitsText;

    @Override
    protected int getTitleResId() {
        return R.string.lbl_benefits;
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
    }

    @Override
    protected void findViews() {
        super.findViews();
        benefitsText = findViewById(R.id.tvBenefits);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qunoot_recite_benefits;
    }

    @Override
    protected void setupAds() {
        super.setupAds();
        String filePath;
        Bundle data = getIntent().getExtras();
        // Stays 1 when there are no extras, or when the key is missing (the getInt default), so
        // the benefits text shows.
        int type = 1;
        if (data != null) {
            type =  data.getInt("qunoot_surah_activity", 1);
        }
        if (type == 1) {
            setTitle(getString(R.string.lbl_benefits));
            filePath = "data/qunoot/benefits.txt";
        } else {
            setTitle(getString(R.string.lbl_time_to_recite));
            filePath = "data/qunoot/when_to_recite.txt";
        }
        String benefitString = AppUtils.readAssetText(this, filePath);
        // Html.fromHtml turns the asset's markup into styled text for the view.
        benefitsText.setText(Html.fromHtml(benefitString));
    }
}
