/*
 * Wraps a native recognition library behind a process-wide singleton. The static block loads the
 * library, initFromAssets or initFromPath pass model files to native init and set the static
 * initialized flag when it returns 0, and release clears the flag the same way. Frame and bitmap
 * calls check that flag, check buffer length against inputType, map the orientation to an int code
 * and pass everything to the native recognizer. buildResult sorts the returned Response array into
 * an ExpressResponse and returns what ExpressReceiptResult.a builds from it. The two stable
 * methods add per-frame state in frameCount, cachedResult and cachedScore that holds a result back
 * until enough good frames arrive.
 */
package com.pelvaren.ocr.expressreceipt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.pelvaren.ocr.exception.SDKExceptions;
import com.pelvaren.ocr.expressreceipt.bean.ExpressResponse;
import com.pelvaren.ocr.entity.Response;
import com.pelvaren.ocr.utils.Utils;

import java.io.IOException;
import java.util.concurrent.locks.ReentrantLock;

public class Predictor {
    /**
     * recognizeInternal maps these to the codes 0 to 3 in declaration order, so reordering the
     * constants does not change the codes but renaming them requires updating that switch.
     */
    public enum UIImageOrientation {
        UIImageOrientationUp,
        UIImageOrientationDown,
        UIImageOrientationLeft,
        UIImageOrientationRight;

        public static UIImageOrientation[] all() {
            return new UIImageOrientation[]{UIImageOrientationUp, UIImageOrientationDown,
                    UIImageOrientationLeft, UIImageOrientationRight};
        }
    }

    public static final String TAG = "Predictor";
    /**
     * Static, so it is shared by every instance. It is set only when native init returns 0 and
     * cleared only when the native call in release returns 0.
     */
    public static boolean initialized = false;
    public static Predictor instance = null;
    public static SDKExceptions.LoadLicenseLibraryError loadLicenseError = null;
    public static SDKExceptions.LoadNativeLibraryError loadNativeError = null;
    /**
     * setMultiMode sets 0 and setSingleMode sets 1. The value is read both at init and on every
     * frame call, so a change after init only reaches later frame calls.
     */
    public int mode = 0;
    public int inputType = 1;
    public boolean copyOverwrite = false;
    /**
     * Fair lock taken only by initFromAssets. The other methods synchronize on the instance
     * instead, so the two do not exclude each other.
     */
    public ReentrantLock lock = new ReentrantLock(true);

    public BarCodeRecognizer barCodeRecognizer = null;

    /**
     * Best result seen in the current run of acceptable frames; cachedScore holds the value it was
     * accepted with, and frameCount counts the frames in that run.
     */
    public ExpressReceiptResult cachedResult = null;

    private double cachedScore = 0;

    public int frameCount = 0;

    /**
     * With these values a stable call drops results at or below 0.2, returns at once above 1.5,
     * and otherwise waits for at least 3 frames whose best value reaches 1.0.
     */
    public Predictor() {
        minFrames = 3;
        lowThreshold = 0.2f;
        okThreshold = 1.0f;
        fastThreshold = 1.5f;
    }

    public synchronized void setCopyOverwrite(boolean enable) {
        copyOverwrite = enable;
    }

    public synchronized void setSingleMode() {
        mode = 1;
    }

    /**
     * Throws NotInit if init never succeeded. It returns the native status, and a nonzero status
     * leaves initialized set.
     */
    public synchronized int release() throws SDKExceptions.NotInit {
        if (!initialized) {
            throw new SDKExceptions.NotInit();
        }
        int n = e();
        if (n == 0) {
            initialized = false;
        }
        return n;
    }

    public synchronized void setMultiMode() {
        mode = 0;
    }

    /**
     * Whole-frame call: the region passed down is (0, 0, width, height).
     */
    public synchronized ExpressReceiptResult recognize(Context context, byte[] frameNV21, int width, int height, UIImageOrientation orientation, boolean barCode) throws SDKExceptions.NotInit, SDKExceptions.NV21BytesLengthNotMatch, SDKExceptions.RGBABytesLengthNotMatch {
        Response[] responses = recognizeInternal(frameNV21, width, height, 0, 0, width, height, orientation, barCode);
        if (responses == null) {
            return null;
        }
        return buildResult(responses);
    }

    // inputType 1-3: NV21-sized input, 4: RGBA
    public synchronized void setInputType(int type) {
        inputType = type;
    }

    /**
     * Copies each non-empty name listed in the asset directory to internal storage, overwriting
     * existing files only when copyOverwrite is set. It then passes a prefix such as
     * ".../files/models_" for dir "models" to native init. An IOException from listing or copying
     * becomes MissingModleFileInAssetFolder.
     */
    public int initFromAssets(Context context, String dir, int type) throws SDKExceptions.MissingModleFileInAssetFolder {
        lock.lock();
        try {
            String[] paths = context.getResources().getAssets().list(dir);
            for (int i = 0; i < paths.length; i++) {
                if (paths[i].length() == 0) {
                    continue;
                }
                Utils.copyAssetsToInternalStorage(context, dir, paths[i], copyOverwrite);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw new SDKExceptions.MissingModleFileInAssetFolder();
        }
        String path = context.getFilesDir().getAbsolutePath() + "/" + dir + "_";
        int ret = a(path, type, mode);
        if (ret == 0) {
            initialized = true;
        }
        lock.unlock();
        return ret;
    }


    public synchronized ExpressReceiptResult recognizeRegion(Context context, byte[] frameNV21, int width, int height, int x, int y, int w, int h, UIImageOrientation orientation, boolean barCode) throws SDKExceptions.NotInit, SDKExceptions.NV21BytesLengthNotMatch, SDKExceptions.RGBABytesLengthNotMatch {
        Response[] responses = recognizeInternal(frameNV21, width, height, x, y, w, h, orientation, barCode);
        if (responses == null) {
            return null;
        }
        return buildResult(responses);
    }

    /**
     * Types 1 to 3 need width*height*3/2 bytes, the NV21 size (640x480 gives 460800); type 4 needs
     * width*height*4 (1228800). Any other inputType passes unchecked. Not synchronized itself; its
     * public callers are.
     */
    public final Response[] recognizeInternal(byte[] frameNV21, int width, int height, int x, int y, int w, int h, UIImageOrientation orientation, boolean barCode) throws SDKExceptions.NotInit, SDKExceptions.NV21BytesLengthNotMatch, SDKExceptions.RGBABytesLengthNotMatch {
        if (!initialized) {
            throw new SDKExceptions.NotInit();
        }
        if (frameNV21.length != width * height * 3 / 2 && inputType == 1) {
            throw new SDKExceptions.NV21BytesLengthNotMatch();
        } else if (frameNV21.length != width * height * 3 / 2 && inputType == 2) {
            throw new SDKExceptions.NV21BytesLengthNotMatch();
        } else if (frameNV21.length != width * height * 3 / 2 && inputType == 3) {
            throw new SDKExceptions.NV21BytesLengthNotMatch();
        } else if (frameNV21.length != width * height * 4 && inputType == 4) {
            throw new SDKExceptions.RGBABytesLengthNotMatch();
        }
        int flip_h = 0;
        switch (orientation) {
            case UIImageOrientationUp:
                flip_h = 0;
                break;
            case UIImageOrientationDown:
                flip_h = 1;
                break;
            case UIImageOrientationLeft:
                flip_h = 2;
                break;
            case UIImageOrientationRight:
                flip_h = 3;
                break;
        }

        // No bitmap, an empty path and 0 as the long argument, since the pixels come from the byte
        // array.
        return a(null, "", 0, frameNV21, inputType, width, height, x, y, w, h, flip_h, mode, barCode);
    }

    public synchronized int initFromPath(String path, int type) {
        int ret = a(path, type, mode);
        if (ret == 0) {
            initialized = true;
        }
        return ret;
    }

    /**
     * Bitmaps with either side of 1 pixel or less return null without a native call, and an empty
     * result is turned into null. Here index takes the place that mode has on frame calls.
     */
    public synchronized Response[] recognizeBitmap(Bitmap src, int index, boolean barCode) throws SDKExceptions.NotInit {
        if (!initialized) {
            throw new SDKExceptions.NotInit();
        }
        Response[] ret = null;
        if (src == null || src.getWidth() <= 1 || src.getHeight() <= 1) {
            return ret;
        }
        ret = a(src, "", 0, null, inputType, 0, 0, 0, 0, 0, 0, 0, index, barCode);
        if (ret == null || ret.length == 0) {
            return null;
        }
        return ret;
    }

    public synchronized ExpressReceiptResult recognizeBitmapRegion(Context context, Bitmap src, Rect rect, int index, boolean barCode) throws SDKExceptions.IlleagleLicense, SDKExceptions.NotInit {
        if (!initialized) {
            throw new SDKExceptions.NotInit();
        }
        ExpressReceiptResult result = null;
        if (src == null || src.getWidth() <= 1 || src.getHeight() <= 1) {
            return result;
        }
        // Crops only when the rect lies fully inside the bitmap; a 100x100 bitmap with rect (10,
        // 10, 60, 40) becomes 50x30. Any rect reaching outside leaves the whole bitmap in use.
        if (rect.left >= 0 && rect.top >= 0 && rect.right <= src.getWidth() && rect.bottom <= src.getHeight()) {
            src = Bitmap.createBitmap(src, rect.left, rect.top, rect.right - rect.left, rect.bottom - rect.top, null, false);
        }
        Response[] responses = recognizeBitmap(src, index, barCode);
        if (responses != null) {
            result = buildResult(responses);
        }
        return result;
    }

    public synchronized Response[] recognizeFrame(byte[] frameNV21, int width, int height, UIImageOrientation orientation, boolean barCode) throws SDKExceptions.IlleagleLicense, SDKExceptions.NotInit, SDKExceptions.NV21BytesLengthNotMatch, SDKExceptions.RGBABytesLengthNotMatch {
        return recognizeInternal(frameNV21, width, height, 0, 0, width, height, orientation, barCode);
    }

    public synchronized Response[] recognizeFrameRegion(byte[] frameNV21, int width, int height, int x, int y, int w, int h, UIImageOrientation orientation, boolean barCode) throws SDKExceptions.IlleagleLicense, SDKExceptions.NotInit, SDKExceptions.NV21BytesLengthNotMatch, SDKExceptions.RGBABytesLengthNotMatch {
        return recognizeInternal(frameNV21, width, height, x, y, w, h, orientation, barCode);
    }


    /**
     * Final, and assigned only in the constructor.
     */
    public final float lowThreshold;
    public final float okThreshold;
    public final float fastThreshold;
    public final int minFrames;

    /**
     * The value compared is the static ExpressReceiptResult.n, read right after recognition. A
     * null result or a value of 0.2 or less resets frameCount but keeps cachedResult, so an
     * earlier best can carry into the next run. Above 1.5 the result is returned at once and the
     * cache is cleared. Values 0.5, 0.9 and 1.2 in turn give null, null, then the third result;
     * 0.5, 0.6, 0.7 keep returning null until a value of at least 1.0 arrives.
     */
    public synchronized ExpressReceiptResult recognizeStable(Context context, byte[] frameNV21, int width, int height, UIImageOrientation orientation, boolean barCode) throws SDKExceptions.NotInit, SDKExceptions.NV21BytesLengthNotMatch, SDKExceptions.RGBABytesLengthNotMatch {
        ExpressReceiptResult result = recognize(context, frameNV21, width, height, orientation, barCode);

        if (result == null || ExpressReceiptResult.n <= lowThreshold) {
            frameCount = 0;
            return null;
        } else if (ExpressReceiptResult.n > fastThreshold) {
            frameCount = 0;
            cachedResult = null;
            return result;
        }
        ++frameCount;
        if (cachedResult == null) {
            cachedResult = result;
            cachedScore = ExpressReceiptResult.n;
        } else if (ExpressReceiptResult.n > cachedScore) {
            cachedResult = result;
            cachedScore = ExpressReceiptResult.n;
        }

        if (frameCount >= minFrames && cachedScore >= okThreshold) {
            ExpressReceiptResult result1 = cachedResult;
            cachedResult = null;
            frameCount = 0;
            return result1;
        }
        return null;
    }

    /**
     * Same state handling as recognizeStable, but the current frame's result is returned on the
     * low and waiting paths instead of null.
     */
    public synchronized ExpressReceiptResult recognizeStableRegion(Context context, byte[] frameNV21, int width, int height, int x, int y, int w, int h, UIImageOrientation orientation, boolean barCode) throws SDKExceptions.NotInit, SDKExceptions.NV21BytesLengthNotMatch, SDKExceptions.RGBABytesLengthNotMatch {
        ExpressReceiptResult result = recognizeRegion(context, frameNV21, width, height, x, y, w, h, orientation, barCode);

        if (result == null || ExpressReceiptResult.n <= lowThreshold) {
            frameCount = 0;
            return result;
        } else if (ExpressReceiptResult.n > fastThreshold) {
            frameCount = 0;
            cachedResult = null;
            return result;
        }

        ++frameCount;

        if (cachedResult == null) {
            cachedResult = result;
            cachedScore = ExpressReceiptResult.n;
        } else if (ExpressReceiptResult.n > cachedScore) {
            cachedResult = result;
            cachedScore = ExpressReceiptResult.n;
        }

        if (frameCount >= minFrames && cachedScore >= okThreshold) {
            ExpressReceiptResult result1 = cachedResult;
            cachedResult = null;
            frameCount = 0;
            return result1;
        }

        return result;
    }

    /**
     * Responses whose j equals 1 go to list b and all others to list a, keeping their input order.
     */
    public final ExpressReceiptResult buildResult(Response[] responses) {
        ExpressResponse expressResponse = new ExpressResponse();
        for (Response response : responses) {
            if (response.j == 1) {
                expressResponse.b.add(response);
            } else {
                expressResponse.a.add(response);
            }
        }
        return ExpressReceiptResult.a(expressResponse, null);
    }

    /**
     * Left and right are the rounded min of a and g and max of c and e; top is the min of the
     * truncated b and rounded d, and bottom is the max of rounded f and h.
     */
    public final Rect toRect(Response predictResult) {
        int x = Math.min(Math.round(predictResult.a), Math.round(predictResult.g));
        int ex = StrictMath.max(Math.round(predictResult.c), Math.round(predictResult.e));
        int y = Math.min((int) predictResult.b, Math.round(predictResult.d));
        int ey = StrictMath.max(Math.round(predictResult.f), Math.round(predictResult.h));
        return new Rect(x, y, ex, ey);
    }

    /**
     * Creates the instance on first call and returns that same object afterwards; the second null
     * check inside the class lock stops two threads from each creating one.
     */
    public static Predictor getInstance() {
        if (instance == null) {
            synchronized (Predictor.class) {
                if (instance == null) {
                    instance = new Predictor();
                }
            }
        }
        return instance;
    }

    /**
     * Implemented in the library loaded by the static block; its callers treat a return of 0 as
     * success.
     */
    public static native int a(String path, int type, int mode);

    public static native Response[] a(Bitmap src, String path, long buffer, byte[] frameNV21, int bsType, int width, int height, int x, int y, int w, int h, int flip_h, int index, boolean barCode);

    public static native int e();

    static {
        // Runs once when the class is initialized. A load failure is printed and swallowed, so the
        // class still loads, and calling any native method then throws UnsatisfiedLinkError.
        try {
            System.loadLibrary("ocrexpressreceipt_2_1_0");
            loadNativeError = null;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
