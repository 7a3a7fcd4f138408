/*
 * A template for fragments. onCreateView inflates the layout named by getLayoutId, then calls
 * readArguments, initViews, setupViews and loadData in that fixed order, so views are found before
 * they are set up and filled. hostActivity is set in onAttach, which the fragment lifecycle runs
 * before onCreateView, so those hooks can use it.
 */
package com.dranonor.duae.qunoot.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    protected FragmentActivity hostActivity;

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        android.view.View view = inflater.inflate(getLayoutId(), container, false);
        // getArguments() is null for a fragment created without arguments, so readArguments must
        // accept a null bundle.
        readArguments(getArguments());
        initViews(view);
        setupViews();
        loadData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A non-Activity context leaves hostActivity null, and an Activity that is not a
        // FragmentActivity would fail the cast.
        if (context instanceof Activity)
            hostActivity = (FragmentActivity) context;
    }

    /**
     * Empty default; subclasses override it only if they register the fragment as a click
     * listener.
     */
    @Override
    public void onClick(View v) {

    }

    protected abstract int getLayoutId();

    protected abstract void initViews(android.view.View view);

    protected abstract void setupViews();

    protected abstract void loadData();

    protected abstract void readArguments(Bundle bundle);

}
