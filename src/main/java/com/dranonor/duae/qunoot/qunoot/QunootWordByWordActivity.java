/*
 * Shows the dua word by word: words are parsed from a JSON asset, the current one is shown with
 * translation and transliteration, and every word is drawn into a flow layout. A word can be
 * played alone from its own file, or the whole dua from one track while a 10 ms timer compares the
 * playback position with per-word start offsets and advances the highlight. When a needed audio
 * file is missing, the storage permission is checked, then an existing zip is unzipped or a new
 * one downloaded, and the unzip callback resumes the mode stored in playMode.
 */
package com.dranonor.duae.qunoot.qunoot;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.dranonor.duae.qunoot.R;
import com.dranonor.duae.qunoot.base.ToolbarActivity;
import com.dranonor.duae.qunoot.d.AppConstants;
import com.dranonor.duae.qunoot.data.AppUtils;
import com.dranonor.duae.qunoot.data.DataHolder;
import com.dranonor.duae.qunoot.data.JsonParser;
import com.dranonor.duae.qunoot.data.UnzipTask;
import com.dranonor.duae.qunoot.e.DialogHelper;
import com.dranonor.duae.qunoot.f.Dhikr;
import com.dranonor.duae.qunoot.flowlayout.FlowLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Shows the dua one word at a time. During the full recitation a timer moves the highlight when
 * playback reaches each word's start offset from wordStartTimes.
 */
public class QunootWordByWordActivity extends ToolbarActivity {
    /**
     * Only write access to external storage is requested; index 0 is what checkPermissionAndLoad
     * tests, and request code 1 is what onRequestPermissionsResult handles.
     */
    private static String[] storagePermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private LinearLayoutCompat nextButton, prevButton, playFullButton, playSingleButton;
    private AppCompatTextView arabicText, translationText, transliterationText;
    private AppCompatImageView playSingleIcon, playFullIcon;
    private FlowLayout wordFlowLayout;
    private NestedScrollView scrollView;
    private String fullAudioName, singleAudioName;
    private MediaPlayer fullPlayer = null;
    private MediaPlayer singlePlayer = null;
    /**
     * Replaced wholesale by the parser result in loadWords; a word's index in this list is also
     * the index of its view in wordFlowLayout.
     */
    private ArrayList<Dhikr> words = new ArrayList<>();
    /**
     * Index of the highlighted word; -1 until words load, then kept between 0 and words.size() - 1
     * by the navigation clamps.
     */
    private int currentIndex = -1;
    /**
     * Playback position in ms at which the timer moves to the next word: the next word's start
     * offset, or the track duration once the last word is current.
     */
    private long nextWordPosition = 0;
    private PlaybackTimer playbackTimer;
    /**
     * Start offset in ms of each word in the full track, read from a resource array; entry i is
     * read as the start of words[i].
     */
    private int[] wordStartTimes;
    /**
     * Set once the last word is current, so the timer stops advancing even though the position
     * stays at or past the duration target.
     */
    private boolean lastWordReached = false;
    public interface OnWordSelectedListener {
        void onWordSelected(Dhikr dhikr);
    }

    /**
     * True from API 23 on, where storage permission is granted at runtime; below that the check is
     * skipped and the manifest grant applies.
     */
    protected boolean needsRuntimePermission() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    @Override
    protected int getTitleResId() {
        return R.string.app_name;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qunoot_word_by_word;
    }

    @Override
    protected void setupAds() {
        super.setupAds();
        // The full track name is fixed, while the single-word name comes from each word's data in
        // showCurrentWord.
        fullAudioName = "dua_qunoot.mp3";
        wordStartTimes = getResources().getIntArray(R.array.dua_e_qunoot_word_by_word);
        loadWords();
    }

    private void loadWords() {
        try {
            // Clearing first leaves an empty list if the asset is empty or parsing throws, and
            // then the text and the flow layout keep whatever they showed before.
            words.clear();
            String jsonString = AppUtils.readAssetText(this, "data/qunoot/qunoot_word_by_word.json");
            if (!TextUtils.isEmpty(jsonString)) {
                words = JsonParser.parseQunootWords(jsonString);
                // Each successful load restarts at word 0, so onRestart also returns the view to
                // the first word.
                if (words.size() > 0) {
                    currentIndex = 0;
                    showCurrentWord();
                    renderWords();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showCurrentWord() {
        // Also publishes the word through DataHolder; WordViewHolder compares against
        // DataHolder.getDua() to pick the red word, so this has to run before renderWords.
        Dhikr word = words.get(currentIndex);
        DataHolder.setDua(word);
        arabicText.setText(word.getArabic());
        arabicText.setTypeface(AppUtils.getQuranFont());
        translationText.setText(word.getTranslation());
        transliterationText.setText(word.getTransliteration());
        // The word's audio file is looked up inside the data directory.
        singleAudioName = word.getAudioFile();
    }

    private void renderWords() {
        // Rebuilds every word view on each call instead of recolouring one, so a change of
        // currentIndex shows only after calling this again.
        wordFlowLayout.removeAllViews();
        for (int i = 0; i < words.size(); i++) {
            View v = LayoutInflater.from(this).inflate(R.layout.item_single_word, null);
            LinearLayout.LayoutParams opts = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            opts.gravity = Gravity.CENTER;
            // Taps are ignored while the full track plays, since the timer drives the highlight
            // then. Otherwise the tapped word becomes current and is played; stopping the single
            // player first matters because playSingleWord does nothing while one exists.
            WordViewHolder holder = new WordViewHolder(v, this, words.get(i), new OnWordSelectedListener() {
                @Override
                public void onWordSelected(Dhikr dhikr) {
                    if (fullPlayer != null && fullPlayer.isPlaying()) {
                        return;
                    }
                    currentIndex = words.indexOf(dhikr);
                    showCurrentWord();
                    renderWords();
                    stopSinglePlayback();
                    // playMode is set before playing so that, if the audio first has to be
                    // unzipped or downloaded, the unzip callback resumes single-word playback.
                    playMode = 1;
                    playSingleWord();
                }
            });
            holder.view.setLayoutParams(opts);
            wordFlowLayout.addView(holder.view);
            wordFlowLayout.invalidate();
        }
        // Views are added in list order, so child currentIndex is the current word, and it is
        // scrolled into view.
        View viewVal = wordFlowLayout.getChildAt(currentIndex);
        scrollView.requestChildFocus(viewVal, viewVal);
    }

    private class WordViewHolder {
        AppCompatTextView titleView;
        View view;

        WordViewHolder(View view, Context context, Dhikr word, OnWordSelectedListener listener) {
            this.view = view;
            this.titleView = view.findViewById(R.id.tvTitle);
            titleView.setText(word.getArabic());
            titleView.setTypeface(AppUtils.getQuranFont());
            int color = R.color.black;
            // The word whose number equals the one stored by showCurrentWord is drawn red, all
            // others black.
            if (word.getNumber() == DataHolder.getDua().getNumber()) {
                color = R.color.red_ar;
            }
            titleView.setTextColor(ContextCompat.getColor(context, color));
            this.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onWordSelected(word);
                }
            });
        }
    }

    private void checkPermissionAndLoad() {
        // Below API 23, or with the permission already granted, data is loaded at once; otherwise
        // the answer arrives in onRequestPermissionsResult with request code 1.
        if (!needsRuntimePermission() || ContextCompat.checkSelfPermission(this, storagePermissions[0]) ==
                PackageManager.PERMISSION_GRANTED) {
            loadOrDownloadData();
        } else {
            ActivityCompat.requestPermissions(this, storagePermissions, 1);
        }
    }

    private void loadOrDownloadData() {
        String dataDir = AppUtils.getDuaQunootDir();
        String zipName = AppConstants.qunootAudioZip;
        // The zip is looked for in the same directory as the extracted audio, and its presence
        // decides between unzipping and downloading.
        File file = new File(dataDir + File.separator + zipName);
        if (file.exists()) {
            Log.d("TAG", "file path is " + file);
            // After a successful unzip the action named by playMode is retried, and this time it
            // finds its file.
            UnzipTask unzipTask = new UnzipTask(this, file.getAbsolutePath(), dataDir + File.separator, new UnzipTask.UnzipListener() {
                @Override
                public void onUnzipFinished(boolean isSuccess) {
                    if (isSuccess) {
                        if (playMode == 1) {
                            playSingleWord();
                        } else {
                            togglePlayFull();
                        }
                    } else {
                        AppUtils.showToast(getString(R.string.error));
                    }
                }
            });
            unzipTask.execute();
        } else {
            // With no zip the user is asked to confirm; DownloadDialogListener then downloads,
            // unzips and plays through the same playMode.
            DialogHelper.showConfirmDialog(this, getString(R.string.download_data_message),
                    getString(R.string.lbl_download_data), getString(R.string.lbl_download),
                    getString(R.string.cancel), new DownloadDialogListener(this, dataDir, zipName, file));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case 1:
                // An empty grantResults, as when the request is interrupted, counts as a denial
                // and shows the limited-functionality dialog instead of loading.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    loadOrDownloadData();
                } else {
                    AlertDialog.Builder dlgAlert;
                    // The Material alert theme exists only from API 21, so older devices get the
                    // default builder.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        dlgAlert = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert);
                    } else {
                        dlgAlert = new AlertDialog.Builder(this);
                    }
                    dlgAlert.setTitle(getString(R.string.functionality_limited));
                    dlgAlert.setMessage(getString(R.string.functionality_message));
                    dlgAlert.setPositiveButton(android.R.string.ok, null);
                    dlgAlert.show();
                }
                break;
        }
    }

    public void startTimer() {
        try {
            if (playbackTimer == null) {
                // The duration is 1000 * 60 * 60 * 120 = 432,000,000 ms (120 hours), which still
                // fits in an int, so the countdown outlasts any track while it ticks every 10 ms.
                // The null check keeps a single timer, and stopFullPlayback clears it so the next
                // track gets a fresh one.
                playbackTimer = new PlaybackTimer(1000 * 60 * 60 * 120, 10);
                playbackTimer.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void playSingleWord() {
        // Does nothing while a single-word player still exists; callers stop it first when they
        // want a restart.
        if (singlePlayer == null) {
            String dataDir = AppUtils.getDuaQunootDir();
            File file = new File(dataDir + File.separator + singleAudioName);
            if (file.exists()) {
                startSinglePlayback(file);
            } else {
                // A missing file starts the permission, unzip or download path, which calls this
                // method again from the unzip callback.
                checkPermissionAndLoad();
            }
        }
    }

    /**
     * 1 means single-word playback and 2 full playback; -1 until the user picks one. Both unzip
     * callbacks read it to decide what to resume.
     */
    int playMode = -1;

    @Override
    public void onClick(View view) {
        // Navigation is locked while the full track plays. Moving past either end is clamped, so
        // at the last word Next leaves currentIndex at words.size() - 1 and only redraws.
        if (view == nextButton) {
            if (fullPlayer != null) {
                if (fullPlayer.isPlaying()) {
                    return;
                }
            }
            currentIndex++;
            if (currentIndex == words.size()) {
                currentIndex = words.size() - 1;
            }
            showCurrentWord();
            renderWords();
        } else if (view == prevButton) {
            if (fullPlayer != null) {
                if (fullPlayer.isPlaying()) {
                    return;
                }
            }
            currentIndex--;
            if (currentIndex < 0) {
                currentIndex = 0;
            }
            showCurrentWord();
            renderWords();
        } else if (view == playSingleButton) {
            playMode = 1;
            // Starting a single word stops and releases the full track and its timer first.
            stopFullPlayback();
            playSingleWord();
        } else if (view == playFullButton) {
            // A second tap pauses or resumes rather than restarting, because togglePlayFull only
            // creates a player when none exists.
            playMode = 2;
            togglePlayFull();
        } else {
            super.onClick(view);
        }
    }

    final void togglePlayFull() {
        // With no player the track starts from word 0; with one, the tap pauses or resumes it. The
        // timer keeps ticking while paused, but onTick only advances while playing.
        if (fullPlayer == null) {
            String dataDir = AppUtils.getDuaQunootDir();
            File file = new File(dataDir + File.separator + fullAudioName);
            if (file.exists()) {
                startFullPlayback(file);
                // startFullPlayback has reset currentIndex to 0, so these redraw with the first
                // word highlighted.
                showCurrentWord();
                renderWords();
                // A file that failed to play leaves no player, and then nothing is tracked.
                if (fullPlayer != null) {
                    startTimer();
                }
            } else {
                checkPermissionAndLoad();
            }
        } else {
            if (fullPlayer.isPlaying()) {
                playFullIcon.setImageResource(R.drawable.ic_play_arrow_24dp);
                fullPlayer.pause();
            } else {
                playFullIcon.setImageResource(R.drawable.ic_pause_24dp);
                fullPlayer.start();
            }
        }
    }


    /**
     * Resets the icon even with no player, so onPause and the error paths can call it at any time.
     * Nulling the player is what lets togglePlayFull create a new one, and nulling the timer lets
     * startTimer build a fresh one.
     */
    private void stopFullPlayback() {
        playFullIcon.setImageResource(R.drawable.ic_play_arrow_24dp);
        if (fullPlayer != null) {
            if (fullPlayer.isPlaying()) {
                fullPlayer.stop();
            }
            fullPlayer.release();
            fullPlayer = null;
            if (playbackTimer != null) {
                playbackTimer.cancel();
                playbackTimer = null;
            }
        }
    }

    /**
     * Nulling the player lets playSingleWord start the next word; as the completion handler it
     * also turns the button back to play when a word ends.
     */
    private void stopSinglePlayback() {
        playSingleIcon.setImageResource(R.drawable.ic_play_arrow_24dp);
        if (singlePlayer != null) {
            if (singlePlayer.isPlaying()) {
                singlePlayer.stop();
            }
            singlePlayer.release();
            singlePlayer = null;
        }
    }

    /**
     * Resets to word 0 and arms the first threshold. For example, the highlight moves to word 1
     * when the position reaches wordStartTimes[1].
     */
    private void startFullPlayback(File file) {
        // Clearing the flag lets the timer advance again after an earlier track reached its last
        // word.
        lastWordReached = false;
        currentIndex = 0;
        nextWordPosition = wordStartTimes[currentIndex + 1];
        try {
            fullPlayer = new MediaPlayer();
            fullPlayer.setDataSource(file.getAbsolutePath());
            fullPlayer.prepare();
            fullPlayer.start();
            // On completion the first word is highlighted again and the player and timer are
            // released, so the next tap on the full button starts over from the beginning.
            fullPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    currentIndex = 0;
                    showCurrentWord();
                    renderWords();
                    stopFullPlayback();
                }
            });
            playFullIcon.setImageResource(R.drawable.ic_pause_24dp);
        } catch (IOException e) {
            e.printStackTrace();
            // An unreadable file keeps no player, so the next tap tries the file again.
            stopFullPlayback();
            AppUtils.showToast(getString(R.string.error));
        }
    }

    /**
     * Mirrors startFullPlayback without word tracking; on an IOException stopSinglePlayback nulls
     * the player, so playSingleWord tries the file again next time.
     */
    private void startSinglePlayback(File file) {
        try {
            singlePlayer = new MediaPlayer();
            singlePlayer.setDataSource(file.getAbsolutePath());
            singlePlayer.prepare();
            singlePlayer.start();
            singlePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    stopSinglePlayback();
                }
            });
            playSingleIcon.setImageResource(R.drawable.ic_pause_24dp);
        } catch (IOException e) {
            e.printStackTrace();
            stopSinglePlayback();
            AppUtils.showToast(getString(R.string.error));
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        loadWords();
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        nextButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        playSingleButton.setOnClickListener(this);
        playFullButton.setOnClickListener(this);
    }

    @Override
    protected void findViews() {
        super.findViews();
        nextButton = findViewById(R.id.btnNext);
        prevButton = findViewById(R.id.btnPrev);

        playFullButton = findViewById(R.id.llPlayFull);
        arabicText = findViewById(R.id.tvArabic);
        translationText = findViewById(R.id.tvTranslation);
        transliterationText = findViewById(R.id.tvTransliteration);

        playSingleButton = findViewById(R.id.llPlaySingle);
        playSingleIcon = findViewById(R.id.ivPlaySingle);
        playFullIcon = findViewById(R.id.ivPlayFull);

        wordFlowLayout = findViewById(R.id.flowLayout);
        scrollView = findViewById(R.id.nestedScrollView);

    }

    @Override
    public void onPause() {
        super.onPause();
        stopFullPlayback();
        stopSinglePlayback();
    }

    /**
     * Reads currentIndex as it is now; advanceWord calls it only after incrementing.
     */
    public boolean isLastWord() {
        return currentIndex == words.size() - 1;
    }

    /**
     * Called from the timer tick. With 5 words, reaching index 3 sets the target to
     * wordStartTimes[4]. Reaching index 4 sets the target to the track duration and sets
     * lastWordReached, so no further advance happens.
     */
    private void advanceWord() {
        // Runs from CountDownTimer ticks on the thread that created the timer, the UI thread here,
        // so views are updated directly.
        currentIndex += 1;
        if (isLastWord()) {
            nextWordPosition = fullPlayer.getDuration();
            lastWordReached = true;
        } else {
            nextWordPosition = wordStartTimes[currentIndex + 1];
            lastWordReached = false;
        }
        showCurrentWord();
        renderWords();
    }


    // Polls the full recitation and moves the highlight when the next word's timestamp is reached.
    private class PlaybackTimer {

        /**
         * The CountDownTimer that does the ticking; this wrapper only forwards start and cancel.
         */
        private PlaybackTick timer;

        PlaybackTimer(long millisInFuture, long countDownInterval) {
            timer = new PlaybackTick(millisInFuture, countDownInterval);
        }

        void start() {
            timer.start();
        }

        void cancel() {
            timer.cancel();
        }

        private class PlaybackTick extends CountDownTimer {
            PlaybackTick(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // A tick arriving after the player was released does nothing.
                if (fullPlayer == null) {
                    return;
                } else if (fullPlayer.getCurrentPosition() >= nextWordPosition) {
                    if (fullPlayer.isPlaying() && !lastWordReached) {
                        advanceWord();
                    }
                }
            }

            @Override
            public void onFinish() {

            }

        }
    }
}
