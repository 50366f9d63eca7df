/*
 * Contract each detector implements: start once with a callback, pass raw YUV frames, cropped
 * frames or bitmaps to get DetectionItem lists, then stop to release resources.
 */
package app.scan.detect;

import android.graphics.Bitmap;
import android.graphics.Rect;

import androidx.annotation.NonNull;

import com.renrobex.station.mlkit.scan.YuvTargetFormat;

import java.util.List;

public interface Detector {
    boolean start(DetectorCallback dcb);

    void stop();

    List<DetectionItem> detectBitmap(Bitmap bitmap, int rotation);

    List<DetectionItem> detect(@NonNull byte[] data,
                               int width, int height, int rotation,
                               YuvTargetFormat format);

    /**
     * width and height describe the full camera frame; cropRect picks the region, in that frame's
     * pixel coordinates, that is analyzed.
     */
    List<DetectionItem> detectCropped(@NonNull byte[] data,
                                      int width, int height,    // 来自 camera
                                      Rect cropRect,            // 来自 camera
                                      int rotation, YuvTargetFormat format);
}
