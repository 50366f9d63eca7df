/*
 * Wraps the native express-bill detector behind an app-key gate. Only a successful initRecognizer
 * sets ready, and releaseExpRecognizer clears it. Every recognition path ends in
 * commonRecognizeExpBox, which returns null while ready is false. recognizeScreenExp scales a
 * screen rectangle into frame pixels and hands it to recognizeExp, which turns the text, or its
 * absence, into listener calls. recognizeType is shared state left by the last successful box
 * recognition, so it always describes the most recent hit.
 */
package com.pelrofen.exp.sdk;

import android.content.Context;

import com.pelrofen.exp.sdk.key.AppkeySDK;
import com.pelrofen.nativelib.ExpScanner;

/**
 * The express-scanner SDK's recognizer. initRecognizer checks the app key (AppkeySDK) and loads the
 * engine; it returns 0 when ready, otherwise the key check's error code, and until then every
 * recognition reports a miss. Results come from the engine's 200-byte result buffer: the text in
 * the first 60 bytes and the type flag in the last byte.
 */
public class ExpScannerCardUtil {
    private static final int RESULT_SIZE = 200;
    private static final int TEXT_SIZE = 60;
    /**
     * Because it is volatile, a change made on one thread is seen by a recognition running on
     * another.
     */
    private volatile boolean ready = false;
    /**
     * A miss leaves the previous value in place.
     */
    private int recognizeType = 0;

    public int initRecognizer(Context context, String appKey) {
        int code = new AppkeySDK().initIDCardScan(context, appKey);
        // Any code other than AUTH_SUCCESS leaves the recognizer unready, so every later
        // recognition returns null.
        ready = code == AppkeySDK.AUTH_SUCCESS;
        return code;
    }

    public void releaseExpRecognizer() {
        ready = false;
    }

    /**
     * Type of the last commonRecognizeExpBox text: 0 one barcode line, 1 one number line, 2 barcode
     * then number on two lines.
     */
    public int getRecognizeType() {
        return recognizeType;
    }

    /**
     * Recognizes inside box (left, top, right, bottom) of the frame and returns the text, or null
     * when the recognizer is not ready or nothing is found.
     */
    public String commonRecognizeExpBox(byte[] data, int width, int height, int[] box) {
        if (!ready || box == null || box.length != 4) {
            return null;
        }
        byte[] result = new byte[RESULT_SIZE];
        // The native call takes x, y, width and height, so the box corners are turned into a size:
        // box {10, 20, 110, 70} becomes x 10, y 20, width 100, height 50.
        if (!ExpScanner.DetectExpressBillBarCodeAndNumberROI(data, width, height, box[0], box[1], box[2] - box[0], box[3] - box[1], result, 0)) {
            return null;
        }
        // The bytes are decoded with the platform default charset, and trim also drops the zero
        // bytes after a shorter text, so an all-blank result counts as a miss.
        String text = new String(result, 0, TEXT_SIZE).trim();
        if (text.isEmpty()) {
            return null;
        }
        // Any flag other than 1 or 2 is stored as 0.
        recognizeType = result[RESULT_SIZE - 1] == 1 || result[RESULT_SIZE - 1] == 2 ? result[RESULT_SIZE - 1] : 0;
        return text;
    }

    public void recognizeExp(byte[] data, int srcWidth, int srcHeight, int[] expressNoRect, IRecogStatusListener listener) {
        if (listener == null) {
            return;
        }
        // A null rect counts as a miss, and every miss is reported as error -1.
        String text = expressNoRect == null ? null : commonRecognizeExpBox(data, srcWidth, srcHeight, expressNoRect);
        if (text == null) {
            listener.onRecognizeError(-1);
        } else {
            // A stored type of 0 reaches the listener as 2; types 1 and 2 pass through unchanged.
            listener.onRecognizeExp(text, recognizeType == 0 ? 2 : recognizeType);
        }
    }

    public void recognizeScreenExp(byte[] data, int srcWidth, int srcHeight, int srcScreenWidth, int srcScreenHeight, int roiWidth, int roiHeight, int left, int top, IRecogStatusListener listener) {
        if (listener == null) {
            return;
        }
        // Screen coordinates are scaled into frame pixels.
        float scaleW = (float) srcWidth / srcScreenWidth;
        float scaleH = (float) srcHeight / srcScreenHeight;
        int x = (int) (left * scaleW);
        int y = (int) (top * scaleH);
        // A 1080-wide frame on a 540-wide screen gives scale 2, so left 100 and roiWidth 200
        // become x 200 and right edge 600.
        recognizeExp(data, srcWidth, srcHeight, new int[]{x, y, x + (int) (roiWidth * scaleW), y + (int) (roiHeight * scaleH)}, listener);
    }
}
