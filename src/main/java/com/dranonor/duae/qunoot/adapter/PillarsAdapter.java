/*
 * Shows a flat list of DuaItem entries split into sections: positions named in headerPositions
 * become title rows showing getTitle, and every other position becomes a tappable row showing
 * getTranslation. getItemViewType picks the type from headerPositions, onCreateViewHolder inflates
 * the matching layout, and onBindViewHolder fills it by checking the holder's class. The two lists
 * must therefore be built together so that each index means the same item in both. Only child rows
 * report taps, through the nested OnSectionClickListener.
 */
package com.dranonor.duae.qunoot.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dranonor.duae.qunoot.R;
import com.dranonor.duae.qunoot.f.DuaItem;

import java.util.ArrayList;

public class PillarsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnSectionClickListener listener;
    private ArrayList<DuaItem> items;
    private ArrayList<Integer> headerPositions;

    public PillarsAdapter(ArrayList<DuaItem> items, ArrayList<Integer> headerPositions, OnSectionClickListener listener) {
        this.items = items;
        this.headerPositions = headerPositions;
        this.listener = listener;
    }

    private boolean isHeader(int position) {
        // This searches the list every time it is called, and duplicate entries change nothing.
        // With headerPositions [0, 3], rows 0 and 3 are headers, and rows 1, 2 and 4 onward are
        // children.
        return headerPositions.contains(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Any view type other than 1 gets the child layout.
        if (viewType == 1) {
            View header = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pillars_header, parent, false);
            holder = new HeaderHolder(header);
        } else {
            View child = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pillars_child, parent, false);
            holder = new ChildHolder(child);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DuaItem section = items.get(position);
        // Branching on the holder class rather than on headerPositions keeps binding in line with
        // the layout the holder was created with.
        if (holder instanceof HeaderHolder) {
            HeaderHolder headerHolder = (HeaderHolder) holder;
            headerHolder.titleView.setText(section.getTitle());
        } else {
            ChildHolder childHolder = (ChildHolder) holder;
            childHolder.textView.setText(section.getTranslation());
            childHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position passed on indexes items with the headers included, so a caller
                    // reading items.get(position) gets the tapped child.
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            });
        }
    }

    // 1 = header row, 2 = child row
    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class HeaderHolder extends RecyclerView.ViewHolder {
        private TextView titleView;

        HeaderHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tvTitle);
        }
    }

    public static class ChildHolder extends RecyclerView.ViewHolder {

        private TextView textView;

        ChildHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.tvTitle);

        }
    }

    public interface OnSectionClickListener {
        void onItemClick(View v, int position);
    }
}
