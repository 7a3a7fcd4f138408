/*
 * Shows a list of NamedItem entries as numbered rows, each with the item's name and its one-based
 * place in the list, and passes row taps to an OnItemClickListener. The adapter keeps the list it
 * is given by reference, and setItems swaps in a new list and redraws every row.
 */
package com.dranonor.duae.qunoot.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.dranonor.duae.qunoot.R;
import com.dranonor.duae.qunoot.listener.OnItemClickListener;
import com.dranonor.duae.qunoot.f.NamedItem;

import java.util.ArrayList;

public class BenefitsAdapter extends RecyclerView.Adapter<BenefitsAdapter.BenefitsHolder> {

    private OnItemClickListener listener;
    private ArrayList<NamedItem> items;

    public BenefitsAdapter(ArrayList<NamedItem> items, OnItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(BenefitsHolder holder, int position) {
        // The counter comes from the adapter position and not from the item, so the numbering
        // follows list order and restarts at 1 after setItems.
        holder.bind(items.get(position), position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens and not captured at bind time, so it
                // is the row's current place in the adapter.
                listener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public BenefitsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kursi_reciting_benefits, parent, false);
        return new BenefitsHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(ArrayList<NamedItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    class BenefitsHolder extends RecyclerView.ViewHolder {

        private AppCompatTextView benefitView;
        private AppCompatTextView counterView;

        BenefitsHolder(View view) {
            super(view);
            benefitView = view.findViewById(R.id.tvBenefits);
            counterView = view.findViewById(R.id.tvCounter);
        }

        void bind(NamedItem item, int position) {
            benefitView.setText(item.getName());
            // Position 0 shows "1" and position 4 shows "5".
            counterView.setText(String.valueOf(position + 1));
        }
    }
}
