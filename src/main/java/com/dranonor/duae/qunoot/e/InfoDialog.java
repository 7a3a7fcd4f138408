/*
 * Builds an AlertDialog titled with the dua's title. Its message is the additional info and the
 * reference separated by a blank line, and a single OK button closes it. The dialog uses the
 * context passed in rather than the host activity. If either string is null, string concatenation
 * shows it as the word null.
 */
package com.dranonor.duae.qunoot.e;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.dranonor.duae.qunoot.base.ActivityFragment;
import com.dranonor.duae.qunoot.f.Dua;

/**
 * Shows a dua's additional info and its reference.
 */
@SuppressLint("ValidFragment")
public class InfoDialog extends ActivityFragment {
    private final Context context;
    private final Dua dua;

    public InfoDialog(Context context, Dua dua) {
        this.context = context;
        this.dua = dua;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(context)
                .setTitle(dua.getTitle())
                .setMessage(dua.getAdditionalInfo() + "\n\n" + dua.getReference())
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
