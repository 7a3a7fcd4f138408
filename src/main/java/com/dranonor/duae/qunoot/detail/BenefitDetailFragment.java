/*
 * Shows one NamedItem's name in a single description text view. newInstance stores the item in the
 * fragment arguments, readArguments restores it, and initViews binds the text view. setupViews and
 * the public refresh both copy the name in through updateViews, which needs initViews to have run
 * first.
 */
package com.dranonor.duae.qunoot.detail;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.dranonor.duae.qunoot.R;
import com.dranonor.duae.qunoot.base.BaseFragment;
import com.dranonor.duae.qunoot.f.NamedItem;

public class BenefitDetailFragment extends BaseFragment {

    private AppCompatTextView descriptionText;

    private NamedItem benefit;

    public BenefitDetailFragment() {
        // Required empty public constructor
    }

    public static BenefitDetailFragment newInstance(NamedItem benefit) {
        BenefitDetailFragment fragment = new BenefitDetailFragment();

        Bundle bundle = new Bundle();
        // readArguments reads back this same key, so the two must change together or the item
        // comes back null.
        bundle.putParcelable("kursi_benefits_object", benefit);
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
            benefit = bundle.getParcelable("kursi_benefits_object");
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_benefit_detail;
    }

    @Override
    protected void setupViews() {
        updateViews();
    }

    private void updateViews() {
        // With no item, the text keeps whatever the layout gives it.
        if (benefit != null) {
            descriptionText.setText(benefit.getName());
        }
    }

    public void refresh() {
        updateViews();
    }
}
