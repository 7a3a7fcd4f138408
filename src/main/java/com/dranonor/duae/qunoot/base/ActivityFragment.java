/*
 * A DialogFragment base that keeps its hosting activity in hostActivity once it is attached.
 */
package com.dranonor.duae.qunoot.base;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

public class ActivityFragment extends androidx.fragment.app.DialogFragment {
    protected FragmentActivity hostActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Any Activity host is cast to FragmentActivity, so a plain Activity host would throw
        // ClassCastException; a context that is not an Activity leaves the field null.
        if (context instanceof Activity)
            hostActivity = (FragmentActivity) context;
    }
}
