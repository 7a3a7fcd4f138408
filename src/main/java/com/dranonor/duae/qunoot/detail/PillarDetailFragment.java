/*
 * Shows a DuaItem's reference text, rendered from HTML, in one text view. The item is passed
 * through the fragment arguments and read back in readArguments. setupViews is the only place that
 * fills the view.
 */
package com.dranonor.duae.qunoot.detail;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.dranonor.duae.qunoot.R;
import com.dranonor.duae.qunoot.base.BaseFragment;
import com.dranonor.duae.qunoot.data.AppUtils;
import com.dranonor.duae.qunoot.f.DuaItem;

public class PillarDetailFragment extends BaseFragment {

    private AppCompatTextView descriptionText;

    private DuaItem pillar;

    public PillarDetailFragment() {
        // Required empty public constructor
    }

    public static PillarDetailFragment newInstance(DuaItem pillar) {
        PillarDetailFragment fragment = new PillarDetailFragment();

        Bundle bundle = new Bundle();
        // readArguments reads back this same key.
        bundle.putParcelable("pillar_data_object", pillar);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected void initViews(View view) {
        descriptionText = view.findViewById(R.id.tvDescription);
    }

    @Override
    protected void readArguments(Bundle bundle) {
        if (bundle != null) {
            pillar = bundle.getParcelable("pillar_data_object");
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pillar_detail;
    }

    @Override
    protected void setupViews() {
        if (pillar != null) {
            // The reference field, not a name, is shown here. It goes through htmlToSpanned, so
            // the stored string is treated as HTML.
            descriptionText.setText(AppUtils.htmlToSpanned(pillar.getReference()));
        }
    }
}
