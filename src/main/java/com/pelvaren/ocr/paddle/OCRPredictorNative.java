/*
 * Wraps a native OCR engine that is loaded from a shared library. The constructor loads the
 * library once per process, then builds a native predictor from five files under the config's copy
 * path and keeps the returned handle in nativePointer. forwardBitmap and predictBytes pass that
 * handle into native inference and copy the returned Response array into an ArrayList. release
 * frees the native side and zeroes the handle. The config's copy path must be set before
 * construction, because every model path is built from it.
 */
package com.pelvaren.ocr.paddle;

import android.graphics.Bitmap;

import com.pelvaren.ocr.SimpleLog;
import com.pelvaren.ocr.entity.DataFormat;
import com.pelvaren.ocr.entity.OcrConfig;
import com.pelvaren.ocr.entity.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

public class OCRPredictorNative {
    public static final String TAG = OCRPredictorNative.class.getSimpleName();
    /**
     * Handle returned by nativeInit and passed to every native call; 0 means no native predictor
     * is held, and release relies on that so a second call does nothing.
     */
    public long nativePointer = 0;
    public OcrConfig config = null;
    /**
     * Static, so the library is loaded at most once for all instances in the process.
     */
    public static final AtomicBoolean loaded = new AtomicBoolean(false);

    public OCRPredictorNative(OcrConfig config) {
        this.config = config;
        // The library must be loaded before nativeInit, because the native methods cannot be bound
        // until then.
        loadNativeLibrary();
        String detPath = config.getCopyPath() + File.separator + config.getDetModelFileName();
        String recPath = config.getCopyPath() + File.separator + config.getRecModelFileName();
        String clsPath = config.getCopyPath() + File.separator + config.getClsModelFileName();
        String configPath = config.getCopyPath() + File.separator + config.getConfigFileName();
        String labelPath = config.getCopyPath() + File.separator + config.getLabelFileName();
        // OpenCL use is passed as 1 or 0 rather than a boolean; the thread count and power mode go
        // through unchanged.
        nativePointer = nativeInit(detPath, recPath, clsPath,
                configPath, labelPath,
                config.isUseOpencl() ? 1 : 0, config.getCputThreadNum(), config.getCpuPowerMode());
    }

    public static void loadNativeLibrary() throws RuntimeException {

        SimpleLog.d(TAG + " loadLibrary", OcrManager.debug);
        // The first check skips the lock once the library is loaded. The lock then makes sure
        // only one thread calls System.loadLibrary at a time, and the flag is set only after a
        // successful load, so later callers never see a missing or half-loaded library.
        if (!loaded.get()) {
            synchronized (OCRPredictorNative.class) {
                if (!loaded.get()) {
                    try {
                        System.loadLibrary("Native");
                        loaded.set(true);
                    } catch (Throwable e) {
                        // Any Throwable, including an UnsatisfiedLinkError, is rethrown as a
                        // RuntimeException while loaded stays false, so a later call tries the
                        // load again.
                        throw new RuntimeException(
                                "Load libNative.so failed, please check it exists in apk file.", e);
                    }
                }
            }
        }
    }

    public native long nativeInit(String ocrModelPath, String ocrModelPath2, String ocrModelPath3,
                                  String allConfigPath, String labelPath, int useOpencl, int threadNum, String cpuMode);

    public native Response[] nativeForward(long pointer, Bitmap bitmap, int detLongSize, int useRecChannelNum, int useRecBatchNum, int recSize);

    public native boolean nativeRelease(long pointer);

    public boolean release() {
        SimpleLog.d(TAG + " release", OcrManager.debug);
        // Checking the handle and zeroing it afterwards means repeated release calls free the
        // native predictor only once.
        if (nativePointer != 0) {
            nativeRelease(nativePointer);
            nativePointer = 0;
        }
        return false;
    }


    public ArrayList<Response> forwardBitmap(Bitmap bitmap, int detonglise, int useRecChannel, int useRecBatch, int recSize) {

        Response[] results = nativeForward(nativePointer, bitmap, detonglise, useRecChannel, useRecBatch, recSize);
        // Arrays.asList gives a fixed-size view, so it is copied into an ArrayList the caller can
        // change.
        return new ArrayList<Response>(Arrays.asList(results));

    }

    public static native Response[] nativePredictNV21Bytes(long ptr, byte[] nv21bytes,
                                                           int dt_longsize,
                                                           int src_w, int src_h, int left, int top, int right, int bottom);

    public static native Response[] nativePredictRGBABytes(long ptr, byte[] rgbBytes,
                                                           int dt_longsize,
                                                           int src_w, int src_h, int left, int top, int right, int bottom);

    public ArrayList<Response> predictBytes(byte[] image, DataFormat dataFormat, int dt_longsize,
                                            int src_w, int src_h, int[] roi) {
        // roi is read as {left, top, right, bottom}. For roi {100, 200, 500, 400} on a 640x480
        // frame the width is 400 and the height 200, which passes the check, and the native call
        // gets 100, 200, 400, 200.
        int roiWidth = roi[2] - roi[0];
        int roiHeight = roi[3] - roi[1];
        if (!(roiWidth > 0 && roiHeight > 0 && roiWidth <= src_w && roiHeight <= src_h)) {
            return new ArrayList<>();
        }
        Response[] results;
        // RGBA goes to the RGBA entry point; every other format goes to the NV21 entry point.
        switch (dataFormat) {
            case RGBA:
                results = nativePredictRGBABytes(
                        nativePointer, image, dt_longsize, src_w, src_h,
                        roi[0], roi[1], roiWidth, roiHeight);
                break;
            default:
                results = nativePredictNV21Bytes(
                        nativePointer, image, dt_longsize, src_w, src_h,
                        roi[0], roi[1], roiWidth, roiHeight);
                break;
        }
        // A null array from native code becomes an empty list, so callers never get null here.
        if (results == null) {
            return new ArrayList<>();
        }
        return new ArrayList<>(Arrays.asList(results));
    }
}
