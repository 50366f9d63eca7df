/*
 * Holds one native OCR predictor and runs it on byte frames or bitmaps. init validates the config
 * and copies relative model paths out of the APK assets into the cache directory. It then checks
 * that all five model files can be read, and only after that builds OCRPredictorNative; the run
 * methods refuse work until this has succeeded. Each run times the native call in milliseconds and
 * wraps the responses, the elapsed time and any source bytes in an OcrResult.
 */
package com.pelvaren.ocr.paddle;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.pelvaren.ocr.bean.OcrResult;
import com.pelvaren.ocr.entity.DataFormat;
import com.pelvaren.ocr.entity.OcrConfig;
import com.pelvaren.ocr.entity.Response;
import com.pelvaren.ocr.exception.InitModelException;
import com.pelvaren.ocr.exception.RunModelException;
import com.pelvaren.ocr.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class OcrPredictor {
    public static final String TAG = OcrPredictor.class.getSimpleName();

    /**
     * True only after a successful init; release clears it, and calling init again without release
     * throws.
     */
    public boolean initialized = false;

    /**
     * Default longest side for detection, replaced by the config value in init.
     */
    public int detLongSize = 960;

    public OCRPredictorNative predictor = null;

    public boolean init(Context context, OcrConfig config) throws InitModelException {
        if (initialized) {
            throw new InitModelException("已经初始化");
        }

        // Checked before loadModel, so the charAt(0) test there never sees an empty path.
        if (config == null || TextUtils.isEmpty(config.getCpuPowerMode())
                || TextUtils.isEmpty(config.getModelPath())) {
            throw new InitModelException("参数不能为空!");
        }

        detLongSize = config.getDetLongSize();
        initialized = loadModel(context, config);
        return initialized;
    }

    public boolean loadModel(Context context, OcrConfig config) throws InitModelException {
        // Frees any earlier native predictor before a new one is built.
        this.release();
        String pathname;
        pathname = config.getModelPath();
        // A path not starting with '/' is treated as an asset directory and copied from assets to
        // the same relative path under the cache directory.
        if (pathname.charAt(0) != '/') {
            pathname = context.getCacheDir()
                               + "/" + config.getModelPath();
            Utils.copyDirectoryFromAssets(context, config.getModelPath(), pathname, true);
        }
        if (pathname.isEmpty()) {
            throw new InitModelException("获取模型目录失败");
        }

        // Must be set before OCRPredictorNative is constructed, because it builds its file paths
        // from the copy path.
        config.setCopyPath(pathname);
        String detModelPath = pathname + File.separator + config.getDetModelFileName();
        String clsModelPath = pathname + File.separator + config.getClsModelFileName();
        String recModelPath = pathname + File.separator + config.getRecModelFileName();
        String allConfigPath = pathname + File.separator + config.getConfigFileName();
        String labelPath = pathname + File.separator + config.getLabelFileName();
        File file_det = new File(detModelPath);
        File file_cls = new File(clsModelPath);
        File file_rec = new File(recModelPath);
        File file_config = new File(allConfigPath);
        File file_label = new File(labelPath);
        // All five files must be readable; checking here reports a missing file as
        // InitModelException instead of a failure inside native code.
        if (!file_det.canRead() || !file_cls.canRead() || !file_rec.canRead() || !file_config.canRead() || !file_label.canRead()) {
            throw new InitModelException("无法读取模型，请检查模型路径是否正确且是否有权限读取！");
        }
        predictor = new OCRPredictorNative(config);

        return true;
    }


    public boolean isReady() {
        return predictor != null && initialized;
    }

    public OcrResult runBytes(byte[] image, DataFormat dataFormat, int src_w, int src_h, int[] roi, String mode) throws RunModelException {

        if (image == null || !isReady()) {
            throw new RunModelException("输入图片为空或模型未加载");
        }
        Date start = new Date();
        ArrayList<Response> results = predictor.predictBytes(image, dataFormat, detLongSize, src_w, src_h, roi);
        Date end = new Date();
        // Elapsed wall-clock milliseconds from the Date difference, stored as a float.
        float time = end.getTime() - start.getTime();
        // The shallow copy taken before handleResponses is the list that goes into OcrResult.
        ArrayList<Response> clone = (ArrayList<Response>) results.clone();
        handleResponses(results);
        OcrResult ocrResult = new OcrResult(clone, image, time);
        return ocrResult;
    }


    public OcrResult runBitmap(Bitmap bitmap) throws RunModelException {
        if (bitmap == null || !isReady()) {
            throw new RunModelException("输入图片为空或模型未加载");
        }
        Date start = new Date();
        int clsNum = 1;
        int cls = 1;

        // Passes 1 for both rec arguments and for recSize; a bitmap has no source bytes, so the
        // result carries null.
        ArrayList<Response> results = predictor.forwardBitmap(bitmap, detLongSize, clsNum, cls, 1);
        Date end = new Date();
        float time = end.getTime() - start.getTime();
        ArrayList<Response> clone = (ArrayList<Response>) results.clone();
        handleResponses(results);
        OcrResult ocrResult = new OcrResult(clone, null, time);
        return ocrResult;

    }

    public final void handleResponses(ArrayList<Response> responses) {
    }

    /**
     * Leaves the object ready for a fresh init.
     */
    public void release() {
        if (predictor != null) {
            predictor.release();
            predictor = null;
        }
        initialized = false;
    }

}
