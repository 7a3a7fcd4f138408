/*
 * Lists Kalma entries, each row showing the entry's id as its counter, its title and its meaning,
 * and reports taps on a row's inner layout through the nested OnKalmaClickListener. Items come in
 * through the constructor or setItems, which swaps the whole list and redraws every row. The
 * listener gets only a view and a position, so it must look the item up in the list last handed to
 * the adapter.
 */
package com.dranonor.duae.qunoot.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dranonor.duae.qunoot.R;
import com.dranonor.duae.qunoot.f.Kalma;

import java.util.ArrayList;

public class KalmaHomeAdapter extends RecyclerView.Adapter<KalmaHomeAdapter.KalmaHomeHolder> {

    private OnKalmaClickListener listener;
    private ArrayList<Kalma> items;

    public KalmaHomeAdapter(ArrayList<Kalma> items, OnKalmaClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(KalmaHomeHolder holder, int position) {
        holder.bind(items.get(position));
        // The listener is attached to the inner llItemLayout and not to itemView, so only taps on
        // that layout reach the callback.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public KalmaHomeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kalma_home, parent, false);
        return new KalmaHomeHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(ArrayList<Kalma> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    class KalmaHomeHolder extends RecyclerView.ViewHolder {
        LinearLayoutCompat layout;
        AppCompatTextView nameView;
        AppCompatTextView detailView;
        AppCompatTextView counterView;

        KalmaHomeHolder(View view) {
            super(view);
            layout = view.findViewById(R.id.llItemLayout);
            counterView = view.findViewById(R.id.tvCounter);
            nameView = view.findViewById(R.id.tvName);
            detailView = view.findViewById(R.id.tvDetail);
        }

        void bind(Kalma item) {
            // The number is the Kalma's own id and not its position, so reordering the list does
            // not renumber the rows.
            counterView.setText(String.valueOf(item.getId()));
            nameView.setText(item.getTitle());
            detailView.setText(item.getMeaning());
        }
    }

    public interface OnKalmaClickListener {
        void onItemClick(View v, int position);
    }
}
