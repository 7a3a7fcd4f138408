/*
 * Last step of the download chain. After a successful unzip it checks the current tab and plays
 * the dua's mp3 on tab 0, or the word-by-word fragment's current audio on any other tab. A failed
 * unzip only shows an error toast.
 */
package com.dranonor.duae.qunoot.rabbanas;

import android.util.Log;

import com.dranonor.duae.qunoot.R;
import com.dranonor.duae.qunoot.data.AppUtils;
import com.dranonor.duae.qunoot.data.UnzipTask;

class RabbanaUnzipListener implements UnzipTask.UnzipListener {
    final RabbanaDownloadCallback callback;

    RabbanaUnzipListener(RabbanaDownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onUnzipFinished(boolean success) {
        if (success) {
            Log.d("TAG", "file unzip completed");
            // Reaches the activity through the callback and prompt listener, refreshing the
            // activity's shared tab index from the pager before branching.
            callback.promptListener.activity.currentTabIndex =
                    callback.promptListener.activity.viewPager.getCurrentItem();
            if (callback.promptListener.activity.currentTabIndex == 0) {
                callback.promptListener.activity.playRabbana();
            } else if (callback.promptListener.activity.wordByWordFragment != null) {
                callback.promptListener.activity.wordByWordFragment.playCurrentAudio();
            }
        } else {
            AppUtils.showToast(callback.promptListener.activity.getString(R.string.error));
        }
    }
}
