/*
 * Shows a list of supplications in a RecyclerView, one row per Supplication. The Arabic text is
 * always shown, and stored preferences decide whether the transliteration and translation appear.
 * Each bind reads those preferences afresh through AppUtils, so a redrawn list picks up changed
 * settings. Row clicks go to the OnItemClickListener given to the constructor, and the row chosen
 * by setSelectedPosition gets the selection background. setDuas swaps the whole list and redraws
 * every row.
 */
package com.dranonor.duae.qunoot.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dranonor.duae.qunoot.R;
import com.dranonor.duae.qunoot.d.AppConstants;
import com.dranonor.duae.qunoot.data.AppUtils;
import com.dranonor.duae.qunoot.listener.OnItemClickListener;
import com.dranonor.duae.qunoot.f.Supplication;

import java.util.ArrayList;

public class QunootDuaAdapter extends RecyclerView.Adapter<QunootDuaAdapter.DuaViewHolder> {

    /**
     * Holds the row's views, looked up once per inflated layout, so bind does no lookups.
     */
    class DuaViewHolder extends RecyclerView.ViewHolder {
        private TextView arabicText;
        private TextView transliterationText;
        private TextView translationText;
        private LinearLayoutCompat mainLayout, emptyLayout;

        DuaViewHolder(@NonNull View itemView) {
            super(itemView);
            mainLayout = itemView.findViewById(R.id.llMainLayout);
            emptyLayout = itemView.findViewById(R.id.llEmptyLayout);
            arabicText = itemView.findViewById(R.id.tvArabic);
            transliterationText = itemView.findViewById(R.id.tvTransliteration);
            translationText = itemView.findViewById(R.id.tvTranslation);
        }

        /**
         * Sets every view on each call and hides the ones not wanted, because a recycled row keeps
         * whatever the previous item left in it.
         */
        void bind(Context context, Supplication supplication) {
            arabicText.setText(supplication.getArabic());
            arabicText.setTypeface(AppUtils.getQuranFont());
            // The stored size is an index into R.array.sizeArray, and that string entry is parsed
            // as an integer and used as the text size in sp. A stored 2, for example, picks the
            // third entry, and an index past the end of the array throws.
            int arabicSizeIndex = AppUtils.getIntPref(AppConstants.PrefKeys.prefArabicSize, AppConstants.Defaults.defaultArabicSize);
            arabicText.setTextSize(Integer.valueOf(context.getResources().getStringArray(R.array.sizeArray)[arabicSizeIndex]));

            if (AppUtils.getBoolPref(AppConstants.PrefKeys.prefTransliteration, AppConstants.Defaults.defaultTransliteration)) {
                transliterationText.setVisibility(View.VISIBLE);
                // The parentheses are added before the HTML is parsed, so markup inside the
                // transliteration still renders.
                String text = "(" + supplication.getTransliteration() + ")";
                transliterationText.setText(AppUtils.htmlToSpanned(text));
            } else {
                transliterationText.setVisibility(View.GONE);
            }
            // 0 hides the translation, 1 shows English, anything else shows Urdu
            int translationIndex = AppUtils.getIntPref(AppConstants.PrefKeys.translationIndexQunoot, 1);
            if (translationIndex == 0) {
                this.translationText.setVisibility(View.GONE);
            } else {
                this.translationText.setVisibility(View.VISIBLE);
                // English and Urdu both take their size from the value stored under
                // prefEnglishSize.
                int translationSizeIndex = AppUtils.getIntPref(AppConstants.PrefKeys.prefEnglishSize, AppConstants.Defaults.defaultTranslationSize);
                this.translationText.setTextSize(Integer.valueOf(context.getResources().getStringArray(R.array.sizeArray)[translationSizeIndex]));
                if (translationIndex == 1) {
                    translationText.setText(supplication.getEnglish());
                    translationText.setTypeface(AppUtils.getEnglishFont());
                } else {
                    translationText.setText(supplication.getUrdu());
                    translationText.setTypeface(AppUtils.getUrduFont());
                }
            }
        }
    }

    /**
     * Index of the row drawn in the selection colour; it starts at the first row.
     */
    private int selectedPosition = 0;
    private OnItemClickListener listener;
    private ArrayList<Supplication> duas;
    private Context context;

    public QunootDuaAdapter(Context context, ArrayList<Supplication> duas, OnItemClickListener listener) {
        this.context = context;
        this.duas = duas;
        this.listener = listener;
    }
    @Override
    public int getItemCount() {
        return duas.size();
    }

    @NonNull
    @Override
    public DuaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_qunoot_dua, parent, false);
        return new DuaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DuaViewHolder holder, final int position) {
        Supplication supplication = duas.get(position);
        holder.bind(context, supplication);

        // The position is read when the click happens, not when the row was bound, so the index
        // follows later moves; RecyclerView gives NO_POSITION (-1) for a row that has been
        // removed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, holder.getAdapterPosition());
            }
        });

        // Both branches set a colour, so a recycled row never keeps an old highlight.
        holder.mainLayout.setBackgroundResource(position == this.selectedPosition
                ? R.color.selection_color
                : R.color.bg_gray);
        // The empty layout shows only under the last row.
        holder.emptyLayout.setVisibility(holder.getAdapterPosition() == duas.size() - 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * notifyDataSetChanged rebinds every row, since nothing says which items changed.
     */
    public void setDuas(ArrayList<Supplication> duas) {
        this.duas = duas;
        notifyDataSetChanged();
    }

    /**
     * Only stores the index; rows repaint with it the next time they are bound.
     */
    public void setSelectedPosition(int pos) {
        this.selectedPosition = pos;
    }
}
