/*
 * Decodes every barcode ZXing can find in an Android Bitmap and returns the decoded texts. init()
 * must run first: it builds the multi-format reader, the wrapper that searches one image for
 * several codes, and the hint map, and decode() returns null until all of them exist. Both methods
 * synchronize on the instance, so decode never sees a half-built set of readers.
 */
package com.pelvaren.ocr.expressreceipt;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.util.EnumMap;
import java.util.Map;

import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

public class BarCodeRecognizer {
    public static final String TAG = "Predictor";
    public MultiFormatReader reader = null;
    public GenericMultipleBarcodeReader multiReader = null;
    public QRCodeReader barcodeReader = null;
    /**
     * Passed to every decodeMultiple call: TRY_HARDER makes ZXing search more thoroughly at the
     * cost of speed, and CHARACTER_SET makes it read byte-mode text as UTF-8.
     */
    public Map<DecodeHintType, Object> hints = null;

    public synchronized void init() {
        reader = new MultiFormatReader();
        multiReader = new GenericMultipleBarcodeReader(reader);
        barcodeReader = new QRCodeReader();
        hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
    }

    /**
     * Returns one string per code found, in ZXing's order, or null when init() has not run, either
     * side is under 5 pixels, or decoding throws. Finding no code raises NotFoundException, so
     * that case also gives null rather than an empty array.
     */
    public synchronized String[] decode(Bitmap bitmap) {
        if (null == reader
                || null == multiReader
                || null == barcodeReader
                || null == hints) {
            return null;
        }
        // images smaller than 5x5 are ignored
        if (bitmap.getWidth() < 5 || bitmap.getHeight() < 5) {
            return null;
        }
        try {
            // Pixels are copied as ARGB ints with the row stride equal to the width, so a 640x480
            // bitmap allocates 307200 ints. RGBLuminanceSource turns them into luminance and
            // HybridBinarizer thresholds them locally.
            int[] array = new int[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(array, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            BinaryBitmap binary_bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), array)));
            Result[] results = multiReader.decodeMultiple(binary_bitmap, hints);
            String[] contents = new String[results.length];
            for (int i = 0; i < results.length; ++i) {
                contents[i] = results[i].getText();
            }
            return contents;
        } catch (NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
