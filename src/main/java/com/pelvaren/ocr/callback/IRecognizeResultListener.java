/*
 * Errors carry only a text message, unlike the numeric codes of the express-scanner listener.
 */
package com.pelvaren.ocr.callback;

import com.pelvaren.ocr.entity.OcrRecData;

/**
 * Receives, on the main thread, each number the OCR confirmed, or the reason a frame failed.
 */
public interface IRecognizeResultListener {
    void onSuccess(OcrRecData recData);

    void onError(String message);
}
