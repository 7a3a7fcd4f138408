/*
 * Walks the window's view tree depth first and returns the first FlowLayout that is shown, so
 * tests can reach a chip by index.
 */
package com.dranonor.duae.qunoot;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.dranonor.duae.qunoot.flowlayout.FlowLayout;

/**
 * Finds the word chips of the visible word-by-word flow.
 */
public class ViewGroupHelper {
    static FlowLayout flow(Activity activity) {
        return find(activity.getWindow().getDecorView());
    }

    static View chip(Activity activity, int index) {
        // Gives null for an index past the last chip. Throws NullPointerException when no shown
        // FlowLayout exists.
        return flow(activity).getChildAt(index);
    }

    private static FlowLayout find(View view) {
        // isShown also needs every ancestor visible, so a FlowLayout on a hidden page is passed
        // over.
        if (view instanceof FlowLayout && view.isShown()) {
            return (FlowLayout) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                FlowLayout found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
