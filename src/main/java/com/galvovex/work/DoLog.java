/*
 * Writes debug-level log lines under one fixed tag.
 */
package com.galvovex.work;

import android.util.Log;

public class DoLog {
    private static final String TAG = "galvovex";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
