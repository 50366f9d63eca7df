/*
 * Extends the base scanner to remember the first non-empty barcode as a result intent, and to hand
 * that intent back when the activity finishes.
 */
package com.renrobex.station.zxing.android;

import android.content.Intent;
import android.text.TextUtils;

import com.renrobex.station.ui.scan.ui.BarcodeScanActivity;

import app.camera2.RecognizeResult;

/**
 * Code scanner started for a result by the storage screens: it scans like BarcodeScanActivity and
 * returns the decoded text under CODED_CONTENT ("codedContent"), the key its callers read, as well
 * as under RESULT_BARCODE.
 */
public class CaptureActivity extends BarcodeScanActivity {
    public static final String CODED_CONTENT = "codedContent";

    private Intent codedResult;

    @Override
    public void onScanResult(RecognizeResult result) {
        // Only the first usable barcode is kept; later results never overwrite it, and empty ones
        // never create it.
        if (codedResult == null && result != null && !TextUtils.isEmpty(result.barcode)) {
            codedResult = new Intent();
            codedResult.putExtra(CODED_CONTENT, result.barcode);
            codedResult.putExtra(RESULT_BARCODE, result.barcode);
        }
        // The base class still receives every result and decides what follows, including
        // finishing.
        super.onScanResult(result);
    }

    @Override
    public void finish() {
        // BarcodeScanActivity sets its own result just before finishing; this one replaces it so
        // the caller finds the code under CODED_CONTENT.
        if (codedResult != null) {
            // When nothing was scanned, the base class's own result, if any, is left unchanged.
            setResult(RESULT_OK, codedResult);
        }
        super.finish();
    }
}
