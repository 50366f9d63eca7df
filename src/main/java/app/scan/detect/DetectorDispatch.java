/*
 * Static dispatch points taking a detector with a full frame, a cropped frame or a bitmap; as
 * written, each method ignores its arguments and returns null, so callers get no list.
 */
package app.scan.detect;

import android.graphics.Bitmap;
import android.graphics.Rect;

import com.renrobex.station.mlkit.scan.YuvTargetFormat;

import java.util.List;

public final class DetectorDispatch {

    public static List dispatchFrame(Detector barcode, byte[] data, int width, int height, int rotation, YuvTargetFormat format) {
        return null;
    }

    public static List dispatchCropped(Detector barcode, byte[] data, int width, int height, Rect cropRect, int rotation, YuvTargetFormat format) {
        return null;
    }

    public static List dispatchBitmap(Detector barcode, Bitmap bitmap, int rotation) {
        return null;
    }
}
