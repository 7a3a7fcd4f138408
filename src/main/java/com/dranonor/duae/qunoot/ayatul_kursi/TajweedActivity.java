/*
 * Plays a recitation audio file from the app's data directory while highlighting, in a list of
 * text chunks parsed from a JSON asset, the chunk being heard. A resource array gives each chunk's
 * start time in milliseconds. A countdown timer ticking every 10 ms compares the player position
 * with the current chunk's end and steps chunkIndex forward, and tapping a chunk seeks to it. When
 * the audio file is missing, playback first checks the storage permission, then unzips a local
 * archive or offers to download one, and calls togglePlayback again once unzipping succeeds.
 * Stopping, leaving the screen or reaching the end releases both the player and the timer; with
 * repeat on, completion starts over from the first chunk.
 */
package com.dranonor.duae.qunoot.ayatul_kursi;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dranonor.duae.qunoot.R;
import com.dranonor.duae.qunoot.adapter.KursiChunksAdapter;
import com.dranonor.duae.qunoot.base.ToolbarActivity;
import com.dranonor.duae.qunoot.d.AppConstants;
import com.dranonor.duae.qunoot.data.AppUtils;
import com.dranonor.duae.qunoot.data.JsonParser;
import com.dranonor.duae.qunoot.data.UnzipTask;
import com.dranonor.duae.qunoot.e.DialogHelper;
import com.dranonor.duae.qunoot.e.DownloadDialog;
import com.dranonor.duae.qunoot.listener.OnItemClickListener;
import com.dranonor.duae.qunoot.f.TextModel;
import com.dranonor.duae.qunoot.view.SnappingLinearLayoutManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class TajweedActivity extends ToolbarActivity implements OnItemClickListener, MediaPlayer.OnCompletionListener {

    /*Widgets*/
    private RecyclerView chunksList;

    /*Linear Layouts*/
    private LinearLayoutCompat playLayout;

    /*Image views*/
    private AppCompatImageView playIcon;
    private AppCompatImageView stopButton;
    private AppCompatImageView repeatButton;

    /*Variables*/
    private boolean repeatEnabled = false;
    /**
     * Name of the audio file inside the data directory; it stays empty until setupAds sets it.
     */
    private String audioFileName = "";

    /*Adapters*/
    private KursiChunksAdapter adapter;
    /**
     * Start time in ms of each chunk, indexed by chunk number; the next index's value is where the
     * current chunk ends.
     */
    private int[] timestamps;
    /*Objects*/
    private ArrayList<TextModel> chunks = new ArrayList<>();
    /**
     * Created on the first playback and nulled by stopPlayback, so only one timer polls at a time.
     */
    private ProgressTimer progressTimer;
    public MediaPlayer mediaPlayer;
    /**
     * Set while the final chunk is current, so the timer stops advancing and playback runs on to
     * the file's end.
     */
    private boolean atLastChunk = false;
    /**
     * Index of the chunk being heard and highlighted, from 0 up to the final chunk 10.
     */
    private int chunkIndex = 0;
    /**
     * Player position in ms at which the timer moves on to the next chunk.
     */
    private long chunkEndMs = 0;
    /*Permissions*/
    private static String[] storagePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_kursi_chunks;
    }

    @Override
    protected int getTitleResId() {
        return R.string.tajweed;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onPause has already stopped playback before a restart, so reloading here also clears the
        // highlight to match the idle player.
        loadChunks();
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        // All three controls go to onClick below, which tells them apart by view identity.
        playLayout.setOnClickListener(this);
        stopButton.setOnClickListener(this);
        repeatButton.setOnClickListener(this);
    }

    @Override
    protected void findViews() {
        super.findViews();
        playLayout = findViewById(R.id.llPlay);
        playIcon = findViewById(R.id.ivPlay);
        stopButton = findViewById(R.id.ivStop);
        repeatButton = findViewById(R.id.ivRepeat);
        chunksList = findViewById(R.id.recyclerView);
    }

    @Override
    protected void setupAds() {
        super.setupAds();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            setTitle(bundle.getString("kursi_surah_activity"));
        }

        SnappingLinearLayoutManager layoutManager = new SnappingLinearLayoutManager(this, SnappingLinearLayoutManager.VERTICAL, false);
        adapter = new KursiChunksAdapter(this, chunks, this);

        // Setup list
        chunksList.setAdapter(adapter);
        chunksList.setLayoutManager(layoutManager);

        // Setup data
        timestamps = getResources().getIntArray(R.array.kursi_tajweed_array);
        audioFileName = "full_tajweed.mp3";

        // Prepare data
        loadChunks();
    }

    /*
     * Following methods are for media player
     * */

    public boolean isLastChunk() {
        // Chunk 10 counts as the final one. Its end comes from the media duration, because there
        // is no following start time to read.
        return chunkIndex == 10;
    }

    /**
     * Called by the timer once the position passes chunkEndMs. Example: moving from chunk 3 to 4
     * sets the end to timestamps[5]; moving from 9 to 10 sets it to the track's duration and marks
     * the last chunk.
     */
    public void advanceChunk() {
        chunkIndex++;
        if (isLastChunk()) {
            chunkEndMs = mediaPlayer.getDuration();
            atLastChunk = true;
        } else {
            chunkEndMs = timestamps[chunkIndex + 1];
            atLastChunk = false;
        }
        highlightCurrentChunk();
    }

    public void startProgressTimer() {
        try {
            // The null check keeps a second tap or a repeat from starting a second poller next to
            // the first.
            if (progressTimer == null) {
                // 1000*60*60*120 is 432,000,000 ms, 120 hours, which still fits in an int. The
                // timer runs until stopPlayback cancels it and polls every 10 ms.
                progressTimer = new ProgressTimer(1000 * 60 * 60 * 120, 10);
                progressTimer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void highlightCurrentChunk() {
        // A full notify redraws both the old and the new highlighted rows, and the scroll brings
        // the new one into view.
        adapter.setSelectedPosition(chunkIndex);
        adapter.notifyDataSetChanged();
        chunksList.smoothScrollToPosition(chunkIndex);
    }

    /*
     * Following methods are for permissions
     * */

    protected boolean needsRuntimePermission() {
        // True from API 23 on, where WRITE_EXTERNAL_STORAGE must be granted at run time; on older
        // releases it is granted at install.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    /**
     * Makes the audio available and then starts it. If the archive already exists it is unzipped
     * straight away; otherwise the user is asked to download it first. Each path ends in
     * togglePlayback on success or an error toast on failure.
     */
    private void ensureDataAvailable() {
        final String dataDir = AppUtils.getAyatulKursiDir();
        final String zipName = AppConstants.ayatulKursiZip;
        final File zipFile = new File(dataDir + File.separator + zipName);
        if (zipFile.exists()) {
            Log.d("TAG", "file path is " + zipFile);
            new UnzipTask(this, zipFile.getAbsolutePath(), dataDir + File.separator, new UnzipTask.UnzipListener() {
                @Override
                public void onUnzipFinished(boolean success) {
                    if (success) {
                        // mediaPlayer is still null here, so togglePlayback looks for the audio
                        // file again, now that it has been extracted.
                        togglePlayback();
                    } else {
                        AppUtils.showToast(getString(R.string.error));
                    }
                }
            }).execute();
        } else {
            // Nothing happens if the user cancels; playback only starts after a later tap on play.
            DialogHelper.showConfirmDialog(this, getString(R.string.download_data_message), getString(R.string.lbl_download_data),
                    getString(R.string.lbl_download), getString(R.string.cancel), new DialogHelper.ConfirmListener() {
                        @Override
                        public void onPositive() {
                            DownloadDialog downloadDialog = new DownloadDialog(getString(R.string.lbl_download_file),
                                    AppConstants.ayatulKursiUrl, dataDir, zipName, new DownloadDialog.DownloadCallback() {
                                @Override
                                public void onCancelled() {
                                    AppUtils.showToast(getString(R.string.error));
                                }

                                @Override
                                public void onDownloaded(String path) {
                                    // Unzips from the same dataDir/zipName path that the download
                                    // dialog was given as its destination.
                                    new UnzipTask(TajweedActivity.this, zipFile.getAbsolutePath(),
                                            dataDir + File.separator, new UnzipTask.UnzipListener() {
                                        @Override
                                        public void onUnzipFinished(boolean success) {
                                            if (success) {
                                                togglePlayback();
                                            } else {
                                                AppUtils.showToast(getString(R.string.error));
                                            }
                                        }
                                    }).execute();
                                }
                            });
                            downloadDialog.show(getSupportFragmentManager(), "DOWNLOAD_FILE");
                        }

                        @Override
                        public void onNegative() {

                        }
                    });
        }
    }

    private void checkStoragePermission() {
        if (needsRuntimePermission() &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Request code 1 is the value that onRequestPermissionsResult checks for.
            ActivityCompat.requestPermissions(this, storagePermissions, 1);
        } else {
            ensureDataAvailable();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 1) {
            // An empty result array means the request was interrupted, and that is handled the
            // same as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ensureDataAvailable();
            } else {
                // A denial only shows a notice. Playback stays off until the user taps play again,
                // which asks for the permission once more.
                AlertDialog.Builder builder;
                // The Material dialog theme exists only from API 21 on, so older releases use the
                // default builder theme.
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

    /**
     * Replaces the chunk list with a fresh parse and clears the highlight with -1 before any chunk
     * is playing.
     */
    private void loadChunks() {
        chunks.clear();
        String response = AppUtils.readAssetText(this, "data/ayatul_kursi/ayatul_kursi_chunks.json");
        if (!TextUtils.isEmpty(response)) {
            chunks = JsonParser.parseArabicItems(response);
            adapter.setSelectedPosition(-1);
            adapter.setItems(chunks);
        }
    }

    /**
     * With no player, it starts the file from chunk 0 or, if the file is missing, fetches the data
     * first. With a player, it toggles between pause and resume, and the icon always shows the
     * other action.
     */
    final void togglePlayback() {
        if (mediaPlayer == null) {
            final String dataDir = AppUtils.getAyatulKursiDir();
            File audioFile = new File(dataDir + File.separator + audioFileName);
            if (audioFile.exists()) {
                playFile(audioFile);
                // Runs after playFile so the highlight lands on chunk 0, which playFile has just
                // set. A file that failed to play leaves no player, and then nothing is tracked.
                if (mediaPlayer != null) {
                    highlightCurrentChunk();
                    startProgressTimer();
                }
            } else {
                checkStoragePermission();
            }
        } else {
            if (mediaPlayer.isPlaying()) {
                playIcon.setImageResource(R.drawable.ic_play_white);
                mediaPlayer.pause();
            } else {
                playIcon.setImageResource(R.drawable.ic_pause_white);
                mediaPlayer.start();
            }
        }
    }

    /**
     * chunkIndex is left unchanged. Callers reset the highlight themselves, and playFile sets the
     * index back to 0 on the next start.
     */
    private void stopPlayback() {
        playIcon.setImageResource(R.drawable.ic_play_white);
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            // Nulling the field is what makes the next togglePlayback build a new player instead
            // of resuming a released one.
            mediaPlayer = null;
            if (progressTimer != null) {
                progressTimer.stop();
                progressTimer = null;
            }
        }
    }

    /**
     * Chunk state is reset before the player exists, so the first tick compares the position
     * against timestamps[1], the end of chunk 0.
     */
    private void playFile(File file) {
        //start play
        atLastChunk = false;
        chunkIndex = 0; // start from beginning
        chunkEndMs = timestamps[chunkIndex + 1];

        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(file.getAbsolutePath());
            mediaPlayer.prepare();
            mediaPlayer.start();
            // Sends the end of the track to onCompletion, which handles either repeat or reset.
            mediaPlayer.setOnCompletionListener(this);
            playIcon.setImageResource(R.drawable.ic_pause_white);

        } catch (IOException e) {
            e.printStackTrace();
            // An unreadable file keeps no player, so the next tap tries the file again.
            stopPlayback();
            AppUtils.showToast(getString(R.string.error));
        }
    }

    /**
     * Acts only while audio is playing; taps while paused or stopped do nothing. Example: tapping
     * row 4 seeks to timestamps[4] and sets the end to timestamps[5]; tapping row 10 seeks to
     * timestamps[10] and ends at the duration.
     */
    @Override
    public void onItemClick(View view, int position) {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            chunkIndex = position;
            if (isLastChunk()) {
                chunkEndMs = mediaPlayer.getDuration();
                atLastChunk = true;
            } else {
                chunkEndMs = timestamps[chunkIndex + 1];
                atLastChunk = false;
            }

            highlightCurrentChunk();

            // The end is set before seeking, so the next tick judges the new position against the
            // tapped chunk and not the old one.
            mediaPlayer.pause();
            mediaPlayer.seekTo(timestamps[chunkIndex]);
            mediaPlayer.start();
        }
    }

    @Override
    public void onClick(View view) {
        if (view == playLayout) {
            togglePlayback();
        } else if (view == stopButton) {
            stopPlayback();
            // The same -1 that loadChunks uses before any playback, followed by a scroll back to
            // the top of the list.
            adapter.setSelectedPosition(-1);
            adapter.notifyDataSetChanged();
            chunksList.smoothScrollToPosition(0);
        } else if (view == repeatButton) {
            // The flag is read only in onCompletion, so turning it on or off affects the current
            // track when that track ends.
            if (repeatEnabled) {
                repeatEnabled = false;
                AppUtils.showToast(getString(R.string.repeat_off));
            } else {
                repeatEnabled = true;
                AppUtils.showToast(getString(R.string.repeat_on));
            }
        } else {
            super.onClick(view);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Releasing first leaves mediaPlayer null, so togglePlayback builds a fresh player and
        // starts again from chunk 0.
        stopPlayback();
        if (repeatEnabled) {
            togglePlayback();
        } else {
            adapter.setSelectedPosition(-1);
            adapter.notifyDataSetChanged();
            chunksList.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onPause() {
        // Stopping here keeps the audio and the 10 ms timer from running while the screen is not
        // in front.
        super.onPause();
        stopPlayback();
    }

    /**
     * Wraps a CountDownTimer so the activity can start and cancel polling through one field.
     */
    private class ProgressTimer {
        private TickTimer timer;

        ProgressTimer(long i, long interval) {
            timer = new TickTimer(i, interval);
        }

        void start() {
            timer.start();
        }

        void stop() {
            timer.cancel();
        }

        private class TickTimer extends CountDownTimer {

            TickTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Reads the live position on every tick; the chunk changes only once this reaches
                // chunkEndMs.
                long currentPosMs = mediaPlayer.getCurrentPosition();
                if (currentPosMs >= chunkEndMs) {
                    // A paused player does not advance. If the position runs more than one chunk
                    // ahead, the index catches up one chunk per tick, every 10 ms.
                    if (mediaPlayer.isPlaying() && !atLastChunk) {
                        advanceChunk();
                    }
                }
            }

            @Override
            public void onFinish() {

            }
        }
    }
}
