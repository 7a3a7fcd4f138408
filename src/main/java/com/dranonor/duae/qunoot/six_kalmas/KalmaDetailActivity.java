/*
 * Shows the kalmas passed in through the intent as swipeable pages, with a translation picker,
 * sharing, and audio controls for the kalma on screen. When play is tapped and no player exists,
 * the current page's audio file is looked up in the kalma directory. If it is absent, storage
 * permission is checked, then an existing zip archive is unzipped or a download is offered, and a
 * successful unzip leads back into togglePlayback. All controls share one MediaPlayer. Page
 * change, stop, completion and onPause each release and null it, so the next play builds a fresh
 * player for currentAudioName, which updateCurrentAudio keeps in step with the pager.
 */
package com.dranonor.duae.qunoot.six_kalmas;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dranonor.duae.qunoot.R;
import com.dranonor.duae.qunoot.base.ToolbarActivity;
import com.dranonor.duae.qunoot.d.AppConstants;
import com.dranonor.duae.qunoot.data.AppUtils;
import com.dranonor.duae.qunoot.data.UnzipTask;
import com.dranonor.duae.qunoot.detail.KalmaDetailFragment;
import com.dranonor.duae.qunoot.e.ChoiceDialog;
import com.dranonor.duae.qunoot.e.DialogHelper;
import com.dranonor.duae.qunoot.e.DownloadDialog;
import com.dranonor.duae.qunoot.f.Kalma;
import com.viewpagerindicator.TitlePageIndicator;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class KalmaDetailActivity extends ToolbarActivity implements MediaPlayer.OnCompletionListener {

    private ViewPager viewPager;
    private TitlePageIndicator indicator;
    private KalmaPagerAdapter pagerAdapter;
    private LinearLayoutCompat playButton, translationLayout;
    private AppCompatImageView playIcon, stopIcon, repeatIcon, shareIcon;
    private AppCompatTextView translationText;
    private ArrayList<Kalma> kalmaList = new ArrayList<>();
    /**
     * Stays -1 only when the intent carries no extras; otherwise it holds the "kalma_index" extra,
     * or 0 when that key is missing.
     */
    private int startIndex = -1;
    private String[] translations;
    /**
     * Read only in onCompletion, so toggling it changes nothing until the current file finishes.
     */
    private boolean repeating = false;
    /**
     * Requested with request code 1, the same code onRequestPermissionsResult matches.
     */
    private static String[] storagePermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Bare file name resolved against AppUtils.getKalmaDir(); togglePlayback joins the two with
     * File.separator.
     */
    private String currentAudioName = "";
    /**
     * Null means no prepared player, and togglePlayback uses exactly that test to decide whether
     * to build one.
     */
    public MediaPlayer mediaPlayer;

    @Override
    protected void setupListeners() {
        // The activity itself handles clicks for all five views, and onClick tells them apart by
        // identity.
        super.setupListeners();
        playButton.setOnClickListener(this);
        translationLayout.setOnClickListener(this);
        stopIcon.setOnClickListener(this);
        repeatIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // Stopping first releases the old page's player, so the next play tap loads the
                // newly selected page's file instead of resuming the old one.
                stopPlayback();
                updateCurrentAudio();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_kalma;
    }

    @Override
    protected int getTitleResId() {
        return R.string.lbl_kalma_title;
    }

    @Override
    protected void findViews() {
        super.findViews();
        viewPager = findViewById(R.id.viewPager);
        indicator = findViewById(R.id.indicator);
        playButton = findViewById(R.id.llPlay);
        translationLayout = findViewById(R.id.llTranslation);
        playIcon = findViewById(R.id.ivPlay);
        stopIcon = findViewById(R.id.ivStop);
        repeatIcon = findViewById(R.id.ivRepeat);
        shareIcon = findViewById(R.id.ivShare);
        translationText = findViewById(R.id.tvTranslation);
    }

    @Override
    protected void setupAds() {
        // Besides calling super, this does the screen's data setup: extras, the translation label,
        // the pager, and the starting page's audio name.
        super.setupAds();
        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            startIndex = bundle.getInt("kalma_index", 0);
            kalmaList = bundle.getParcelableArrayList("kalma_list");
        }
        translations = getResources().getStringArray(R.array.kalmaTranslationArray);
        // Defaults to 1 when nothing is stored and is used directly as an index into translations.
        int translationIndex = AppUtils.getIntPref(AppConstants.PrefKeys.translationIndexKalma, 1);
        translationText.setText(translations[translationIndex]);
        // The adapter must be set before setCurrentItem, and updateCurrentAudio then reads the
        // page the pager settled on.
        pagerAdapter = new KalmaPagerAdapter(getSupportFragmentManager(), kalmaList);
        viewPager.setAdapter(pagerAdapter);
        indicator.setViewPager(viewPager);
        viewPager.setCurrentItem(startIndex);
        // The explicit call sets the opening page's audio name without relying on a page-change
        // event.
        updateCurrentAudio();
    }

    /**
     * Creates one KalmaDetailFragment per kalma, in list order.
     */
    private class KalmaPagerAdapter extends FragmentStatePagerAdapter {
        private ArrayList<Kalma> kalmas;
        KalmaPagerAdapter(FragmentManager fm, ArrayList<Kalma> kalmas) {
            super(fm);
            this.kalmas = kalmas;
        }

        @Override
        public int getCount() {
            return kalmas.size();
        }

        @Override
        public int getItemPosition(Object object) {
            if(object instanceof KalmaDetailFragment) {
                ((KalmaDetailFragment) object).refresh();
            }
            return super.getItemPosition(object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A kalma with id 3 gets the title "Kalma # 3".
            return "Kalma # " + kalmas.get(position).getId();
        }

        @Override
        public Fragment getItem(int position) {
            return KalmaDetailFragment.newInstance(kalmas.get(position));
        }
    }

    private void prepareAudio() {
        String dir = AppUtils.getKalmaDir();
        String zipFileName = AppConstants.kalmaAudioZip;
        File zipFile = new File(dir + File.separator + zipFileName);
        // With the archive present, it is unzipped into the same directory. On success
        // togglePlayback runs again with mediaPlayer still null, so the audio file is looked up
        // afresh.
        if (zipFile.exists()) {
            Log.d("TAG", "file path is " + zipFile);
            new UnzipTask(this, zipFile.getAbsolutePath(), dir + File.separator, new UnzipTask.UnzipListener() {
                @Override
                public void onUnzipFinished(boolean success) {
                    if(success) {
                        togglePlayback();
                    } else {
                        AppUtils.showToast(getString(R.string.error));
                    }
                }
            }).execute();
        } else {
            // Without the archive, the user is asked first, and the listener carries the
            // directory, name and file for the download and unzip that follow.
            DialogHelper.showConfirmDialog(this, getString(R.string.download_data_message),
                    getString(R.string.lbl_download_data), getString(R.string.lbl_download), getString(R.string.cancel), new DownloadPromptListener(dir, zipFileName, zipFile));
        }
    }

    /**
     * Positive downloads the archive to dir/zipFileName and then unzips it. Negative does nothing,
     * leaving playback unstarted.
     */
    private class DownloadPromptListener implements DialogHelper.ConfirmListener {
        private final String dir;
        private final String zipFileName;
        private final File zipFile;
        DownloadPromptListener(String dir, String zipFileName, File zipFile) {
            this.dir = dir;
            this.zipFileName = zipFileName;
            this.zipFile = zipFile;
        }

        @Override
        public void onPositive() {
            new DownloadDialog(getString(R.string.lbl_download_file), AppConstants.kalmaAudioUrl, dir, zipFileName,
                    new DownloadListener())
                    .show(getSupportFragmentManager(), "DOWNLOAD_FILE");
        }

        @Override
        public void onNegative() {

        }

        private class DownloadListener implements DownloadDialog.DownloadCallback {

            @Override
            public void onCancelled() {
                AppUtils.showToast(getString(R.string.error));
            }

            @Override
            public void onDownloaded(String path) {
                // Unzips from the zipFile path built before the download rather than from the path
                // the callback receives, so both must point to dir/zipFileName.
                new UnzipTask(KalmaDetailActivity.this,  zipFile.getAbsolutePath(),
                        dir + File.separator, new ExtractListener()).execute();
            }

            private class ExtractListener implements UnzipTask.UnzipListener {

                @Override
                public void onUnzipFinished(boolean success) {
                    if(success) {
                        togglePlayback();
                    } else {
                        AppUtils.showToast(getString(R.string.error));
                    }
                }
            }
        }
    }

    private void checkStoragePermission() {
        // On API 23 and above without write permission, the flow pauses here and resumes in
        // onRequestPermissionsResult. Otherwise it goes straight to prepareAudio.
        if(supportsRuntimePermissions() &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(this, storagePermissions, 1);
        } else {
            prepareAudio();
        }
    }

    /**
     * Handles three states. With no player, it plays the current file if present or starts the
     * fetch path. With a playing player, it pauses and shows the play icon. With a paused player,
     * it resumes and shows the pause icon.
     */
    final void togglePlayback() {
        if (mediaPlayer == null) {
            String dir = AppUtils.getKalmaDir();
            File file = new File(dir + File.separator + currentAudioName);
            if (file.exists()) {
                playFile(file);
            } else {
                checkStoragePermission();
            }
        } else if (mediaPlayer.isPlaying()) {
            playIcon.setImageResource(R.drawable.ic_play_icon_colored);
            mediaPlayer.pause();
        } else {
            playIcon.setImageResource(R.drawable.ic_pause_icon_colored);
            mediaPlayer.start();
        }
    }

    private void stopPlayback() {
        // The icon is reset even when there is no player, so the button always reads as play after
        // a stop.
        playIcon.setImageResource(R.drawable.ic_play_icon_colored);
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            // Release and null together make the next togglePlayback build a new player instead of
            // touching a released one.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void updateCurrentAudio() {
        // Uses the pager's current position as an index into kalmaList, so the list must match the
        // adapter's pages.
        Kalma kalma = kalmaList.get(viewPager.getCurrentItem());
        if(kalma != null) currentAudioName = kalma.getAudioFileName();
    }

    private void playFile(File file) {
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(file.getAbsolutePath());
            // prepare() is synchronous, so start() may follow at once. An unreadable or missing
            // file throws IOException into the catch below.
            mediaPlayer.prepare();
            mediaPlayer.start();
            mediaPlayer.setOnCompletionListener(this);
            playIcon.setImageResource(R.drawable.ic_pause_icon_colored);
        } catch (IOException e) {
            e.printStackTrace();
            // An unreadable file keeps no player, so the next tap tries the file again.
            stopPlayback();
            AppUtils.showToast(getString(R.string.error));
        }
    }

    protected boolean supportsRuntimePermissions() {
        // LOLLIPOP_MR1 is API 22, so runtime permissions apply from API 23.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    @Override
    public void onClick(View v) {
        if (v == playButton) {
            togglePlayback();
        } else if (v == stopIcon) {
            stopPlayback();
        } else if(v == repeatIcon) {
            int msg;
            if (repeating) {
                repeating = false;
                msg = R.string.repeat_off;
            } else {
                repeating = true;
                msg = R.string.repeat_on;
            }
            AppUtils.showToast(getString(msg));
        } else if(v == shareIcon) {
            Kalma kalma = kalmaList.get(viewPager.getCurrentItem());
            if(kalma != null) {
                // The share text is built from the page index as well as the kalma itself.
                AppUtils.shareText(AppUtils.buildKalmaText(viewPager.getCurrentItem(), kalma));
            }
        } else if(v == translationLayout) {
            // The dialog opens on the stored choice. Picking one saves it, updates the label, and
            // notifyDataSetChanged makes getItemPosition refresh each live fragment.
            int index = AppUtils.getIntPref(AppConstants.PrefKeys.translationIndexKalma, 1);
            new ChoiceDialog("Translation_Index", getString(R.string.lbl_select_translation),
                    index, translations, new ChoiceDialog.ChoiceListener() {
                @Override
                public void onItemSelected(String item, int index) {
                    AppUtils.setIntPref(AppConstants.PrefKeys.translationIndexKalma, index);
                    translationText.setText(translations[index]);
                    pagerAdapter.notifyDataSetChanged();
                }
            }).show(getSupportFragmentManager(), "Translation_Index");
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The player is released first. With repeat on, togglePlayback then sees a null player and
        // replays currentAudioName from the start.
        stopPlayback();
        if (repeating) togglePlayback();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releasing here keeps audio from playing once the screen is no longer in front.
        stopPlayback();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(requestCode == 1) {
            // Only the first result is checked, since a single permission is requested.
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                prepareAudio();
            } else {
                AlertDialog.Builder alertDialogBuilder = null;
                // On API 21 and above, the dialog uses the platform Material light alert theme.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    alertDialogBuilder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert);
                } else {
                    alertDialogBuilder = new AlertDialog.Builder(this);
                }
                // set title
                alertDialogBuilder.setTitle(getString(R.string.functionality_limited));
                alertDialogBuilder.setMessage(getString(R.string.functionality_message));
                // A null listener lets OK just dismiss the dialog.
                alertDialogBuilder.setPositiveButton(android.R.string.ok, null);
                alertDialogBuilder.show();
            }
        }
    }

    @Override
    protected void onRestart() {
        // Makes the live fragments run refresh() through getItemPosition whenever the activity
        // comes back from being stopped.
        pagerAdapter.notifyDataSetChanged();
        super.onRestart();
    }
}
