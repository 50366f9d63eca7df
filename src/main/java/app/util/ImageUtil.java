/*
 * Decodes image files with a bounds-first sampled decode, corrects their rotation, optionally
 * stamps a translucent text banner, and re-encodes them as JPEG near a kilobyte budget, writing
 * the result back over the source path. compressImageFile and rotateAndCompressFile share one
 * path: a file size check, a sampled or full decode, rotation, then compressToFile, which recycles
 * the bitmap it is given. The other helpers run quality-only recompression loops, decode at fixed
 * target sizes, convert ARGB pixels to NV21, and resolve content Uris. All members are static and
 * share no state.
 */
package app.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.renrobex.station.util.FileUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩工具类
 */
public class ImageUtil {

    // 加水印：显示系统时间和固定运单号
    private static void addExpressWatermark(Bitmap bm) {
        // The text has no "##" separator, so drawTextBanner draws it as a single line.
        drawTextBanner(bm, String.format("中通快递：7811862879720  时间：%s", DateUtils.nowDateTime()));
    }

    /**
     * Draws a translucent black band across the top of the bitmap, tall enough for every
     * "##"-separated line, then draws the lines in white. The bitmap must be mutable for Canvas to
     * draw on it. Sizes scale with the bitmap width relative to 375 px: at 750 px wide the factor
     * is 2, which gives 26 px text, 16 px padding and 10 px line spacing.
     */
    private static void drawTextBanner(Bitmap bitmap, String content) {
        Canvas canvas = new Canvas(bitmap);

        // 水印文字
        String[] arrContent = (content != null ? content : "").split("##");
        float numWaterTextSize = bitmap.getWidth() / 375f;
        Paint paint = new Paint();
        paint.setTextSize(13 * numWaterTextSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setAntiAlias(true);

        float pxPadding = 8 * numWaterTextSize;
        float pxSpaceLine = 5 * numWaterTextSize;

        // Height is lines × (descent − ascent), plus the gaps between lines, plus padding above
        // and below. For two lines of 30 px line height with 10 px spacing and 16 px padding, that
        // is 60 + 10 + 32 = 102 px.
        int bannerHeight = (int) ((paint.descent() - paint.ascent()) * arrContent.length + (arrContent.length - 1) * pxSpaceLine + 2 * pxPadding);
        int x = bitmap.getWidth();

        // Alpha 0x66 is about 40% opaque, so the photo still shows through the band.
        paint.setColor(Color.parseColor("#66000000"));
        canvas.drawRect(0, 0, x, bannerHeight, paint);

        // ascent is negative, so its absolute value places the first baseline one ascent plus the
        // padding below the top edge.
        float startY = Math.abs(paint.ascent()) + pxPadding;

        paint.setColor(Color.WHITE);

        for (String text : arrContent) {
            canvas.drawText(text, pxPadding, startY, paint);
            // Moves the baseline down by one full line height plus the spacing, matching the
            // height computed for the band.
            startY += (paint.descent() - paint.ascent()) + pxSpaceLine;
        }
    }

    // 给截图加水印：“本地”二字，在右下角
    public static void drawLocalLabel(Bitmap bm) {
        //创建Canvas
        Canvas canvas = new Canvas(bm);
        //创建Paint对象
        Paint paint = new Paint();
        //设置画笔颜色
        paint.setColor(Color.parseColor("#FF3333"));
        //设置字体大小
        paint.setTextSize(40f);
        //设置画笔类型
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        //抗锯齿
        paint.setAntiAlias(true);
        // The label uses fixed pixel offsets (150 px from the right edge, baseline 40 px above the
        // bottom) that do not scale with the bitmap size.
        canvas.drawBitmap(bm, 0, 0, paint);
        // 添加文字
        canvas.drawText("本地", bm.getWidth() - 150, bm.getHeight() - 40, paint);
        canvas.save();
        canvas.restore();
    }

    //计算展示图片的inSampleSize
    public static int calculateInSampleSize(String filePath, BitmapFactory.Options options,
            int reqWidth, int reqHeight) {
        //图片原宽高
        int width, height;
        // Returns 1 when the image already fits the requested box. Otherwise it returns the
        // smaller of the rounded height and width ratios, so one axis stays at least near its
        // target. Example: a 4000×3000 source against 1200×720 gives widthRatio round(3.33) = 3
        // and heightRatio round(4.17) = 4, so the result is 3. BitmapFactory then rounds this down
        // to a power of two, which is 2.
        int inSampleSize = 1;
        height = options.outHeight;
        width = options.outWidth;
        String str = "width=" + width + ",height=" + height + ",reqWidth=" + reqWidth +
                ",reqHeight=" + reqHeight;

        // 无法解析尺寸时从EXIF读取
        if (options.outHeight == -1 || options.outWidth == -1) {
            try {
                ExifInterface exifInterface = new ExifInterface(filePath);
                int imageLength = exifInterface
                        .getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 1);
                height = exifInterface
                        .getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 1);
                width = imageLength;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        str = "width=" + width + ",height=" + height + ",reqWidth=" + reqWidth + ",reqHeight="
                + reqHeight;

        //如果高度或宽度，>展示的最大高度、宽度
        if (height > reqHeight || width > reqWidth) {
            //计算实际展示的最小倍数
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            //宽展示在前提下，inSampleSize>=sizeRatio，取min
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        return inSampleSize;
    }

    //把bitmap压缩到指定大小，存入文件
    private static void compressToFile(Bitmap bm, long kb, File targetFile, boolean isWaterMark,
            String watermark) throws IOException {
        // A null bitmap writes nothing and leaves the target file untouched.
        if (bm == null) {
            return;
        }
        if (isWaterMark && !TextUtils.isEmpty(watermark)) {
            // The copy is made with the mutable flag set so the banner can be drawn on it. The
            // caller's bitmap is recycled right away and must not be used afterwards.
            Bitmap mutableBm = bm.copy(bm.getConfig(), true);
            bm.recycle();
            drawTextBanner(mutableBm, watermark);
            bm = mutableBm;
        }
        byte[] bytes;
        // The target window is 80–100% of kb KiB. With kb = 90, maxSize is 92160 bytes and minSize
        // is 73728 bytes.
        long maxSize = 1024 * kb;
        long minSize = (long) (maxSize * 0.8D);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        // There are three outcomes. If quality 100 already fits, that output is kept. If even
        // quality 0 meets or exceeds the limit, that smallest output is kept over budget.
        // Otherwise a binary search on quality runs.
        bm.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        if (baos.size() <= maxSize) {
            bytes = baos.toByteArray();
        } else {
            baos.reset();
            bm.compress(Bitmap.CompressFormat.JPEG, 0, baos);
            if (baos.size() >= maxSize) {
                bytes = baos.toByteArray();
            } else {
                // The search narrows [start, end] and stops early as soon as an encode lands
                // inside the window. If it never does, it ends when start reaches end and records
                // the last quality it tried in quality.
                int start = 0, end = 100;
                int midQ = 0;
                quality = 0;
                // 二分查找合适的压缩质量
                while (true) {
                    if (start >= end) {
                        quality = midQ;
                        break;
                    }
                    midQ = (start + end) / 2;
                    baos.reset();
                    bm.compress(Bitmap.CompressFormat.JPEG, midQ, baos);
                    long midSize = baos.size();

                    if (midSize <= maxSize && midSize > minSize) {
                        break;
                    }

                    if (midSize > maxSize) {
                        end = midQ - 1;
                    } else {
                        start = midQ + 1;
                    }
                }
                // 最后一次结果偏大时，用start重新压缩
                if (end == quality - 1) {
                    // When the loop stops on a window hit, quality is still 0, so this needs end
                    // == -1. That cannot happen, because quality 0 was already shown to fit under
                    // maxSize, so the in-window bytes are kept.
                    baos.reset();
                    bm.compress(Bitmap.CompressFormat.JPEG, start, baos);
                }
                bytes = baos.toByteArray();
            }
        }
        // The bitmap is recycled here whichever branch ran, so compressToFile always consumes its
        // input.
        bm.recycle();
        // FileOutputStream truncates an existing file, so the source image is replaced when the
        // target path is the same.
        FileOutputStream fos = new FileOutputStream(targetFile);
        fos.write(bytes);
        fos.flush();
        fos.close();
    }

    private static byte[] compressBytes(byte[] image, long kb) {
        if (image == null || image.length == 0) {
            return null;
        }

        // Uses the same search as compressToFile but with a 90% lower bound: for kb = 100,
        // accepted sizes run from 92160 to 102400 bytes.
        long maxSize = 1024 * kb;
        long minSize = (long) (maxSize * 0.9D);

        int size = image.length;
        if (size <= kb) {
            return image;
        }

        int quality = 100;
        byte[] bytes;

        // The returned array holds the re-encoded JPEG, and the decoded bitmap is recycled before
        // returning.
        Bitmap bm = BitmapFactory.decodeByteArray(image, 0, size);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        if (baos.size() <= maxSize) {
            bytes = baos.toByteArray();
        } else {
            baos.reset();
            bm.compress(Bitmap.CompressFormat.JPEG, 0, baos);
            if (baos.size() >= maxSize) {
                bytes = baos.toByteArray();
            } else {
                int start = 0, end = 100;
                int midQ = 0;
                quality = 0;
                // 二分查找合适的压缩质量
                while (true) {
                    if (start >= end) {
                        quality = midQ;
                        break;
                    }
                    midQ = (start + end) / 2;
                    baos.reset();
                    bm.compress(Bitmap.CompressFormat.JPEG, midQ, baos);
                    long midSize = baos.size();

                    if (midSize <= maxSize && midSize > minSize) {
                        break;
                    }

                    if (midSize > maxSize) {
                        end = midQ - 1;
                    } else {
                        start = midQ + 1;
                    }
                }
                // 最后一次结果偏大时，用start重新压缩
                if (end == quality - 1) {
                    baos.reset();
                    bm.compress(Bitmap.CompressFormat.JPEG, start, baos);
                }
                bytes = baos.toByteArray();
            }
        }
        bm.recycle();
        return bytes;
    }

    //对bitamp做质量压缩,不改变宽高
    public static Bitmap recompressBitmap(Bitmap bitmap) {
        // Re-encodes at 100, then steps quality down by 10 starting from 90 until the output is at
        // most 100 KiB. The bytes are decoded back into a new Bitmap, so the dimensions stay the
        // same but JPEG artifacts become part of the pixels. Example: 300 KiB at 100, 120 KiB at
        // 90 and 95 KiB at 80 returns the quality-80 decode.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int quality = 90;//压缩率

        // Integer division means the loop continues only while the output is at least 101 × 1024 =
        // 103424 bytes.
        while (baos.toByteArray().length / 1024 > 100) {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            quality -= 10;
        }

        ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
        return BitmapFactory.decodeStream(bais, null, null);
    }

    public static String compressImage(String filePath) {
        // Takes the portrait-bounded path with EXIF rotation and no watermark.
        return compressImageFile(filePath, false, null);
    }

    public static String rotateImageFile(String newFile, int rotation) {
        // Applies the given rotation and re-encodes without a watermark.
        return rotateAndCompressFile(newFile, rotation, false, null);
    }

    /**
     * Decodes files larger than 100 KiB through the 1200×720 landscape sampler and smaller ones at
     * full size. It rotates, then re-encodes over the same path with a 90 KiB budget. It returns
     * the path written, or the input path if encoding fails.
     */
    public static String rotateAndCompressFile(String filePath,
            int rotation, boolean isWatermark, String watermark) {
        boolean needCompress = false;
        File imageFile = new File(filePath);

        // 判断是否需要压缩
        try {
            // If the size cannot be read, needCompress stays false and the file is decoded at full
            // resolution.
            long size = FileUtil.getFileSize(imageFile);
            if (size / 1024 > 100) {
                needCompress = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Bitmap bitmap = null;
        if (needCompress) {
            bitmap = decodeLandscapeSampled(filePath);
        } else {
            bitmap = BitmapFactory.decodeFile(filePath);
        }

        // 恢复图片旋转角度参数
        if (rotation != getExifRotation(filePath)) {
            // This runs only when the requested angle differs from the EXIF angle, and it rotates
            // by the full requested angle. When the two match, the bitmap is left unrotated.
            bitmap = rotateBitmap(rotation, bitmap);
        }

        // The output path is the input path, so the source file is overwritten in place.
        String compressPath = imageFile.getPath();
        File compressFile = new File(compressPath);
        try {
            if (!compressFile.exists()) {
                File parent = compressFile.getParentFile();
                parent.mkdirs();
            }

            // A budget of 90 means 92160 bytes at most.
            compressToFile(bitmap, 90, compressFile, isWatermark, watermark);
        } catch (Exception e) {
            e.printStackTrace();
            return filePath;
        }
        return compressFile.getPath();
    }

    /**
     * Mirrors rotateAndCompressFile, but samples against 720×1200 portrait bounds and takes the
     * rotation from the file's own EXIF orientation.
     */
    public static String compressImageFile(String filePath, boolean isWatermark, String watermark) {
        boolean needCompress = false;
        File imageFile = new File(filePath);

        // 判断是否需要压缩
        try {
            long size = FileUtil.getFileSize(imageFile);
            if (size / 1024 > 100) // 100k
            {
                needCompress = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Bitmap bitmap = null;
        if (needCompress) {
            bitmap = decodePortraitSampled(filePath);
        } else {
            bitmap = BitmapFactory.decodeFile(filePath);
        }

        // 恢复图片旋转角度参数
        int rotation = getExifRotation(filePath);
        // An EXIF angle of 0 covers normal, flipped and unreadable orientations, and in all these
        // cases no rotation is done.
        if (rotation != 0) {
            bitmap = rotateBitmap(rotation, bitmap);
        }

        String compressPath = imageFile.getPath();
        File compressFile = new File(compressPath);
        try {
            if (!compressFile.exists()) {
                File parent = compressFile.getParentFile();
                parent.mkdirs();
            }

            compressToFile(bitmap, 90, compressFile, isWatermark, watermark);
        } catch (Exception e) {
            e.printStackTrace();
            return filePath;
        }
        return compressFile.getPath();
    }

    public static void saveCompressed(Bitmap bitmap, File file, int bestQuarity, int step)
            throws IOException {
        // Starts at quality 100 − bestQuarity and lowers it by step while the output exceeds 100
        // KiB. The check quality >= step keeps quality from going below 0. Example: bestQuarity 10
        // and step 20 try 90, 70, 50, 30 and 10, then stop. A step of 0 encodes only once.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100 - bestQuarity;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        while (baos.toByteArray().length / 1024 > 100 && step > 0 && quality >= step) {
            baos.reset();
            quality -= step;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        FileOutputStream fos = new FileOutputStream(file);
        fos.write(baos.toByteArray());
        fos.flush();
        fos.close();
    }


    public static Bitmap scaleAndCompressBitmap(Bitmap map) {
        //先做文件大小的压缩
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Re-encodes at quality 80 only if the quality-100 output is 1025 KiB or more. The
        // re-encoded bytes then feed both decodes below.
        map.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 80;//压缩质量80
        //判断如果图片大于1M,进行压缩避免在生成图片(BitmapFactory.decodeStream)时溢出
        if (baos.toByteArray().length / 1024 > 1024) {
            baos.reset();//重置baos即清空baos
            map.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(
                baos.toByteArray());
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        //只读取图片尺寸
        newOpts.inJustDecodeBounds = true;
        // The bounds-only decode fills outWidth and outHeight and returns no pixels. It consumes
        // the stream, which is why a fresh stream is built before the real decode.
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
        //还原成false
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;//真实宽度
        int h = newOpts.outHeight;//真实高度
        float widthSize = 512f;
        float heightSize = 512f;

        //计算缩放比例
        int be = 1;
        // The sample factor is the longer side divided by 512, truncated. Example: 2000×1500 gives
        // (int) 3.9 = 3, which the decoder rounds down to 2. Square images match neither branch
        // and are not sampled.
        if (w > h && w > widthSize) {
            be = (int) (w / widthSize);
        } else if (w < h && h > heightSize) {
            be = (int) (h / heightSize);
        }
        if (be <= 0) be = 1;//be=1表示不缩放
        newOpts.inSampleSize = be;//设置缩放比例
        //降低分辨率
        isBm = new ByteArrayInputStream(baos.toByteArray());
        bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
        return recompressBitmap(bitmap);
    }

    /**
     * Writes NV21: a full Y plane of width × height bytes, then one interleaved V,U pair for each
     * pixel on an even row and an even column. Alpha is ignored. Each value is clamped to 0–255
     * before the cast to a byte.
     */
    private static void convertArgbToYuv(byte[] yuv420sp, int[] argb, int width, int height) {
        final int frameSize = width * height;
        int yIndex = 0;
        // Chroma starts right after the Y plane and advances by two bytes per sampled pixel.
        int uvIndex = frameSize;
        int argbIndex = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int R = (argb[argbIndex] & 0xff0000) >> 16;
                int G = (argb[argbIndex] & 0xff00) >> 8;
                int B = argb[argbIndex] & 0xff;

                // well known RGB to YUV algorithm
                int y1 = ((66 * R + 129 * G + 25 * B + 128) >> 8) + 16;
                int u1 = ((-38 * R - 74 * G + 112 * B + 128) >> 8) + 128;
                int v1 = ((112 * R - 94 * G - 18 * B + 128) >> 8) + 128;

                // NV21 has a plane of Y and interleaved planes of VU each sampled by a factor of 2
                //    meaning for every 4 Y pixels there are 1 V and 1 U.  Note the sampling is every other
                //    pixel AND every other scanline.
                yuv420sp[yIndex++] = (byte) ((y1 > 255) ? 255 : ((y1 < 0) ? 0 : y1));
                // With odd dimensions the last row or column is still sampled. Example: 5×3 gives
                // pairs at rows 0 and 2 and columns 0, 2 and 4, which is 6 pairs or 12 bytes.
                if (y % 2 == 0 && x % 2 == 0) {
                    yuv420sp[uvIndex++] = (byte) ((v1 > 255) ? 255 : ((v1 < 0) ? 0 : v1));
                    yuv420sp[uvIndex++] = (byte) ((u1 > 255) ? 255 : ((u1 < 0) ? 0 : u1));
                }

                argbIndex++;
            }
        }
    }


    /**
     * Opens a read-only descriptor through the content resolver and decodes from it. Any exception
     * is logged and the method returns null.
     */
    public static Bitmap loadBitmapFromUri(Context context, Uri imageUri) {
        try {
            ParcelFileDescriptor parcelFileDescriptor =
                    context.getContentResolver().openFileDescriptor(imageUri, "r");
            Bitmap bitmap = BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor());
            parcelFileDescriptor.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Recycles the input bitmap after conversion. A null bitmap returns null.
     */
    public static byte[] bitmapToYuv420(Bitmap bitmap) {
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            int len = width * height;
            int[] argb = new int[len];
            bitmap.getPixels(argb, 0, width, 0, 0, width, height);

            int widthAlign = width % 2 == 0 ? width : width + 1;
            int heightAlign = height % 2 == 0 ? height : height + 1;

            // Chroma size is rounded up to even dimensions so it fits the odd-edge samples.
            // Example: 5×3 aligns to 6×4, and 24 / 2 = 12 chroma bytes are added to the 15 Y
            // bytes.
            int size = (widthAlign) * (heightAlign) / 2;
            byte[] yuv = new byte[size + len];
            convertArgbToYuv(yuv, argb, width, height);

            bitmap.recycle();
            return yuv;
        } else {
            return null;
        }
    }

    /**
     * Reads the media DATA column from the first row. A null cursor, a missing column or an empty
     * result throws, is logged, and returns null. The cursor is closed in every case.
     */
    public static String getRealPathFromUri(final Context context, final Uri uri) {
        Cursor cursor = null;
        final String column = MediaStore.Images.Media.DATA;
        final String[] projection = {column};
        try {
            cursor = context.getContentResolver().query(uri, projection, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(column);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Maps EXIF orientations 90, 180 and 270 to degrees. Any other tag value, a missing tag or an
     * unreadable file gives 0.
     */
    public static int getExifRotation(String imageFilePath) {
        int rotate = 0;
        try {
            ExifInterface exif = new ExifInterface(imageFilePath);
            // 获取图片的旋转信息
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotate;
    }

    //横向图片压缩
    public static Bitmap decodeLandscapeSampled(String srcPath) {
        // Uses two passes: the first decode only fills the bounds, calculateInSampleSize turns
        // them into a sample factor, and the second decode loads the pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;//只读边,不读内容
        BitmapFactory.decodeFile(srcPath, options);

        // Landscape target of 1200×720. Example: 4000×3000 yields a factor of 3, which the decoder
        // applies as 2 to produce 2000×1500.
        int width = 1200;
        int height = 720;
        options.inSampleSize = calculateInSampleSize(srcPath, options, width, height);

        // 使用获取到的inSampleSize再次解析图片
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(srcPath, options);
    }

    //纵向图片压缩
    public static Bitmap decodePortraitSampled(String srcPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;//只读边,不读内容
        BitmapFactory.decodeFile(srcPath, options);
        // Portrait target of 720×1200. Example: 3000×4000 gives a height ratio of 3 and a width
        // ratio of 4, so the factor is 3, applied as 2 to produce 1500×2000.
        int width = 720;
        int height = 1200;
        options.inSampleSize = calculateInSampleSize(srcPath, options, width, height);

        // 使用获取到的inSampleSize再次解析图片
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(srcPath, options);
    }

    public static String buildWatermarkText(String value, String key) {
        // The "##" separator makes drawTextBanner draw "key：value" on one line and the time on a
        // second line.
        return String.format("%s：%s##时间：%s", key, value, DateUtils.nowDateTime());
    }

    //分辨率压缩
    public static Bitmap decodeScaledBitmap(String srcPath) {
        //图片分辨率以480x800为标准
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        //只读取图片尺寸
        newOpts.inJustDecodeBounds = true;
        //decode内容为空，但是inJustDecodeBounds内容不为空，故outheight，outwith可以直接获取
        // 系统不加载图片到内存（不生成bitmap）但是获取图片信息in...不为空
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
        //还原成false
        newOpts.inJustDecodeBounds = false;
        // Uses the same truncated longer-side sampling as scaleAndCompressBitmap, with 480 and 800
        // limits. Example: 1080×1920 gives (int) 2.4 = 2, so the decode is 540×960, which
        // recompressBitmap then reduces in quality.
        int w = newOpts.outWidth;//真实宽度
        int h = newOpts.outHeight;//真实高度
        float widthSize = 480f;//原始单位默认为480
        float heightSize = 800f;//原始单位默认为800

        //计算缩放比例
        int be = 1;
        if (w > h && w > widthSize) {
            be = (int) (w / widthSize);
        } else if (w < h && h > heightSize) {
            be = (int) (h / heightSize);
        }
        if (be <= 0) be = 1;//be=1表示不缩放
        newOpts.inSampleSize = be;//设置缩放比例
        //降低分辨率
        bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
        //质量压缩方法，这里压缩到100k
        return recompressBitmap(bitmap);
    }

    /**
     * A null bitmap is returned as is. Otherwise a new bitmap is returned, rotated about the
     * origin with filtering, and the source bitmap is left unrecycled.
     */
    public static Bitmap rotateBitmap(float rotation, Bitmap b) {
        if (b == null) {
            return b;
        }
        Matrix m = new Matrix();
        m.postRotate(rotation);
        return Bitmap
                .createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
    }

}
