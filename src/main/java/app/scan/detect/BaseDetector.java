/*
 * Base for detectors that turn a library-specific result of type T into lists of DetectionItem. It
 * keeps the application context, an initialized flag and a DetectorType. It forwards bitmap,
 * full-frame and cropped-frame detection to DetectorDispatch, passing itself as the target.
 */
package app.scan.detect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.renrobex.station.mlkit.scan.DetectorType;
import com.renrobex.station.mlkit.scan.YuvTargetFormat;

import java.util.List;

/**
 * The three detect entry points all route through DetectorDispatch, so subclasses only implement
 * toResults for their input type T.
 */
public abstract class BaseDetector<T> implements Detector {
    public static final int DEFAULT_SIZE = 11;
    public Context context;
    /**
     * Volatile, so a value written on one thread is seen by detection calls running on another.
     */
    public volatile boolean initialized = false;
    public DetectorType detectorType;

    public BaseDetector(Context context) {
        // Only the application context is stored, so a detector never holds on to the Activity or
        // view context it was built with.
        this.context = context.getApplicationContext();
    }

    @Override
    public List detectBitmap(Bitmap bitmap, int rotation) {
        return DetectorDispatch.dispatchBitmap(this, bitmap, rotation);
    }

    @Override
    public List detect(byte[] data, int width, int height, int rotation, YuvTargetFormat targetFormat) {
        return DetectorDispatch.dispatchFrame(this, data, width, height, rotation, targetFormat);
    }

    @Override
    public List detectCropped(byte[] data, int width, int height, Rect cropRect, int rotation, YuvTargetFormat targetFormat) {
        return DetectorDispatch.dispatchCropped(this, data, width, height, cropRect, rotation, targetFormat);
    }

    public abstract List<DetectionItem> toResults(T value);
}
