/*
 * Lists KursiItem entries as rows with an image resource, a title and a detail line, and sends
 * taps on each row's inner layout to the nested OnKursiClickListener as a view and a position.
 * setItems replaces the held list and redraws all rows, so the listener's position refers to the
 * list last given to the adapter.
 */
package com.dranonor.duae.qunoot.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dranonor.duae.qunoot.R;
import com.dranonor.duae.qunoot.f.KursiItem;

import java.util.ArrayList;

public class KursiMainAdapter extends RecyclerView.Adapter<KursiMainAdapter.KursiMainHolder> {

    private OnKursiClickListener listener;
    private ArrayList<KursiItem> items;

    public KursiMainAdapter(ArrayList<KursiItem> items, OnKursiClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(KursiMainHolder holder, int position) {
        holder.bind(items.get(position));
        // The click target is llItemLayout and not itemView, so taps outside that inner layout are
        // not reported. Each bind makes a new listener object, which replaces the one left by the
        // previous item.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public KursiMainHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kursi_main, parent, false);
        return new KursiMainHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(ArrayList<KursiItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    class KursiMainHolder extends RecyclerView.ViewHolder {
        LinearLayoutCompat layout;
        AppCompatImageView imageView;
        AppCompatTextView nameView;
        AppCompatTextView detailView;

        KursiMainHolder(View view) {
            super(view);
            layout = view.findViewById(R.id.llItemLayout);
            imageView = view.findViewById(R.id.ivAvatar);
            nameView = view.findViewById(R.id.tvName);
            detailView = view.findViewById(R.id.tvDetail);
        }

        void bind(KursiItem item) {
            // getImageRes must return a drawable resource id, and the image is set again on each
            // bind.
            imageView.setImageResource(item.getImageRes());
            nameView.setText(item.getTitle());
            detailView.setText(item.getDetail());
        }
    }

    public interface OnKursiClickListener {
        void onItemClick(View v, int position);
    }
}
