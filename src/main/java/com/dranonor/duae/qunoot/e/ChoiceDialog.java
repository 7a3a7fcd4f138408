/*
 * Builds an AlertDialog with a single-choice list in onCreateDialog, using values given to the
 * constructor. A pick calls the listener with the stored tag and the chosen position, then
 * dismisses the dialog.
 */
package com.dranonor.duae.qunoot.e;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.dranonor.duae.qunoot.base.ActivityFragment;

/**
 * Single choice list. Picking an entry reports its index with this dialog's tag and closes it.
 */
@SuppressLint("ValidFragment")
public class ChoiceDialog extends ActivityFragment {

    public interface ChoiceListener {
        void onItemSelected(String tag, int index);
    }

    /**
     * Handed back unchanged to the listener. SettingActivity passes the preference key here so one
     * listener can store any choice.
     */
    private final String tag;
    private final String title;
    /**
     * Position checked when the list opens. AlertDialog shows no item checked for -1.
     */
    private final int selectedIndex;
    private final String[] items;
    private final ChoiceListener listener;

    public ChoiceDialog(String tag, String title, int selectedIndex, String[] items, ChoiceListener listener) {
        this.tag = tag;
        this.title = title;
        this.selectedIndex = selectedIndex;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(hostActivity)
                .setTitle(title)
                .setSingleChoiceItems(items, selectedIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the position in items, so the listener gets the same index the
                        // caller used to build the list. The listener runs before dismiss.
                        listener.onItemSelected(tag, which);
                        dismiss();
                    }
                })
                .create();
    }
}
