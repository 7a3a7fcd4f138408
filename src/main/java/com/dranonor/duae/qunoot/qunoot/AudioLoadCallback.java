/*
 * Resumes the playback the user asked for once the audio zip has been unzipped after a download.
 * Mode 1 plays the current single word and any other mode toggles the full recitation, while a
 * failed unzip only shows an error toast.
 */
package com.dranonor.duae.qunoot.qunoot;

import com.dranonor.duae.qunoot.R;
import com.dranonor.duae.qunoot.data.UnzipTask;
import com.dranonor.duae.qunoot.data.AppUtils;

class AudioLoadCallback implements UnzipTask.UnzipListener {
    final DownloadFileListener fileListener;

    AudioLoadCallback(DownloadFileListener fileListener) {
        this.fileListener = fileListener;
    }

    @Override
    public void onUnzipFinished(boolean isSuccess) {
        if (isSuccess) {
            if (fileListener.dialogListener.activity.playMode == 1) {
                fileListener.dialogListener.activity.playSingleWord();
            } else {
                fileListener.dialogListener.activity.togglePlayFull();
            }
        } else {
            AppUtils.showToast(fileListener.dialogListener.activity.getString(R.string.error));
        }
    }
}
