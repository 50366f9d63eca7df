/*
 * The three outcomes let a caller tell a frame that is still gathering votes from one that failed;
 * only a confirmed result carries data.
 */
package com.pelvaren.ocr.callback;

import com.pelvaren.ocr.entity.OcrRecData;

/**
 * Outcome of one frame: onResult(true, data) once a number is confirmed, onResult(false, null)
 * while votes are still gathered, onFail when the run failed (fromException when it threw).
 */
public interface OcrCallback {
    void onResult(boolean success, OcrRecData data);

    void onFail(boolean fromException, String message);
}
