// Stand-in for ML Kit's input image (Play services and the ML Kit models cannot be had here): it
// holds a Bitmap or an NV21 (or YV12) frame with its size and the rotation that makes it upright;
// the ML Kit stand-ins read it through getBitmapInternal and getByteBuffer.
package com.google.mlkit.vision.common;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;

import java.nio.ByteBuffer;

/**
 * Only fromBitmap and fromByteArray exist here; ML Kit's fromMediaImage, fromByteBuffer and
 * fromFilePath are absent.
 */
public class InputImage {
    public static final int IMAGE_FORMAT_BITMAP = -1;
    public static final int IMAGE_FORMAT_NV21 = ImageFormat.NV21;
    public static final int IMAGE_FORMAT_YV12 = ImageFormat.YV12;

    private final Bitmap bitmap;
    private final byte[] bytes;
    private final int width;
    private final int height;
    private final int rotationDegrees;
    private final int format;

    private InputImage(Bitmap bitmap, byte[] bytes, int width, int height, int rotationDegrees, int format) {
        if (rotationDegrees != 0 && rotationDegrees != 90 && rotationDegrees != 180 && rotationDegrees != 270) {
            throw new IllegalArgumentException("Invalid rotation. Only 0, 90, 180, 270 are supported currently.");
        }
        this.bitmap = bitmap;
        this.bytes = bytes;
        this.width = width;
        this.height = height;
        this.rotationDegrees = rotationDegrees;
        this.format = format;
    }

    public static InputImage fromBitmap(Bitmap bitmap, int rotationDegrees) {
        if (bitmap == null) throw new NullPointerException("bitmap");
        return new InputImage(bitmap, null, bitmap.getWidth(), bitmap.getHeight(), rotationDegrees, IMAGE_FORMAT_BITMAP);
    }

    public static InputImage fromByteArray(byte[] byteArray, int width, int height, int rotationDegrees, int format) {
        if (byteArray == null) throw new NullPointerException("byteArray");
        if (format != IMAGE_FORMAT_NV21 && format != IMAGE_FORMAT_YV12) {
            throw new IllegalArgumentException("Only NV21 and YV12 are supported currently.");
        }
        if (width <= 0 || height <= 0 || byteArray.length < width * height) {
            throw new IllegalArgumentException("Image dimension, ByteBuffer size and format don't match.");
        }
        return new InputImage(null, byteArray, width, height, rotationDegrees, format);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getRotationDegrees() {
        return rotationDegrees;
    }

    public int getFormat() {
        return format;
    }

    public Bitmap getBitmapInternal() {
        return bitmap;
    }

    /** The frame bytes for a byte-array image (luminance first), else null. */
    public ByteBuffer getByteBuffer() {
        return bytes == null ? null : ByteBuffer.wrap(bytes).asReadOnlyBuffer();
    }
}
