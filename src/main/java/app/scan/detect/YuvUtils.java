/*
 * Crops and rotates NV21 frames, which hold a full-size Y plane followed by interleaved V/U bytes
 * at half resolution in both directions.
 */
package app.scan.detect;

public class YuvUtils {
    private YuvUtils() {}

    /** 偶数对齐 */
    private static int alignEven(int v) {
        return (v % 2 != 0) ? v - 1 : v;
    }

    /** NV21：裁剪矩形（x,y,w,h）到连续输出缓冲区（无额外 stride） */
    public static void cropNv21(byte[] input, byte[] output, int srcW, int srcH, int x, int y, int w, int h) {
        // Odd values round down, so x=101 and w=201 become 100 and 200. This keeps each chroma
        // copy aligned to whole V/U pairs. The output must hold w*h*3/2 bytes.
        x = alignEven(x); y = alignEven(y); w = alignEven(w); h = alignEven(h);
        int inYSize = srcW * srcH, outIdx = 0, inY = y * srcW + x;
        for (int r = 0; r < h; r++) { System.arraycopy(input, inY, output, outIdx, w); inY += srcW; outIdx += w; }
        int uvX = x, uvY = y / 2, uvW = w, uvH = h / 2, inUV = inYSize + uvY * srcW + uvX, outUV = outIdx;
        for (int r = 0; r < uvH; r++) { System.arraycopy(input, inUV, output, outUV, uvW); inUV += srcW; outUV += uvW; }
    }

    /** NV21：顺时针旋转 90° */
    public static void rotateNv21(byte[] input, byte[] output, int width, int height) {
        int frameSize = width * height;
        int outIdx = 0;
        for (int x = 0; x < width; x++) { for (int y = height - 1; y >= 0; y--) { output[outIdx++] = input[y * width + x]; } }
        // Chroma rows are read bottom to top in pairs, keeping V before U. The output is height
        // wide and width tall.
        for (int x = 0; x < width; x += 2) { for (int y = height / 2 - 1; y >= 0; y--) { int idx = y * width + frameSize + x; output[outIdx++] = input[idx]; output[outIdx++] = input[idx + 1]; } }
    }
}
