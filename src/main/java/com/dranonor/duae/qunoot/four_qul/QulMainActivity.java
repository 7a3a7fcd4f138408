/*
 * Shows four images, and a tap on any of them opens QulSurahActivity with surah number 1 to 4
 * passed as an intent extra. The base ToolbarActivity drives findViews, setupListeners and
 * setupAds, and this class hooks its views into them. Interstitial ads are enabled and one is
 * shown after each surah launch. Clicks on any other view are passed to the base class.
 */
package com.dranonor.duae.qunoot.four_qul;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.dranonor.duae.qunoot.R;
import com.dranonor.duae.qunoot.base.ToolbarActivity;

public class QulMainActivity extends ToolbarActivity {

    private AppCompatImageView qul1Image, qul2Image, qul3Image, qul4Image;

    @Override
    protected int getTitleResId() {
        return R.string.four_qul;
    }

    @Override
    protected void findViews() {
        super.findViews();
        qul1Image = findViewById(R.id.ivQul1);
        qul2Image = findViewById(R.id.ivQul2);
        qul3Image = findViewById(R.id.ivQul3);
        qul4Image = findViewById(R.id.ivQul4);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

        qul1Image.setOnClickListener(this);
        qul2Image.setOnClickListener(this);
        qul3Image.setOnClickListener(this);
        qul4Image.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qul_main;
    }

    @Override
    protected void setupAds() {

        // Set before super.setupAds runs, so the base setup already sees the flag on.
        interstitialEnabled = true;

        super.setupAds();

    }

    /**
     * The id arrives as surahNumber in QulSurahActivity, which loads surah 4's data for any value
     * other than 1, 2 or 3.
     */
    private void openSurah(int id) {
        Intent intent = new Intent(this, QulSurahActivity.class);
        intent.putExtra(QulSurahActivity.QUL_SURAH_ACTIVITY, id);
        startActivity(intent);
        // Called after startActivity, so the ad request follows the new screen's launch.
        showInterstitialAd();
    }

    @Override
    public void onClick(View view) {

        if (view == qul1Image) {
            openSurah(1);
        } else if (view == qul2Image) {
            openSurah(2);
        } else if (view == qul3Image) {
            openSurah(3);
        } else if (view == qul4Image) {
            openSurah(4);
        } else {
            super.onClick(view);
        }
    }
}
