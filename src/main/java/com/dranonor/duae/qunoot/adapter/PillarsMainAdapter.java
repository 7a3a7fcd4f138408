/*
 * Lists PillarItem entries as rows with an icon, an English name, an Arabic name drawn in the
 * Quran font and a meaning, and passes row taps to the nested OnPillarClickListener as a view and
 * a position. The list is set only in the constructor, since no setter is shown, so showing
 * different items means building a new adapter.
 */
package com.dranonor.duae.qunoot.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.dranonor.duae.qunoot.R;
import com.dranonor.duae.qunoot.f.PillarItem;
import com.dranonor.duae.qunoot.data.AppUtils;

import java.util.ArrayList;

public class PillarsMainAdapter extends RecyclerView.Adapter<PillarsMainAdapter.PillarHolder> {

    private OnPillarClickListener listener;
    private ArrayList<PillarItem> items;

    public PillarsMainAdapter(ArrayList<PillarItem> items, OnPillarClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(PillarHolder holder, int position) {
        holder.bind(items.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read when the tap happens, so it gives the row's current
                // place in the adapter and not the position it was bound at.
                listener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public PillarHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pillars_main, parent, false);
        return new PillarHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class PillarHolder extends RecyclerView.ViewHolder {

        private AppCompatImageView iconView;
        private AppCompatTextView nameEnView;
        private AppCompatTextView nameArView;
        private AppCompatTextView meaningView;

        PillarHolder(View view) {
            super(view);
            iconView = view.findViewById(R.id.ivIcon);
            nameEnView = view.findViewById(R.id.tvNameEn);
            nameArView = view.findViewById(R.id.tvNameAr);
            meaningView = view.findViewById(R.id.tvMeaning);
        }

        void bind(PillarItem pillar) {
            iconView.setImageResource(pillar.getIconRes());
            nameEnView.setText(pillar.getNameEn());
            nameArView.setText(pillar.getNameAr());
            // Only the Arabic name gets the Quran font, and the other text views keep whatever
            // typeface they already have.
            nameArView.setTypeface(AppUtils.getQuranFont());
            meaningView.setText(pillar.getMeaning());
        }
    }

    public interface OnPillarClickListener {
        void onItemClick(View v, int position);
    }
}
