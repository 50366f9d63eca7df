/*
 * Reports the outcome of an init step: success, or failure with its non-null cause.
 */
package com.pelvaren.ocr.callback;

import androidx.annotation.NonNull;

public interface OcrInitCallback {
    void onSuccess();

    void onFail(@NonNull Throwable e);
}
