/*
 * Gates Android log output on a flag passed with every call, so each caller decides for itself; d
 * writes at debug level and log at info level, both under the tag OCR.
 */
package com.pelvaren.ocr;

import android.util.Log;

/**
 * Debug log of the OCR module: a message is written only when the caller's debug flag is on.
 */
public final class SimpleLog {
    public static final String TAG = "OCR";

    private SimpleLog() {
    }

    public static void d(String msg, boolean enabled) {
        if (enabled) {
            Log.d(TAG, msg);
        }
    }

    public static void log(String msg, boolean enabled) {
        if (enabled) {
            Log.i(TAG, msg);
        }
    }
}
