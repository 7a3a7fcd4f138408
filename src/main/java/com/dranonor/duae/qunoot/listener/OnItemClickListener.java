/*
 * Declares a callback that receives the clicked view and its integer position.
 */
package com.dranonor.duae.qunoot.listener;

import android.view.View;

public interface OnItemClickListener {
    public void onItemClick(View view, int position);
}
