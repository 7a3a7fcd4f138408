/*
 * Shows each Verse as a row with a verse counter, Arabic text in the Quran font, an optional
 * transliteration and a translation chosen by a stored index. One row is highlighted as selected,
 * and emptyLayout is shown under the last row. Display settings are read from preferences inside
 * bind, so each rebind picks up the current choice. The counter is hidden on the first row and
 * shows one less than the verse's number on the others. setSelectedPosition only stores the index,
 * so the highlight moves when rows are bound again, and taps report the row's current position.
 */
package com.dranonor.duae.qunoot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dranonor.duae.qunoot.R;
import com.dranonor.duae.qunoot.d.AppConstants.Defaults;
import com.dranonor.duae.qunoot.d.AppConstants.PrefKeys;
import com.dranonor.duae.qunoot.listener.OnItemClickListener;
import com.dranonor.duae.qunoot.f.Verse;
import com.dranonor.duae.qunoot.data.AppUtils;

import java.util.ArrayList;

public class QulSurahAdapter extends RecyclerView.Adapter<QulSurahAdapter.SurahHolder> {

    private Context context;
    private OnItemClickListener listener;
    private ArrayList<Verse> items;
    private int selectedPosition = 0;

    public QulSurahAdapter(Context context, ArrayList<Verse> items, OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(SurahHolder holder, int position) {
        Verse verse = items.get(position);
        holder.bind(context, verse);
        // This is set here and not in bind because it depends on the row's position rather than on
        // the verse. The first row never shows a counter, and later rows reset it to visible after
        // recycling.
        holder.counterView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, holder.getAdapterPosition());
            }
        });

        // Both branches set a color so recycled holders drop an old highlight. With
        // selectedPosition left at 0, the first row starts highlighted.
        if (position == selectedPosition) {
            holder.mainLayout.setBackgroundResource(R.color.selection_color);
        } else {
            holder.mainLayout.setBackgroundResource(R.color.bg_gray);
        }

        // Only the final row shows emptyLayout, and hiding it in the else branch matters for
        // holders recycled from the last row.
        if (holder.getAdapterPosition() == items.size() - 1) {
            holder.emptyLayout.setVisibility(View.VISIBLE);
        } else {
            holder.emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public SurahHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_qul_surah, parent, false);
        return new SurahHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(ArrayList<Verse> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int selectedPosition) {
        // There is no notify call here, so the caller must rebind rows for the change to show.
        this.selectedPosition = selectedPosition;
    }

    class SurahHolder extends RecyclerView.ViewHolder {

        private LinearLayoutCompat mainLayout, emptyLayout;
        private AppCompatTextView counterView;
        private AppCompatTextView arabicView;
        private AppCompatTextView transliterationView;
        private AppCompatTextView translationView;

        SurahHolder(View view) {
            super(view);
            mainLayout = view.findViewById(R.id.llMainLayout);
            emptyLayout = view.findViewById(R.id.llEmptyLayout);
            counterView = view.findViewById(R.id.tvArabicCounter);
            arabicView = view.findViewById(R.id.tvArabic);
            transliterationView = view.findViewById(R.id.tvTransliteration);
            translationView = view.findViewById(R.id.tvTranslation);
        }

        void bind(Context context, Verse verse) {
            // The number shown is one less than the verse's own number, so a verse numbered 3
            // displays "2". The adapter, not this method, decides whether the counter is visible.
            int verseNumber = verse.getNumber() - 1;
            counterView.setText(String.valueOf(verseNumber));

            // The preference stores an index into the sizeArray strings. The chosen string is
            // parsed to an integer and used as the text size in sp, so the index must lie within
            // the array.
            int arabicSizeIndex = AppUtils.getIntPref(PrefKeys.prefArabicSize, Defaults.defaultArabicSize);
            arabicView.setText(verse.getArabic());
            arabicView.setTypeface(AppUtils.getQuranFont());
            arabicView.setTextSize(Integer.valueOf(context.getResources().getStringArray(R.array.sizeArray)[arabicSizeIndex]));

            // The transliteration goes through htmlToSpanned without any added wrapping. When the
            // preference is off, the view is hidden but not cleared, so its old text stays in it.
            if (AppUtils.getBoolPref(PrefKeys.prefTransliteration, Defaults.defaultTransliteration)) {
                this.transliterationView.setVisibility(View.VISIBLE);
                transliterationView.setText(AppUtils.htmlToSpanned(verse.getTransliteration()));
            } else {
                this.transliterationView.setVisibility(View.GONE);
            }

            // The index picks which translation fills the translation view. 0 hides it, 1 shows
            // English, 2 Hindi, 3 Indonesian, 4 Malay, and any other value, including a negative
            // one or one above 4, shows Urdu. Every choice is parsed as HTML. The default is 1.
            int translationIndex = AppUtils.getIntPref(PrefKeys.translationIndexQul, 1);
            if (translationIndex == 0) {
                this.translationView.setVisibility(View.GONE);
            } else {
                this.translationView.setVisibility(View.VISIBLE);
                // Every language shares the prefEnglishSize index and the English font, so one
                // size setting governs all translations.
                int translationSizeIndex = AppUtils.getIntPref(PrefKeys.prefEnglishSize, Defaults.defaultTranslationSize);
                translationView.setTextSize(Integer.valueOf(context.getResources().getStringArray(R.array.sizeArray)[translationSizeIndex]));
                translationView.setTypeface(AppUtils.getEnglishFont());
                if (translationIndex == 1) {
                    translationView.setText(AppUtils.htmlToSpanned(verse.getEnglish()));
                } else if (translationIndex == 2) {
                    translationView.setText(AppUtils.htmlToSpanned(verse.getHindi()));
                } else if (translationIndex == 3) {
                    translationView.setText(AppUtils.htmlToSpanned(verse.getIndonesian()));
                } else if (translationIndex == 4) {
                    translationView.setText(AppUtils.htmlToSpanned(verse.getMalay()));
                } else {
                    translationView.setText(AppUtils.htmlToSpanned(verse.getUrdu()));
                }
            }
        }
    }
}
