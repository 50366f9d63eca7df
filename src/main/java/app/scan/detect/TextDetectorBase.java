/*
 * Runs ML Kit text recognition behind the detector interface, with subclasses supplying the
 * recognizer through createRecognizer. start creates the recognizer once; detectBitmap, detect and
 * detectCropped each build an InputImage and hand it to recognize, which serializes calls with a
 * one-permit semaphore, blocks on the task and passes the Text to toResults. toResults flattens
 * the result into one DetectionItem per element, optionally dropping short ones. stop shuts the
 * listener executor, waits for any in-flight recognition and closes the recognizer; detection
 * calls after that return empty lists.
 */
package app.scan.detect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import androidx.annotation.NonNull;

import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.TextRecognizer;
import com.renrobex.station.mlkit.scan.DetectorType;
import com.renrobex.station.mlkit.scan.YuvTargetFormat;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicInteger;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.text.Text;

public abstract class TextDetectorBase extends BaseDetector<Text> {
    private static final String TAG = "DetectorMlkitTextBase";

    /**
     * Public and set only by start; null before start and after stop, when recognize fails inside
     * its try and returns an empty list.
     */
    public TextRecognizer recognizer;
    private final ShutdownExecutor executor;
    /**
     * One permit: recognize holds it across process and await, so only one image is recognized at
     * a time and stop can wait for it before closing the recognizer.
     */
    private final Semaphore semaphore = new Semaphore(1);
    /**
     * Scratch NV21 buffer for detectCropped, kept between frames.
     */
    private byte[] yuvBuffer;
    public final boolean filterShortText;

    public TextDetectorBase(Context context, boolean filterShortText) {
        super(context);
        this.filterShortText = filterShortText;
        executor = new ShutdownExecutor(Executors.newFixedThreadPool(1));
        this.detectorType = DetectorType.MOBILE;
    }

    /**
     * Called once per successful start; an exception thrown here reaches the start callback and
     * leaves the detector unstarted.
     */
    public abstract TextRecognizer createRecognizer();

    @Override
    public synchronized boolean start(DetectorCallback dcb) {
        // A repeat start is refused with an IllegalStateException to the callback; the existing
        // recognizer stays in use.
        if (initialized) {
            if (dcb != null) dcb.onFail(new IllegalStateException("重复初始化"));
            return false;
        }

        try {
            recognizer = createRecognizer();
            initialized = true;
            if (dcb != null) dcb.onSuccess();
            return true;
        } catch (Exception e) {
            if (dcb != null) dcb.onFail(e);
            return false;
        }
    }

    @Override
    public synchronized void stop() {
        // Cleared first so new detection calls return empty lists while the recognizer is being
        // closed.
        initialized = false;
        try {
            executor.shutdown();
            // Blocks until an in-flight recognize releases the permit, so close never runs during
            // process.
            semaphore.acquire();
            if (recognizer != null) {
                recognizer.close();
                recognizer = null;
            }
        } catch (Exception e) {
        } finally {
            semaphore.release();
        }
    }

    @Override
    public List<DetectionItem> detectBitmap(Bitmap bitmap, int rotation) {
        // Bitmaps need no format check; a null bitmap or an unstarted detector gives an empty
        // list.
        if (!initialized || bitmap == null) return Collections.emptyList();

        InputImage image = InputImage.fromBitmap(bitmap, rotation);
        return recognize(image);
    }

    @Override
    public List<DetectionItem> detect(@NonNull byte[] data,
                                      int width, int height, int rotation,
                                      YuvTargetFormat format) {
        if (!initialized) return Collections.emptyList();
        if (format != YuvTargetFormat.NV21) return Collections.emptyList();

        // data must be a full NV21 frame of width by height; rotation is handed to ML Kit, which
        // reports boxes in the rotated image.
        InputImage image = InputImage.fromByteArray(data, width, height, rotation, ImageFormat.NV21);
        return recognize(image);
    }

    @Override
    public List<DetectionItem> detectCropped(@NonNull byte[] data,
                                             int w, int h, Rect cropRect,// 来自 camera
                                             int rotation,
                                             YuvTargetFormat format) {
        if (!initialized) return Collections.emptyList();
        if (format != YuvTargetFormat.NV21) return Collections.emptyList();
        if (cropRect == null || cropRect.width() == 0 || cropRect.height() == 0) return Collections.emptyList();

        int left = cropRect.left, top = cropRect.top, width = cropRect.width(), height = cropRect.height();

        // One luma byte per pixel plus half as many chroma bytes, e.g. a 720x240 crop needs 172800
        // + 86400 = 259200 bytes.
        int requiredSize = width * height * 3 / 2;
        // Reallocated only when the crop size changes, so a fixed crop reuses one array for every
        // frame.
        if (yuvBuffer == null || yuvBuffer.length != requiredSize) {
            yuvBuffer = new byte[requiredSize];
        }

        YuvUtils.cropNv21(data, yuvBuffer, w, h, left, top, width, height);

        // The image is built at crop size, so element boxes are relative to the cropped region,
        // not the full frame.
        InputImage image = InputImage.fromByteArray(yuvBuffer, width, height, rotation, ImageFormat.NV21);

        return recognize(image);
    }

    private List<DetectionItem> recognize(InputImage image) {
        List<DetectionItem> results;
        try {
            semaphore.acquire();
            Task<Text> task = recognizer.process(image)
                    .addOnSuccessListener(executor, text -> {
                    })
                    .addOnFailureListener(executor, e -> {
                    });
            // Blocks the caller until recognition ends; a failed task, a call from the main thread
            // or a closed recognizer throws, and the result becomes an empty list.
            Tasks.await(task);
            results = toResults(task.getResult());
        } catch (Exception e) {
            results = Collections.emptyList();
        } finally {
            semaphore.release();
        }
        return results;
    }

    private static void logText(Text text) {
        if (text == null) return;

        String summary0 = "Detected text has : " + text.getTextBlocks().size() + " blocks";

        for (int i = 0; i < text.getTextBlocks().size(); i++) {
            List<Text.Line> lines = text.getTextBlocks().get(i).getLines();
            for (int j = 0; j < lines.size(); j++) {
                List<Text.Element> elements = lines.get(j).getElements();
                String.format("Detected text line %d has %d elements", j, elements.size());

                for (int k = 0; k < elements.size(); k++) {
                    Text.Element element = elements.get(k);
                    String.format("Detected text element %d says: %s", k, element.getText());
                    String.format("Detected text element %d has a bounding box: %s", k, element.getBoundingBox().flattenToString());
                    String.format("Detected text element %d has a bounding box centerY: %s", k, element.getBoundingBox().centerY());
                }
            }
        }
    }

    @Override
    public List<DetectionItem> toResults(Text text) {
        // Null text or text with no blocks gives an empty list.
        if (text == null || text.getTextBlocks().isEmpty()) return Collections.emptyList();

        List<DetectionItem> results = new ArrayList<>();
        for (Text.TextBlock block : text.getTextBlocks()) {
            for (Text.Line line : block.getLines()) {
                for (Text.Element element : line.getElements()) {
                    // Items come in block, line, element order, one per element with its own box;
                    // e.g. with filterShortText set, 13812345678 (11 characters) is kept and a
                    // 7-character fragment is dropped.
                    String rawContent = element.getText();
                    // Elements shorter than 11 characters are kept only when filterShortText is
                    // false. Longer ones are always kept.
                    if (!filterShortText || rawContent.length() >= 11) {
                        results.add(new DetectionItem(rawContent, element.getBoundingBox()));
                    }
                }
            }
        }
        return results;
    }

    private static final boolean DEBUG_FRAMES = false;
    private static final int FRAME_LIMIT = 30;
    private static final AtomicInteger frameCounter = new AtomicInteger(0);

    /**
     * 保存调试帧，用于分析ML Kit识别问题
     */
    private void saveDebugFrame(byte[] nv21, int width, int height, String seq) {
        try {
            File dir = new File(context.getFilesDir(), "debug_frames");
            if (!dir.exists() && !dir.mkdirs()) return;

            File output = new File(dir, seq + ".jpg");
            YuvImage image = new YuvImage(nv21, ImageFormat.NV21, width, height, null);

            try (FileOutputStream fos = new FileOutputStream(output)) {
                image.compressToJpeg(new Rect(0, 0, width, height), 80, fos);
            }
            String saved = "saveClipAsJpeg: saved -> " + output.getAbsolutePath() + " size=" + width + "x" + height;
        } catch (Exception e) {
            String failure = "saveClipAsJpeg failed name=" + seq;
        }
    }
}
