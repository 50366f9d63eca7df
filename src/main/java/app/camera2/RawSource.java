package app.camera2;

import android.graphics.Bitmap;

/**
 * A whole, unrotated preview frame (landscape buffer) with the framing rect in portrait preview
 * coordinates, as ScanCameraManager.buildRawSource hands it out. It renders the frame's luminance
 * plane as a grey bitmap turned upright: toFullBitmap the whole frame, toBitmap only the framing
 * rect. Preview point (x, y) is buffer column y, row dataHeight - 1 - x.
 */
public class RawSource {
    private final int previewFormat;
    private final byte[] data;
    private final int dataWidth;
    private final int dataHeight;
    private final int left;
    private final int top;
    private final int width;
    private final int height;

    public RawSource(int previewFormat, byte[] data, int dataWidth, int dataHeight, int left, int top, int width, int height) {
        this.previewFormat = previewFormat;
        this.data = data;
        this.dataWidth = dataWidth;
        this.dataHeight = dataHeight;
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    public int getPreviewFormat() {
        return previewFormat;
    }

    public Bitmap toBitmap() {
        return render(left, top, width, height);
    }

    public Bitmap toFullBitmap() {
        return render(0, 0, dataHeight, dataWidth);
    }

    private Bitmap render(int x0, int y0, int w, int h) {
        // Clip the rect to the upright frame (dataHeight wide, dataWidth tall).
        int x1 = Math.min(x0 + w, dataHeight);
        int y1 = Math.min(y0 + h, dataWidth);
        x0 = Math.max(0, x0);
        y0 = Math.max(0, y0);
        w = x1 - x0;
        h = y1 - y0;
        if (data == null || w <= 0 || h <= 0 || data.length < dataWidth * dataHeight) {
            return null;
        }
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            int column = y0 + y;
            for (int x = 0; x < w; x++) {
                int row = dataHeight - 1 - (x0 + x);
                int grey = data[row * dataWidth + column] & 0xff;
                pixels[y * w + x] = 0xff000000 | (grey << 16) | (grey << 8) | grey;
            }
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }
}
