// Stand-in for the express-scanner SDK's native engine (libexpscanner cannot be loaded here).
// InitEngine cannot verify an app key without the engine, so it refuses every key (-1, the
// engine's "bad app key" code) and the SDK's key check stays in force. The waybill detector
// decodes for real with ZXing: it reads the barcode inside the given region of the frame's
// luminance (Y) plane and writes it into the caller's result buffer the way the engine does:
// the text in the first 60 bytes, zero padded, and the type flag (0: barcode only) in the last
// byte. It returns false when nothing is found or the region lies outside the frame.
package com.pelrofen.nativelib;

import android.content.Context;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.nio.charset.StandardCharsets;

public class ExpScanner {
    private static final String VERSION = "stand-in";

    public static String GetVersion() {
        return VERSION;
    }

    public static int InitEngine(Context context, String engineName, String[] langList, String appKey, byte[] versionID) {
        return -1;
    }

    public static boolean DetectExpressBillBarCodeAndNumberROI(byte[] data, int width, int height, int left, int top, int roiWidth, int roiHeight, byte[] result, int flag) {
        if (data == null || result == null || result.length < 200 || width <= 0 || height <= 0
                || data.length < width * height) {
            return false;
        }
        if (left < 0 || top < 0 || roiWidth <= 0 || roiHeight <= 0 || left + roiWidth > width || top + roiHeight > height) {
            return false;
        }
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, left, top, roiWidth, roiHeight, false);
            Result decoded = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
            byte[] text = decoded.getText().getBytes(StandardCharsets.UTF_8);
            java.util.Arrays.fill(result, (byte) 0);
            System.arraycopy(text, 0, result, 0, Math.min(text.length, 60));
            result[199] = 0;
            return text.length > 0;
        } catch (Exception e) {
            return false;
        }
    }
}
