/*
 * Static helpers shared by the old Camera and camera2 code paths. They pack YUV_420_888 image
 * planes into one byte array and pick preview sizes of either size type, with getSizeResult
 * reading width or height. Other helpers compute JPEG orientation and width/height swaps, decide
 * whether camera2 is usable, and supply comparators for FPS ranges and size areas. The only shared
 * state is the fixed ORIENTATIONS table, read by getOrientation.
 */
package com.pelvaren.ocr.camera.utils;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.Image;
import android.os.Build;
import android.util.Range;
import android.util.Size;
import android.util.SparseIntArray;
import android.view.Surface;

import androidx.annotation.RequiresApi;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 保存 相机 相关帮助类
 */
public class CameraUtils {

    @SuppressWarnings("unused")
    private static final String TAG = "CameraUtils";
    /**
     * Maps a Surface rotation constant to a base JPEG rotation in degrees; getOrientation adds the
     * sensor orientation to it.
     */
    private final static SparseIntArray ORIENTATIONS = new SparseIntArray(); // 画面方向

    static {
        ORIENTATIONS.append(Surface.ROTATION_0, 90);
        ORIENTATIONS.append(Surface.ROTATION_90, 0);
        ORIENTATIONS.append(Surface.ROTATION_180, 270);
        ORIENTATIONS.append(Surface.ROTATION_270, 180);
    }

    //==================== public method ========================

    /**
     * 需要处理三个平面 Y U V
     * 获取 YUV_420_888 原始数据
     *
     * @param image :
     * @return :
     */
    public static byte[] YUV_420_888_data(Image image) {
        // Output holds the planes back to back in plane order (Y, then the two chroma planes) with
        // no padding; bits per pixel is 12, so 640x480 gives 460800 bytes: 307200 luma, then 76800
        // per chroma plane.
        final int imageWidth = image.getWidth();
        final int imageHeight = image.getHeight();
        final Image.Plane[] planes = image.getPlanes();
        byte[] data = new byte[imageWidth * imageHeight *
                ImageFormat.getBitsPerPixel(ImageFormat.YUV_420_888) / 8];
        int offset = 0;

        for (int i = 0; i < planes.length; ++i) {
            final ByteBuffer buffer = planes[i].getBuffer();
            final int rowStride = planes[i].getRowStride();
            final int pixelStride = planes[i].getPixelStride();
            final int w = (i == 0) ? imageWidth : imageWidth / 2;
            final int h = (i == 0) ? imageHeight : imageHeight / 2;
            // Fast path only when the plane is already tightly packed; any row padding or
            // interleaving goes through the per-pixel copy.
            if (pixelStride == 1 && rowStride == w) {
                // Copy whole plane from buffer into |data| at once.
                int length = w * h;
                buffer.get(data, offset, length);
                offset += length;
            } else {
                // Copy pixels one by one respecting pixelStride and rowStride.
                byte[] rowData = new byte[rowStride];
                // Each full row reads rowStride bytes and keeps every pixelStride-th byte; e.g.
                // with pixelStride 2, bytes 0, 2, 4 and so on go to the output and the rest are
                // skipped.
                for (int row = 0; row < h - 1; ++row) {
                    buffer.get(rowData, 0, rowStride);
                    for (int col = 0; col < w; ++col) {
                        data[offset++] = rowData[col * pixelStride];
                    }
                }
                // Last row is special in some devices and may not contain the full
                // |rowStride| bytes of data.
                // See http://developer.android.com/reference/android/media/Image.Plane.html#getBuffer()
                buffer.get(rowData, 0, Math.min(rowStride, buffer.remaining()));
                for (int col = 0; col < w; ++col) {
                    data[offset++] = rowData[col * pixelStride];
                }
            }
        }

        return data;
    }


    /**
     * 找到最优的摄像机 MotZoom 值
     *
     * @param camera : camera
     * @param value  :
     * @return int
     */
    public static int findBestMotZoomValue(CharSequence camera,int value) {
        // value is the wanted zoom times ten, like the result.
        // Returns the chosen entry times ten, truncated to int. An entry that fails to parse,
        // including an empty string, makes the method return value unchanged.
        int tenBestValue = 0;
        // Worked case: camera "1.0,1.5,2.0" and value 17 move the best from 0 to 10 (distance 7),
        // then to 15 (distance 2), and 20 (distance 3) is not closer, so 15 is returned; on ties
        // the earlier entry stays because the test is strict.
        for (String stringValue : splitPattern.split(camera)) {
            double stringValueArg;
            try {
                stringValueArg = Double.parseDouble(stringValue.trim());
            } catch (NumberFormatException nfe) {
                return value;
            }
            if (Math
                    .abs(value - 10.0 * stringValueArg) < Math.abs(value
                    - tenBestValue)) {
                tenBestValue = (int) (10.0 * stringValueArg);
            }
        }
        return tenBestValue;
    }

    /**
     * Compiled once and used only at call time, so declaring it below the method has no effect.
     */
    private static final Pattern splitPattern = Pattern.compile(",");




    //=======================================


    /**
     * @param choices :支持 Size
     * @param width   : 前端显示的 宽
     * @param height  : 前端 高
     * @param maxWidth  : 最大宽度
     * @param maxHeight :  最大高度
     * @return T 包括 Camera Camera2 的
     */
    public static <T> T getOptimalPreviewSize(List<T> choices, int width, int height, int maxWidth, int maxHeight) {

        //最佳尺寸
        double ASPECT_TOLERANCE = 0.1;
        // Up to three passes over choices, each keeping the size whose height is nearest the
        // requested height: the first within 0.1 of the target aspect ratio, the second within
        // 0.2, and the last with no ratio check; e.g. for 1920x1080, both 1280x720 and 1920x1080
        // match 1.777 and the latter wins with height difference 0.
        double targetRatio = (double) width / height;
        if (choices == null) return null;

        T optimalSize = null;
        double minDiff = Double.MAX_VALUE;

        for (T size : choices) {
            int w = getSizeResult(true,size, maxWidth);
            int h = getSizeResult(false,size, maxHeight);
            // A zero height means the size was null, of an unknown type, or a camera2 Size over
            // maxHeight, so it is never chosen; a zero width instead gives ratio 0, which fails
            // the ratio passes.
            if (h == 0) continue;
            double ratio = (double) w / h;
            if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) continue;
            if (Math.abs(h - height) < minDiff) {
                optimalSize = size;
                minDiff = Math.abs(h - height);
            }
        }

        if (optimalSize == null) {
            minDiff = Double.MAX_VALUE;
            ASPECT_TOLERANCE = 0.2f;
            for (T size : choices) {
                int w = getSizeResult(true,size, maxWidth);
                int h = getSizeResult(false,size, maxHeight);
                if (h == 0) continue;
                double ratio = (double) w / h;
                if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) continue;
                if (Math.abs(h - height) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(h - height);
                }
            }
        }

        // The last pass uses only the height, so here only the maxHeight limit can exclude a size.
        if (optimalSize == null) {
            minDiff = Double.MAX_VALUE;
            for (T size : choices) {
                int w = getSizeResult(true,size, maxWidth);
                int h = getSizeResult(false,size, maxHeight);
                if (h == 0) continue;
                if (Math.abs(h - height) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(h - height);
                }
            }
        }
        return optimalSize;
    }



    @SuppressWarnings("unused")
    public static int getOrientation(int rotation, int sensorOrientation) {
        // Sensor orientation is 90 for most devices, or 270 for some devices (eg. Nexus 5X)
        // We have to take that into account and rotate JPEG properly.
        // For devices with orientation of 90, we simply return our mapping from ORIENTATIONS.
        // For devices with orientation of 270, we need to rotate the JPEG 180 degrees.
        return (ORIENTATIONS.get(rotation) + sensorOrientation + 270) % 360;
    }


    /**
     * Returns the width or height of either size type, or 0 for null or any other type; the max
     * limit applies only to camera2 Size, where 0 means no limit and a larger value gives 0, and
     * below Lollipop only Camera.Size gives a value.
     */
    public static <T> int getSizeResult(boolean width , T size , int max) {
        int result = 0;
        int res;

        if (size == null) {
            return result;
        }

        if (size instanceof Camera.Size) {
            res = width ? ((Camera.Size) size).width : ((Camera.Size) size).height;
            result = res;
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            if (size instanceof Size) {
                res = width ? ((Size) size).getWidth() : ((Size) size).getHeight();
                if (max != 0 && res > max) {
                    result = 0;
                } else {
                    result = res;
                }
            }
        }
        return result;
    }

    public static boolean isCamera2Enable(Context context){
        // The version check runs first so isSupportCamera2, which needs Lollipop APIs, is only
        // called on API 21 and above.
        return android.os.Build.VERSION_CODES.LOLLIPOP <= android.os.Build.VERSION.SDK_INT && CameraUtils.isSupportCamera2(context);
    }

    @SuppressWarnings("MagicNumber")
    public static boolean needExchangeWidthAndHeight(int displayRotation, int orientation) {
        boolean exchange = false;
        switch (displayRotation) {
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
                if (orientation == 90 || orientation == 270) {
                    exchange = true;
                }
                break;
            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
                if (orientation == 0 || orientation == 180) {
                    exchange = true;
                }
                break;
            default:
                new StringBuilder().append("Display rotation is invalid: ").append(displayRotation);
        }
        return exchange;
    }

    public static int clamp(int x, int min, int max) {
        // The upper bound is checked first, so when min exceeds max, a value above max returns
        // max, e.g. clamp(5, 10, 3) gives 3.
        if (x > max) {
            return max;
        }
        if (x < min) {
            return min;
        }
        return x;
    }



    /**
     * 1. 5.0 以上才支持
     * 如果返回返回值有 Range，就直接返回最大值的最大值，如果没有就对数组先排序，后取值
     */
    public static class CompareFps implements Comparator {

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public int compare(Object object1, Object object2) {
            // Both arguments are assumed to be the same kind: int[] pairs compare by index 1 and
            // Ranges by upper bound, so an ascending sort puts the highest maximum FPS last; any
            // other type compares equal.
            if (object1 instanceof int[]) {
                return ((int[]) object1)[1] - ((int[]) object2)[1];
            } else if (object1 instanceof Range) {
                Integer max1 = ((Range<Integer>) object1).getUpper();
                Integer max2 = ((Range<Integer>) object2).getUpper();
                return max1 - max2;
            } else {
                return 0;
            }
        }
    }

    /**
     * 根据 像素 大小
     */
    public static class CompareSizesByArea implements Comparator<Size> {
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public int compare(Size lhs, Size rhs) {
            // We cast here to ensure the multiplications won't overflow
            return Long.signum((long) lhs.getWidth() * lhs.getHeight() -
                    (long) rhs.getWidth() * rhs.getHeight());
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static boolean isSupportCamera2(Context context) {

        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            String[] cameraIdList = manager.getCameraIdList();
            for (String id : cameraIdList) {
                CameraCharacteristics cc = manager.getCameraCharacteristics(id);
                // 支持的硬件等级
                Integer hardWareLevel =
                        cc.get(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL);
                // Skips only cameras that report a facing other than back; a camera with no facing
                // value is still checked.
                if (cc.get(CameraCharacteristics.LENS_FACING) != null
                        && cc.get(CameraCharacteristics.LENS_FACING) !=
                        CameraCharacteristics.LENS_FACING_BACK) {
                    continue;
                }
                // Comparing the Integer with int constants unboxes it, so a missing level throws
                // NullPointerException, which the catch turns into false; any checked LEGACY or
                // LIMITED camera makes the whole check false, and a device with no cameras returns
                // true.
                if (hardWareLevel == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LEGACY || hardWareLevel == CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED) {
                    return false;
                }
            }
            return true;
        } catch (CameraAccessException | NullPointerException ignored) {

        }
        return false;
    }

    /**
     * 连接 list 成 String
     *
     * @param list :
     * @param <T>  :
     * @return :
     */
    @SuppressWarnings("unused")
    public static <T> String joinListString(Collection<T> list) {
        // Produces "[a, b, c]" with int[] elements printed by Arrays.toString; the loop appends
        // the separator only after checking that another element follows, so there is no trailing
        // comma.
        if (list == null || list.isEmpty()) {
            return "[]";
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append('[');
        Iterator<T> iterator = list.iterator();
        T object;
        for (; ; ) {
            object = iterator.next();
            if (object instanceof int[]) {
                stringBuilder.append(Arrays.toString(((int[]) object)));
            } else {
                stringBuilder.append(object.toString());
            }
            if (!iterator.hasNext()) {
                break;
            }
            stringBuilder.append(", ");
        }
        stringBuilder.append(']');
        return stringBuilder.toString();
    }

}
