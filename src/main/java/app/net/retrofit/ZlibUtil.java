/*
 * Compresses and inflates data in the zlib format with java.util.zip Deflater and Inflater. The
 * two compress methods differ only in their input: compressString takes a String, encoded with the
 * platform default charset, and compress takes raw bytes. Both use best compression and return
 * null if anything throws. decompress is what the JSON response converter uses to undo this.
 */
package app.net.retrofit;

import java.io.ByteArrayOutputStream;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

public class ZlibUtil {

    /**
     * 压缩数据
     *
     * @param str 原数据
     * @return byte[] 压缩后的数据
     */
    public static byte[] compressString(String str) {
        byte[] input = null;
        try {
            // 创建压缩对象
            byte[] byteData = str.getBytes();
            // The input length is only an initial capacity; the stream grows if the output is
            // larger.
            ByteArrayOutputStream baos = new ByteArrayOutputStream(byteData.length);

            Deflater compresser = new Deflater();
            // 设置压缩级别
            compresser.setLevel(Deflater.BEST_COMPRESSION);
            compresser.setInput(byteData, 0, byteData.length);
            // finish marks the input as complete, so deflate flushes everything and finished()
            // eventually turns true. Without it the loop below would never end.
            compresser.finish();

            byte[] buffer = new byte[1024];
            // 压缩
            while (!compresser.finished()) {
                // Each pass writes up to 1024 compressed bytes, so 3000 bytes of output take at
                // least three passes.
                int len = compresser.deflate(buffer);
                baos.write(buffer, 0, len);
            }

            // end releases the native zlib memory that the Deflater holds.
            compresser.end();

            // 获取压缩后的数据
            input = baos.toByteArray();

            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return input;
    }

    /**
     * 压缩数据
     *
     * @param data 原数据
     * @return byte[] 压缩后的数据
     */
    public static byte[] compress(byte[] data) {
        // Same steps as compressString, on raw bytes. A null array throws inside the try, so the
        // method prints the error and returns null.
        byte[] input = null;
        try {
            // 创建压缩对象
            ByteArrayOutputStream baos = new ByteArrayOutputStream(data.length);
            Deflater compresser = new Deflater();

            // 设置压缩级别
            compresser.setLevel(Deflater.BEST_COMPRESSION);

            compresser.setInput(data, 0, data.length);
            compresser.finish();

            byte[] buffer = new byte[1024];
            // 压缩
            while (!compresser.finished()) {
                int len = compresser.deflate(buffer);
                baos.write(buffer, 0, len);
            }

            compresser.end();

            // 获取压缩后的数据
            input = baos.toByteArray();

            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return input;
    }

    // 解压缩
    public static byte[] decompress(byte[] data) {
        byte[] output = null;
        // This runs before the try, so a null array throws NullPointerException to the caller
        // instead of returning null.
        ByteArrayOutputStream baos = new ByteArrayOutputStream(data.length);
        // 创建解压缩对象
        Inflater decompresser = new Inflater();

        try {
            // 将压缩数据放入解压缩对象
            decompresser.setInput(data);

            byte[] buffer = new byte[1024];

            // 解压缩
            while (!decompresser.finished()) {
                // When inflate returns 0 because it needs input or a dictionary, the loop ends and
                // the partial output is returned. Data that is not zlib throws
                // DataFormatException, which is caught below, and the method returns null.
                int len = decompresser.inflate(buffer);
                // 数据不完整时停止，避免死循环
                if (len == 0 && (decompresser.needsInput() || decompresser.needsDictionary())) {
                    break;
                }
                baos.write(buffer, 0, len);
            }

            // 获取解压缩后的数据
            output = baos.toByteArray();

            baos.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 释放解压缩对象
            decompresser.end();
        }
        return output;
    }


}
