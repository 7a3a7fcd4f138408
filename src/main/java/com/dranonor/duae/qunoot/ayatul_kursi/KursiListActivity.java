/*
 * Plays a recording of Ayatul Kursi over a list of its verses and highlights the verse the audio
 * has reached. The reciter index stored in preferences selects both the audio file name and an
 * array of start times in milliseconds. A countdown timer ticks every 10 ms, compares the player
 * position with the next start time and moves the highlight on. If the audio file is missing, the
 * play button goes through a storage permission check, then either unzips an archive already on
 * disk or offers to download one. A successful unzip calls togglePlayback again. Stop, completion,
 * a reciter change and onPause all release the player and cancel the timer.
 */
package com.dranonor.duae.qunoot.ayatul_kursi;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranonor.duae.qunoot.R;
import com.dranonor.duae.qunoot.adapter.KursiListAdapter;
import com.dranonor.duae.qunoot.base.ToolbarActivity;
import com.dranonor.duae.qunoot.d.AppConstants;
import com.dranonor.duae.qunoot.data.AppUtils;
import com.dranonor.duae.qunoot.data.JsonParser;
import com.dranonor.duae.qunoot.data.UnzipTask;
import com.dranonor.duae.qunoot.e.ChoiceDialog;
import com.dranonor.duae.qunoot.e.DialogHelper;
import com.dranonor.duae.qunoot.e.DownloadDialog;
import com.dranonor.duae.qunoot.f.AyahTafsir;
import com.dranonor.duae.qunoot.listener.OnItemClickListener;
import com.dranonor.duae.qunoot.view.SnappingLinearLayoutManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class KursiListActivity extends ToolbarActivity implements OnItemClickListener, MediaPlayer.OnCompletionListener {

    /**
     * Requested with request code 1, which onRequestPermissionsResult checks for.
     */
    private static String[] storagePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    private LinearLayoutCompat playButton, qariButton;
    private AppCompatImageView stopButton, repeatButton, shareButton;
    private AppCompatTextView qariLabel;

    private RecyclerView recyclerView;

    private KursiListAdapter adapter;

    private ArrayList<AyahTafsir> verses = new ArrayList<>();

    private ImageView playIcon;

    /**
     * Null whenever nothing is loaded. togglePlayback uses this to choose between starting fresh
     * and pausing or resuming.
     */
    public MediaPlayer mediaPlayer;


    private boolean repeatEnabled = false;
    /**
     * Set once the highlight reaches index 10, after which ticks no longer advance it.
     */
    private boolean segmentEnded = false;

    private String[] reciterNames;
    private String reciterFile = "";
    private String[] translationNames;

    /**
     * Start offsets in milliseconds, one per verse index. Entry i + 1 is the point where verse i
     * hands over to the next.
     */
    private int[] timestamps;
    private int verseIndex = 0;
    /**
     * Player position at which the next tick moves the highlight on.
     */
    private long nextTimestamp = 0;

    private PositionTracker countdownTracker;

    /**
     * Selects, redraws and scrolls to verseIndex. Both timed advancing and row taps use it.
     */
    private void refreshVerseHighlight() {
        adapter.setSelectedPosition(verseIndex);
        adapter.notifyDataSetChanged();
        recyclerView.smoothScrollToPosition(verseIndex);
    }

    @Override
    protected int getTitleResId() {
        return R.string.ayatul_kursi_translation;
    }

    @Override
    protected void onTranslationClick() {
        // Stored index, defaulting to 1, shown as the preselected choice.
        final int currentIndex = AppUtils.getIntPref(AppConstants.PrefKeys.translationIndexKursi, 1);
        String title = getString(R.string.lbl_select_translation);
        ChoiceDialog dialog = new ChoiceDialog(
                "Qari_Index",
                title,
                currentIndex,
                translationNames, new ChoiceDialog.ChoiceListener() {
            @Override
            public void onItemSelected(String tag, int position) {
                // Saves the pick and redraws every row.
                AppUtils.setIntPref(AppConstants.PrefKeys.translationIndexKursi, position);
                adapter.notifyDataSetChanged();
            }
        });
        dialog.show(getSupportFragmentManager(), "Qari_Index");
    }

    private void checkStoragePermission() {
        // if permissions are not granted request them
        if (needsRuntimePermission()) {

            // Only write access is checked. If it is already granted, the audio check runs at once
            // without a prompt.
            int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, storagePermissions, 1);
            } else {
                checkAudioData();
            }
        } else {
            checkAudioData();
        }
    }

    protected boolean needsRuntimePermission() {
        // True from API 23 on, the first level above LOLLIPOP_MR1 (22), where dangerous
        // permissions are granted at run time.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            // An empty result array counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                checkAudioData();
            } else {
                // A denial only explains the limit. The permission is requested again on the next
                // play tap that finds no audio file.
                AlertDialog.Builder builder;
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

    private void checkAudioData() {
        // The archive and its extracted files share one directory, so after extraction
        // togglePlayback looks for reciterFile beside the zip.
        String mainDirectory = AppUtils.getAyatulKursiDir();
        String zipName = AppConstants.ayatulKursiZip;
        File audioFile = new File(mainDirectory + File.separator + zipName);
        if (audioFile.exists()) {
            Log.d("TAG", "file path is " + audioFile);
            // Reached only when the reciter file is missing. An archive already on disk is
            // therefore extracted again on that tap.
            UnzipTask task = new UnzipTask(this, audioFile.getAbsolutePath(), mainDirectory + File.separator, new UnzipTask.UnzipListener() {
                @Override
                public void onUnzipFinished(boolean success) {
                    if (success) {
                        togglePlayback();
                    } else {
                        AppUtils.showToast(getString(R.string.error));
                    }
                }
            });
            task.execute();
        } else {
            // With no archive, a confirm dialog hands the directory, the name and the expected
            // path to DownloadPrompt. Cancelling does nothing.
            DialogHelper.showConfirmDialog(this, getString(R.string.download_data_message),
                    getString(R.string.lbl_download_data),
                    getString(R.string.lbl_download),
                    getString(R.string.cancel), new DownloadPrompt(this, mainDirectory, zipName, audioFile));
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reparses the verses and clears the highlight. Playback was already stopped in onPause
        // before the activity restarts.
        loadVerses();
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        playButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);
        repeatButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        qariButton.setOnClickListener(this);
    }

    @Override
    protected void findViews() {
        super.findViews();
        playButton = findViewById(R.id.llPlay);
        playIcon = findViewById(R.id.ivPlay);
        stopButton = findViewById(R.id.ivStop);
        repeatButton = findViewById(R.id.ivRepeat);
        shareButton = findViewById(R.id.ivShare);
        qariButton = findViewById(R.id.llQari);
        qariLabel = findViewById(R.id.tvQari);
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_kursi_list;
    }

    @Override
    protected void setupAds() {
        super.setupAds();

        Bundle arguments = getIntent().getExtras();
        if (arguments != null) {
            setTitle(arguments.getString("kursi_surah_activity"));
        }

        LinearLayoutManager mLayoutManager = new SnappingLinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);

        adapter = new KursiListAdapter(this,
                verses, this);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        recyclerView.setLayoutManager(mLayoutManager);

        // Both arrays are indexed directly by stored preference values, so those values must stay
        // within the array lengths.
        reciterNames = getResources().getStringArray(R.array.kursi_reciter_array);
        translationNames = getResources().getStringArray(R.array.kursi_translation_array);

        // Runs before any play tap can happen, so reciterFile and timestamps are already set when
        // startPlayback reads them.
        loadReciter();

        loadVerses();
    }


    private void loadReciter() {
        int currentIndex = AppUtils.getIntPref(AppConstants.PrefKeys.reciterAyatulKursi, 1);
        qariLabel.setText(reciterNames[currentIndex]);
        // Index 1 selects the first file and its timing array. Every other index, including 0,
        // selects the second.
        if (currentIndex == 1) {
            reciterFile = "reciter_1.mp3";
            timestamps = getResources().getIntArray(R.array.kursi_reciter_1);
        } else {
            reciterFile = "reciter_2.mp3";
            timestamps = getResources().getIntArray(R.array.kursi_reciter_2);
        }
    }

    private void loadVerses() {
        verses.clear();
        // Every call reparses the asset into a new list and sets the selection to -1, the same
        // value the stop and completion paths use to clear the highlight.
        String jsonText = AppUtils.readAssetText(this, "data/ayatul_kursi/ayatul_kursi.json");
        if (!TextUtils.isEmpty(jsonText)) {
            verses = JsonParser.parseTafsir(jsonText);
            adapter.setSelectedPosition(-1);
            adapter.setItems(verses);
        }
    }

    private void showReciterPicker() {
        final int currentIndex = AppUtils.getIntPref(AppConstants.PrefKeys.reciterAyatulKursi, 1);
        String title = getString(R.string.lbl_select_reciter);
        ChoiceDialog dialog = new ChoiceDialog(
                "Kursi_Reciter",
                title,
                currentIndex,
                reciterNames, new ChoiceDialog.ChoiceListener() {
            @Override
            public void onItemSelected(String tag, int position) {
                // Picking the current reciter again changes nothing. A different pick stops
                // playback first, because the file and timing array are about to be swapped.
                if (currentIndex != position) {
                    stopPlayback();
                    adapter.setSelectedPosition(-1);
                    adapter.notifyDataSetChanged();
                    recyclerView.smoothScrollToPosition(0);
                    AppUtils.setIntPref(AppConstants.PrefKeys.reciterAyatulKursi, position);
                    qariLabel.setText(reciterNames[position]);
                    // Loads the new file name and timing array. The next play tap starts the new
                    // recording from verse 0.
                    loadReciter();
                }
            }
        });
        dialog.show(getSupportFragmentManager(), "Kursi_Reciter");
    }


    /**
     * Static chain of listeners that carry the activity and paths forward: confirm, then download,
     * then extract, then play.
     */
    static class DownloadPrompt implements DialogHelper.ConfirmListener {

        final KursiListActivity activity;
        final String directory;
        final String zipName;
        final File zipFile;

        DownloadPrompt(KursiListActivity activity, String directory, String zipName, File zipFile) {
            this.activity = activity;
            this.directory = directory;
            this.zipName = zipName;
            this.zipFile = zipFile;
        }

        @Override
        public void onPositive() {
            // Downloads the archive into the directory under zipName, the same location zipFile
            // points at.
            new DownloadDialog(activity.getString(R.string.lbl_download_file), AppConstants.ayatulKursiUrl, directory, zipName, new DownloadHandler(this))
                    .show(activity.getSupportFragmentManager(), "DOWNLOAD_FILE");
        }

        @Override
        public void onNegative() {
        }

        static class DownloadHandler implements DownloadDialog.DownloadCallback {

            final DownloadPrompt prompt;

            DownloadHandler(DownloadPrompt prompt) {
                this.prompt = prompt;
            }

            @Override
            public void onCancelled() {
                // A cancelled download only shows the error toast. Nothing is extracted or played.
                AppUtils.showToast(prompt.activity.getString(R.string.error));
            }

            @Override
            public void onDownloaded(String filePath) {
                // Extracts zipFile, the path checkAudioData tested, into the directory the audio
                // is read from.
                UnzipTask task = new UnzipTask(prompt.activity, prompt.zipFile.getAbsolutePath(), prompt.directory + File.separator, new ExtractResultCallback(this));
                task.execute();
            }

            static class ExtractResultCallback implements UnzipTask.UnzipListener {

                final DownloadHandler callback;

                ExtractResultCallback(DownloadHandler callback) {
                    this.callback = callback;
                }

                @Override
                public void onUnzipFinished(boolean success) {
                    if (success) {
                        // Starts playback as if play had been tapped, now that extraction has
                        // finished.
                        callback.prompt.activity.togglePlayback();
                    } else {
                        AppUtils.showToast(callback.prompt.activity.getString(R.string.error));
                    }
                }
            }
        }
    }

    /**
     * Needs at least two verses. The first entry is dropped, and at least one remaining entry must
     * append text before the final newline can be trimmed.
     */
    public String buildShareText(Context context, ArrayList<AyahTafsir> ayahs) {
        ArrayList<AyahTafsir> ayahList = new ArrayList<>(ayahs);
        // Works on a copy, so the list shown on screen keeps its first entry.
        ayahList.remove(0);

        StringBuilder mainStringBuilder = new StringBuilder();
        StringBuilder ayahBuilder = new StringBuilder();
        for (AyahTafsir ayah : ayahList) {
            ayahBuilder.append(ayah.getArabic()).append("\n").append(ayah.getEnTranslation()).append("\n");
        }
        // Drops the final newline. Example: two kept verses give A1, T1, A2 and T2 on four lines
        // with no trailing break.
        String ayahStringText = ayahBuilder.substring(0, ayahBuilder.length() - 1);
        Log.d("TAG", "" + ayahStringText);

        mainStringBuilder.append(ayahStringText).append("\n\n");

        // The footer's store link is built from the running package name.
        String footer = "I found this beautiful Islamic Application Ayatul Kursi with English Translation and Tafsir.\nDownload this beautiful Islamic Application for free.\nhttps://play.google.com/store/apps/details?id=" + context.getPackageName();
        mainStringBuilder.append(footer);

        return mainStringBuilder.toString();

    }

    public boolean isSegmentEnd() {
        // 10 is the last index the highlight moves to, and it stays there until the audio ends.
        return (verseIndex == 10);
    }

    /**
     * Needs timestamps to hold index verseIndex + 1 for every index below 10, so at least 11
     * entries. Example: moving from 3 to 4 sets the next mark to timestamps[5].
     */
    public void advanceVerse() {
        verseIndex++;
        if (isSegmentEnd()) {
            // The last verse runs to the end of the file, so the next mark becomes the full
            // duration and segmentEnded stops further ticks from advancing.
            nextTimestamp = mediaPlayer.getDuration();
            segmentEnded = true;
        } else {
            nextTimestamp = timestamps[verseIndex + 1];
            segmentEnded = false;
        }
        refreshVerseHighlight();
    }

    public void startPositionTracking() {
        try {
            if (countdownTracker == null) {
                // 432,000,000 ms is 120 hours, so in effect the timer runs until stopPlayback
                // cancels it. The null check keeps only one timer running at a time.
                countdownTracker = new PositionTracker(432000000L, 10L);
                countdownTracker.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Taps jump only while audio is playing. When playback is paused or stopped, taps are
        // ignored.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            verseIndex = position;
            // Uses the same next-mark rule as advanceVerse, applied to the tapped index instead of
            // the following one.
            if (isSegmentEnd()) {
                nextTimestamp = mediaPlayer.getDuration();
                segmentEnded = true;
            } else {
                nextTimestamp = timestamps[verseIndex + 1];
                segmentEnded = false;
            }
            refreshVerseHighlight();
            mediaPlayer.pause();
            // Seeks to the tapped verse's start, so the next tick sees a position below the new
            // mark.
            mediaPlayer.seekTo(timestamps[verseIndex]);
            mediaPlayer.start();
        }
    }

    @Override
    public void onClick(View view) {
        if (view == playButton) {
            togglePlayback();
        } else if (view == stopButton) {
            stopPlayback();
            // Clearing to -1 and scrolling to the top match the completion path.
            adapter.setSelectedPosition(-1);
            adapter.notifyDataSetChanged();
            recyclerView.smoothScrollToPosition(0);
        } else if (view == repeatButton) {
            int messageId;
            // Only flips the flag. It takes effect when the current playback completes.
            if (repeatEnabled) {
                repeatEnabled = false;
                messageId = R.string.repeat_off;
            } else {
                repeatEnabled = true;
                messageId = R.string.repeat_on;
            }
            AppUtils.showToast(getString(messageId));

        } else if (view == shareButton) {
            String shareText = buildShareText(this, verses);
            AppUtils.shareText(shareText);
        } else if (view == qariButton) {
            showReciterPicker();
        } else {
            super.onClick(view);
        }
    }

     /**
      * Has three outcomes. If no player exists and the file is on disk, it starts a new player. If
      * the file is missing, it starts the permission and download path. Otherwise it pauses or
      * resumes the existing player.
      */
     final void togglePlayback() {
        if (mediaPlayer == null) {
            String mainDirectory = AppUtils.getAyatulKursiDir();
            File path = new File(mainDirectory + File.separator + reciterFile);
            if (path.exists()) {
                startPlayback(path);
                // A file that failed to play leaves no player, and then nothing is tracked.
                if (mediaPlayer != null) {
                    refreshVerseHighlight();
                    startPositionTracking();
                }
            } else {
                checkStoragePermission();
            }
        } else {
            if (mediaPlayer.isPlaying()) {
                // Pausing leaves the timer running. Ticks skip advancing because isPlaying is
                // false.
                playIcon.setImageResource(R.drawable.ic_nav_play);
                mediaPlayer.pause();
            } else {
                playIcon.setImageResource(R.drawable.ic_nav_pause);
                mediaPlayer.start();
            }
        }
    }

    private void stopPlayback() {
        // The icon is reset even when no player exists.
        playIcon.setImageResource(R.drawable.ic_nav_play);
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
            // The timer is cancelled only along with a player, since togglePlayback starts one
            // only after a player exists.
            if (countdownTracker != null) {
                countdownTracker.stop();
                countdownTracker = null;
            }
        }
    }

    private void startPlayback(File path) {
        // Every start resets to verse 0, with its end mark at timestamps[1].
        segmentEnded = false;
        verseIndex = 0;
        nextTimestamp = timestamps[verseIndex + 1];
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(path.getAbsolutePath());
            // prepare blocks until the file is ready, so start can follow directly.
            mediaPlayer.prepare();
            mediaPlayer.start();
            // Attached after start. onCompletion releases the player and then either restarts or
            // clears the highlight.
            mediaPlayer.setOnCompletionListener(this);
            playIcon.setImageResource(R.drawable.ic_nav_pause);

        } catch (IOException e) {
            e.printStackTrace();
            // An unreadable file keeps no player, so the next tap tries the file again.
            stopPlayback();
            AppUtils.showToast(getString(R.string.error));
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The player is released before a repeat, so togglePlayback sees null and builds a new one
        // from verse 0.
        stopPlayback();
        if (repeatEnabled) {
            togglePlayback();
        } else {
            adapter.setSelectedPosition(-1);
            adapter.notifyDataSetChanged();
            // Without repeat, the list returns to its unhighlighted state at the top.
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the foreground always ends playback and releases the player. Coming back needs a
        // fresh play tap, which starts from the beginning.
        stopPlayback();

    }

    /**
     * Wraps the CountDownTimer so that only start and stop are exposed. The inner timer reads the
     * activity's player and marks directly.
     */
    private class PositionTracker {

        private PositionTimer timer;

        PositionTracker(long totalTimeMilliSeconds, long tickInterval) {
            timer = new PositionTimer(totalTimeMilliSeconds, tickInterval);
        }

        void start() {
            timer.start();
        }

        void stop() {
            timer.cancel();
        }

        private class PositionTimer extends CountDownTimer {

            /**
             * @param millisInFuture    The number of millis in the future from the call
             *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
             *                          is called.
             * @param countDownInterval The interval along the way to receive
             *                          {@link #onTick(long)} callbacks.
             */
            PositionTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Example: if timestamps[1] were 7000, the first tick at or past 7000 ms would
                // move the highlight to verse 1 and set the mark to timestamps[2]. At most one
                // verse advances per tick.
                long currentPosition = mediaPlayer.getCurrentPosition();
                if (currentPosition >= nextTimestamp) {
                    if (mediaPlayer.isPlaying()) {
                        // Keeps the highlight on index 10 once the last verse is reached, even if
                        // the position meets the duration mark.
                        if (!segmentEnded) {
                            advanceVerse();
                        }
                    }
                }
            }
        }
    }
}
