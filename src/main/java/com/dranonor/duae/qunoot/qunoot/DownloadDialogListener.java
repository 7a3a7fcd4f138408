/*
 * Holds the activity, data directory, zip name and zip file for the download chain, and on the
 * positive choice of the confirm dialog shows a download dialog for the audio URL. It hands itself
 * to a DownloadFileListener so the later steps can reach these fields.
 */
package com.dranonor.duae.qunoot.qunoot;

import com.dranonor.duae.qunoot.R;
import com.dranonor.duae.qunoot.d.AppConstants;
import com.dranonor.duae.qunoot.e.DialogHelper;
import com.dranonor.duae.qunoot.e.DownloadDialog;

import java.io.File;

class DownloadDialogListener implements DialogHelper.ConfirmListener {
    final QunootWordByWordActivity activity;
    final String dataDir, zipName;
    final File zipFile;

    DownloadDialogListener(QunootWordByWordActivity activity, String dataDir, String zipName, File zipFile) {
        this.activity = activity;
        this.dataDir = dataDir;
        this.zipName = zipName;
        this.zipFile = zipFile;
    }

    @Override
    public void onPositive() {
        DownloadDialog df = new DownloadDialog(activity.getString(R.string.lbl_download_file),
                AppConstants.qunootAudioUrl, dataDir, zipName, new DownloadFileListener(this));
        df.show(activity.getSupportFragmentManager(), "DOWNLOAD_FILE");
    }

    @Override
    public void onNegative() {

    }
}
