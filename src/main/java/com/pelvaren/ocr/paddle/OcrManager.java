/*
 * Turns OCR text into phone numbers, with or without extensions, by counting how often each one
 * appears across frames. A single shared instance holds a PaddleOcr predictor. initOcr releases
 * any old state and starts async init; on success it creates the callback handler and clears the
 * released flag. Frames arrive through runOcr, runOcrSync, or postOcrRecognize, which posts them
 * as messages to the callback handler. handleResult matches recognized lines against the phone
 * patterns, normalizes and counts them in candidates, and reports a number only once it has been
 * seen minHits times.
 */
package com.pelvaren.ocr.paddle;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.pelvaren.ocr.SimpleLog;
import com.pelvaren.ocr.bean.OcrResult;
import com.pelvaren.ocr.callback.IRecognizeResultListener;
import com.pelvaren.ocr.callback.OcrCallback;
import com.pelvaren.ocr.callback.OcrInitCallback;
import com.pelvaren.ocr.callback.OcrRunCallback;
import com.pelvaren.ocr.entity.DataFormat;
import com.pelvaren.ocr.entity.OcrRecData;
import com.pelvaren.ocr.entity.Response;
import com.pelvaren.ocr.schedule.RecognizeCallbackHandler;
import com.pelvaren.ocr.schedule.RecognizeWorkHandler;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OcrManager {
    public static final String TAG = OcrManager.class.getSimpleName();
    /**
     * volatile, so the double-checked locking in getInstance publishes a fully built instance.
     */
    public volatile static OcrManager instance = null;
    /**
     * Set by releaseOcr and cleared only in the init success callback; the run and post methods
     * check it and return early while it is true.
     */
    public volatile static boolean released = false;

    public PaddleOcr predictor;
    public Context context;
    public RecognizeCallbackHandler callbackHandler;
    /**
     * Matches a whole string of exactly 11 digits: a 1, then a digit from 3 to 9, then nine more
     * digits.
     */
    public String phonePattern = String.format("%s", "^([1][3-9][0-9]{9})$");
    /**
     * Has three groups. Group 1 is leading non-alphanumeric text. Group 2 is the 11-digit number
     * plus an optional extension: up to five non-digits, then 3 or 4 digits. Group 3 is that
     * extension part alone, and one more non-digit may follow it. Because the pattern is anchored
     * with ^, a line that begins with a letter never matches.
     */
    public String phoneWithExtensionPattern = String.format("%s%s%s%s", "^([^a-zA-Z0-9]*)", "([1][3-9][0-9]{9}", "([^\\d]{0,5}[\\d]{3,4})?)", "(?:[^\\d])?");
    /**
     * Image and ROI description built once by runOcrSync in debug mode and appended to every later
     * debug report.
     */
    public String debugInfo;
    public SparseArray<String> extensions = new SparseArray<>();
    /**
     * Number of sightings a candidate needs before handleResult reports it.
     */
    public int minHits = 2;
    /**
     * When no candidate has reached minHits and more than this many distinct strings are cached,
     * the cache is emptied.
     */
    public int maxCacheSize = 10;

    public enum PredictorType {
        NONE,
        MOBILE,
        MOBILE_WITH_PRVIACY,
        MOBILE_WITH_EXTENSION,
        MOBILE_WITH_EXTENSION_2LINES;

        public static PredictorType[] allValues() {
            return new PredictorType[]{NONE, MOBILE, MOBILE_WITH_PRVIACY, MOBILE_WITH_EXTENSION, MOBILE_WITH_EXTENSION_2LINES};
        }
    }

    /**
     * One cached candidate: the first Response and source bytes seen for a string, plus how many
     * frames produced it; count starts at 1 for that first sighting.
     */
    public static class OcrResponse {
        public Response response;
        public byte[] sourceBytes;
        public int count;

        public OcrResponse(Response response, byte[] bytes) {
            this.response = response;
            this.sourceBytes = bytes;
            this.count = 1;
        }

        public void setResponse(Response response) {
            this.response = response;
        }

        public Response getResponse() {
            return this.response;
        }

        public void increment() {
            count++;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }


    }

    /**
     * Keyed by the trimmed text (MOBILE) or the normalized text (MOBILE_WITH_EXTENSION); shared
     * across all frames until a result is reported or the cache overflows.
     */
    public ConcurrentHashMap<String, OcrResponse> candidates = new ConcurrentHashMap<>();

    public static boolean debug = false;

    public static OcrManager getInstance() {
        if (instance == null) {
            synchronized (OcrManager.class) {
                if (instance == null) {
                    instance = new OcrManager();
                }
            }
        }
        return instance;
    }

    public OcrManager() {
    }

    /**
     * Whole-string match; empty or null text or pattern gives false. The pattern is compiled again
     * on every call.
     */
    public static final boolean match(String text, String regEx) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(regEx)) {
            return false;
        }
        Pattern pattern = Pattern.compile(regEx);
        final Matcher matcher = pattern.matcher(text);
        return matcher.matches();
    }

    /**
     * Uses find(), so the match may start anywhere the pattern allows. Only ids below groupCount
     * are returned; otherwise, or with no match or empty input, the result is null. With the
     * three-group extension pattern, id 2 returns group 2.
     */
    public static final String matchString(String text, String patternStr, int id) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(patternStr)) {
            return null;
        }
        Pattern pattern = Pattern.compile(patternStr);
        Matcher matcher = pattern.matcher(text);
        if (matcher.find()) {
            int count = matcher.groupCount();
            if (id >= count) {
                return null;
            }
            return matcher.group(id);
        }
        return null;
    }


    // Normalizes the separators between a phone number and its extension to '#'
    public static String preExtProcess(String text) {

        if (TextUtils.isEmpty(text)) {
            return text;
        }
        text = text.replace(" ", "");
        // An all-digit string longer than 11 gets '#' after the 11th digit, so "138123456781234"
        // becomes "13812345678#1234".
        if (text.length() > 11 && match(text, "^\\d*$")) {
            text = text.substring(0, 11) + "#" + text.substring(11);
        }
        // Each listed separator, including several full-width and CJK characters, becomes '#', so
        // "13812345678-1234" becomes "13812345678#1234"; handleResult later splits on '#'.
        text = text.replace("_", "#")
                .replace("-", "#").replace(",", "#").replace("，", "#").replace(".", "#")
                .replace("。", "#")
                .replace("转", "#").replace("车", "#")
                .replace("专", "#").replace("年", "#");

        return text;
    }

    public <T extends IRecognizeResultListener> void initOcr(Context context, OcrInitCallback initCallback, T listener) {
        // Releasing first drops the old predictor and handler and sets released, so frames
        // submitted during async init are ignored.
        releaseOcr();
        SimpleLog.d(TAG + " initOcr", debug);
        this.context = context;
        this.predictor = new PaddleOcr(context);
        predictor.initPredictorAsync(predictor.defaultConfig(), new OcrInitCallback() {
            @Override
            public void onSuccess() {
                if (listener != null) {
                    // The handler is created only when a listener is given; without it
                    // postOcrRecognize does nothing. It is stored on the shared instance.
                    RecognizeCallbackHandler handler = new RecognizeCallbackHandler(null, listener);
                    getInstance().callbackHandler = handler;
                }
                released = false;
                if (initCallback != null) {
                    initCallback.onSuccess();
                }
            }

            @Override
            public void onFail(@NonNull Throwable e) {
                if (initCallback != null) {
                    initCallback.onFail(e);
                }
            }
        });
    }

    /**
     * minHits and maxCache are set before init, so they apply from the first frame.
     */
    public <T extends IRecognizeResultListener> void initOcr(Context context, OcrInitCallback initCallback, T listener, int minHits, int maxCache) {
        this.minHits = minHits;
        this.maxCacheSize = maxCache;
        initOcr(context, initCallback, listener);
    }

    public void pauseOcr() {
        SimpleLog.d(TAG + " pauseOcr", debug);
        if (callbackHandler != null) {
            callbackHandler.pause();
        }
    }

    public void resumeOcr() {
        SimpleLog.d(TAG + " resumeOcr", debug);
        if (callbackHandler != null) {
            callbackHandler.resume();
        }
    }

    public void releaseOcr() {
        SimpleLog.d(TAG + " releaseOcr", debug);
        // Set before teardown, so run and post calls that arrive meanwhile return early.
        released = true;
        context = null;
        if (predictor != null) {
            predictor.releasePredictor();
            predictor = null;
        }
        if (callbackHandler != null) {
            callbackHandler.release();
            callbackHandler = null;
        }
    }

    public final void handleResult(OcrResult result, PredictorType predictorType, OcrCallback callback, Throwable exception) {
        if (callback == null) {
            return;
        }
        // runOcr's failure path passes a null result together with the exception, so that failure
        // is reported here with false.
        if (result == null) {
            callback.onFail(false, "识别失败");
            return;
        }
        if (exception != null) {
            callback.onFail(true, "识别失败:" + exception.getMessage());
            return;
        }
        StringBuilder debugInfo = new StringBuilder();

        // Each non-null line is trimmed. For MOBILE or MOBILE_WITH_EXTENSION, a matching line is
        // counted as a new or repeated candidate; lines that don't match are skipped, and other
        // types collect nothing.
        for (Response r : result.outputRawResult) {
            String tempString = r.result;
            if (tempString == null) {
                continue;
            }
            tempString = tempString.trim();
            if (debug) {
                debugInfo.append("mobileString->" + tempString + ";score->" + r.score + ";");
            }
            switch (predictorType) {
                case MOBILE:
                    if (match(tempString, phonePattern)) {
                        if (candidates.containsKey(tempString)) {
                            candidates.get(tempString).increment();
                        } else {
                            // The first Response for a string is kept, with its text replaced by
                            // the trimmed or normalized key.
                            r.result = tempString;
                            candidates.put(tempString, new OcrResponse(r, result.sourceBytes));
                        }
                        continue;
                    }
                    break;
                case MOBILE_WITH_EXTENSION:
                    // For ":13812345678-1234", group 1 is ":" and group 2 is "13812345678-1234",
                    // which preExtProcess turns into the key "13812345678#1234".
                    String tempString2 = matchString(tempString, phoneWithExtensionPattern, 2);
                    if (!TextUtils.isEmpty(tempString2)) {
                        tempString2 = preExtProcess(tempString2);
                        if (candidates.containsKey(tempString2)) {
                            candidates.get(tempString2).increment();
                        } else {
                            r.result = tempString2;
                            candidates.put(tempString2, new OcrResponse(r, result.sourceBytes));
                        }
                        continue;
                    }
                    break;
                case MOBILE_WITH_EXTENSION_2LINES:
                    break;
                default:
                    break;
            }
        }

        if (debug) {
            debugInfo.insert(0, "predictorTime->" + result.predictorTime + ";");
            if (!TextUtils.isEmpty(this.debugInfo)) {
                debugInfo.append(this.debugInfo);
            }
        }
        // A candidate is reported once it has been recognized at least minHits times
        boolean resultCached = false;
        String resultKey = null;
        // Stops at the first key whose count reaches minHits; ConcurrentHashMap iteration order is
        // unspecified, so when several keys are ready, any one may be chosen. With minHits 2, the
        // first frame showing "13812345678" stores count 1 and reports false, and the next frame
        // raises it to 2 and it is reported.
        Iterator<String> iterator = candidates.keySet().iterator();
        while (iterator.hasNext()) {
            resultKey = iterator.next();
            if (candidates.get(resultKey).getCount() >= minHits) {
                resultCached = true;
                break;
            }
        }
        // The cache is cleared for overflow only when no candidate is ready, so a ready candidate
        // is never lost this way.
        if (!resultCached && candidates.size() > maxCacheSize) {
            candidates.clear();
        }
        switch (predictorType) {
            case MOBILE:
                if (resultCached) {
                    // Clearing after a report means the next number must again be seen minHits
                    // times from scratch.
                    candidates.clear();
                    OcrRecData data = new OcrRecData();
                    data.phone = resultKey;
                    callback.onResult(true, data);
                } else {
                    callback.onResult(false, null);
                }
                break;
            case MOBILE_WITH_EXTENSION:
                if (resultCached) {
                    candidates.clear();
                    OcrRecData data = new OcrRecData();
                    // "13812345678#1234" gives phone "13812345678" and extension "1234"; a key
                    // with no '#' sets only the phone.
                    String[] results = resultKey.split("#");
                    if (results.length > 1) {
                        data.phone = results[0];
                        data.extension = results[1];
                    } else {
                        data.phone = results[0];
                    }
                    callback.onResult(true, data);
                } else {
                    callback.onResult(false, null);
                }
                break;
            // This type neither collects candidates nor calls the callback.
            case MOBILE_WITH_EXTENSION_2LINES:
                break;
            // NONE and MOBILE_WITH_PRVIACY always report no result.
            default:
                callback.onResult(false, null);
                break;
        }
    }

    public void runOcr(Bitmap bitmap, int roiLeft, int roiTop, PredictorType predictorType, OcrCallback callback) {
        // Does nothing unless a predictor exists, a callback is given and the manager is not
        // released; both outcomes of predictor.runSync go through handleResult.
        if (predictor != null && callback != null && !released) {
            predictor.runSync(bitmap, new OcrRunCallback() {
                @Override
                public void onFail(@NonNull Throwable e) {

                    handleResult(null, predictorType, callback, e);
                }

                @Override
                public void onSuccess(@NonNull OcrResult result) {

                    handleResult(result, predictorType, callback, null);
                }
            });
        }
    }

    public void postOcrRecognize(byte[] image, DataFormat dataFormat, int src_w, int src_h, int[] roi, PredictorType predictorType) {

        if (released) {
            return;
        }
        if (callbackHandler != null) {
            RecognizeWorkHandler.RecognizeData data = new RecognizeWorkHandler.RecognizeData(image, roi, src_w, src_h, predictorType);
            data.setDataFormat(dataFormat);
            // Posted to callbackHandler with what = 1; this method returns without waiting for
            // recognition.
            Message.obtain(callbackHandler, 1,
                    data).sendToTarget();
        }
    }

    public void runOcrSync(byte[] image, DataFormat dataFormat, int src_w, int src_h, int[] roi, PredictorType predictorType, OcrCallback callback) {
        if (predictor != null && callback != null && !released) {
            // Only the first frame's dimensions are recorded, because debugInfo is kept once it is
            // set.
            if (debug && debugInfo == null) {
                debugInfo = String.format("imgWidth->%d;imgHeight->%d;roiLeft->%d;roiTop->%d;roiWidth->%d;roiHeight->%d;",
                        src_w, src_h, roi[0], roi[1], roi[2], roi[3]);
            }
            predictor.runSync(image, dataFormat, src_w, src_h, roi, new OcrRunCallback() {
                @Override
                public void onSuccess(@NonNull OcrResult result) {
                    handleResult(result, predictorType, callback, null);
                }

                @Override
                public void onFail(@NonNull Throwable e) {
                    // Failures on this path go straight to the callback with true and skip
                    // handleResult.
                    if (callback != null) {
                        callback.onFail(true, e.getMessage());
                    }
                }
            });
        }
    }
}
