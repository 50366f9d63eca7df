/*
 * Builds the detectors for a ScanType, starts them, and runs each camera frame through them. Their
 * hits go to a ScanManager that decides when a combined result is ready. The expected order is
 * construct, init, then processLandscapeBytes for each frame, and release to stop; switchScanType
 * does release, rebuild and init in one step. Each frame is rotated into a reused NV21 buffer, and
 * the portrait ROI becomes a clamped outer rect and an inner crop rect. processLandscapeBytes,
 * release and switchScanType all lock on the manager, so a frame never runs while detectors are
 * being torn down.
 */
package app.scan.detect;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import androidx.annotation.NonNull;

import com.renrobex.station.mlkit.scan.MLKitTrickery;
import com.renrobex.station.mlkit.scan.ScanType;
import com.renrobex.station.mlkit.scan.YuvTargetFormat;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 描述: 总识别管理类
 * 统一管理控制扫描模块
 */
public class DetectorManager {
    private static final String TAG = "DetectorManager";
    public static final boolean DEBUG = false;
    private static final int MAX_FRAMES = 30;
    private static final int MAX_RESULTS = 30;

    private final AtomicInteger frameCounter = new AtomicInteger(0);
    private final AtomicInteger errorCount = new AtomicInteger(0);
    private final AtomicInteger skipCount = new AtomicInteger(0);
    /**
     * Detectors in start order. Only createDetectors fills the list (from the constructor and
     * switchScanType), and release empties it.
     */
    private final List<BaseDetector<?>> detectors;
    private final Context context;

    private volatile boolean initialized = false;  // 初始化标识
    /**
     * Set while a frame is processed and cleared in a finally block, so an exception inside
     * detection cannot leave it set.
     */
    private volatile boolean running = false;


    /**
     * Holds the rotated frame and is reallocated only when the incoming byte length changes. For
     * example, a 1280x720 NV21 frame of 1,382,400 bytes keeps reusing one array.
     */
    private byte[] nv21Buffer;

    private ScanType scanType;

    private BaseDetector<?> mobileDetector;

    private BaseDetector<?> barcodeDetector;

    private BaseDetector<?> extraDetector;

    /**
     * Collects detector hits across frames and yields a DetectionInfo once its conditions are met.
     * It is replaced only when createDetectors adds at least one detector.
     */
    private ScanManager resultFilter;

    public DetectorManager(Context context, ScanType scanType) {
        this.detectors = new ArrayList<>(2);
        this.context = context.getApplicationContext();
        this.scanType = scanType;
        
        MLKitTrickery.apply();
        createDetectors(this.context, scanType);
    }

    /**
     * Clips rect to a width x height frame, then moves right and bottom in by one where needed so
     * both sides are even, as NV21's 2x2 chroma sampling requires. Example: (-10, 5, 651, 300) in
     * a 640x480 frame gives left 0, right 640 and height 295, trimmed to 294, so the result is (0,
     * 5, 640, 299). A rect with no area left returns null.
     */
    private Rect clampRect(Rect rect, int width, int height) {
        int left = Math.max(0, rect.left);
        int top = Math.max(0, rect.top);
        int right = Math.min(width, rect.right);
        int bottom = Math.min(height, rect.bottom);
        right = left + evenSize(right - left);
        bottom = top + evenSize(bottom - top);
        if (right <= left || bottom <= top) {
            String message = "clampRect: degenerate rect after clamp, original=" + rect + " frame=" + width + "x" + height;
            return null;
        }
        return new Rect(left, top, right, bottom);
    }

    private int evenSize(int size) {
        return size % 2 != 0 ? size - 1 : size;
    }

    /**
     * Uses roiArea when it is non-null with nonzero width and height, otherwise the given left,
     * top, width and height, and trims odd sizes to even. Example: roiArea (50, 60, 151, 110) has
     * width 101, so the result is (50, 60, 150, 110). It returns a new Rect every time, never
     * null, and does not clip it to the frame.
     */
    private Rect computeRoi(int left, int top, int width, int height, Rect roiArea) {
        if (roiArea != null && roiArea.width() != 0 && roiArea.height() != 0) {
            left = roiArea.left;
            top = roiArea.top;
            width = roiArea.width();
            height = roiArea.height();
        }
        if (width % 2 == 1) --width;
        if (height % 2 == 1) --height;
        return new Rect(left, top, left + width, top + height);
    }

    // 根据扫描类型创建识别器
    private void createDetectors(Context context, ScanType type) {
        // Appends to detectors instead of replacing them, so it must run on an empty list, as
        // after release. Scan types not listed here add nothing.
        switch (type) {
            case BARCODE:
            case BARCODE_ALL:
                barcodeDetector = new BarcodeDetector(context, type);
                detectors.add(barcodeDetector);
                break;
            case MOBILE:
                mobileDetector = new TextDetector(context);
                detectors.add(mobileDetector);
                break;
            case BARCODE_AND_MOBILE_OR_PRIVACY:
                barcodeDetector = new BarcodeDetector(context, type);
                mobileDetector = new TextDetector(context);
                detectors.add(barcodeDetector);
                detectors.add(mobileDetector);
                break;
        }
        // With no detector, any previous filter is kept, and processLandscapeBytes skips every
        // frame because detectors is empty.
        if (!detectors.isEmpty()) {
            this.resultFilter = new ScanManager(type);
        }
    }

    public ScanType getScanType() {
        return this.scanType;
    }

    /**
     * 启动所有识别器
     */
    public void init(DetectorCallback callback) {
        // A second init reports success at once without restarting any detector.
        if (this.initialized) {
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }

        List<String> errors = new ArrayList<>();
        boolean error = false;
        // Detectors start in list order, and the loop stops at the first one whose start returns
        // false.
        for (BaseDetector<?> detector : detectors) {
            if (!detector.start(new DetectorCallback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onFail(Throwable e) {
                    // Only messages delivered through onFail before start returns are in errors
                    // when the exception below is built.
                    if (e != null && e.getMessage() != null) {
                        errors.add(e.getMessage());
                    }
                }
            })) {
                error = true;
                break;
            }
        }

        if (error) {
            if (callback != null) {
                callback.onFail(new IllegalStateException(errors.toString()));
            }
            return;
        }

        // Set only when every detector started. An empty detector list also counts as started.
        this.initialized = true;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public DetectionInfo processLandscapeBytes(@NonNull byte[] landscapeImageBytes, int width, int height, Rect portraitRoiArea, Rect portraitRoiInnerArea, YuvTargetFormat format) {
        synchronized (this) {
            int frame = frameCounter.incrementAndGet();
            // Returns null for the frame without touching the filter when the manager is not
            // initialized or is busy, the portrait ROI is missing or zero-size, there are no
            // detectors, or there is no filter.
            if (!this.initialized || this.running || portraitRoiArea == null || portraitRoiArea.width() == 0 || portraitRoiArea.height() == 0 || detectors.isEmpty() || resultFilter == null) {
                String skipMessage = "[frame=" + frame
                        + "] processLandscapeBytes skip: isInit=" + this.initialized
                        + " isRunning=" + this.running
                        + " portraitRoiArea=" + portraitRoiArea
                        + " detectorListEmpty=" + this.detectors.isEmpty()
                        + " resultFilerManager=" + (resultFilter == null ? "null" : "ok");
                return null;
            }

            this.running = true;
            try {
                String startMessage = "[frame=" + frame
                        + "] processLandscapeBytes start: dataLen=" + landscapeImageBytes.length
                        + " width=" + width + " height=" + height
                        + " scanType=" + this.scanType
                        + " portraitRoiArea=" + portraitRoiArea
                        + " portraitRoiInnerArea=" + portraitRoiInnerArea
                        + " format=" + format;

                if (this.nv21Buffer == null || this.nv21Buffer.length != landscapeImageBytes.length) {
                    this.nv21Buffer = new byte[landscapeImageBytes.length];
                }
                // After rotation the frame is height wide and width tall, which is why later calls
                // swap the two.
                YuvUtils.rotateNv21(landscapeImageBytes, this.nv21Buffer, width, height);

                // The ROI's width and height are swapped and evened, while its left and top are
                // kept. Example: portrait (20, 40, 321, 241) gives 300 and 200, so roiArea is (20,
                // 40, 320, 240) before clamping to the rotated height x width frame.
                int cameraFrameHeight = evenSize(portraitRoiArea.width());
                int cameraFrameWidth = evenSize(portraitRoiArea.height());
                Rect roiArea = new Rect(portraitRoiArea.left, portraitRoiArea.top, portraitRoiArea.left + cameraFrameHeight, portraitRoiArea.top + cameraFrameWidth);
                // Clamping uses the rotated frame size, height x width. A ROI lying fully outside
                // that frame leaves roiArea null.
                roiArea = clampRect(roiArea, height, width);
                Rect roiInnerArea = computeRoi(portraitRoiArea.left, portraitRoiArea.top, cameraFrameHeight, cameraFrameWidth, portraitRoiInnerArea);

                String roiMessage = "[frame=" + frame
                        + "] barcodeRoiArea=" + roiArea
                        + " rotatedSize=" + height + "x" + width;

                switch (this.scanType) {
                    case BARCODE:
                    case BARCODE_ALL:
                        if (roiArea == null) {
                            String barcodeSkipMessage = "[frame=" + frame + "] BARCODE skip: barcodeRoiArea is null after clamp";
                            break;
                        }
                        // Barcodes are read from the unrotated landscape bytes with rotation 90.
                        // roiArea only decides whether this call is made and is not passed in.
                        List<DetectionItem> barcodeValues = barcodeDetector.detect(landscapeImageBytes, width, height, 90, format);
                        String barcodeCountMessage = "[frame=" + frame
                                + "] BARCODE result count=" + (barcodeValues == null ? "null" : barcodeValues.size());
                        this.resultFilter.processBarcodes(barcodeValues);
                        break;
                    case MOBILE:
                        if (roiInnerArea == null) {
                            String mobileSkipMessage = "[frame=" + frame + "] MOBILE skip: mobileRoiArea is null after clamp";
                            break;
                        }
                        // Text detection uses the rotated buffer, which is already upright, so
                        // rotation is 0 and the crop is roiInnerArea in portrait coordinates.
                        List<DetectionItem> mobileValues = this.mobileDetector.detectCropped(this.nv21Buffer, height, width, roiInnerArea, 0, format);
                        String mobileCountMessage = "[frame=" + frame
                                + "] MOBILE result count=" + (mobileValues == null ? "null" : mobileValues.size());
                        this.resultFilter.processMobile(mobileValues);
                        break;
                    case BARCODE_AND_MOBILE_OR_PRIVACY:
                        if (roiArea == null) {
                            String bothBarcodeSkipMessage = "[frame=" + frame + "] BARCODE_AND_MOBILE skip barcode: barcodeRoiArea is null after clamp";
                        }
                        List<DetectionItem> barcodeValues2 = barcodeDetector.detect(landscapeImageBytes, width, height, 90, format);
                        if (roiInnerArea == null) {
                            String bothMobileSkipMessage = "[frame=" + frame + "] BARCODE_AND_MOBILE skip mobile: mobileRoiArea is null after clamp";
                        }
                        // Either list may be null here, and processBoth receives both as they are.
                        List<DetectionItem> mobileValues2 = roiInnerArea == null ? null : this.mobileDetector.detectCropped(this.nv21Buffer, height, width, roiInnerArea, 0, format);
                        String bothCountMessage = "[frame=" + frame
                                + "] BARCODE_AND_MOBILE barcodes=" + (barcodeValues2 == null ? "null" : barcodeValues2.size())
                                + " mobiles=" + (mobileValues2 == null ? "null" : mobileValues2.size());
                        if (barcodeValues2 != null) {
                            for (DetectionItem item : barcodeValues2) {
                                String itemMessage = "[frame=" + frame + "] barcode item: " + item;
                            }
                        }
                        if (mobileValues2 != null) {
                            for (DetectionItem item : mobileValues2) {
                                String itemMessage = "[frame=" + frame + "] mobile item: " + item;
                            }
                        }
                        this.resultFilter.processBoth(barcodeValues2, mobileValues2);
                        break;
                    default:
                        // Other scan types return null at once, and the finally block still clears
                        // running.
                        return null;
                }

                DetectionInfo result = this.resultFilter.getResult();
                if (result != null) {
                    // The result describes the rotated portrait frame. A 1280x720 landscape input
                    // reports width 720, height 1280 and bounds (0, 0, 720, 1280), with the
                    // rotated buffer as its data.
                    result.setWidth(height);
                    result.setHeight(width);
                    result.setData(this.nv21Buffer);
                    result.setBounds(new Rect(0, 0, height, width));
                    result.setCropRect(roiInnerArea);
                    String successMessage = "[frame=" + frame
                            + "] recognize SUCCESS: barcode=" + result.getText()
                            + " mobile=" + result.getLabel()
                            + " privacy=" + result.getSummary()
                            + " virtual=" + result.getFormat();
                } else {
                    String emptyMessage = "[frame=" + frame + "] recognize result=null (filter not satisfied yet)";
                }

                return result;
            } finally {
                this.running = false;
            }
        }
    }

    /**
     * 释放所有资源
     */
    public synchronized void release() {
        // Stops and drops every detector and empties the filter. Afterwards frames are skipped
        // until switchScanType rebuilds the detectors, since nothing else refills the list.
        this.initialized = false;
        this.running = false;
        this.nv21Buffer = null;
        if (this.resultFilter != null) {
            this.resultFilter.clearAll();
        }
        for (BaseDetector<?> detector : this.detectors) {
            detector.stop();
        }
        this.detectors.clear();
    }

    public synchronized boolean switchScanType(ScanType type) {
        if (type == null) {
            return false;
        }
        // Asking for the current type while initialized keeps the running detectors and returns
        // true.
        if (type == this.scanType && this.initialized) {
            return true;
        }
        release();
        this.scanType = type;
        createDetectors(this.context, type);
        // scanType has already changed to the new type, even when no detector exists for it.
        if (this.detectors.isEmpty()) {
            return false;
        }

        // A one-element array lets the anonymous callback write the flag. init always calls its
        // callback before returning, so the value is set by the time it is read below.
        final boolean[] success = {true};
        init(new DetectorCallback() {
            @Override
            public void onSuccess() {
                success[0] = true;
            }

            @Override
            public void onFail(Throwable e) {
                success[0] = false;
            }
        });
        return success[0] && this.initialized;
    }

    /**
     * Writes a width x height NV21 frame as a quality-80 JPEG named after name into a debug_frames
     * folder under the app's files directory. A failed mkdirs or any exception ends the method
     * without writing or throwing.
     */
    private void saveNv21AsJpeg(byte[] nv21, int width, int height, String name) {
        try {
            File dir = new File(this.context.getFilesDir(), "debug_frames");
            if (!dir.exists() && !dir.mkdirs()) {
                String mkdirsMessage = "saveNv21AsJpeg: mkdirs failed, path=" + dir.getAbsolutePath();
                return;
            }
            File file = new File(dir, name + ".jpg");
            YuvImage yuv = new YuvImage(nv21, ImageFormat.NV21, width, height, null);
            try (FileOutputStream out = new FileOutputStream(file)) {
                yuv.compressToJpeg(new Rect(0, 0, width, height), 80, out);
            }
            String savedMessage = "saveNv21AsJpeg: saved -> " + file.getAbsolutePath() + " size=" + width + "x" + height;
        } catch (Exception e) {
            String failedMessage = "saveNv21AsJpeg failed name=" + name;
        }
    }
}
