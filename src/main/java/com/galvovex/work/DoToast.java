/*
 * Shows a long-duration toast in one call.
 */
package com.galvovex.work;

import android.content.Context;
import android.widget.Toast;

public class DoToast {

    public static void longToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
