/*
 * Extracts a zip archive into a directory on a background thread, while a modal horizontal
 * progress dialog shows how far the file entries have got, then reports success or failure to a
 * listener on the UI thread. The constructor creates the output directory and onPreExecute shows
 * the dialog. doInBackground counts the entries with ZipFile, then streams them with
 * ZipInputStream and writes each file. onPostExecute closes the dialog and calls the listener. On
 * success the source archive is deleted, while any exception reports false and leaves the archive
 * in place.
 */
package com.dranonor.duae.qunoot.data;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class UnzipTask extends AsyncTask<Void, String, Void> {
    @SuppressLint("StaticFieldLeak")
    private Context context;
    private UnzipListener listener;
    private String zipPath;
    private String outputDir;
    private ProgressDialog progressDialog;
    private boolean success = false;
    private int processedFiles = 0;

    public UnzipTask(Context context, String zipPath, String outputDir, UnzipListener listener) {
        this.context = context;
        this.zipPath = zipPath;
        this.outputDir = outputDir;
        this.listener = listener;
        success = false;

        createDirectory("");
    }

    public interface UnzipListener {
        void onUnzipFinished(boolean success);
    }

    private void createDirectory(String path) {
        // Entry names are appended directly, so outputDir must end with a separator. With
        // outputDir "out", an entry a.txt becomes outa.txt, which then fails the containment check
        // in doInBackground.
        File directory = new File(outputDir + path);
        if (!directory.isDirectory()) {
            Log.e("TAG", "" + directory.mkdirs());
        }
    }

    @Override
    protected Void doInBackground(Void... unused) {
        try {
            ZipFile archive = new ZipFile(zipPath);
            // size counts directory entries too, so progress is file entries done over all
            // entries. With one folder and three files, the last update reads 75.
            int totalFileCount = archive.size();
            archive.close();
            FileInputStream fis = new FileInputStream(zipPath);
            ZipInputStream zipInputStream = new ZipInputStream(fis);
            ZipEntry entry;

            while ((entry = zipInputStream.getNextEntry()) != null) {
                Log.v("TAG", "Unzipping " + entry.getName());
                if (entry.isDirectory()) {
                    createDirectory(entry.getName());
                } else {
                    processedFiles++;
                    // Integer division truncates, so the second of three files publishes 66.
                    publishProgress("" + processedFiles * 100 / totalFileCount);
                    File outFile = new File(outputDir + entry.getName());
                    // reject entries that would be written outside the output directory
                    if (!outFile.getCanonicalPath().startsWith(new File(outputDir).getCanonicalPath() + File.separator)) {
                        // This is thrown inside the try, so the catch below handles it. The task
                        // reports false and keeps the archive, but files written before this entry
                        // stay on disk.
                        throw new SecurityException("Zip entry outside target dir: " + entry.getName());
                    }
                    // An entry may sit in a folder that has no entry of its own.
                    outFile.getParentFile().mkdirs();
                    FileOutputStream fileOutputStream = new FileOutputStream(outFile);
                    byte[] buff = new byte[8192];
                    int len;
                    while ((len = zipInputStream.read(buff)) != -1) {
                        fileOutputStream.write(buff, 0, len);
                    }
                    zipInputStream.closeEntry();
                    fileOutputStream.close();
                }
            }

            zipInputStream.close();
            // success is set before the delete, so a failed delete still reports success.
            success = true;
            File zipFile = new File(zipPath);
            if (zipFile.exists()) {
                Log.d("TAG", "" + zipFile.delete());
            }
        } catch (Exception e) {
            Log.e("TAG", "unzip", e);
            success = false;
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void v) {
        super.onPostExecute(v);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
        listener.onUnzipFinished(success);
    }

    @Override
    protected void onProgressUpdate(String... values) {
        // This runs on the UI thread after onPreExecute has created the dialog, so progressDialog
        // is already set here.
        progressDialog.setProgress(Integer.parseInt(values[0]));
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Unzipping files. Please wait...");
        progressDialog.setIndeterminate(false);
        progressDialog.setMax(100);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The dialog cannot be cancelled by the user, so it stays until onPostExecute cancels it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
}
