/*
 * Wraps a single OcrPredictor behind callback-based entry points for model setup and text
 * recognition. Initialization must succeed before any run call, since every run path checks
 * predictor.isReady and otherwise reports a RunModelException. Throwables from the predictor are
 * caught into Result.failure and passed to the callback's onFail. The async variants work on the
 * IO dispatcher and switch to Main for callbacks. The sync variants call back on the caller's
 * thread before returning.
 */
package com.pelvaren.ocr.paddle

import android.content.Context
import android.graphics.Bitmap
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import com.pelvaren.ocr.callback.OcrInitCallback
import com.pelvaren.ocr.callback.OcrRunCallback
import com.pelvaren.ocr.entity.CpuPowerMode
import com.pelvaren.ocr.entity.DataFormat
import com.pelvaren.ocr.entity.OcrConfig
import com.pelvaren.ocr.exception.InitModelException
import com.pelvaren.ocr.exception.RunModelException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PaddleOcr(val context: Context) {

    /**
     * All init, run and release calls act on this one instance, so calls made from different
     * threads share its state.
     */
    var predictor = OcrPredictor()
        private set
    /**
     * Built on the first defaultConfig call; later calls return that same mutable object, so a
     * caller's edits carry over to later callers.
     */
    private val defaultConfigValue by lazy { getConfig() }

    private fun getConfig(): OcrConfig {
        val config = OcrConfig()
        config.modelPath = "paddle"
        config.detModelFileName = "ch_ppocr_mobile_v2.0_det_slim_opt.nb"
        config.clsModelFileName = "ch_ppocr_mobile_v2.0_cls_slim_opt.nb"
        config.recModelFileName = "ch_ppocr_mobile_v2.0_rec_slim_opt.nb"
        config.configFileName = "config.txt"
        config.labelFileName = "ppocr_keys_v1.txt"
        config.useOpencl = false
        config.detLongSize = 960
        config.cputThreadNum = 4
        config.cpuPowerMode =
            CpuPowerMode.LITE_POWER_FULL.value
        return config
    }

    /**
     * Turns the readiness check and any Throwable thrown by runBitmap into a Result, so callers
     * only branch on success or failure.
     */
    private fun runPredictorBitmap(bitmap: Bitmap) =
        try {
            if (predictor.isReady) {
                Result.success(predictor.runBitmap(bitmap))
            } else {
                Result.failure(RunModelException("请先初始化！"))
            }
        } catch (e: Throwable) {
            Result.failure(e)
        }

    private fun runPredictorBytes(
        bytes: ByteArray,
        dataFormat: DataFormat,
        width: Int,
        height: Int,
        border: IntArray
    ) = try {
        if (predictor.isReady) {
            Result.success(
                predictor.runBytes(
                    bytes,
                    dataFormat,
                    width,
                    height,
                    border,
                    null
                )
            )
        } else {
            Result.failure(RunModelException("请先初始化！"))
        }
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Callers must pass this, or their own config, to init explicitly, because a null config is
     * rejected.
     */
    fun defaultConfig(): OcrConfig {
        return defaultConfigValue
    }

    /**
     * Main Thread
     * 异步初始化
     */
    @MainThread
    fun initPredictorAsync(
        config: OcrConfig? = null,
        callback: OcrInitCallback
    ) {
        // A new scope is created on each call and is not tied to any lifecycle, so nothing cancels
        // the work once it is launched.
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch(Dispatchers.IO) {
            // map receives the Boolean from predictor.init. A false result is reported through
            // onFail as an InitModelException, because init failed without throwing.
            initPredictorSync(config).map {
                scope.launch(Dispatchers.Main) {
                    if (it) callback.onSuccess() else callback.onFail(InitModelException("未知错误"))
                }
            }.onFailure {
                // Covers both the null-config rejection and exceptions thrown by predictor.init.
                scope.launch(Dispatchers.Main) { callback.onFail(it) }
            }
        }
    }

    /**
     * Worker Thread
     * 同步初始化
     */
    @WorkerThread
    fun initPredictorSync(config: OcrConfig? = null) =
        try {
            // The throw sits inside the try, so a missing config comes back as Result.failure.
            // Calling with the default argument therefore always fails.
            if (config == null)
                throw InitModelException("请传入配置")
            else
                Result.success(predictor.init(context, config))
        } catch (e: Throwable) {
            Result.failure(e)
        }

    fun releasePredictor() {
        // Delegates directly, with no readiness check.
        predictor.release()
    }

    /**
     * Main Thread
     * 异步执行
     */
    @MainThread
    fun runASync(
        bytes: ByteArray,
        dataFormat: DataFormat,
        width: Int,
        height: Int,
        border: IntArray,
        callback: OcrRunCallback
    ) {
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch(Dispatchers.IO) {
            // Same pattern as init: the recognition result or error is delivered to the callback
            // on the Main dispatcher.
            runPredictorBytes(bytes, dataFormat, width, height, border).map {
                scope.launch(Dispatchers.Main) { callback.onSuccess(it) }
            }.onFailure {
                scope.launch(Dispatchers.Main) { callback.onFail(it) }
            }
        }
    }

    /**
     * Runs recognition on the calling thread and invokes the callback before returning.
     */
    fun runSync(
        bytes: ByteArray,
        dataFormat: DataFormat,
        width: Int,
        height: Int,
        border: IntArray,
        callback: OcrRunCallback
    ) {
        with(callback) {
            // This repeats the readiness check inside runPredictorBytes, so both paths produce the
            // same RunModelException.
            if (predictor.isReady) {
                runPredictorBytes(bytes, dataFormat, width, height, border).map {
                    this@with.onSuccess(it)
                }.onFailure {
                    this@with.onFail(it)
                }
            } else {
                this@with.onFail(RunModelException("请先初始化！"))
            }
        }
    }

    fun runSync(
        bitmap: Bitmap,
        callback: OcrRunCallback
    ) {
        with(callback) {
            // The bitmap path follows the same check-then-run order as the byte-array overload.
            if (predictor.isReady) {
                runPredictorBitmap(bitmap).map {
                    this@with.onSuccess(it)
                }.onFailure {
                    this@with.onFail(it)
                }
            } else {
                this@with.onFail(RunModelException("请先初始化！"))
            }
        }
    }


}
