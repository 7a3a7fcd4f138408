/*
 * Lists the verses of one of four surahs and plays its recitation, highlighting and scrolling to
 * each ayah as playback passes its start offset. setupAds sets the screen up: it reads the surah
 * number, builds the adapter and loads the verses, offsets and audio file name, using views
 * fetched in findViews. Play runs through togglePlayback. A missing audio file leads to a
 * permission check and then ensureDataAvailable, which unzips or downloads the data and calls
 * togglePlayback again. While audio plays, a PositionTimer polls the player every 10 ms and calls
 * advanceAyah once the position reaches segmentEndMs. stopPlayback releases the player and timer
 * that these steps share.
 */
package com.dranonor.duae.qunoot.four_qul;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranonor.duae.qunoot.R;
import com.dranonor.duae.qunoot.adapter.QulSurahAdapter;
import com.dranonor.duae.qunoot.base.ToolbarActivity;
import com.dranonor.duae.qunoot.d.AppConstants;
import com.dranonor.duae.qunoot.data.AppUtils;
import com.dranonor.duae.qunoot.data.JsonParser;
import com.dranonor.duae.qunoot.data.UnzipTask;
import com.dranonor.duae.qunoot.e.ChoiceDialog;
import com.dranonor.duae.qunoot.e.DialogHelper;
import com.dranonor.duae.qunoot.e.DownloadDialog;
import com.dranonor.duae.qunoot.f.AudioSelection;
import com.dranonor.duae.qunoot.f.Verse;
import com.dranonor.duae.qunoot.listener.OnItemClickListener;
import com.dranonor.duae.qunoot.view.SnappingLinearLayoutManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class QulSurahActivity extends ToolbarActivity implements
        OnItemClickListener,
        MediaPlayer.OnCompletionListener {

    public static final String QUL_SURAH_ACTIVITY = "qul_surah_activity";
    /**
     * Request code matched in onRequestPermissionsResult to resume the data fetch.
     */
    private static final int REQUEST_DOWNLOAD_DATA = 1;
    private static String[] storagePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private LinearLayoutCompat playLayout, reciterLayout;
    private AppCompatTextView reciterText;
    private RecyclerView ayahList;
    private QulSurahAdapter ayahAdapter;
    private AppCompatImageView playIcon, stopButton, repeatButton;
    private MediaPlayer mediaPlayer;
    private PositionTimer positionTimer;
    /**
     * Playback position in ms at which the current ayah ends; the timer advances once the player
     * reaches it.
     */
    private long segmentEndMs = 0;
    private String[] reciterNames;
    private String[] translationNames;
    /**
     * Start time of each ayah in ms for the current reciter, indexed like ayahs.
     */
    private int[] ayahOffsets;
    private AudioSelection surahData;
    private String audioFileName;
    private ArrayList<Verse> ayahs = new ArrayList<>();
    private boolean repeatEnabled = false;
    /**
     * True while the last ayah plays, which keeps the timer from advancing past it.
     */
    private boolean segmentEnded = false;
    /**
     * Index of the highlighted ayah in both ayahs and ayahOffsets.
     */
    private int currentAyah = 0;
    /**
     * Taken from the intent extra in setupAds, default 1; values 1 to 4 are used by the lookups
     * below.
     */
    private int surahNumber = 1;

    @Override
    protected int getTitleResId() {
        return R.string.app_name;
    }

    /**
     * Stores the chosen translation index (default 1) and redraws the whole list so rows are
     * rebound after the change.
     */
    @Override
    protected void onTranslationClick() {
        int selIndex = AppUtils.getIntPref(AppConstants.PrefKeys.translationIndexQul, 1);
        new ChoiceDialog("Qari_Index", getString(R.string.lbl_select_translation), selIndex, translationNames, new ChoiceDialog.ChoiceListener() {
            @Override
            public void onItemSelected(String selected, int index) {
                AppUtils.setIntPref(AppConstants.PrefKeys.translationIndexQul, index);
                ayahAdapter.notifyDataSetChanged();
            }
        }).show(getSupportFragmentManager(), "Qari_Index");
    }

    /**
     * Shared by playback, ayah taps and advanceAyah: marks currentAyah in the adapter, redraws,
     * then scrolls it into view.
     */
    private void scrollToCurrentAyah() {
        ayahAdapter.setSelectedPosition(currentAyah);
        ayahAdapter.notifyDataSetChanged();
        ayahList.smoothScrollToPosition(currentAyah);
    }

    /**
     * Unzips the data archive into the four-qul directory when it exists, otherwise asks to
     * download it first. Either path ends in togglePlayback on success, and mediaPlayer is still
     * null then, so it retries the extracted audio file. A failed unzip or a cancelled download
     * shows an error toast.
     */
    private void ensureDataAvailable() {

        final String destPath = AppUtils.getFourQulDir();

        final String zipName = AppConstants.qulAudioZip;

        // Built once so the download branch unzips the same path that the existence check used.
        final File zipFile = new File(destPath + File.separator + zipName);

        if (zipFile.exists()) {

            Log.d("TAG", "file path is " + zipFile);
            UnzipTask unzipTask = new UnzipTask(this, zipFile.getAbsolutePath(), destPath + File.separator, new UnzipTask.UnzipListener() {
                @Override
                public void onUnzipFinished(boolean result) {
                    if (result) {
                        togglePlayback();
                    } else {
                        AppUtils.showToast(getString(R.string.error));
                    }
                }
            });
            unzipTask.execute();

        } else {

            DialogHelper.showConfirmDialog(this, getString(R.string.download_data_message),
                    getString(R.string.lbl_download_data),
                    getString(R.string.lbl_download),
                    getString(R.string.cancel),
                    new DialogHelper.ConfirmListener() {
                        @Override
                        public void onPositive() {
                            DownloadDialog downloadDialog = new DownloadDialog(getString(R.string.lbl_download_file),
                                    AppConstants.qulAudioUrl, destPath, zipName, new DownloadDialog.DownloadCallback() {

                                @Override
                                public void onCancelled() {
                                    AppUtils.showToast(getString(R.string.error));
                                }

                                @Override
                                public void onDownloaded(String result) {

                                    UnzipTask unzipTask = new UnzipTask(QulSurahActivity.this, zipFile.getAbsolutePath(), destPath + File.separator, new UnzipTask.UnzipListener() {
                                        @Override
                                        public void onUnzipFinished(boolean result) {
                                            if (result) {

                                                togglePlayback();
                                            } else {
                                                AppUtils.showToast(getString(R.string.error));
                                            }
                                        }
                                    });
                                    unzipTask.execute();
                                }
                            });
                            downloadDialog.show(getSupportFragmentManager(), "DOWNLOAD_FILE");
                        }

                        // Declining the download leaves the screen as it is, with no player
                        // started.
                        @Override
                        public void onNegative() {
                            // do nothing
                        }
                    });
        }

    }

    /**
     * From API 23 on, a missing write permission is requested and the flow resumes in
     * onRequestPermissionsResult; otherwise it goes straight to ensureDataAvailable.
     */
    private void checkStoragePermission() {
        if (needsRuntimePermission() &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, storagePermissions, REQUEST_DOWNLOAD_DATA);
        } else ensureDataAvailable();
    }

    private void loadSurahData() {

        String surahAssetPath;
        ayahs.clear();

        // Any surah number other than 1, 2 or 3 falls through to the fourth file.
        if (surahNumber == 1) {
            surahAssetPath = "data/4_qul/four_qul_1.json";
        } else if (surahNumber == 2) {
            surahAssetPath = "data/4_qul/four_qul_2.json";
        } else if (surahNumber == 3) {
            surahAssetPath = "data/4_qul/four_qul_3.json";
        } else {
            surahAssetPath = "data/4_qul/four_qul_4.json";
        }

        String jsonData = AppUtils.readAssetText(this, surahAssetPath);

        // With empty or invalid JSON the list stays cleared and the adapter keeps its previous
        // items.
        if (!TextUtils.isEmpty(jsonData) && AppUtils.isValidJson(jsonData)) {
            ayahs = JsonParser.parseAyas(jsonData);
            // Resetting the selection to -1 leaves no row highlighted until playback starts.
            ayahAdapter.setSelectedPosition(-1);
            ayahAdapter.setItems(ayahs);
        }

        surahData = AppUtils.getReciterAudio(this, surahNumber);

        ayahOffsets = surahData.getOffsets();
        audioFileName = surahData.getName();
        // The stored reciter index (default 1) indexes reciterNames, so it must lie inside that
        // array.
        reciterText.setText(reciterNames[AppUtils.getIntPref(AppConstants.PrefKeys.reciterIndexQul, 1)]);
    }

    /**
     * Acts only when a different reciter is picked. Playback stops first because the old player's
     * timing no longer matches the new offsets. It then clears the highlight, saves the choice and
     * reloads the offsets and file name, so the next play uses the new reciter's file from ayah 0.
     */
    private void showReciterDialog() {
        final int currentReciter = AppUtils.getIntPref(AppConstants.PrefKeys.reciterIndexQul, 1);
        ChoiceDialog choiceDialog = new ChoiceDialog("QUL_TRANSLATION", getString(R.string.lbl_select_reciter), currentReciter, reciterNames, new ChoiceDialog.ChoiceListener() {
            @Override
            public void onItemSelected(String selected, int index) {
                if (index != currentReciter) {
                    stopPlayback();
                    ayahAdapter.setSelectedPosition(-1);
                    ayahAdapter.notifyDataSetChanged();
                    ayahList.smoothScrollToPosition(0);

                    AppUtils.setIntPref(AppConstants.PrefKeys.reciterIndexQul, index);
                    surahData = AppUtils.getReciterAudio(QulSurahActivity.this, surahNumber);

                    ayahOffsets = surahData.getOffsets();
                    audioFileName = surahData.getName();
                    reciterText.setText(reciterNames[AppUtils.getIntPref(AppConstants.PrefKeys.reciterIndexQul, 1)]);
                }
            }
        });

        choiceDialog.show(getSupportFragmentManager(), "QUL_TRANSLATION");
    }

    /**
     * Three states: with no player it starts the file or fetches missing data; while playing it
     * pauses; while paused it resumes. The icon shows the action a tap will take next.
     */
    final void togglePlayback() {
        if (mediaPlayer == null) {
            final String destPath = AppUtils.getFourQulDir();

            File file = new File(destPath + File.separator + audioFileName);
            if (file.exists()) {
                playFile(file);
                // playFile has already reset currentAyah to 0, so the highlight starts at the
                // first ayah. A file that failed to play leaves no player, and then nothing is
                // tracked.
                if (mediaPlayer != null) {
                    scrollToCurrentAyah();
                    startPositionTimer();
                }
            } else {
                // Once the data is fetched and unzipped this method is called again, and playback
                // then starts.
                checkStoragePermission();
            }

        } else if (mediaPlayer.isPlaying()) {
            playIcon.setImageResource(R.drawable.play);
            mediaPlayer.pause();
        } else {
            playIcon.setImageResource(R.drawable.pause);
            mediaPlayer.start();
        }
    }

    private void updateTitle() {
        String title;
        if (surahNumber == 1) {
            title = getString(R.string.lbl_surrah_1);
        } else if (surahNumber == 2) {
            title = getString(R.string.lbl_surrah_2);
        } else if (surahNumber == 3) {
            title = getString(R.string.lbl_surrah_3);
        } else {
            title = getString(R.string.lbl_surrah_4);
        }
        setTitle(title);
    }

    /**
     * Always resets the icon, even when no player exists. Nulling the player makes the next
     * togglePlayback start over from ayah 0, and the timer is cancelled along with it.
     */
    private void stopPlayback() {
        playIcon.setImageResource(R.drawable.play);
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;

            if (positionTimer != null) {
                positionTimer.cancel();
                positionTimer = null;
            }
        }

    }

    /**
     * ayahOffsets[i] is the start of ayah i, so ayahOffsets[1] is the end of the first one; the
     * array needs at least two entries. An IOException releases the player and shows the error.
     */
    private void playFile(File file) {
        segmentEnded = false;
        currentAyah = 0;
        segmentEndMs = ayahOffsets[currentAyah + 1];
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(file.getAbsolutePath());
            mediaPlayer.prepare();
            mediaPlayer.start();
            // Routes the end of the file to onCompletion, which handles repeat or reset.
            mediaPlayer.setOnCompletionListener(this);
            playIcon.setImageResource(R.drawable.pause);
        } catch (IOException e) {
            e.printStackTrace();
            // Releases the half-prepared player and nulls it, which togglePlayback checks before
            // tracking.
            stopPlayback();
            AppUtils.showToast(getString(R.string.error));
        }
    }

    /**
     * Ayah indexes run from 0 up to getLastAyahIndex. For surah 1 the last index is 6, so the
     * offsets must reach index 6.
     */
    public boolean isLastAyah() {
        return currentAyah == getLastAyahIndex(surahNumber);
    }

    /**
     * Called from the timer when the position reaches segmentEndMs. On reaching the last index the
     * segment end becomes the file duration and segmentEnded stops further advances; otherwise it
     * becomes the next ayah's start. For surah 2, moving from index 3 to 4 sets the end to the
     * duration.
     */
    public void advanceAyah() {
        currentAyah++;
        if (isLastAyah()) {
            segmentEndMs = mediaPlayer.getDuration();
            segmentEnded = true;
        } else {
            segmentEndMs = ayahOffsets[currentAyah + 1];
            segmentEnded = false;
        }
        scrollToCurrentAyah();
    }

    public int getLastAyahIndex(int surahId) {
        // One last index per surah 1 to 4, e.g. surahId 3 reads slot 2 and gives 5, so indexes 0
        // to 5. A surahId outside 1 to 4 throws ArrayIndexOutOfBoundsException.
        int[] lastAyahIndex = {6, 4, 5, 6};
        return lastAyahIndex[surahId - 1];
    }

    public void startPositionTimer() {
        try {
            // Only one timer is created, so repeated calls do not stack pollers; stopPlayback
            // nulls it for the next start.
            if (positionTimer == null) {
                // Counts down 432000000 ms (five days), ticking every 10 ms.
                positionTimer = new PositionTimer(432000000, 10);
                positionTimer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    protected boolean needsRuntimePermission() {
        // True from API 23 on, where storage permission is granted at runtime.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    /**
     * Taps jump only while audio is playing, and taps during a pause are ignored. The segment end
     * is set as in advanceAyah, then the player seeks to the tapped ayah's start offset.
     */
    @Override
    public void onItemClick(View view, int position) {
        if ((mediaPlayer != null) && (mediaPlayer.isPlaying())) {
            currentAyah = position;
            if (isLastAyah()) {
                segmentEndMs = mediaPlayer.getDuration();
                segmentEnded = true;
            } else {
                segmentEndMs = ayahOffsets[currentAyah + 1];
                segmentEnded = false;
            }
            Log.d("EndTime", "" + segmentEndMs);
            scrollToCurrentAyah();
            mediaPlayer.pause();
            mediaPlayer.seekTo(ayahOffsets[currentAyah]);
            mediaPlayer.start();
        }
    }

    @Override
    public void onClick(View view) {

        if (view == playLayout) {
            togglePlayback();
        } else if (view == reciterLayout) {
            showReciterDialog();
        } else if (view == stopButton) {
            // Besides stopping, clears the highlight and returns the list to the top.
            stopPlayback();
            ayahAdapter.setSelectedPosition(-1);
            ayahAdapter.notifyDataSetChanged();
            ayahList.smoothScrollToPosition(0);
        } else if (view == repeatButton) {

            int msgId;

            // Toggles the flag read by onCompletion and reports the new state in a toast.
            if (repeatEnabled) {
                repeatEnabled = false;
                msgId = R.string.repeat_off;
            } else {
                repeatEnabled = true;
                msgId = R.string.repeat_on;
            }

            AppUtils.showToast(getString(msgId));

        } else {
            super.onClick(view);
        }
    }

    /**
     * The player is released before repeating, so togglePlayback finds it null and restarts from
     * ayah 0 with a new timer. Without repeat the highlight clears and the list scrolls to the
     * top.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        stopPlayback();
        if (repeatEnabled) {
            togglePlayback();
        } else {
            ayahAdapter.setSelectedPosition(-1);
            ayahAdapter.notifyDataSetChanged();
            ayahList.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onPause() {
        // Leaving the screen fully stops and releases the player, so returning starts again from
        // the first ayah.
        super.onPause();
        stopPlayback();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_DOWNLOAD_DATA) {
            // Only the first result is checked; a denial shows an information dialog and does not
            // fetch the data.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ensureDataAvailable();
            } else {
                AlertDialog.Builder builder;
                // From API 21 the dialog uses the platform Material light alert theme.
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
        // Redraws all rows before the base restart logic runs.
        ayahAdapter.notifyDataSetChanged();
        super.onRestart();
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();

        playLayout.setOnClickListener(this);
        reciterLayout.setOnClickListener(this);
        stopButton.setOnClickListener(this);
        repeatButton.setOnClickListener(this);
    }

    @Override
    protected void findViews() {
        super.findViews();

        ayahList = findViewById(R.id.recyclerView);
        playLayout = findViewById(R.id.llPlay);
        reciterLayout = findViewById(R.id.llQari);
        playIcon = findViewById(R.id.ivPlay);
        stopButton = findViewById(R.id.ivStop);
        repeatButton = findViewById(R.id.ivRepeat);
        reciterText = findViewById(R.id.tvQari);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qul_surah;
    }

    /**
     * Setup point for this screen: reads the surah number extra, wires the list and loads data.
     */
    @Override
    protected void setupAds() {
        super.setupAds();

        Bundle b = getIntent().getExtras();
        if (b != null) {
            surahNumber = b.getInt(QUL_SURAH_ACTIVITY, 1);
        }

        LinearLayoutManager linearLayoutManager = new SnappingLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        ayahAdapter = new QulSurahAdapter(this, ayahs, this);
        ayahList.setAdapter(ayahAdapter);
        ayahList.setLayoutManager(linearLayoutManager);

        // Loaded before loadSurahData, which indexes reciterNames to show the current reciter.
        reciterNames = getResources().getStringArray(R.array.qul_reciter_array);
        translationNames = getResources().getStringArray(R.array.qul_translation_array);

        loadSurahData();
        updateTitle();

    }

    /**
     * Wraps a countdown timer with start() and cancel() functions.
     * The cancel() method immediately stops the timer.
     */
    private class PositionTimer {
        private TickTimer timer;

        PositionTimer(long millisInFuture, long countDownInterval) {
            timer = new TickTimer(millisInFuture, countDownInterval);
        }

        /**
         * Start this timer.
         */
        void start() {
            timer.start();
        }

        /**
         * Cancel this timer.
         */
        void cancel() {
            timer.cancel();
        }

        /**
         * The actual timer that ticks and checks if
         * predefined segment has ended and advances one ayah when finished.
         */
        private class TickTimer extends CountDownTimer {
            TickTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Advances only while audio plays and the last ayah has not been reached, so a
                // paused player never moves the highlight. stopPlayback cancels this timer
                // whenever it releases the player.
                if ((mediaPlayer.getCurrentPosition() >= segmentEndMs)
                        && (mediaPlayer.isPlaying()) && (!segmentEnded)) {
                    advanceAyah();
                }
            }

            /**
             * Nothing happens when the countdown runs out, and polling stops from then on.
             */
            @Override
            public void onFinish() {
            }
        }

    }

}
