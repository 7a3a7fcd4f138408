/*
 * Home menu with four image buttons. Each button opens another screen and then shows an
 * interstitial ad. The benefits and time buttons open the same text screen and tell it apart by
 * the integer extra "qunoot_surah_activity" (1 or 2). setupAds turns interstitials on for this
 * screen.
 */
package com.dranonor.duae.qunoot.qunoot;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.dranonor.duae.qunoot.R;
import com.dranonor.duae.qunoot.base.ToolbarActivity;

public class QunootHomeActivity extends ToolbarActivity {

    private AppCompatImageView completeDuaButton, wordByWordButton, benefitsButton, timeButton;

    @Override
    protected int getTitleResId() {
        return R.string.app_name;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        int type;
        if (v == completeDuaButton) {
            intent = new Intent(QunootHomeActivity.this, QunootDuaActivity.class);
        } else if (v == wordByWordButton) {
            intent = new Intent(QunootHomeActivity.this, QunootWordByWordActivity.class);
        } else {
            if (v == benefitsButton) {
                intent = new Intent(QunootHomeActivity.this, QunootBenefitsReciteActivity.class);
                type = 1;
            } else {
                intent = new Intent(QunootHomeActivity.this, QunootBenefitsReciteActivity.class);
                type = 2;
            }
            // QunootBenefitsReciteActivity reads this key, and treats 1 as benefits and any other
            // value as when to recite.
            intent.putExtra("qunoot_surah_activity", type);
        }
        startActivity(intent);
        // The ad is requested after the next screen has been started, so it shows over the screen
        // being opened.
        showInterstitialAd();
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        completeDuaButton.setOnClickListener(this);
        wordByWordButton.setOnClickListener(this);
        benefitsButton.setOnClickListener(this);
        timeButton.setOnClickListener(this);
    }

    @Override
    protected void findViews() {
        super.findViews();
        completeDuaButton = findViewById(R.id.ivCompleteDua);
        wordByWordButton = findViewById(R.id.ivWordByWordDua);
        benefitsButton = findViewById(R.id.ivBenefitsDua);
        timeButton = findViewById(R.id.ivTimeDua);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qunoot_main;
    }

    @Override
    public void setupAds() {
        // The flag is set before the base setupAds call, so it is already true while the base
        // setup runs.
        interstitialEnabled = true;
        super.setupAds();
    }
}
