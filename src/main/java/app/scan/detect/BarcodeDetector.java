/*
 * Wraps an ML Kit barcode scanner behind the detector interface and turns NV21 camera frames into
 * DetectionItem lists. start builds the scanner once, limited to QR codes when the scan type is
 * QRCODE and to Code 128 for any other type. detect and detectCropped then run the scanner
 * synchronously on the caller's thread, holding a one-permit semaphore so one frame is processed
 * at a time and stop can wait for that frame before closing the scanner. toResults applies the
 * QR/non-QR split again to the scanner output and keeps each barcode's display value and bounding
 * box.
 */
package app.scan.detect;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;

import androidx.annotation.NonNull;

import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import com.renrobex.station.mlkit.scan.DetectorType;
import com.renrobex.station.mlkit.scan.ScanType;
import com.renrobex.station.mlkit.scan.YuvTargetFormat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.barcode.BarcodeScannerOptions;
import com.google.mlkit.vision.barcode.BarcodeScanning;

public class BarcodeDetector extends BaseDetector<List<Barcode>> {
    private static final String TAG = "DetectorMlkitBarcode";

    private final ScanType scanType;
    private BarcodeScanner scanner;
    /**
     * Single permit shared by detect and stop: detect holds it for the whole process-and-await
     * cycle, so stop blocks until an in-flight frame finishes before it closes the scanner.
     */
    private final Semaphore semaphore = new Semaphore(1);
    /**
     * Single worker thread that runs only the empty success and failure listeners attached to each
     * scanner task; the result itself is read after Tasks.await on the calling thread.
     */
    private final ShutdownExecutor executor;
    /**
     * Scratch NV21 buffer for detectCropped, reused across frames and replaced only when the crop
     * size changes.
     */
    private byte[] yuvBuffer;

    public BarcodeDetector(Context context, ScanType scanType) {
        super(context);
        this.scanType = scanType;
        this.executor = new ShutdownExecutor(Executors.newFixedThreadPool(1));
        this.detectorType = DetectorType.BARCODE;
    }

    private static void logBarcode(Barcode barcode) {
        if (barcode != null) {
            if (barcode.getBoundingBox() != null) String.format("Detected barcode's bounding box: %s", barcode.getBoundingBox().flattenToString());
            if (barcode.getCornerPoints() != null) String.format("Expected corner point size is 4, get %d", barcode.getCornerPoints().length);
            for (Point point : barcode.getCornerPoints()) String.format("Corner point is located at: x = %d, y = %d", point.x, point.y);
            String summary1 = "barcode display value: " + barcode.getDisplayValue();
            String summary2 = "barcode raw value: " + barcode.getRawValue();
            String summary3 = "barcode format: " + barcode.getFormat();

            Barcode.DriverLicense dl = barcode.getDriverLicense();
            if (dl != null) {
                String summary4 = "driver license city: " + dl.getAddressCity();
                String summary5 = "driver license state: " + dl.getAddressState();
                String summary6 = "driver license street: " + dl.getAddressStreet();
                String summary7 = "driver license zip code: " + dl.getAddressZip();
                String summary8 = "driver license birthday: " + dl.getBirthDate();
                String summary9 = "driver license document type: " + dl.getDocumentType();
                String summary10 = "driver license expiry date: " + dl.getExpiryDate();
                String summary11 = "driver license first name: " + dl.getFirstName();
                String summary12 = "driver license middle name: " + dl.getMiddleName();
                String summary13 = "driver license last name: " + dl.getLastName();
                String summary14 = "driver license gender: " + dl.getGender();
                String summary15 = "driver license issue date: " + dl.getIssueDate();
                String summary16 = "driver license issue country: " + dl.getIssuingCountry();
                String summary17 = "driver license number: " + dl.getLicenseNumber();
            }
        }
    }

    @Override
    public synchronized boolean start(DetectorCallback dcb) {
        // A second start while initialized is rejected: the callback gets an IllegalStateException
        // and the existing scanner is kept.
        if (initialized) {
            if (dcb != null) dcb.onFail(new IllegalStateException("重复初始化"));
            return false;
        }

        try {
            // Only one format is enabled: QR when scanType is QRCODE, Code 128 for every other
            // scan type, so other barcode formats are not reported.
            BarcodeScannerOptions options = new BarcodeScannerOptions.Builder()
                    .setBarcodeFormats(ScanType.QRCODE == scanType ? Barcode.FORMAT_QR_CODE : Barcode.FORMAT_CODE_128)
                    .build();

            // initialized is set only after the client exists, so an exception here leaves the
            // detector unstarted and start may be tried again.
            scanner = BarcodeScanning.getClient(options);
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
        // Cleared first so that new detect and detectCropped calls return empty lists instead of
        // reaching a scanner that is about to be closed.
        initialized = false;
        try {
            executor.shutdown();
            // Waits for any detect call holding the permit, so the scanner is not closed in the
            // middle of process.
            semaphore.acquire();
            if (scanner != null) {
                scanner.close();
                scanner = null;
            }
        } catch (Exception e) {
        } finally {
            semaphore.release();
        }
    }

    @Override
    public List<DetectionItem> detect(@NonNull byte[] data,
                                      int width, int height, int rotation,
                                      YuvTargetFormat format) {
        // Precondition: start must have succeeded; before that, or after stop, the frame is
        // ignored.
        if (!initialized) return Collections.emptyList();
        // Only NV21 is accepted; any other YuvTargetFormat gives an empty list without touching
        // the scanner.
        if (format != YuvTargetFormat.NV21) return Collections.emptyList();

        List<DetectionItem> results;
        try {
            semaphore.acquire();
            // data must be a full NV21 frame of width by height (width*height*3/2 bytes); rotation
            // is handed to ML Kit, which reports boxes in the rotated image.
            InputImage image = InputImage.fromByteArray(data, width, height, rotation, ImageFormat.NV21);
            Task<List<Barcode>> task = scanner.process(image)
                    .addOnSuccessListener(executor, barcodes -> {
                    })
                    .addOnFailureListener(executor, e -> {
                    });
            // Blocks the calling thread until ML Kit finishes; a failed task, a call from the main
            // thread or a scanner already closed by stop all throw and end in the catch below with
            // an empty list.
            Tasks.await(task);
            results = toResults(task.getResult());
        } catch (Exception e) {
            results = Collections.emptyList();
        } finally {
            semaphore.release();
        }
        return results;
    }

    // 根据外部传入的camera裁剪框进行分析
    @Override
    public List<DetectionItem> detectCropped(@NonNull byte[] data,
                                             int w, int h, Rect cropRect,// 来自 camera
                                             int rotation,
                                             YuvTargetFormat format) {
        if (!initialized) return Collections.emptyList();
        if (format != YuvTargetFormat.NV21) return Collections.emptyList();
        // A null or zero-sized crop yields an empty list before anything is copied.
        if (cropRect == null || cropRect.width() == 0 || cropRect.height() == 0) return Collections.emptyList();

        int left = cropRect.left, top = cropRect.top, cw = cropRect.width(), ch = cropRect.height();
        // NV21 needs one luma byte per pixel plus half as many interleaved chroma bytes, e.g. a
        // 640x480 crop needs 307200 + 153600 = 460800 bytes.
        int requiredSize = cw * ch * 3 / 2;

        if (yuvBuffer == null || yuvBuffer.length != requiredSize) {
            yuvBuffer = new byte[requiredSize];
        }

        // yuvBuffer is passed to detect below as a cw-by-ch NV21 image, so the crop must fill it
        // in that layout.
        YuvUtils.cropNv21(data, yuvBuffer, w, h, left, top, cw, ch);

        // The scanner sees only the crop, so bounding boxes in the result are relative to the
        // cropped image, not to the full camera frame.
        return detect(yuvBuffer, cw, ch, rotation, format);
    }

    @Override
    public List<DetectionItem> toResults(List<Barcode> barcodes) {
        // Null or empty scanner output gives an empty list.
        if (barcodes == null || barcodes.isEmpty()) return Collections.emptyList();

        List<DetectionItem> results = new ArrayList<>(barcodes.size());

        for (Barcode barcode : barcodes) {
            // 根据 ScanType 选择：只要二维码，或只要非二维码（256 为二维码格式）

            if (ScanType.QRCODE == scanType) {
                if (Barcode.FORMAT_QR_CODE != barcode.getFormat()) continue;
            } else {
                if (Barcode.FORMAT_QR_CODE == barcode.getFormat()) continue;
            }

            // 获取文本内容
            String rawContent = barcode.getDisplayValue();

            // 创建 DetectionItem
            results.add(new DetectionItem(rawContent, barcode.getBoundingBox()));
        }
        return results;
    }
}
