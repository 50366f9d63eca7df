// Stand-in for ZBar's Java binding (its native libzbarjni cannot be loaded here): a frame of the
// given size and fourcc format with an optional crop. Y800/GREY and the planar or semi-planar YUV
// formats (NV21, NV12, YV12, I420) are accepted; their first width*height bytes are the luminance
// that ImageScanner decodes with ZXing.
package net.sourceforge.zbar;

public class Image {
    private final int width;
    private final int height;
    private final String format;
    private byte[] data;
    private int cropX;
    private int cropY;
    private int cropWidth;
    private int cropHeight;

    public Image(int width, int height, String format) {
        this.width = width;
        this.height = height;
        // The format is only stored here: any name is accepted and no convert to another format is
        // offered, unlike ZBar's Image.
        this.format = format;
        cropWidth = width;
        cropHeight = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getFormat() {
        return format;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    /** Limits scanning to this rectangle; it is clipped to the image. */
    public void setCrop(int x, int y, int w, int h) {
        int left = Math.max(0, Math.min(x, width));
        int top = Math.max(0, Math.min(y, height));
        cropX = left;
        cropY = top;
        cropWidth = Math.max(0, Math.min(x + w, width) - left);
        cropHeight = Math.max(0, Math.min(y + h, height) - top);
    }

    public int[] getCrop() {
        return new int[]{cropX, cropY, cropWidth, cropHeight};
    }

    public void destroy() {
        data = null;
    }
}
