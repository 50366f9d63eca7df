package app.camera2;

import com.google.zxing.LuminanceSource;

/**
 * ZXing luminance source over the crop of a planar YUV frame (the Y plane, optionally mirrored), which
 * can also hand out the crop shrunk by a
 * whole-number scale (every scale-th pixel of every scale-th row) for the ZBar scanner. The scale is
 * 1 until setScale is called.
 */
public class CroppedLuminanceSource extends LuminanceSource {
    private final byte[] yuvData;
    private final int dataWidth;
    private final int dataHeight;
    private final int left;
    private final int top;
    private final boolean reverseHorizontal;
    private int scale = 1;

    public CroppedLuminanceSource(byte[] yuvData, int dataWidth, int dataHeight, int left, int top, int width, int height, boolean reverseHorizontal) {
        super(width, height);
        if (left + width > dataWidth || top + height > dataHeight) {
            throw new IllegalArgumentException("Crop rectangle does not fit within image data.");
        }
        this.yuvData = yuvData;
        this.dataWidth = dataWidth;
        this.dataHeight = dataHeight;
        this.left = left;
        this.top = top;
        this.reverseHorizontal = reverseHorizontal;
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        if (y < 0 || y >= getHeight()) {
            throw new IllegalArgumentException("Requested row is outside the image: " + y);
        }
        int width = getWidth();
        if (row == null || row.length < width) {
            row = new byte[width];
        }
        int offset = (y + top) * dataWidth + left;
        for (int x = 0; x < width; x++) {
            row[x] = yuvData[offset + (reverseHorizontal ? width - 1 - x : x)];
        }
        return row;
    }

    @Override
    public byte[] getMatrix() {
        int width = getWidth();
        int height = getHeight();
        if (width == dataWidth && height == dataHeight && !reverseHorizontal) {
            return yuvData;
        }
        byte[] matrix = new byte[width * height];
        byte[] row = new byte[width];
        for (int y = 0; y < height; y++) {
            System.arraycopy(getRow(y, row), 0, matrix, y * width, width);
        }
        return matrix;
    }

    @Override
    public boolean isCropSupported() {
        return true;
    }

    @Override
    public LuminanceSource crop(int left, int top, int width, int height) {
        return new CroppedLuminanceSource(yuvData, dataWidth, dataHeight, this.left + left, this.top + top, width, height, reverseHorizontal);
    }

    public void setScale(int scale) {
        this.scale = Math.max(1, scale);
    }

    public int getDownsampledWidth() {
        return getWidth() / scale;
    }

    public int getDownsampledHeight() {
        return getHeight() / scale;
    }

    /**
     * The crop's luminance, getDownsampledWidth() by getDownsampledHeight() bytes.
     */
    public byte[] downsample() {
        byte[] matrix = getMatrix();
        if (scale == 1) {
            return matrix;
        }
        int width = getWidth();
        int outWidth = getDownsampledWidth();
        int outHeight = getDownsampledHeight();
        byte[] out = new byte[outWidth * outHeight];
        for (int y = 0; y < outHeight; y++) {
            int inOffset = y * scale * width;
            int outOffset = y * outWidth;
            for (int x = 0; x < outWidth; x++) {
                out[outOffset + x] = matrix[inOffset + x * scale];
            }
        }
        return out;
    }
}
