/*
 * After the download dialog reports success, unzips the audio archive into the data directory and
 * lets AudioLoadCallback start playback; a cancelled download shows an error toast.
 */
package com.dranonor.duae.qunoot.qunoot;

import com.dranonor.duae.qunoot.R;
import com.dranonor.duae.qunoot.data.UnzipTask;
import com.dranonor.duae.qunoot.data.AppUtils;
import com.dranonor.duae.qunoot.e.DownloadDialog;

import java.io.File;

class DownloadFileListener implements DownloadDialog.DownloadCallback {
    final DownloadDialogListener dialogListener;

    DownloadFileListener(DownloadDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void onDownloaded(String file) {
        // Unzips zipFile, the path computed before the download, rather than the string passed in,
        // and gives the target directory a trailing separator.
        new UnzipTask(dialogListener.activity, dialogListener.zipFile.getAbsolutePath(), dialogListener.dataDir + File.separator,
                new AudioLoadCallback(this)).execute();
    }

    @Override
    public void onCancelled() {
        AppUtils.showToast(dialogListener.activity.getString(R.string.error));
    }
}
