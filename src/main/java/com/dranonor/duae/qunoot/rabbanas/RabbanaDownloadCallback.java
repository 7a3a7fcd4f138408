/*
 * Download-dialog callback for the rabbana archive. A cancelled download shows an error toast; a
 * finished one unzips the archive into the prompt listener's directory and hands the result to
 * RabbanaUnzipListener.
 */
package com.dranonor.duae.qunoot.rabbanas;

import com.dranonor.duae.qunoot.R;
import com.dranonor.duae.qunoot.data.AppUtils;
import com.dranonor.duae.qunoot.data.UnzipTask;
import com.dranonor.duae.qunoot.e.DownloadDialog;

import java.io.File;

class RabbanaDownloadCallback implements DownloadDialog.DownloadCallback {
    final DownloadPromptListener promptListener;

    RabbanaDownloadCallback(DownloadPromptListener promptListener) {
        this.promptListener = promptListener;
    }

    @Override
    public void onCancelled() {
        AppUtils.showToast(promptListener.activity.getString(R.string.error));
    }

    @Override
    public void onDownloaded(String outputFile) {
        // Unzips `promptListener.file` rather than the `outputFile` argument.
        UnzipTask unzipTask = new UnzipTask(promptListener.activity, promptListener.file.getAbsolutePath(),
                promptListener.dir + File.separator, new RabbanaUnzipListener(this));
        unzipTask.execute();
    }
}
