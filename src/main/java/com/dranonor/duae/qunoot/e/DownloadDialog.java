/*
 * onCreateView builds the progress view and starts a worker thread that runs download. The Cancel
 * button only sets the volatile cancelled flag, which the copy loop checks before each read. Each
 * read posts a progress update to the UI thread. When the worker ends, it posts one final task
 * that dismisses the dialog and calls exactly one of the two callbacks. setCancelable(false)
 * leaves Cancel as the only way out for the user.
 */
package com.dranonor.duae.qunoot.e;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.dranonor.duae.qunoot.R;
import com.dranonor.duae.qunoot.base.ActivityFragment;
import com.dranonor.duae.qunoot.data.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads url into dir/fileName on a background thread and shows the progress. The file is
 * written under a temporary name and renamed once complete, so a cancel or a failure leaves no
 * partial file behind.
 */
@SuppressLint("ValidFragment")
public class DownloadDialog extends ActivityFragment implements View.OnClickListener {

    public interface DownloadCallback {
        void onDownloaded(String path);

        void onCancelled();
    }

    private final String title;
    private final String url;
    private final String dir;
    private final String fileName;
    private final DownloadCallback callback;
    private ProgressBar progressBar;
    private AppCompatTextView progressText;
    /**
     * Written on the UI thread and read by the worker. volatile makes the write visible to the
     * copy loop.
     */
    private volatile boolean cancelled = false;

    public DownloadDialog(String title, String url, String dir, String fileName, DownloadCallback callback) {
        this.title = title;
        this.url = url;
        this.dir = dir;
        this.fileName = fileName;
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_download, container, false);
        ((AppCompatTextView) view.findViewById(R.id.tvTitle)).setText(title);
        progressBar = view.findViewById(R.id.progressBar);
        progressText = view.findViewById(R.id.tvProgress);
        AppCompatButton cancelButton = view.findViewById(R.id.btnCancel);
        cancelButton.setOnClickListener(this);
        setCancelable(false);
        // Network access must stay off the main thread, where Android rejects it, so the whole
        // transfer runs here.
        new Thread(new Runnable() {
            @Override
            public void run() {
                download();
            }
        }).start();
        return view;
    }

    @Override
    public void onClick(View v) {
        // Does not close the dialog itself. The worker sees the flag before its next read, cleans
        // up, and then dismisses through the final UI task.
        cancelled = true;
    }

    private void download() {
        final File file = new File(dir, fileName);
        // Bytes go to fileName plus ".part" in the same directory. The target file only appears
        // through the rename.
        File partFile = new File(dir, fileName + ".part");
        boolean done = false;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Any other status skips the copy, so done stays false and the dialog reports
            // onCancelled.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // This is -1 when the server sends no length. The progress bar then never moves,
                // and completeness cannot be checked by size.
                final long total = connection.getContentLengthLong();
                long current = 0;
                InputStream input = connection.getInputStream();
                OutputStream output = new FileOutputStream(partFile);
                byte[] buffer = new byte[8192];
                int len;
                // The flag is tested before every read, so a cancel stops the copy after at most
                // one more buffer of 8192 bytes.
                while (!cancelled && (len = input.read(buffer)) != -1) {
                    output.write(buffer, 0, len);
                    current += len;
                    showProgress(current, total);
                }
                output.close();
                input.close();
                // Success needs three things: no cancel, a full length when one was given, and a
                // successful rename. For example, a stream that ends at 4096 of 5000 bytes gives
                // false, while with total -1 any end of stream counts. Short-circuit order means
                // the rename is only tried once the first two conditions hold.
                done = !cancelled && (total < 0 || current == total) && partFile.renameTo(file);
            }
            connection.disconnect();
        } catch (Exception e) {
            // A network or I/O failure lands here with done still false.
            e.printStackTrace();
        }
        // Runs on every path. After a successful rename the .part file no longer exists, and
        // otherwise this removes the leftover bytes.
        partFile.delete();
        final boolean success = done;
        hostActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Allows state loss because the worker can finish after the host has saved its
                // state.
                dismissAllowingStateLoss();
                if (success) {
                    callback.onDownloaded(file.getAbsolutePath());
                } else {
                    callback.onCancelled();
                }
            }
        });
    }

    private void showProgress(final long current, final long total) {
        hostActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // With an unknown length only the text changes. Example: 3000 of 12000 bytes gives
                // 3000 * 100 / 12000 = 25. The multiplication is done in long, so it cannot
                // overflow an int first.
                if (total > 0) {
                    progressBar.setProgress((int) (current * 100 / total));
                }
                progressText.setText(AppUtils.formatSizeRatio(current, total));
            }
        });
    }
}
