/*
 * Shows each AyahTafsir as a row with Arabic text in the Quran font, an optional transliteration
 * and an optional translation, all driven by stored preferences. One row is highlighted as
 * selected, starting at index 0, and the last row also shows emptyLayout. Because the preferences
 * are read inside bind, a settings change only reaches a row when that row is next bound, for
 * example after setItems redraws the list. Taps go to the shared OnItemClickListener with the
 * row's current position.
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
import com.dranonor.duae.qunoot.f.AyahTafsir;
import com.dranonor.duae.qunoot.data.AppUtils;

import java.util.ArrayList;

public class KursiListAdapter extends RecyclerView.Adapter<KursiListAdapter.KursiListHolder> {

    private Context context;
    private OnItemClickListener listener;
    private ArrayList<AyahTafsir> items;
    private int selectedPosition = 0;

    public KursiListAdapter(Context context, ArrayList<AyahTafsir> items, OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(KursiListHolder holder, int position) {
        AyahTafsir textModel = items.get(position);
        holder.bind(context, textModel);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, holder.getAdapterPosition());
            }
        });

        // Both branches set a color, so a recycled holder never keeps the highlight of the row it
        // showed before.
        if (position == selectedPosition) {
            holder.mainLayout.setBackgroundResource(R.color.selection_color);
        } else {
            holder.mainLayout.setBackgroundResource(R.color.bg_gray);
        }

        // emptyLayout appears under the last row only. With a single item, that one row is both
        // first and last, so it shows both the highlight and emptyLayout.
        if (holder.getAdapterPosition() == items.size() - 1) {
            holder.emptyLayout.setVisibility(View.VISIBLE);
        } else {
            holder.emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public KursiListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kursi_list, parent, false);
        return new KursiListHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(ArrayList<AyahTafsir> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int selectedPosition) {
        // Only the field changes, so the caller must trigger a rebind for the new highlight to
        // appear.
        this.selectedPosition = selectedPosition;
    }

    class KursiListHolder extends RecyclerView.ViewHolder {

        private AppCompatTextView arabicView;
        private AppCompatTextView transliterationView;
        private AppCompatTextView translationView;
        private LinearLayoutCompat mainLayout, emptyLayout;

        KursiListHolder(View itemView) {
            super(itemView);
            mainLayout = itemView.findViewById(R.id.llMainLayout);
            emptyLayout = itemView.findViewById(R.id.llEmptyLayout);
            arabicView = itemView.findViewById(R.id.tvArabic);
            transliterationView = itemView.findViewById(R.id.tvTransliteration);
            translationView = itemView.findViewById(R.id.tvTranslation);
        }

        void bind(Context context, AyahTafsir textModel) {
            arabicView.setText(textModel.getArabic());
            arabicView.setTypeface(AppUtils.getQuranFont());

            // The stored value is an index into sizeArray. Its string is parsed to an integer and
            // used as the text size in sp, so the index must stay within the array.
            int arabicSizeIndex = AppUtils.getIntPref(PrefKeys.prefArabicSize, Defaults.defaultArabicSize);
            arabicView.setTextSize(Integer.valueOf(context.getResources().getStringArray(R.array.sizeArray)[arabicSizeIndex]));

            // The view is hidden but not cleared when the preference is off.
            if (AppUtils.getBoolPref(PrefKeys.prefTransliteration, Defaults.defaultTransliteration)) {
                this.transliterationView.setVisibility(View.VISIBLE);
                // The parentheses are added before the text goes through htmlToSpanned, so they
                // become part of the converted text: "abc" is passed on as "(abc)".
                String transliteration = "(" + textModel.getTransliteration() + ")";
                transliterationView.setText(AppUtils.htmlToSpanned(transliteration));
            } else {
                this.transliterationView.setVisibility(View.GONE);
            }

            // 0 hides the translation, 1 shows getEnTranslation(), and any other value shows
            // getUrTranslation(). The default is 1.
            int translationIndex = AppUtils.getIntPref(PrefKeys.translationIndexKursi, 1);
            if (translationIndex == 0) {
                this.translationView.setVisibility(View.GONE);
            } else {
                this.translationView.setVisibility(View.VISIBLE);
                // Both translation languages share the prefEnglishSize index and the English font,
                // looked up the same way as the Arabic size.
                int translationSizeIndex = AppUtils.getIntPref(PrefKeys.prefEnglishSize, Defaults.defaultTranslationSize);
                translationView.setTextSize(Integer.valueOf(context.getResources().getStringArray(R.array.sizeArray)[translationSizeIndex]));
                translationView.setTypeface(AppUtils.getEnglishFont());
                if (translationIndex == 1) {
                    translationView.setText(textModel.getEnTranslation());
                } else {
                    translationView.setText(textModel.getUrTranslation());
                }
            }
        }
    }
}
