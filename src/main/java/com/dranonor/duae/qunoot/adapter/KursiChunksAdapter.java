/*
 * Shows a list of TextModel texts in the Quran font, sized from the stored Arabic size preference,
 * with one row highlighted as selected and an extra layout shown beneath the last row. The
 * selected index starts at 0 and changes only through setSelectedPosition, which does not redraw
 * anything itself, so rows must be bound again for the highlight to move. Taps are passed on with
 * the row's current position.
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
import com.dranonor.duae.qunoot.f.TextModel;
import com.dranonor.duae.qunoot.data.AppUtils;

import java.util.ArrayList;

public class KursiChunksAdapter extends RecyclerView.Adapter<KursiChunksAdapter.KursiChunksHolder> {

    private Context context;
    private OnItemClickListener listener;
    private ArrayList<TextModel> items;
    private int selectedPosition = 0;

    public KursiChunksAdapter(Context context, ArrayList<TextModel> items, OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(KursiChunksHolder holder, int position) {
        TextModel textModel = items.get(position);
        holder.bind(context, textModel);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, holder.getAdapterPosition());
            }
        });

        // Both branches set a color because recycled holders keep the background of the last row
        // they showed.
        if (position == selectedPosition) {
            holder.mainLayout.setBackgroundResource(R.color.selection_color);
        } else {
            holder.mainLayout.setBackgroundResource(R.color.bg_gray);
        }

        // Only the final row shows emptyLayout, and the else branch hides it again on a recycled
        // holder that was last before.
        if (holder.getAdapterPosition() == items.size() - 1) {
            holder.emptyLayout.setVisibility(View.VISIBLE);
        } else {
            holder.emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public KursiChunksHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_kursi_chunks, parent, false);
        return new KursiChunksHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(ArrayList<TextModel> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int selectedPosition) {
        // Only the field is stored, so rows already on screen keep their old background until they
        // are bound again.
        this.selectedPosition = selectedPosition;
    }

    class KursiChunksHolder extends RecyclerView.ViewHolder {

        private AppCompatTextView arabicView;
        private LinearLayoutCompat mainLayout, emptyLayout;

        KursiChunksHolder(View itemView) {
            super(itemView);
            mainLayout = itemView.findViewById(R.id.llMainLayout);
            emptyLayout = itemView.findViewById(R.id.llEmptyLayout);
            arabicView = itemView.findViewById(R.id.tvArabic);
        }

        void bind(Context context, TextModel textModel) {
            arabicView.setText(textModel.getText());
            arabicView.setTypeface(AppUtils.getQuranFont());

            // The preference holds an index into the sizeArray string resource and not a size. The
            // chosen string is parsed as an integer and applied in sp, so the index must stay
            // within the array and each entry must be numeric.
            int arabicSizeIndex = AppUtils.getIntPref(PrefKeys.prefArabicSize, Defaults.defaultArabicSize);
            arabicView.setTextSize(Integer.valueOf(context.getResources().getStringArray(R.array.sizeArray)[arabicSizeIndex]));
        }
    }
}
