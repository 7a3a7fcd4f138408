/*
 * Plays one downloaded recitation track and highlights, in a list, the verse being heard. The
 * verses come from a JSON asset, and segmentTimes holds each verse's start offset in player
 * milliseconds. When the audio file is missing, play asks for storage permission if needed, then
 * unzips the local archive or offers to download it first, and calls play again once the unzip
 * succeeds. During playback a CountDownTimer polls every 10 ms and moves currentPos forward once
 * the player passes nextStartPoint. startPlayer, advanceVerse and onItemClick all write that
 * shared position state, and stop releases the player and the poll together.
 */
package com.dranonor.duae.qunoot.qunoot;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranonor.duae.qunoot.R;
import com.dranonor.duae.qunoot.adapter.QunootDuaAdapter;
import com.dranonor.duae.qunoot.base.ToolbarActivity;
import com.dranonor.duae.qunoot.d.AppConstants;
import com.dranonor.duae.qunoot.data.AppUtils;
import com.dranonor.duae.qunoot.data.JsonParser;
import com.dranonor.duae.qunoot.data.UnzipTask;
import com.dranonor.duae.qunoot.e.ChoiceDialog;
import com.dranonor.duae.qunoot.e.DialogHelper;
import com.dranonor.duae.qunoot.e.DownloadDialog;
import com.dranonor.duae.qunoot.f.Supplication;
import com.dranonor.duae.qunoot.listener.OnItemClickListener;
import com.dranonor.duae.qunoot.view.SnappingLinearLayoutManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class QunootDuaActivity extends ToolbarActivity implements OnItemClickListener, MediaPlayer.OnCompletionListener {

    //player controls
    private AppCompatImageView  playIcon, stopButton, repeatButton, shareButton;
    private AppCompatTextView translationText;
    private LinearLayoutCompat playButton, translationLayout;
    private RecyclerView recyclerView;

    private ArrayList<Supplication> verses = new ArrayList<>();
    private QunootDuaAdapter adapter;
    public MediaPlayer mPlayer;
    private PositionWatcher timer;
    /**
     * lastSegment turns true once the final verse is reached, so the poll stops advancing until
     * the track completes.
     */
    private boolean lastSegment = false, isRepeatOn = false;
    /**
     * Entry i is where verse i starts; entry i+1 also marks where verse i ends. A full pass reads
     * indexes 1 through 8.
     */
    private int[] segmentTimes;
    private String audioName;
    private String[] translationArray;
    private int currentPos = 0;
    /**
     * The player position, in ms, at which the poll moves on to the next verse.
     */
    private long nextStartPoint = 0;
    /**
     * Requested with code 1, which onRequestPermissionsResult matches.
     */
    private static String storagePermissions[] = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Index 8, the ninth row, counts as last: its segment ends at the track duration rather than
     * at a segmentTimes entry.
     */
    public boolean isLastVerse() {
        return currentPos == 8;
    }

    /**
     * notifyDataSetChanged redraws every row, so the previously highlighted row loses its
     * highlight.
     */
    private void refreshVerseHighlight() {
        adapter.setSelectedPosition(currentPos);
        adapter.notifyDataSetChanged();
        recyclerView.smoothScrollToPosition(currentPos);
    }

    /**
     * Both paths end by unzipping the archive into the qunoot directory and calling play on
     * success. play then looks for audioName among the extracted files. Choosing cancel in the
     * download prompt does nothing.
     */
    private void prepareAudio() {
        final String dataDir = AppUtils.getDuaQunootDir();
        final String zipFileName = AppConstants.qunootAudioZip;
        final File file = new File(dataDir + File.separator + zipFileName);
        if (file.exists()) {
            Log.d("TAG", "file path is " + file);
            new UnzipTask(this, file.getAbsolutePath(), dataDir + File.separator, new UnzipTask.UnzipListener() {
                @Override
                public void onUnzipFinished(boolean success) {
                    if (success) {
                        play();
                    } else {
                        AppUtils.showToast(getString(R.string.error));
                    }
                }
            }).execute();
        } else {
            DialogHelper.showConfirmDialog(this, getString(R.string.download_data_message), getString(R.string.lbl_download_data), getString(R.string.lbl_download), getString(R.string.cancel), new DialogHelper.ConfirmListener() {
                @Override
                public void onPositive() {
                    DownloadDialog dialog = new DownloadDialog(getString(R.string.lbl_download_file), AppConstants.qunootAudioUrl, dataDir, zipFileName, new DownloadDialog.DownloadCallback() {
                        @Override
                        public void onCancelled() {
                            AppUtils.showToast(getString(R.string.error));
                        }

                        @Override
                        public void onDownloaded(String filePath) {
                            new UnzipTask(QunootDuaActivity.this, file.getAbsolutePath(), dataDir + File.separator, new UnzipTask.UnzipListener() {
                                @Override
                                public void onUnzipFinished(boolean success) {
                                    if (success) {
                                        play();
                                    } else {
                                        AppUtils.showToast(getString(R.string.error));
                                    }
                                }
                            }).execute();
                        }
                    });
                    dialog.show(getSupportFragmentManager(), "DOWNLOAD_FILE");
                }

                @Override
                public void onNegative() {

                }
            });
        }
    }

    /**
     * Below API 23, or when the permission is already granted, this goes straight to prepareAudio.
     * Otherwise the answer arrives in onRequestPermissionsResult.
     */
    private void requestStoragePermission() {
        boolean isDownload = false;
        if (needsRuntimePermission() && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, storagePermissions, 1);
        } else {
            isDownload = true;
        }
        if (isDownload) {
            prepareAudio();
        }
    }

    /**
     * The saved translation index defaults to 1 and must be a valid index into translationArray.
     * Clearing the selection to -1 means no row is highlighted until playback starts.
     */
    private void loadVerses() {
        int index = AppUtils.getIntPref(AppConstants.PrefKeys.translationIndexQunoot, 1);
        translationText.setText(translationArray[index]);
        verses.clear();
        String fileName = "data/qunoot/qunoot.json";
        String mainString = AppUtils.readAssetText(this, fileName);
        if(!TextUtils.isEmpty(mainString)) {
            verses = JsonParser.parseVerses(mainString);
            adapter.setSelectedPosition(-1);
            adapter.setDuas(verses);
        }
    }

    /**
     * There are three outcomes. With no player and the file present, playback starts from verse 0.
     * With no player and no file, the permission and download path runs and comes back here after
     * unzipping. With an existing player, the call toggles pause and resume. While paused the poll
     * keeps ticking, but it does not advance because isPlaying is false.
     */
    final void play() {
        if (mPlayer == null) {
            String dataDir = AppUtils.getDuaQunootDir();
            File file = new File(dataDir + File.separator + audioName);
            if (file.exists()) {
                startPlayer(file);
                // A file that failed to play leaves no player, and then nothing is tracked.
                if (mPlayer != null) {
                    refreshVerseHighlight();
                    startTimer();
                }
            } else {
                requestStoragePermission();
            }
        } else {
            if (mPlayer.isPlaying()) {
                playIcon.setImageResource(R.drawable.ic_play_arrow_24dp);
                mPlayer.pause();
            } else {
                playIcon.setImageResource(R.drawable.ic_pause_24dp);
                mPlayer.start();
            }
        }
    }

    /**
     * This also works when no player exists; then only the icon resets. Nulling mPlayer makes the
     * next play() build a new player from verse 0. The timer is cancelled only when a player
     * existed.
     */
    private void stop() {
        playIcon.setImageResource(R.drawable.ic_play_arrow_24dp);
        if (mPlayer != null) {
            if (mPlayer.isPlaying()) {
                mPlayer.stop();
            }
            mPlayer.release();
            mPlayer = null;
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
    }

    @Override
    protected int getTitleResId() {
        return R.string.app_name;
    }

    /**
     * This resets to verse 0 with its end at segmentTimes[1]. For example, if the array began 0,
     * 4000, 9000, verse 0 stays highlighted until the position reaches 4000 ms.
     */
    private void startPlayer(File file) {
        lastSegment = false;
        currentPos = 0;
        nextStartPoint = segmentTimes[currentPos + 1];
        try {
            mPlayer = new MediaPlayer();
            mPlayer.setDataSource(file.getAbsolutePath());
            mPlayer.prepare();
            mPlayer.start();
            mPlayer.setOnCompletionListener(this);
            playIcon.setImageResource(R.drawable.ic_pause_24dp);
        } catch (IOException e) {
            e.printStackTrace();
            // An unreadable file keeps no player, so the next tap tries the file again.
            stop();
            AppUtils.showToast(getString(R.string.error));
        }
    }

    /**
     * Called from the poll. Example: at currentPos 7 it steps to 8, which is the last verse, so
     * the boundary becomes the track duration and lastSegment stops further advances until
     * onCompletion. At 3 it steps to 4 and waits for segmentTimes[5].
     */
    public void advanceVerse() {
        currentPos++;
        if (isLastVerse()) {
            nextStartPoint = mPlayer.getDuration();
            lastSegment = true;
        } else {
            nextStartPoint = segmentTimes[currentPos + 1];
            lastSegment = false;
        }
        refreshVerseHighlight();
    }

    /**
     * 432000000 ms is 120 hours, long enough to outlast the track, with a tick every 10 ms. The
     * null check keeps a second poll from starting while one already runs.
     */
    public void startTimer() {
        try {
            if (timer == null) {
                timer = new PositionWatcher(432000000L, 10L);
                timer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps a CountDownTimer whose ticks read the activity's mPlayer, nextStartPoint and
     * lastSegment fields directly.
     */
    private class PositionWatcher {

        private PositionTimer timer;

        PositionWatcher(long duration, long countDownInterval) {
            timer = new PositionTimer(duration, countDownInterval);
        }

        void start() {
            timer.start();
        }

        void cancel() {
            timer.cancel();
        }

        private class PositionTimer extends CountDownTimer {

            PositionTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Only one verse is advanced per tick, so a position that jumps past several
                // boundaries catches up over successive 10 ms ticks.
                if (mPlayer.getCurrentPosition() >= nextStartPoint && mPlayer.isPlaying() && !lastSegment) {
                    advanceVerse();
                }
            }

            @Override
            public void onFinish() {

            }
        }
    }

    /**
     * LOLLIPOP_MR1 is API 22, so this is true from API 23 on, where dangerous permissions are
     * granted at runtime.
     */
    protected boolean needsRuntimePermission() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    /**
     * Taps are ignored unless audio is actually playing, so a paused or stopped player does not
     * jump.
     */
    @Override
    public void onItemClick(View view, int position) {
        if (mPlayer != null) {
            if (mPlayer.isPlaying()) {
                // Sets the boundary the same way advanceVerse does, then jumps to the tapped verse's
                // start offset.
                currentPos = position;
                if (isLastVerse()) {
                    nextStartPoint = mPlayer.getDuration();
                    lastSegment = true;
                } else {
                    nextStartPoint = segmentTimes[currentPos + 1];
                    lastSegment = false;
                }
                refreshVerseHighlight();
                mPlayer.pause();
                // Seeks to the tapped verse's own start offset, segmentTimes[position].
                mPlayer.seekTo(segmentTimes[currentPos]);
                mPlayer.start();
            }
        }
    }

    /**
     * Stop also clears the highlight and scrolls back to the top. The repeat flag is only read in
     * onCompletion, so toggling it mid-track takes effect when the track ends.
     */
    @Override
    public void onClick(View v) {
        if (v == playButton) {
            play();
        } else if (v == stopButton) {
            stop();
            adapter.setSelectedPosition(-1);
            adapter.notifyDataSetChanged();
            recyclerView.smoothScrollToPosition(0);
        } else if (v == repeatButton) {
            int toastRes = R.string.repeat_off;
            isRepeatOn = !isRepeatOn;
            if (isRepeatOn) {
                toastRes = R.string.repeat_on;
            }
            AppUtils.showToast(getString(toastRes));
        } else if (v == shareButton) {
            String text = AppUtils.buildListText(verses);
            AppUtils.shareText(text);
        } else if (v == translationLayout) {
            int index = AppUtils.getIntPref(AppConstants.PrefKeys.translationIndexQunoot, 1);
            ChoiceDialog dialog = new ChoiceDialog("Translation_Index", getString(R.string.lbl_select_translation), index, translationArray, new ChoiceDialog.ChoiceListener() {
                @Override
                public void onItemSelected(String tag, int selectedIndex) {
                    // Stored so loadVerses() shows the same translation next time.
                    AppUtils.setIntPref(AppConstants.PrefKeys.translationIndexQunoot, selectedIndex);
                    translationText.setText(translationArray[selectedIndex]);
                    // Redraws the rows after a translation is chosen.
                    adapter.notifyDataSetChanged();
                }
            });
            dialog.show(getSupportFragmentManager(), "Translation_Index");
        } else {
            super.onClick(v);
        }
    }

    /**
     * stop runs first and releases the finished player, so with repeat on, play() builds a fresh
     * player and starts again at verse 0.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        stop();
        if (isRepeatOn) {
            play();
        } else {
            adapter.setSelectedPosition(-1);
            adapter.notifyDataSetChanged();
            recyclerView.smoothScrollToPosition(0);
        }
    }

    /**
     * Leaving the screen releases the player, so returning starts playback from the beginning.
     */
    @Override
    public void onPause() {
        super.onPause();
        stop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A denial only shows an explanation dialog; nothing asks for the permission again until
        // play runs once more.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                prepareAudio();
            } else {
                AlertDialog.Builder alertDialogBuilder;
                // The Material alert theme exists only from API 21, so older versions use the
                // default dialog style.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    alertDialogBuilder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert);
                } else {
                    alertDialogBuilder = new AlertDialog.Builder(this);
                }
                alertDialogBuilder.setTitle(getString(R.string.functionality_limited));
                alertDialogBuilder.setMessage(getString(R.string.functionality_message));
                alertDialogBuilder.setPositiveButton(android.R.string.ok, null);
                alertDialogBuilder.show();
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        loadVerses();
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        playButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);
        repeatButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        translationLayout.setOnClickListener(this);
    }

    @Override
    protected void findViews() {
        super.findViews();
        playButton = findViewById(R.id.llPlay);
        playIcon = findViewById(R.id.ivPlay);
        stopButton = findViewById(R.id.ivStop);
        repeatButton = findViewById(R.id.ivRepeat);
        shareButton = findViewById(R.id.ivShare);
        translationText = findViewById(R.id.tvTranslation);
        translationLayout = findViewById(R.id.llTranslation);
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qunoot_dua;
    }

    @Override
    protected void setupAds() {
        // Besides ads, this builds the list and loads its data. The adapter has to exist before
        // loadVerses(), which calls it. segmentTimes has to be loaded before any play().
        super.setupAds();
        SnappingLinearLayoutManager layoutManager = new SnappingLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        adapter = new QunootDuaAdapter(this, verses, this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        // The file expected inside the extracted archive in the qunoot directory; play checks for
        // it before trying to download.
        audioName = "dua_qunoot.mp3";
        segmentTimes = getResources().getIntArray(R.array.dua_e_qunoot);
        translationArray = getResources().getStringArray(R.array.qunootTranslationArray);
        loadVerses();
    }
}
