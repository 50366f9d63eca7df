/*
 * Reports one run's outcome: a non-null OcrResult, or the non-null Throwable that stopped it.
 */
package com.pelvaren.ocr.callback;

import androidx.annotation.NonNull;

import com.pelvaren.ocr.bean.OcrResult;

public interface OcrRunCallback {
    void onSuccess(@NonNull OcrResult result);

    void onFail(@NonNull Throwable e);
}
