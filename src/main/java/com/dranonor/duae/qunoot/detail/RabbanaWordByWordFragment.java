/*
 * Steps through a Rabbana dua one word at a time. It shows the current Arabic part with its
 * translation, a tappable flow of all words with the current one highlighted, and per-word audio.
 * loadWords splits the dua into Category entries, and currentIndex selects one of them.
 * showCurrentWord publishes that entry to DataHolder, which renderWords and playCurrentAudio read
 * back, so it must run before either. The previous and next buttons move the index, a tapped word
 * jumps to it and plays, and the play button toggles one MediaPlayer. Audio that is not on disk is
 * handed to the host activity to download.
 */
package com.dranonor.duae.qunoot.detail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;

import com.dranonor.duae.qunoot.R;
import com.dranonor.duae.qunoot.base.BaseFragment;
import com.dranonor.duae.qunoot.data.AppUtils;
import com.dranonor.duae.qunoot.data.DataHolder;
import com.dranonor.duae.qunoot.f.Category;
import com.dranonor.duae.qunoot.f.Dua;
import com.dranonor.duae.qunoot.flowlayout.FlowLayout;
import com.dranonor.duae.qunoot.rabbanas.RabbanaDetailActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class RabbanaWordByWordFragment extends BaseFragment {

    private AppCompatTextView arabicPartText;
    private AppCompatTextView translationPartText;
    private AppCompatTextView playPauseLabel;

    private LinearLayoutCompat prevButton;
    private LinearLayoutCompat nextButton;
    private LinearLayoutCompat playPauseButton;

    private FlowLayout wordFlow;

    private AppCompatImageView playPauseIcon;

    private Dua rabbana;

    private MediaPlayer player;

    /**
     * Words of the current dua, in order. Each word's number is its position plus one.
     */
    private ArrayList<Category> words = new ArrayList<>();

    /**
     * Position of the shown word in words. It stays -1 until loadWords runs.
     */
    private int currentIndex = -1;

    public RabbanaWordByWordFragment() {
        // Required empty public constructor
    }

    public static RabbanaWordByWordFragment newInstance(Dua rabbana) {
        RabbanaWordByWordFragment fragment = new RabbanaWordByWordFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelable("rabbana_object", rabbana);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected void initViews(View view) {
        nextButton = view.findViewById(R.id.LLNext);
        arabicPartText = view.findViewById(R.id.tvArabicPart);
        translationPartText = view.findViewById(R.id.tvTranslationPart);
        playPauseButton = view.findViewById(R.id.llPlayPause);
        prevButton = view.findViewById(R.id.LLPrev);
        wordFlow = view.findViewById(R.id.flowLayout);
        playPauseIcon = view.findViewById(R.id.ivPlayPause);
        playPauseLabel = view.findViewById(R.id.tvPlayPause);
    }

    @Override
    protected void readArguments(Bundle bundle) {
        if (bundle != null) {
            rabbana = bundle.getParcelable("rabbana_object");
        }
    }

    @Override
    public void onClick(View view) {
        if (view == nextButton) {
            currentIndex++;
            // Stepping past the last word undoes the step and redraws nothing. With 4 words at
            // index 3, the index becomes 4, equals the size, and is set back to 3.
            if (currentIndex == words.size()) {
                currentIndex = words.size() - 1;
                return;
            }
            showCurrentWord();
            renderWords();

        } else if (view == prevButton) {
            currentIndex--;
            // In the same way, stepping back from the first word restores index 0 without
            // redrawing.
            if (currentIndex < 0) {
                currentIndex = 0;
                return;
            }
            showCurrentWord();
            renderWords();

        } else if (view == playPauseButton) {
            // This only plays or pauses; the index and the highlight stay as they are.
            playCurrentAudio();

        } else {
            super.onClick(view);
        }
    }

    @Override
    protected void loadData() {
        // All three buttons report to onClick above, which tells them apart by identity.
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        playPauseButton.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rabbana_word_by_word;
    }

    @Override
    protected void setupViews() {
        arabicPartText.setTypeface(AppUtils.getQuranFont());

        loadWords();
    }

    private void loadWords() {
        if (rabbana != null) {
            // A recreated view loads the words again, so the list starts empty.
            words.clear();
            // The Arabic splits on ';' and the translation on '?', which is escaped because split
            // takes a regex. Part i of one pairs with part i of the other, so a translation with
            // fewer parts than the Arabic makes the indexing below throw. Audio names follow the
            // dua id and the word number: dua id 5 with its first word gives dua_5_1.mp3.
            String arabic[] = rabbana.getArabic().split(";");
            String translation[] = rabbana.getTranslationByParts().split("\\?");

            for (int index = 0; index < arabic.length; index++) {
                Category category = new Category(index + 1,
                        arabic[index],
                        translation[index],
                        "dua_" + rabbana.getId() + "_" + (index + 1) + ".mp3");

                this.words.add(category);
            }

            startFromFirst();
        }
    }

    /**
     * Resets to the first word, drops any player from an earlier load, and shows the play state.
     */
    private void startFromFirst() {
        currentIndex = 0;

        showCurrentWord();
        renderWords();
        releasePlayer();

        playPauseIcon.setImageResource(R.drawable.ic_play_arrow_24dp);
        playPauseLabel.setText(hostActivity.getResources().getString(R.string.lbl_play));
    }

    private void renderWords() {
        // The whole flow is rebuilt on every move so that each word's colour follows the new
        // current word.
        wordFlow.removeAllViews();

        for (int index = 0; index < words.size(); index++) {
            // The view is inflated with no parent, so the layout params set below decide its size
            // and centring.
            final View view = LayoutInflater.from(hostActivity).inflate(R.layout.item_single_word, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;

            final WordViewHolder holder = new WordViewHolder(view, hostActivity, words.get(index), new WordClickListener() {
                @Override
                public void onWordClick(Category category) {
                    // The listener hands back the same object taken from words, so indexOf finds
                    // its position.
                    currentIndex = words.indexOf(category);
                    showCurrentWord();
                    renderWords();
                    // The old player is released first, so playCurrentAudio starts a new one on
                    // this word's file instead of toggling the previous one.
                    releasePlayer();

                    playPauseIcon.setImageResource(R.drawable.ic_play_arrow_24dp);
                    playPauseLabel.setText(hostActivity.getResources().getString(R.string.lbl_play));
                    playCurrentAudio();
                }
            });

            holder.root.setLayoutParams(params);
            wordFlow.addView(holder.root);
            wordFlow.invalidate();
        }
    }

    private void showCurrentWord() {
        // DataHolder keeps the current word for the highlight in renderWords and the file name in
        // playCurrentAudio.
        DataHolder.setCategory(words.get(currentIndex));

        arabicPartText.setText(words.get(currentIndex).getArabic());
        translationPartText.setText(words.get(currentIndex).getTranslation());
    }

    public void playCurrentAudio() {
        // The file name comes from DataHolder, which showCurrentWord sets, not from currentIndex.
        String path = AppUtils.getRabbanasDir() + File.separator + DataHolder.getCategory().getAudioFile();
        File file = new File(path);
        if (file.exists()) {
            playFile(file);
        } else {
            // The cast expects the host to be RabbanaDetailActivity, and any other host throws
            // ClassCastException. Once the fragment is detached, getActivity is null and nothing
            // happens.
            RabbanaDetailActivity host = (RabbanaDetailActivity) getActivity();
            if (host != null) {
                host.downloadIfNeeded();
            }
        }
    }

    private void playFile(File file) {
        // With no player, a new one starts on this file. An existing player is only paused or
        // resumed, and the file argument is then ignored.
        if (player == null) {
            player = new MediaPlayer();

            try {
                player.setDataSource(file.getAbsolutePath());
                // prepare runs synchronously before start, on the calling thread.
                player.prepare();
                player.start();

                playPauseIcon.setImageResource(R.drawable.ic_pause_24dp);
                playPauseLabel.setText(hostActivity.getResources().getString(R.string.lbl_pause));

            } catch (IOException e) {
                e.printStackTrace();
                // An unreadable file keeps no player, so the next tap tries the file again.
                releasePlayer();
                AppUtils.showToast(hostActivity.getResources().getString(R.string.error));
                return;
            }

            // On completion the player is released, so the next tap prepares the file again from
            // the start.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    releasePlayer();

                    playPauseIcon.setImageResource(R.drawable.ic_play_arrow_24dp);
                    playPauseLabel.setText(hostActivity.getResources().getString(R.string.lbl_play));
                }
            });

        } else {
            if (player.isPlaying()) {
                player.pause();

                playPauseIcon.setImageResource(R.drawable.ic_play_arrow_24dp);
                playPauseLabel.setText(hostActivity.getResources().getString(R.string.lbl_play));

            } else {
                player.start();

                playPauseIcon.setImageResource(R.drawable.ic_pause_24dp);
                playPauseLabel.setText(hostActivity.getResources().getString(R.string.lbl_pause));
            }
        }
    }

    public void releasePlayer() {
        if (player != null) {
            // stop is called only while the player is playing. release then frees it, and the null
            // tells playFile to build a new one.
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            player = null;
        }
    }

    private class WordViewHolder {

        View root;

        AppCompatTextView titleText;

        WordViewHolder(View view, Context context, final Category category,
                       final WordClickListener listener) {
            this.root = view;

            titleText = view.findViewById(R.id.tvTitle);

            titleText.setText(category.getArabic());
            titleText.setTypeface(AppUtils.getQuranFont());
            // The highlight compares this word's number with DataHolder's current word, so
            // showCurrentWord must run before the holder is built.
            titleText.setTextColor(ContextCompat.getColor(context, category.getNumber() == DataHolder.getCategory().getNumber() ? R.color.red_ar : R.color.black));

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onWordClick(category);
                }
            });
        }
    }

    public interface WordClickListener {
        void onWordClick(Category category);
    }
}
