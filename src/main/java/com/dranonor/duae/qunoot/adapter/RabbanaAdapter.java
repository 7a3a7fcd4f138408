/*
 * Lists Dua items by title in a RecyclerView and passes a tapped row's position to an
 * OnRabbanaClickListener. The list given to the constructor is kept by reference and never
 * replaced, so its size sets the row count.
 */
package com.dranonor.duae.qunoot.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.dranonor.duae.qunoot.R;
import com.dranonor.duae.qunoot.f.Dua;

import java.util.ArrayList;

public class RabbanaAdapter extends RecyclerView.Adapter<RabbanaAdapter.RabbanaViewHolder> {
    private ArrayList<Dua> items;
    private OnRabbanaClickListener listener;

    class RabbanaViewHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView titleText;

        RabbanaViewHolder(@NonNull View itemView) {
            super(itemView);
            this.titleText = itemView.findViewById(R.id.tvTitle);
        }

        /**
         * Only the title is shown in a row.
         */
        void bind(Dua dua) {
            this.titleText.setText(dua.getTitle());
        }
    }

    /**
     * Receives the tapped row view and its current adapter position.
     */
    public interface OnRabbanaClickListener {
        void onRabbanaClick(View view, int position);
    }

    public RabbanaAdapter(ArrayList<Dua> duas, OnRabbanaClickListener listener) {
        this.items = duas;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @NonNull
    @Override
    public RabbanaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_rabbana, parent, false);
        return new RabbanaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RabbanaViewHolder holder, int position) {
        Dua dua = this.items.get(position);
        holder.bind(dua);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time so it stays correct if rows move; it is
                // NO_POSITION (-1) for a removed row.
                listener.onRabbanaClick(v, holder.getAdapterPosition());
            }
        });
    }
}
