// Stand-in for ML Kit barcode scanning (Play services and the ML Kit models cannot be had here):
// the scanner decodes for real with ZXing. The image is turned upright by its rotation, searched
// for every barcode of the asked formats (and, for 1D codes, searched again a quarter turned), and
// each one found is answered with its text, format, box and corners in upright-image coordinates.
// process() works on the caller's thread and returns a completed Task (failed for a closed scanner
// or an unreadable image).
package com.google.mlkit.vision.barcode;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public final class BarcodeScanning {

    private BarcodeScanning() {
    }

    public static BarcodeScanner getClient() {
        return new ZXingBarcodeScanner(Barcode.FORMAT_ALL_FORMATS);
    }

    public static BarcodeScanner getClient(BarcodeScannerOptions options) {
        return new ZXingBarcodeScanner(options == null ? Barcode.FORMAT_ALL_FORMATS : options.formats);
    }

    private static final class ZXingBarcodeScanner implements BarcodeScanner {
        private static final BarcodeFormat[] ZXING = {
                BarcodeFormat.CODE_128, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODABAR,
                BarcodeFormat.DATA_MATRIX, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.ITF,
                BarcodeFormat.QR_CODE, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.PDF_417,
                BarcodeFormat.AZTEC};
        private static final int[] MLKIT = {
                Barcode.FORMAT_CODE_128, Barcode.FORMAT_CODE_39, Barcode.FORMAT_CODE_93, Barcode.FORMAT_CODABAR,
                Barcode.FORMAT_DATA_MATRIX, Barcode.FORMAT_EAN_13, Barcode.FORMAT_EAN_8, Barcode.FORMAT_ITF,
                Barcode.FORMAT_QR_CODE, Barcode.FORMAT_UPC_A, Barcode.FORMAT_UPC_E, Barcode.FORMAT_PDF417,
                Barcode.FORMAT_AZTEC};

        private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        private volatile boolean closed;

        ZXingBarcodeScanner(int formats) {
            List<BarcodeFormat> wanted = new ArrayList<>();
            for (int i = 0; i < MLKIT.length; i++) {
                if (formats == Barcode.FORMAT_ALL_FORMATS || (formats & MLKIT[i]) != 0) wanted.add(ZXING[i]);
            }
            hints.put(DecodeHintType.POSSIBLE_FORMATS, wanted);
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        }

        @Override
        public Task<List<Barcode>> process(InputImage image) {
            if (closed) {
                return Tasks.forException(new IllegalStateException("This detector is already closed!"));
            }
            try {
                Lum upright = rotate(luminance(image), image.getRotationDegrees());
                List<Barcode> found = new ArrayList<>();
                List<String> seen = new ArrayList<>();
                collect(upright, false, found, seen);
                collect(rotate(upright, 90), true, found, seen);
                return Tasks.forResult(found);
            } catch (RuntimeException e) {
                return Tasks.forException(e);
            }
        }

        @Override
        public void close() {
            closed = true;
        }

        /** Decodes every barcode in lum; turned = lum is the upright image a quarter turned clockwise. */
        private void collect(Lum lum, boolean turned, List<Barcode> found, List<String> seen) {
            LuminanceSource source = new PlanarYUVLuminanceSource(lum.data, lum.width, lum.height,
                    0, 0, lum.width, lum.height, false);
            Result[] results;
            try {
                results = new GenericMultipleBarcodeReader(new MultiFormatReader())
                        .decodeMultiple(new BinaryBitmap(new HybridBinarizer(source)), hints);
            } catch (NotFoundException e) {
                return;
            }
            for (Result r : results) {
                String key = r.getBarcodeFormat() + ":" + r.getText();
                // Codes with the same format and text are kept once, so the copy found again in
                // the quarter-turned pass is dropped. Two identical labels in one picture
                // therefore give a single Barcode, where ML Kit reports each.
                if (seen.contains(key)) continue;
                seen.add(key);
                found.add(toBarcode(r, turned ? lum.width : 0));
            }
        }

        /** turnedImageWidth > 0: the points are in the quarter-turned image (that wide) and are turned back. */
        private static Barcode toBarcode(Result r, int turnedImageWidth) {
            int minX = Integer.MAX_VALUE, minY = Integer.MAX_VALUE, maxX = Integer.MIN_VALUE, maxY = Integer.MIN_VALUE;
            ResultPoint[] points = r.getResultPoints();
            if (points != null) {
                for (ResultPoint p : points) {
                    if (p == null) continue;
                    int x = Math.round(p.getX());
                    int y = Math.round(p.getY());
                    if (turnedImageWidth > 0) {
                        int ux = y;
                        int uy = turnedImageWidth - 1 - x;
                        x = ux;
                        y = uy;
                    }
                    minX = Math.min(minX, x);
                    minY = Math.min(minY, y);
                    maxX = Math.max(maxX, x);
                    maxY = Math.max(maxY, y);
                }
            }
            Rect box = null;
            Point[] corners = null;
            if (minX <= maxX) {
                box = new Rect(minX, minY, maxX, maxY);
                // These corners are the axis-aligned box's corners, clockwise from top-left, not
                // the code's own possibly tilted corners as ML Kit gives. For a 1D code ZXing
                // gives points along one scan row, so minY can equal maxY and the box is then
                // flat.
                corners = new Point[]{new Point(minX, minY), new Point(maxX, minY),
                        new Point(maxX, maxY), new Point(minX, maxY)};
            }
            return new Barcode(r.getText(), r.getRawBytes(), mlkitFormat(r.getBarcodeFormat()), box, corners);
        }

        private static int mlkitFormat(BarcodeFormat format) {
            for (int i = 0; i < ZXING.length; i++) {
                if (ZXING[i] == format) return MLKIT[i];
            }
            return Barcode.FORMAT_UNKNOWN;
        }

        private static Lum luminance(InputImage image) {
            int w = image.getWidth();
            int h = image.getHeight();
            byte[] out = new byte[w * h];
            ByteBuffer buffer = image.getByteBuffer();
            if (buffer != null) {
                buffer.get(out, 0, w * h);
                return new Lum(out, w, h);
            }
            Bitmap bitmap = image.getBitmapInternal();
            int[] pixels = new int[w * h];
            bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
            for (int i = 0; i < pixels.length; i++) {
                int c = pixels[i];
                int r = (c >> 16) & 0xFF, g = (c >> 8) & 0xFF, b = c & 0xFF;
                out[i] = (byte) ((r + 2 * g + b) / 4);
            }
            return new Lum(out, w, h);
        }

        /** Turns the luminance clockwise by degrees (0, 90, 180 or 270). */
        private static Lum rotate(Lum in, int degrees) {
            Lum cur = in;
            for (int turns = (degrees / 90) % 4; turns > 0; turns--) {
                int w = cur.width, h = cur.height;
                byte[] out = new byte[w * h];
                for (int y = 0; y < h; y++) {
                    for (int x = 0; x < w; x++) {
                        out[x * h + (h - 1 - y)] = cur.data[y * w + x];
                    }
                }
                cur = new Lum(out, h, w);
            }
            return cur;
        }

        private static final class Lum {
            final byte[] data;
            final int width;
            final int height;

            Lum(byte[] data, int width, int height) {
                this.data = data;
                this.width = width;
                this.height = height;
            }
        }
    }
}
