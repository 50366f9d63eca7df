/*
 * Encodes text with ZXing's MultiFormatWriter into a bit matrix and copies it into an opaque
 * black-and-white bitmap. The two create methods then set that bitmap on an ImageView. Both go
 * through encode, so a null result from it reaches no view.
 */
package app.scanner.overlay;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws barcodes and QR codes into image views with ZXing. Content that cannot be encoded leaves
 * the view as it is.
 */
public class BarcodeCreator {

    /**
     * A QR code of at least width by height pixels, UTF-8 encoded.
     */
    public void createQrCode(String content, int width, int height, ImageView target) {
        Bitmap bitmap = encode(content, BarcodeFormat.QR_CODE, width, height);
        if (bitmap != null && target != null) {
            target.setImageBitmap(bitmap);
        }
    }

    /**
     * A one-dimensional barcode of the given format, at least width by height pixels.
     */
    public void createBarcode(String content, BarcodeFormat format, int width, int height, ImageView target) {
        Bitmap bitmap = encode(content, format, width, height);
        if (bitmap != null && target != null) {
            target.setImageBitmap(bitmap);
        }
    }

    /**
     * Returns null for empty content or content the format cannot hold.
     */
    public Bitmap encode(String content, BarcodeFormat format, int width, int height) {
        if (content == null || content.isEmpty()) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // The margin is the quiet zone in modules, and 1 keeps the border narrow.
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new MultiFormatWriter().encode(content, format, width, height, hints);
            // The size comes from the matrix, not the request, because the writer may grow it to
            // fit the content.
            int w = matrix.getWidth();
            int h = matrix.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    // Cells are stored row by row: with w = 200, the cell at x = 5, y = 2 goes to
                    // index 405. Set cells are opaque black and the rest opaque white.
                    pixels[y * w + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            return bitmap;
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
    }
}
