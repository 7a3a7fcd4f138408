/*
 * Shows a two-button AlertDialog and forwards a tap on either button to the matching
 * ConfirmListener method. The dialog is built and shown in one call, and nothing is returned to
 * the caller.
 */
package com.dranonor.duae.qunoot.e;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

public class DialogHelper {

    public interface ConfirmListener {
        void onPositive();

        void onNegative();
    }

    /**
     * message comes before title in the parameter list. Closing the dialog by back or an outside
     * touch calls neither listener method, only a button tap does.
     */
    public static void showConfirmDialog(Context context, String message, String title, String positive,
                                         String negative, final ConfirmListener listener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onPositive();
                    }
                })
                .setNegativeButton(negative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onNegative();
                    }
                })
                .show();
    }
}
