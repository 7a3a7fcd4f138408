/*
 * Shows one dua in two pager tabs, complete text at index 0 and word by word at index 1, and plays
 * its mp3 from the rabbanas directory. Pressing play looks for the mp3. If it is missing, the
 * activity asks for storage permission where needed, then either unzips an archive already on disk
 * or offers a download through DownloadPromptListener, whose chain ends in RabbanaUnzipListener
 * calling `playRabbana` again. One MediaPlayer field is shared by play, pause, stop and the
 * completion listener, and it is null whenever nothing is loaded. The dua comes from the
 * "rabbana_object" extra read in `setupAds`, and `setupContent` uses the views set in `findViews`,
 * so `findViews` has to run first.
 */
package com.dranonor.duae.qunoot.rabbanas;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dranonor.duae.qunoot.R;
import com.dranonor.duae.qunoot.adapter.TabsPagerAdapter;
import com.dranonor.duae.qunoot.base.ToolbarActivity;
import com.dranonor.duae.qunoot.d.AppConstants;
import com.dranonor.duae.qunoot.data.AppUtils;
import com.dranonor.duae.qunoot.data.UnzipTask;
import com.dranonor.duae.qunoot.detail.RabbanaDuasFragment;
import com.dranonor.duae.qunoot.detail.RabbanaWordByWordFragment;
import com.dranonor.duae.qunoot.e.ChoiceDialog;
import com.dranonor.duae.qunoot.e.DialogHelper;
import com.dranonor.duae.qunoot.e.InfoDialog;
import com.dranonor.duae.qunoot.f.Dua;

import java.io.File;
import java.io.IOException;

public class RabbanaDetailActivity extends ToolbarActivity {
    /**
     * The single permission requested, sent with request code 1, which
     * `onRequestPermissionsResult` checks.
     */
    private static String[] storagePermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    ViewPager viewPager;

    private TabsPagerAdapter pagerAdapter;
    private RabbanaDuasFragment completeDuaFragment;
    private AppCompatImageView playIcon, stopButton, repeatButton, shareButton;
    private LinearLayoutCompat playLayout;
    private LinearLayoutCompat playButton, infoButton;
    private TabLayout tabLayout;
    private String[] translations;
    private MediaPlayer mediaPlayer;
    RabbanaWordByWordFragment wordByWordFragment;
    /**
     * Stays -1 until `setupContent` reads the pager; each branch that picks between tabs first
     * refreshes it from the pager, where 0 is the complete-dua tab.
     */
    int currentTabIndex = -1;

    /**
     * Dua object
     */
    private Dua rabbana;
    /**
     * Read only when playback completes; when it is true, playback restarts after the player is
     * released.
     */
    private boolean repeatEnabled = false;

    @Override
    protected int getTitleResId() {
        return R.string.app_name;
    }

    /**
     * Builds `<rabbanas dir>/<audioName>.mp3` and toggles playback if that file exists. Otherwise
     * it starts the permission, unzip or download path. It does nothing when no dua was passed in.
     */
    final void playRabbana() {
        if (rabbana != null) {
            String filePath = AppUtils.getRabbanasDir() + File.separator +
                    rabbana.getAudioName() + ".mp3";
            File file = new File(filePath);
            if (file.exists()) {
                playFile(file);
            } else {
                downloadIfNeeded();
            }
        }
    }

    /**
     * The complete-dua fragment is added first and the word-by-word one second, which fixes index
     * 0 as the complete dua; `onPageSelected`, `onRestart` and RabbanaUnzipListener rely on this.
     */
    private void setupContent() {
        if (rabbana != null) {
            setTitle(rabbana.getTitle());
            completeDuaFragment = RabbanaDuasFragment.newInstance(rabbana);
            wordByWordFragment = RabbanaWordByWordFragment.newInstance(rabbana);

            pagerAdapter.addFragment(completeDuaFragment, getString(R.string.lbl_complete_dua));
            pagerAdapter.addFragment(wordByWordFragment, getString(R.string.lbl_word_by_word));

            // With only two pages, a limit of 1 keeps both fragments alive while the user swipes
            // between them.
            viewPager.setOffscreenPageLimit(1);
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setupWithViewPager(viewPager);

            currentTabIndex = viewPager.getCurrentItem();
        }
    }

    @Override
    protected void onTranslationClick() {
        //select first tab of duas to change translation
        viewPager.setCurrentItem(0);
        // Defaults to 1 when nothing is saved; the value is the preselected position in the
        // translations array shown by the dialog.
        int savedIndex = AppUtils.getIntPref(AppConstants.PrefKeys.prefTranslationRabbana, 1);
        ChoiceDialog dialog = new ChoiceDialog("Translation_Index", getString(R.string.lbl_select_translation),
                savedIndex, translations, new ChoiceDialog.ChoiceListener() {
            @Override
            public void onItemSelected(String id, int position) {
                // The choice is stored before the refresh, so the preference already holds the new
                // position when the fragment redraws.
                AppUtils.setIntPref(AppConstants.PrefKeys.prefTranslationRabbana, position);
                currentTabIndex = viewPager.getCurrentItem();
                //0 index means the complete dua tab
                if (currentTabIndex == 0) {
                    completeDuaFragment.refresh();
                }
            }
        });
        dialog.show(getSupportFragmentManager(), "Translation_Index");
    }

    /**
     * Three-state toggle on the shared player. A null player means create, prepare synchronously
     * and start; a playing player is paused; a paused one resumes. So a second press pauses and a
     * third resumes without reloading the file.
     */
    private void playFile(File file) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(file.getAbsolutePath());
                mediaPlayer.prepare();
                mediaPlayer.start();
                playIcon.setImageResource(R.drawable.ic_pause_24dp);
            } catch (IOException e) {
                e.printStackTrace();
                // An unreadable file keeps no player, so the next press tries the file again.
                stopPlayback();
                AppUtils.showToast(getString(R.string.error));
                return;
            }

            // Attached only after a successful start. On completion the player is released and
            // nulled, so with repeat on `playRabbana` finds no player and plays the file again
            // from the beginning.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopPlayback();
                    if (repeatEnabled) {
                        playRabbana();
                    }
                }
            });
        } else if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playIcon.setImageResource(R.drawable.ic_play_arrow_24dp);
        } else {
            mediaPlayer.start();
            playIcon.setImageResource(R.drawable.ic_pause_24dp);
        }
    }

    /**
     * From API 23 on, a missing grant triggers a request with code 1 and the method returns; the
     * result handler calls back here once the grant arrives. Here 0 is
     * PackageManager.PERMISSION_GRANTED.
     */
    public void downloadIfNeeded() {
        if (needsStoragePermission()
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != 0) {
            ActivityCompat.requestPermissions(this, storagePermissions, 1);
        } else {
            unzipOrDownload();
        }
    }

    /**
     * If the archive already sits in the rabbanas directory, it is unzipped in place. Otherwise a
     * confirm dialog offers the download. This in-place path only logs or toasts when it finishes,
     * so the user presses play again, whereas the download path starts audio itself through
     * RabbanaUnzipListener.
     */
    public void unzipOrDownload() {
        String dir = AppUtils.getRabbanasDir();
        String name = AppConstants.rabbanasZip;
        File file = new File(dir + File.separator + name);
        if (file.exists()) {
            // The target is given with a trailing separator, the same form RabbanaDownloadCallback
            // passes.
            UnzipTask unzipTask = new UnzipTask(this, file.getAbsolutePath(), dir + File.separator,
                    new UnzipTask.UnzipListener() {
                        @Override
                        public void onUnzipFinished(boolean success) {
                            if (success) {
                                Log.d("TAG", "file unzip completed");
                            } else {
                                AppUtils.showToast(getString(R.string.error));
                            }
                        }
                    });
            unzipTask.execute();
        } else {
            DialogHelper.showConfirmDialog(this, getString(R.string.download_data_message),
                    getString(R.string.lbl_download_data), getString(R.string.lbl_download),
                    getString(R.string.cancel), new DownloadPromptListener(this, dir, name, file));
        }
    }

    /**
     * True from API 23 (Marshmallow), the first version with runtime permission requests;
     * LOLLIPOP_MR1 is API 22.
     */
    protected boolean needsStoragePermission() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    /**
     * Always resets the icon, even with no player, so repeated calls after the first only do that.
     * Releasing and nulling the player makes the next `playFile` build a new one from the start of
     * the file.
     */
    public void stopPlayback() {
        playIcon.setImageResource(R.drawable.ic_play_arrow_24dp);
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rabbana_details;
    }

    /**
     * Matches the clicked view by identity against the fields set in `findViews`; any other view
     * goes to the base class.
     */
    @Override
    public void onClick(View v) {
        if (v == playButton) {
            playRabbana();
        } else if (v == stopButton) {
            stopPlayback();
        } else if (v == repeatButton) {
            // Flips the flag and toasts its new state without touching current playback.
            int messageRes;
            if (repeatEnabled) {
                repeatEnabled = false;
                messageRes = R.string.repeat_off;
            } else {
                repeatEnabled = true;
                messageRes = R.string.repeat_on;
            }
            AppUtils.showToast(getString(messageRes));
        } else if (v == shareButton) {
            if (rabbana != null) {
                AppUtils.shareText(AppUtils.buildDuaText(rabbana));
            }
        } else if (v == infoButton) {
            //select first tab of duas to show info
            viewPager.setCurrentItem(0);
            if (rabbana != null) {
                new InfoDialog(this, rabbana).show(getSupportFragmentManager(), "ShowInfoDialog");
            }
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onDestroy() {
        stopPlayback();
        if (wordByWordFragment != null) {
            wordByWordFragment.releasePlayer();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Code 1 matches the request sent in `downloadIfNeeded`.
        if (requestCode == 1) {
            // Received permission result for storage permission.
            // Check if the only required permission has been granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The permission check in `downloadIfNeeded` now passes, so the call proceeds to
                // `unzipOrDownload`.
                downloadIfNeeded();
            } else {
                // On denial only an informational dialog appears; nothing retries the request.
                AlertDialog.Builder builder;
                // The Material dialog theme exists only from API 21 (Lollipop), so older versions
                // use the default builder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert);
                } else {
                    builder = new AlertDialog.Builder(this);
                }
                builder.setTitle(getString(R.string.functionality_limited));
                builder.setMessage(getString(R.string.functionality_message));
                builder.setPositiveButton(android.R.string.ok, null);
                builder.show();

            }
        }
    }

    @Override
    protected void onRestart() {
        // When the activity comes back into view, the complete-dua tab is refreshed if it is
        // showing; otherwise the word-by-word fragment's player is released.
        currentTabIndex = viewPager.getCurrentItem();
        if (currentTabIndex == 0 && completeDuaFragment != null) {
            completeDuaFragment.refresh();
        } else {
            if (wordByWordFragment != null) {
                wordByWordFragment.releasePlayer();
            }
        }
        super.onRestart();
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        playButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);
        repeatButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        infoButton.setOnClickListener(this);

        // On every tab switch, the play bar shows only on tab 0 and this activity's playback
        // stops. Then the complete-dua fragment is refreshed or the word-by-word player is
        // released, the same branch `onRestart` uses.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int pos) {
                playLayout.setVisibility(pos == 0 ? View.VISIBLE : View.GONE);
                stopPlayback();
                currentTabIndex = viewPager.getCurrentItem();
                if (currentTabIndex == 0 && completeDuaFragment != null) {
                    completeDuaFragment.refresh();
                } else if (wordByWordFragment != null) {
                    wordByWordFragment.releasePlayer();
                }
            }
        });
    }

    @Override
    protected void findViews() {
        super.findViews();
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);

        playLayout = findViewById(R.id.llPlayLayout);
        playButton = findViewById(R.id.llPlay);
        infoButton = findViewById(R.id.llInfo);
        playIcon = findViewById(R.id.ivPlay);
        stopButton = findViewById(R.id.ivStop);
        repeatButton = findViewById(R.id.ivRepeat);
        shareButton = findViewById(R.id.ivShare);
    }

    @Override
    protected void setupAds() {
        super.setupAds();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            rabbana = bundle.getParcelable("rabbana_object");
        }
        pagerAdapter = new TabsPagerAdapter(getSupportFragmentManager());
        translations = getResources().getStringArray(R.array.rabbanaTranslationArray);
        setupContent();
    }
}
