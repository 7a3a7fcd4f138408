/*
 * Adds a custom toolbar with a title and back, settings and translation buttons to AdActivity.
 * findViews finds the ad container through the superclass and then the toolbar's children.
 * setupAds, which BillingActivity.onCreate runs next, makes the toolbar the action bar and sets
 * the title, and setupListeners then wires whichever buttons the layout has. Subclasses supply the
 * title through getTitleResId and may override onTranslationClick.
 */
package com.dranonor.duae.qunoot.base;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;

import com.dranonor.duae.qunoot.R;
import com.dranonor.duae.qunoot.SettingActivity;

public abstract class ToolbarActivity extends AdActivity {
    protected Toolbar toolbar;
    protected AppCompatImageView backButton;
    protected AppCompatImageView settingsButton;
    protected AppCompatImageView translationButton;
    protected AppCompatTextView toolbarTitle;

    /**
     * An overload taking a String; it writes to the toolbar's title view and does nothing when the
     * layout has none.
     */
    public void setTitle(String title) {
        if(toolbarTitle != null) {
            toolbarTitle.setText(title);
        }
    }

    /**
     * Empty by default, so the translation button does nothing unless a subclass overrides this.
     */
    protected void onTranslationClick(){

    }

    protected abstract int getTitleResId();

    /**
     * Each button is optional: one missing from the layout, or from a layout without a toolbar,
     * stays null and gets no listener.
     */
    protected void setupListeners() {
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }

        if (settingsButton != null) {
            settingsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openSettings();
                }
            });
        }
        if (translationButton != null) {
            translationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onTranslationClick();
                }
            });
        }
    }

    protected void findViews() {
        // The superclass call finds the ad container, which setupAds needs next.
        super.findViews();
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbarTitle = toolbar.findViewById(R.id.tvToolbarTitle);
            backButton = toolbar.findViewById(R.id.ivBack);
            settingsButton = toolbar.findViewById(R.id.ivSettings);
            translationButton = toolbar.findViewById(R.id.ivTranslation);
        }
    }

    @Override
    protected void setupAds() {
        super.setupAds();
        if (toolbar != null) {
            // The built-in title is hidden, so only tvToolbarTitle shows the title from
            // getTitleResId.
            setSupportActionBar(toolbar);
            androidx.appcompat.app.ActionBar ab = getSupportActionBar();
            if (ab != null) {
                ab.setDisplayShowTitleEnabled(false);
            }

            if (toolbarTitle != null) {
                toolbarTitle.setText(getTitleResId());
            }
        }
    }

    protected void openSettings() {
        // Settings opens on top of the current activity, which stays in the back stack.
        startActivity(new Intent(this, SettingActivity.class));
    }
}
