/*
 * Builds and shows a confirmation alert with a title, a message, and positive and negative buttons
 * in a single call.
 */
package com.galvovex.work;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUtils {

    public static void Confirm(Context context, String title, String msg,
            String okText, DialogInterface.OnClickListener okListener,
            String cancelText, DialogInterface.OnClickListener cancelListener) {
        // A button dismisses the dialog after its listener runs; with a null listener it only
        // dismisses.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(okText, okListener)
                .setNegativeButton(cancelText, cancelListener)
                .show();
    }
}
