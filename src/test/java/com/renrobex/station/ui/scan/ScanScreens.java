/*
 * Static helpers the scan screens' tests share, all working on Robolectric's main looper. They
 * feed a reading into a camera preview handler, gather all the text under a view, move the
 * looper's clock forward, wait for a condition while that clock moves, and tap a view and then run
 * the looper. Each helper ends with the main looper drained or advanced, so a test can check the
 * screen right after the call.
 */
package com.renrobex.station.ui.scan;

import android.app.Activity;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.camera2.CameraPreviewHandler;
import app.camera2.RecognizeResult;

import static com.renrobex.station.Stations.idle;
import static org.robolectric.Shadows.shadowOf;

/** Helpers for the scan screens' tests: a reading from the recognizer, the app's toasts, delayed messages. */
final class ScanScreens {
    private ScanScreens() {
    }

    /** Hands a reading on the way the recognizer does: a decode-succeeded message to the camera's preview handler. */
    static void scan(CameraPreviewHandler handler, String barcode, String mobile) {
        // after each reading the handler pauses until the screen resumes it (message 7); the screen's
        // own resume reaches only the handler its preview started, so it is resumed here
        handler.resumeScan();
        // barcode and mobile land in the result's barcode and expNumber fields.
        RecognizeResult r = new RecognizeResult();
        r.barcode = barcode;
        r.expNumber = mobile;
        // The result rides as the message's obj under MSG_DECODE_SUCCEEDED; sendToTarget queues it
        // on the handler, and idle runs it so the reading is handled when scan returns.
        Message.obtain(handler, CameraPreviewHandler.MSG_DECODE_SUCCEEDED, r).sendToTarget();
        idle();
    }

    /**
     * Concatenates every TextView's text depth-first with no separator, so callers match
     * substrings; any other kind of leaf view adds an empty string.
     */
    static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    /** Lets ms of the main looper's clock pass (as a user's pause would). */
    static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Like Stations.waitFor, but the main looper's clock moves on too, so delayed messages (the fields' typing delay) run. */
    static boolean await(BooleanSupplier condition) throws InterruptedException {
        // At most 400 rounds, each moving the looper's clock 50 ms and sleeping 25 ms of real time
        // for other threads. That is up to 20 s of looper time and about 10 s of real waiting
        // before it gives up.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
        }
        // A last idle runs anything posted during the final check, and the condition is then read
        // once more for the answer.
        idle();
        return condition.getAsBoolean();
    }

    /** A tap on the view; the looper then runs, as ButterKnife lets the next tap through only after its posted re-enable. */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
