/*
 * Runs recognition on the worker looper. Each message unpacks a RecognizeData and calls
 * runOcrSync, whose callback forwards either a result stamped with its source frame or an error
 * message to RecognizeCallbackHandler. The finally block calls workDone whether runOcrSync returns
 * or throws, which is what frees the callback handler to accept another frame.
 */
package com.pelvaren.ocr.schedule;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pelvaren.ocr.callback.OcrCallback;
import com.pelvaren.ocr.entity.DataFormat;
import com.pelvaren.ocr.entity.OcrRecData;
import com.pelvaren.ocr.paddle.OcrManager;

/**
 * Runs OCR on a worker thread. Each message (what = 1) carries one RecognizeData; its outcome is
 * sent back to the callback handler.
 */
public class RecognizeWorkHandler extends Handler {
    public static final int MSG_RECOGNIZE = 1;

    private final RecognizeCallbackHandler callbackHandler;

    /**
     * Holds everything one recognition needs; dataFormat defaults to NV21 and can only be changed
     * through the setter, not the constructor.
     */
    public static class RecognizeData {
        public final byte[] image;
        public final int[] roi;
        public final int width;
        public final int height;
        public final OcrManager.PredictorType predictorType;
        private DataFormat dataFormat = DataFormat.NV21;

        public RecognizeData(byte[] image, int[] roi, int width, int height, OcrManager.PredictorType predictorType) {
            this.image = image;
            this.roi = roi;
            this.width = width;
            this.height = height;
            this.predictorType = predictorType;
        }

        public DataFormat getDataFormat() {
            return dataFormat;
        }

        public void setDataFormat(DataFormat dataFormat) {
            this.dataFormat = dataFormat;
        }
    }

    public RecognizeWorkHandler(Looper looper, RecognizeCallbackHandler callbackHandler) {
        super(looper);
        this.callbackHandler = callbackHandler;
    }

    @Override
    public void handleMessage(Message msg) {
        // Other message kinds, and payloads of any other type, are ignored.
        if (msg.what != MSG_RECOGNIZE || !(msg.obj instanceof RecognizeData)) {
            return;
        }
        RecognizeData data = (RecognizeData) msg.obj;
        try {
            OcrManager.getInstance().runOcrSync(data.image, data.getDataFormat(), data.width, data.height,
                    data.roi, data.predictorType, new OcrCallback() {
                        @Override
                        public void onResult(boolean success, OcrRecData recData) {
                            // A success with no data posts nothing, so the listener hears nothing
                            // for that frame.
                            if (success && recData != null) {
                                // The array reference itself is attached, not a copy, so later
                                // writes to that frame buffer show up in the result.
                                recData.sourceBytes = data.image;
                                callbackHandler.postResult(recData);
                            }
                        }

                        @Override
                        public void onFail(boolean fromException, String message) {
                            callbackHandler.postError(message);
                        }
                    });
        } finally {
            // Runs after runOcrSync returns or throws, so the busy flag cannot stay set by an
            // exception from it.
            callbackHandler.workDone();
        }
    }
}
