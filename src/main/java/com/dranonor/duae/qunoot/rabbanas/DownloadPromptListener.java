/*
 * Confirm-dialog listener for fetching the rabbana audio archive. On the positive choice it opens
 * a download dialog for the archive URL, targeting `dir`/`fileName`, and passes itself to a
 * RabbanaDownloadCallback that reads its fields. The negative choice does nothing.
 */
package com.dranonor.duae.qunoot.rabbanas;

import com.dranonor.duae.qunoot.R;
import com.dranonor.duae.qunoot.d.AppConstants;
import com.dranonor.duae.qunoot.e.DialogHelper;
import com.dranonor.duae.qunoot.e.DownloadDialog;

import java.io.File;

class DownloadPromptListener implements DialogHelper.ConfirmListener {

    final RabbanaDetailActivity activity;
    final String dir, fileName;
    /**
     * Path that RabbanaDownloadCallback later unzips; `dir` is reused as the extraction target.
     */
    final File file;

    DownloadPromptListener(RabbanaDetailActivity activity, String dir, String name, File file) {
        this.activity = activity;
        this.dir = dir;
        this.fileName = name;
        this.file = file;
    }

    @Override
    public void onPositive() {
        new DownloadDialog(activity.getString(R.string.lbl_download_file),
                AppConstants.rabbanasUrl, dir, fileName, new RabbanaDownloadCallback(this))
                .show(activity.getSupportFragmentManager(), "DOWNLOAD_FILE");

    }

    @Override
    public void onNegative() {

    }
}
