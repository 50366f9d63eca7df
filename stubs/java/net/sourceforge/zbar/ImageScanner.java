// Stand-in for ZBar's image scanner (its native libzbarjni cannot be loaded here): it decodes for
// real with ZXing. setConfig keeps ZBar's per-symbology ENABLE switches (symbology 0 means all, all
// enabled by default) and the X/Y scan densities: rows are scanned when X_DENSITY > 0 and, if
// nothing was found, columns (the frame turned a quarter) when Y_DENSITY > 0. scanImage decodes the
// image's luminance inside its crop and returns the number of symbols found (0 or 1), or -1 when
// the image has no usable data.
package net.sourceforge.zbar;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageScanner {
    private static final int[] SYMBOLOGIES = {
            Symbol.EAN8, Symbol.UPCE, Symbol.ISBN10, Symbol.UPCA, Symbol.EAN13, Symbol.ISBN13,
            Symbol.I25, Symbol.DATABAR, Symbol.DATABAR_EXP, Symbol.CODABAR, Symbol.CODE39,
            Symbol.PDF417, Symbol.QRCODE, Symbol.CODE93, Symbol.CODE128};

    private final Map<Integer, Boolean> enabled = new HashMap<>();
    private int xDensity = 1;
    private int yDensity = 1;
    private SymbolSet results = new SymbolSet(Collections.<Symbol>emptyList());

    public ImageScanner() {
        // Every listed symbology starts enabled here, ISBN10 and ISBN13 included, which ZBar
        // leaves off by default.
        for (int s : SYMBOLOGIES) {
            enabled.put(s, true);
        }
    }

    public void setConfig(int symbology, int config, int value) {
        if (config == Config.X_DENSITY) {
            xDensity = value;
        } else if (config == Config.Y_DENSITY) {
            yDensity = value;
        } else if (config == Config.ENABLE) {
            if (symbology == Symbol.NONE) {
                for (int s : SYMBOLOGIES) {
                    enabled.put(s, value != 0);
                }
            } else {
                enabled.put(symbology, value != 0);
            }
        }
    }

    /**
     * Does nothing here; in ZBar it turns on caching across frames, so that a symbol is reported
     * only once it has been seen in several frames.
     */
    public void enableCache(boolean enable) {
    }

    public SymbolSet getResults() {
        return results;
    }

    public int scanImage(Image image) {
        results = new SymbolSet(Collections.<Symbol>emptyList());
        byte[] data = image.getData();
        int width = image.getWidth();
        int height = image.getHeight();
        // Only missing or short data gives -1; the format is never checked, while ZBar's scanner
        // gives -1 for formats other than Y800 and GREY.
        if (data == null || width <= 0 || height <= 0 || data.length < width * height) {
            return -1;
        }
        int[] crop = image.getCrop();
        if (crop[2] <= 0 || crop[3] <= 0) {
            return 0;
        }
        List<BarcodeFormat> formats = enabledFormats();
        if (formats.isEmpty()) {
            return 0;
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints);

        LuminanceSource source = new PlanarYUVLuminanceSource(data, width, height,
                crop[0], crop[1], crop[2], crop[3], false);
        Result result = null;
        // Densities act only as on/off switches here; in ZBar a density n scans every nth row or
        // column.
        if (xDensity > 0) {
            result = decode(reader, source);
        }
        if (result == null && yDensity > 0) {
            result = decode(reader, quarterTurn(source));
        }
        if (result == null) {
            return 0;
        }
        // At most one symbol is reported per scan here, where ZBar returns every symbol it finds.
        List<Symbol> found = new ArrayList<>(1);
        found.add(new Symbol(symbologyOf(result.getBarcodeFormat()), result.getText(), null));
        results = new SymbolSet(found);
        return found.size();
    }

    public void destroy() {
        results = new SymbolSet(Collections.<Symbol>emptyList());
    }

    private static Result decode(MultiFormatReader reader, LuminanceSource source) {
        try {
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            // try the other binarizer
        } finally {
            reader.reset();
        }
        try {
            return reader.decodeWithState(new BinaryBitmap(new GlobalHistogramBinarizer(source)));
        } catch (ReaderException e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    /** The luminance turned a quarter clockwise, so that columns are read as rows. */
    private static LuminanceSource quarterTurn(LuminanceSource source) {
        int w = source.getWidth();
        int h = source.getHeight();
        byte[] in = source.getMatrix();
        byte[] out = new byte[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                out[x * h + (h - 1 - y)] = in[y * w + x];
            }
        }
        return new PlanarYUVLuminanceSource(out, h, w, 0, 0, h, w, false);
    }

    private List<BarcodeFormat> enabledFormats() {
        List<BarcodeFormat> formats = new ArrayList<>();
        for (int s : SYMBOLOGIES) {
            if (Boolean.TRUE.equals(enabled.get(s))) {
                BarcodeFormat f = formatOf(s);
                if (f != null && !formats.contains(f)) formats.add(f);
            }
        }
        return formats;
    }

    private static BarcodeFormat formatOf(int symbology) {
        switch (symbology) {
            case Symbol.EAN8: return BarcodeFormat.EAN_8;
            case Symbol.UPCE: return BarcodeFormat.UPC_E;
            case Symbol.UPCA: return BarcodeFormat.UPC_A;
            case Symbol.EAN13:
            case Symbol.ISBN10:
            case Symbol.ISBN13: return BarcodeFormat.EAN_13;
            case Symbol.I25: return BarcodeFormat.ITF;
            case Symbol.DATABAR: return BarcodeFormat.RSS_14;
            case Symbol.DATABAR_EXP: return BarcodeFormat.RSS_EXPANDED;
            case Symbol.CODABAR: return BarcodeFormat.CODABAR;
            case Symbol.CODE39: return BarcodeFormat.CODE_39;
            case Symbol.PDF417: return BarcodeFormat.PDF_417;
            case Symbol.QRCODE: return BarcodeFormat.QR_CODE;
            case Symbol.CODE93: return BarcodeFormat.CODE_93;
            case Symbol.CODE128: return BarcodeFormat.CODE_128;
            default: return null;
        }
    }

    private static int symbologyOf(BarcodeFormat format) {
        switch (format) {
            case EAN_8: return Symbol.EAN8;
            case UPC_E: return Symbol.UPCE;
            case UPC_A: return Symbol.UPCA;
            // ISBN symbols come back as EAN13 in this stub, never as ZBar's ISBN types.
            case EAN_13: return Symbol.EAN13;
            case ITF: return Symbol.I25;
            case RSS_14: return Symbol.DATABAR;
            case RSS_EXPANDED: return Symbol.DATABAR_EXP;
            case CODABAR: return Symbol.CODABAR;
            case CODE_39: return Symbol.CODE39;
            case PDF_417: return Symbol.PDF417;
            case QR_CODE: return Symbol.QRCODE;
            case CODE_93: return Symbol.CODE93;
            case CODE_128: return Symbol.CODE128;
            default: return Symbol.NONE;
        }
    }
}
