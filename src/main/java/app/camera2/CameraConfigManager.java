/*
 * Reads a camera's parameters and the screen size, chooses preview, picture, zoom, flash, focus
 * and frame-rate settings, and writes them back. initFromCameraParameters must run first: it
 * stores the screen size, then the preview size picked by findPreviewSize and findBestPreviewSize,
 * then the display orientation, and it fills the static screenRealSize and previewInfo.
 * setDesiredParameters then applies the stored preview size, the picture size, flash off and the
 * focus mode. Depending on brand and a setting, it also applies centre focus and metering areas
 * built from ScanCameraManager's focus rectangle, and it commits everything to the camera in a
 * single setParameters call.
 */
package app.camera2;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.text.TextUtils;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.renrobex.station.App;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import app.util.StringUtils;

//摄像头配置类，设置分辨率、设置闪光灯模式、聚焦模式、对焦区域、最大图片大小等
public class CameraConfigManager {

    private static final String TAG = "e";

    /**
     * Static, so every instance shares it, and each findPreviewSize call rebuilds it; the format
     * is "screenX::screenY;" then "w:h;" per supported preview size, then "x::y;" for the chosen
     * best size (or ";;;"), then "x:::y;" for the real screen size.
     */
    public static String previewInfo;

    /**
     * Splits comma-separated lists; used for the driver's zoom value list and the device
     * blacklist.
     */
    private static final Pattern SEPARATOR_PATTERN = Pattern.compile(",");
    // 屏幕真实尺寸
    private static Point screenRealSize = new Point();
    private Context context;
    /**
     * Usable display size from Display.getSize, set by initFromCameraParameters and null before
     * it.
     */
    private Point screenResolution;
    /**
     * Preview size actually requested from the camera; null until initFromCameraParameters runs,
     * so setDesiredParameters and PreviewFrameCallback depend on that call coming first.
     */
    private Point cameraResolution;
    private int previewFormat;
    private String previewFormatName;
    /**
     * Clockwise rotation in degrees, 0 to 359, passed to Camera.setDisplayOrientation.
     */
    private int displayOrientation;
    /**
     * True only when the most recent setFocusMode call selected "continuous-picture"; reset to
     * false at the start of each call.
     */
    private boolean continuousFocus = false;

    public CameraConfigManager(Context context) {
        this.context = context;
    }

    /**
     * Parses the driver's decimal zoom factors, scales each by 10 and returns the one nearest
     * stderZoom (also in tenths); for example, stderZoom 25 with "1.0,2.0,3.0" gives 10, then 20,
     * and 30 ties at distance 5 but loses because the test is strict, so the result is 20. Any
     * unparsable entry, including an empty string, makes it return stderZoom unchanged.
     */
    private static int parseZoomValue(CharSequence values, int stderZoom) {
        String[] zoomValues = SEPARATOR_PATTERN.split(values);
        int count = zoomValues.length;
        int nearestTenZoom = 0;

        for (int index = 0; index < count; ++index) {
            String stringZoom = zoomValues[index];

            try {
                double value = Double.parseDouble(stringZoom.trim());
                // The best starts at 0, so a candidate is taken only if it is strictly closer to
                // stderZoom than both 0 and every earlier candidate; on a tie the earlier value is
                // kept.
                if (Math.abs((double) stderZoom - value * 10.0D) < (double) Math.abs(stderZoom - nearestTenZoom)) {
                    nearestTenZoom = (int) (value * 10.0D);
                }
            } catch (NumberFormatException ignored) {
                return stderZoom;
            }
        }
        return nearestTenZoom;
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private List<Camera.Area> createCenterArea() {
        // One area with weight 1000, the highest weight Camera.Area accepts, using the rectangle
        // from the current ScanCameraManager.
        Camera.Area centerArea = new Camera.Area(ScanCameraManager.getCurrentInstance().getFocusArea(), 1000);
        return Collections.singletonList(centerArea);
    }

    /**
     * Returns the index of the first camera whose facing is 0 (CAMERA_FACING_BACK); falls back to
     * 0 when none faces back, including when the device reports no cameras.
     */
    public static int findBackCameraId() {
        Camera.CameraInfo currentCameraInfo = new Camera.CameraInfo();
        int numberOfCameras = Camera.getNumberOfCameras();

        int i;
        for (i = 0; i < numberOfCameras; ++i) {
            Camera.getCameraInfo(i, currentCameraInfo);
            if (0 == currentCameraInfo.facing) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Sorts sizes by ascending area and drops any of 307200 pixels or fewer. It tracks three
     * candidates: the size whose short side is nearest the screen's short side, the size within
     * 0.15 aspect ratio with the smallest summed side difference, and the size with the closest
     * aspect ratio. They are returned in the order closest, then similar, then nearest short side,
     * and finally the smallest size. Example: on a 1080x2340 screen (ratio 0.4615), 1080x1920 has
     * ratio 0.5625 and distance 420, so it beats 1440x2560 at distance 580. An empty list makes
     * the final get(0) throw.
     */
    public static Camera.Size findClosestPictureSize(List<Camera.Size> pictureSizes, int screenResolutionX, int screenResolutionY) {
        if (pictureSizes == null) {
            return null;
        }
        int minScreenResolution = Math.min(screenResolutionX, screenResolutionY);
        int maxScreenResolution = Math.max(screenResolutionX, screenResolutionY);
        // Ratio is short side over long side, so both it and each size's ratio lie in (0, 1]
        // regardless of orientation.
        double screenAspectRatio = (double) minScreenResolution / (double) maxScreenResolution;
        Camera.Size[] sizesArray = pictureSizes.toArray(new Camera.Size[0]);
        Arrays.sort(sizesArray, new SizeComparator());
        List<Camera.Size> filteredList = Arrays.asList(sizesArray);
        double bestNearestMinDistance = Double.MAX_VALUE;
        double bestSimilarity = Double.MAX_VALUE;
        double bestSimilarMinDistance = Double.MAX_VALUE;
        double bestDistance = 2.147483647E09;
        Camera.Size closestSize = null;
        Camera.Size similarSize = null;
        Camera.Size nearestMinSize = null;

        for (Camera.Size size : filteredList) {
            int minSide;
            int maxSide;
            if (size.width > size.height) {
                minSide = size.height;
                maxSide = size.width;
            } else {
                minSide = size.width;
                maxSide = size.height;
            }

            // 忽略过小的尺寸
            if (minSide * maxSide <= 307200) {
                continue;
            }

            // Taken before the aspect filter, so nearestMinSize can be a size with any aspect
            // ratio.
            int minDifference = minSide - minScreenResolution;
            double nearestMinDistance = Math.abs(minDifference);
            if (nearestMinDistance < bestNearestMinDistance) {
                nearestMinSize = size;
                bestNearestMinDistance = nearestMinDistance;
            }

            double aspectDifference = (double) minSide / (double) maxSide - screenAspectRatio;
            if (Math.abs(aspectDifference) > 0.15D) {
                continue;
            }

            double distance = Math.abs(minDifference) + Math.abs(maxSide - maxScreenResolution);
            // The list is sorted ascending and the test is strict, so on equal distance the
            // smaller size wins.
            if (distance < bestDistance) {
                closestSize = size;
                bestDistance = distance;
            }

            double similarity = Math.abs(aspectDifference);
            if (similarity < bestSimilarity) {
                bestSimilarity = similarity;
                similarSize = size;
            } else if (similarity == bestSimilarity && nearestMinDistance < bestSimilarMinDistance) {
                bestSimilarMinDistance = nearestMinDistance;
                similarSize = size;
            }
        }

        if (closestSize != null) {
            return closestSize;
        } else if (similarSize != null) {
            return similarSize;
        } else {
            return nearestMinSize != null ? nearestMinSize : filteredList.get(0);
        }
    }

    /**
     * Requests a range strictly inside 10 to 20 fps.
     */
    public static void setFps(Camera.Parameters parameters) {
        setFpsRange(parameters, 10, 20);
    }

    /**
     * Supported ranges are in thousandths of a frame per second, and the first range with min
     * above minFPS*1000 and max below maxFPS*1000 is chosen; with 10 and 20, [15000, 15000]
     * qualifies but [10000, 20000] does not, because 10000 is not greater than 10000. A null or
     * empty list, or no qualifying range, leaves parameters unchanged.
     */
    public static void setFpsRange(Camera.Parameters parameters, int minFPS, int maxFPS) {
        List expectedFPSRange = parameters.getSupportedPreviewFpsRange();
        String range = "Supported FPS ranges: " + fpsRangesToString(expectedFPSRange);
        if (expectedFPSRange != null && !expectedFPSRange.isEmpty()) {
            Iterator iterator = expectedFPSRange.iterator();

            int[] actualFPSRange;
            while (true) {
                if (!iterator.hasNext()) {
                    // Setting null when the iterator runs out separates "no match" from the last
                    // range examined.
                    actualFPSRange = null;
                    break;
                }

                actualFPSRange = (int[]) iterator.next();
                int minActualFPS = actualFPSRange[0];
                int maxActualFPS = actualFPSRange[1];
                if (minActualFPS > minFPS * 1000 && maxActualFPS < maxFPS * 1000) {
                    break;
                }
            }

            if (actualFPSRange == null) {
                return;
            }

            int[] oldFPSRange = new int[2];
            parameters.getPreviewFpsRange(oldFPSRange);
            // Writes only when the chosen range differs from the current one.
            if (!Arrays.equals(oldFPSRange, actualFPSRange)) {
                String message = "Setting FPS range to " + Arrays.toString(actualFPSRange);
                parameters.setPreviewFpsRange(actualFPSRange[0], actualFPSRange[1]);
            } else {
                String message = "FPS range already set to " + Arrays.toString(actualFPSRange);
            }
        }
    }

    /**
     * Writes the raw "flash-value" and "flash-mode" keys directly, without checking supported
     * modes; one particular model on API level 3 gets value 1, every other device gets 2.
     */
    private void setFlashOff(Camera.Parameters parameters) {
        if (Build.MODEL.contains("Behold II") && ScanCameraManager.SDK_VERSION == Build.VERSION_CODES.CUPCAKE) {
            parameters.set("flash-value", 1);
        } else {
            parameters.set("flash-value", 2);
        }

        parameters.set("flash-mode", "off");
    }

    /**
     * Turning on prefers "torch" and falls back to "on"; turning off needs "off". If the driver
     * lists no flash modes, or none of the wanted ones, nothing is changed, and the mode is
     * written only when it differs from the current one.
     */
    public static void setFlashMode(Camera.Parameters parameters, boolean isTurnOn) {
        List flashModes = parameters.getSupportedFlashModes();
        if (flashModes == null) {
            return;
        }
        String flashMode = null;
        if (isTurnOn) {
            if (flashModes.contains("torch")) {
                flashMode = "torch";
            } else if (flashModes.contains("on")) {
                flashMode = "on";
            }
        } else if (flashModes.contains("off")) {
            flashMode = "off";
        }

        if (flashMode != null) {
            if (!flashMode.equals(parameters.getFlashMode())) {
                String message = "Setting flash mode to " + flashMode;
                parameters.setFlashMode(flashMode);
            } else {
                String message = "Flash mode already set to " + flashMode;
            }
        }
    }

    /**
     * Keeps the current picture size when its height is already at least 1080; otherwise it takes
     * the first entry in the driver's list, in whatever order the driver returns it.
     */
    private static void setMaxPictureSize(Camera.Parameters parameters) {
        if (parameters.getPictureSize().height >= 1080) {
            return;
        }

        List supportedPicSizes = parameters.getSupportedPictureSizes();
        if (supportedPicSizes.size() > 0) {
            parameters.setPictureSize(((Camera.Size) supportedPicSizes.get(0)).width, ((Camera.Size) supportedPicSizes.get(0)).height);
        }
    }

    /**
     * Compares long-side over short-side ratios. The first pass accepts sizes within 0.15 of the
     * screen's ratio and keeps the one whose long side is nearest the screen's long side; a second
     * pass relaxes this to 0.25, and if both fail the first listed size is returned. Example: on a
     * 1080x1920 screen (ratio 1.778), 1280x720 is at distance 640 and 1920x1080 at 0, so 1920x1080
     * wins, while 1440x1080 (1.333) fails both passes. The starting distance equals the screen's
     * long side, so sizes more than twice as long are never accepted.
     */
    public static Point findBestPreviewSize(Camera.Parameters parameters, Point screenResolution) {
        List<Camera.Size> rawSupportedSizes = parameters.getSupportedPreviewSizes();
        if (rawSupportedSizes == null) {
            // With no supported list, it uses the current preview size and throws only when even
            // that is missing.
            Camera.Size defaultSize = parameters.getPreviewSize();
            if (defaultSize == null) {
                throw new IllegalStateException("Parameters contained no preview size!");
            } else {
                return new Point(defaultSize.width, defaultSize.height);
            }
        }

        int screenWidth = screenResolution.x;
        int screenHeight = screenResolution.y;
        float maxScreenSide;
        float minScreenSide;
        if (screenWidth > screenHeight) {
            maxScreenSide = (float) screenWidth;
            minScreenSide = (float) screenHeight;
        } else {
            maxScreenSide = (float) screenHeight;
            minScreenSide = (float) screenWidth;
        }
        float screenAspectRatio = maxScreenSide / minScreenSide;
        int maxScreenResolution = Math.max(screenWidth, screenHeight);
        Camera.Size bestSize = null;
        List<Camera.Size> filteredRawSupportedSizes = new ArrayList<>(rawSupportedSizes);

        // 先按 0.15 的宽高比误差查找最接近屏幕长边的尺寸
        int bestDistance = maxScreenResolution;
        for (Camera.Size size : filteredRawSupportedSizes) {
            int minSide;
            int maxSide;
            if (size.width > size.height) {
                minSide = size.height;
                maxSide = size.width;
            } else {
                minSide = size.width;
                maxSide = size.height;
            }

            if (Math.abs((float) maxSide / minSide - screenAspectRatio) < 0.15F) {
                int distance = Math.abs(maxSide - maxScreenResolution);
                // The test uses <=, so among sizes at equal distance the later one in the list
                // wins.
                if (distance <= bestDistance) {
                    bestSize = size;
                    bestDistance = distance;
                }
            }
        }

        // 未找到时放宽到 0.25 的宽高比误差
        if (bestSize == null) {
            int maxScreenResolution1 = Math.max(screenResolution.x, screenResolution.y);
            int bestDistance1 = maxScreenResolution1;
            for (Camera.Size size : filteredRawSupportedSizes) {
                int minSide;
                int maxSide;
                if (size.width > size.height) {
                    minSide = size.height;
                    maxSide = size.width;
                } else {
                    minSide = size.width;
                    maxSide = size.height;
                }

                if (Math.abs((float) maxSide / minSide - screenAspectRatio) < 0.25F) {
                    int distance = Math.abs(maxSide - maxScreenResolution1);
                    if (distance <= bestDistance1) {
                        bestSize = size;
                        bestDistance1 = distance;
                    }
                }
            }
        }

        if (bestSize != null) {
            return new Point(bestSize.width, bestSize.height);
        }

        // An empty, non-null list makes this get(0) throw; findPreviewSize only calls this method
        // when the list is non-empty.
        Camera.Size firstSize = filteredRawSupportedSizes.get(0);
        Point biggestPreview = new Point(firstSize.width, firstSize.height);
        String message = "Using largest suitable preview size: " + biggestPreview;
        return biggestPreview;
    }

    /**
     * The best-size search runs when the list is not empty and either the "SCAN_SETBEST_PREVIEW"
     * setting is "1" or the list lacks the screen-sized fallback. It also refreshes previewInfo.
     */
    private static Point findPreviewSize(Camera.Parameters parameters, Point screenResolution) {
        List<Camera.Size> SWListPreviewSize = parameters.getSupportedPreviewSizes();
        boolean screenSizeSupported = false;
        for (Camera.Size size : SWListPreviewSize) {
            // Sides are compared without swapping, so the rounded screen width must equal a listed
            // width and the height a listed height; a portrait screen matches only a size listed
            // in portrait.
            screenSizeSupported |= size.width == screenResolution.x >> 3 << 3 && size.height == screenResolution.y >> 3 << 3;
        }
        Point bestPreviewSize;
        if (SWListPreviewSize.size() > 0 && (!screenSizeSupported || App.instance().getString("SCAN_SETBEST_PREVIEW", "").equals("1"))) {
            bestPreviewSize = findBestPreviewSize(parameters, screenResolution);
        } else {
            bestPreviewSize = null;
        }

        // The appended fields follow the previewInfo format: screen size, every supported size,
        // then the chosen size and the real screen size.
        String sizeInfo = screenResolution.x + "::" + screenResolution.y + ";";
        Iterator<Camera.Size> iterator = SWListPreviewSize.iterator();

        while (iterator.hasNext()) {
            Camera.Size size = iterator.next();
            sizeInfo = sizeInfo + size.width + ":" + size.height + ";";
        }

        if (bestPreviewSize != null) {
            sizeInfo = sizeInfo + bestPreviewSize.x + "::" + bestPreviewSize.y + ";";
        } else {
            sizeInfo = sizeInfo + ";;;";
        }

        if (screenRealSize != null) {
            sizeInfo = sizeInfo + screenRealSize.x + ":::" + screenRealSize.y + ";";
        } else {
            sizeInfo = sizeInfo + ";;;";
        }

        previewInfo = sizeInfo;
        // The fallback rounds each screen side down to a multiple of 8. For example, 1080x2340
        // becomes 1080x2336. With a non-empty list it is used only when the driver lists it.
        return bestPreviewSize == null ? new Point(screenResolution.x >> 3 << 3, screenResolution.y >> 3 << 3) : bestPreviewSize;
    }

    /**
     * Works in tenths of a zoom factor. It starts at 25, caps it at maxZoom*10 and at
     * "taking-picture-zoom-max" when that parses, snaps it to the nearest "mot-zoom-values" entry,
     * then rounds it down to a multiple of ten times "mot-zoom-step". Example: 25 with step "0.2"
     * gives a step of 2, and 25 - 25 % 2 = 24, written as zoom "2.4".
     */
    private void setZoom(Camera.Parameters parameters) {
        if (parameters.isZoomSupported()) {
            int tenDesiredZoom = 25;
            int maxZoom = parameters.getMaxZoom();
            if (25 > maxZoom * 10) {
                tenDesiredZoom = maxZoom * 10;
            }

            String takingPictureZoomMaxString = parameters.get("taking-picture-zoom-max");
            // Holds the parsed zoom cap first, then the step in tenths; it is reused for both.
            int motZoomStepString;
            if (takingPictureZoomMaxString != null) {
                try {
                    motZoomStepString = Integer.parseInt(takingPictureZoomMaxString);
                    if (tenDesiredZoom > motZoomStepString) {
                        tenDesiredZoom = motZoomStepString;
                    }
                } catch (NumberFormatException e) {
                    String motZoomValuesString = "Bad taking-picture-zoom-max: " + takingPictureZoomMaxString;
                }
            }

            String motZoomValuesString1 = parameters.get("mot-zoom-values");
            if (motZoomValuesString1 != null) {
                tenDesiredZoom = parseZoomValue(motZoomValuesString1, tenDesiredZoom);
            }

            String motZoomStepString1 = parameters.get("mot-zoom-step");
            if (motZoomStepString1 != null) {
                try {
                    double step = Double.parseDouble(motZoomStepString1.trim());
                    motZoomStepString = (int) (10.0D * step);
                    if (motZoomStepString > 1) {
                        // Only steps above 1 (more than 0.1x) are applied; a step that parses to 0
                        // or 1 leaves the value as is.
                        tenDesiredZoom -= tenDesiredZoom % motZoomStepString;
                    }
                } catch (NumberFormatException e) {
                }
            }

            String takingPictureZoomString = "tenDesiredZoom: " + tenDesiredZoom;
            if (maxZoom > 0 || motZoomValuesString1 != null) {
                parameters.set("zoom", String.valueOf((double) tenDesiredZoom / 10.0D));
            }

            if (takingPictureZoomMaxString != null) {
                // This key takes the integer tenths value, unlike "zoom", which takes the decimal
                // factor.
                parameters.set("taking-picture-zoom", tenDesiredZoom);
            }
        }

    }

    /**
     * Returns true when DeviceInfo reports a blacklisted device, or when any comma-separated
     * entry, lowercased, is a substring of the manufacturer name, either lowercased or as
     * reported. Entries are not trimmed, and an empty or null list is replaced by a built-in list
     * of two brand names.
     */
    private boolean isBlacklistedDevice(String blacklist) {
        String MANUFACTURER = Build.MANUFACTURER;
        String BRAND = Build.BRAND;
        if (new DeviceInfo(Build.VERSION.RELEASE, MANUFACTURER, BRAND, Build.MODEL, "").isBlacklisted()) {
            return true;
        }

        String name_MANUFACTURER = MANUFACTURER.toLowerCase(Locale.US);
        String name_BRAND = BRAND.toLowerCase(Locale.US);
        String blacklist_MANUFACTURER = "MANUFACTURER=" + name_MANUFACTURER;
        String blacklist_BRAND = "BRAND=" + name_BRAND;
        if (TextUtils.isEmpty(blacklist)) {
            blacklist = "samsung,meizu";
        }

        String[] blacklists = SEPARATOR_PATTERN.split(blacklist);
        int count = blacklists.length;

        for (int index = 0; index < count; ++index) {
            String name = blacklists[index];
            String clause = (name = name.toLowerCase(Locale.US));
            if (name_MANUFACTURER.indexOf(clause) >= 0 || MANUFACTURER.indexOf(clause) >= 0) {

                return true;
            }
        }

        return false;
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private static String areaToString(Iterable<Camera.Area> areas) {
        if (areas == null) {
            return null;
        }

        StringBuilder result = new StringBuilder();
        Iterator<Camera.Area> iterator = areas.iterator();

        while (iterator.hasNext()) {
            Camera.Area area = iterator.next();
            result.append(area.rect);
            result.append(':');
            result.append(area.weight);
            result.append(' ');
        }

        return result.toString();
    }

    /**
     * Produces text such as "[[15000, 30000], [30000, 30000]]"; null or empty gives "[]".
     */
    private static String fpsRangesToString(Collection<int[]> ranges) {
        if (ranges != null && !ranges.isEmpty()) {
            StringBuilder result = new StringBuilder();
            result.append('[');
            Iterator<int[]> iterator = ranges.iterator();

            while (iterator.hasNext()) {
                int[] range = iterator.next();
                result.append(Arrays.toString(range));
                if (iterator.hasNext()) {
                    result.append(", ");
                }
            }

            result.append(']');
            return result.toString();
        } else {
            return "[]";
        }
    }

    public Point getScreenResolution() {
        return this.screenResolution;
    }

    public int getPreviewFormat() {
        return this.previewFormat;
    }

    public String getPreviewFormatName() {
        return this.previewFormatName;
    }

    public Point getCameraResolution() {
        return this.cameraResolution;
    }

    /**
     * Must run before setDesiredParameters. getRealSize writes into the static screenRealSize
     * shared by all instances, and the orientation is computed from the first back-facing camera's
     * info rather than from the camera passed in.
     */
    public void initFromCameraParameters(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        this.previewFormat = parameters.getPreviewFormat();
        this.previewFormatName = parameters.get("preview-format");
        String preview_format_message = "Default preview format: " + this.previewFormat + '/' + this.previewFormatName;
        WindowManager manager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        Point screenResolution2 = new Point();
        display.getSize(screenResolution2);
        display.getRealSize(screenRealSize);
        this.screenResolution = screenResolution2;
        String screen_message = "Screen resolution: " + this.screenResolution;
        this.cameraResolution = findPreviewSize(parameters, this.screenResolution);
        String camera_message = "Camera resolution: " + this.cameraResolution;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(CameraConfigManager.findBackCameraId(), cameraInfo);
        int rotation = display.getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;

        }

        // Adding 360 before the modulo keeps the result non-negative. Example: with sensor
        // orientation 90, display rotation 0 gives 90, rotation 90 gives 0, and rotation 270 gives
        // (90 - 270 + 360) % 360 = 180.
        this.displayOrientation = (cameraInfo.orientation - degrees + 360) % 360;
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void setMeteringArea(Camera.Parameters parameters) {
        try {
            if (parameters.getMaxNumMeteringAreas() > 0) {
                String oldAreasMessage = "Old metering areas: " + areaToString(parameters.getMeteringAreas());
                List<Camera.Area> build_Camera_Areas = this.createCenterArea();
                String build_Camera_Areas_message = "Setting metering area to : " + areaToString(build_Camera_Areas);
                parameters.setMeteringAreas(build_Camera_Areas);
            }
        } catch (Exception e) {
            String setMeteringAreaFailed_message = "setMetering failed:" + e.toString();
        }

    }

    /**
     * Every change is made on one Parameters object and committed by the final setParameters, so
     * nothing reaches the camera until then. On the three listed brands, focus and metering areas
     * are applied only when the "KDY_SCAN_FOCUS_MODE_SWITCH" setting is "0", which is also its
     * default; on all other brands they are always applied.
     */
    public void setDesiredParameters(Camera camera, String luckyMoneyType) {
        Camera.Parameters parameters = camera.getParameters();
        String preview_resolution_message = "Setting preview size: " + this.cameraResolution;
        parameters.setPreviewSize(this.cameraResolution.x, this.cameraResolution.y);
        setMaxPictureSize(parameters);
        setFlashOff(parameters);
        String BRAND = Build.BRAND;
        setFocusMode(parameters, luckyMoneyType);
        if (!BRAND.toUpperCase().equals("HUAWEI") && !BRAND.toUpperCase().equals("OPPO") && !BRAND.toUpperCase().equals("HONOR")) {
            this.setFocusArea(parameters);
            this.setMeteringArea(parameters);
        } else {
            String scan_focus_mode = App.instance().getString("KDY_SCAN_FOCUS_MODE_SWITCH", "0");
            if (scan_focus_mode.equals("0")) {
                this.setFocusArea(parameters);
                this.setMeteringArea(parameters);
            }
        }

        camera.setDisplayOrientation(this.displayOrientation);
        camera.setParameters(parameters);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void setFocusArea(Camera.Parameters parameters) {
        try {
            if (parameters.getMaxNumFocusAreas() > 0) {
                String oldAreasMessage = "Old focus areas: " + areaToString(parameters.getFocusAreas());
                List<Camera.Area> build_Camera_Areas = this.createCenterArea();
                String build_Camera_Areas_message = "Setting focus area to : " + areaToString(build_Camera_Areas);
                parameters.setFocusAreas(build_Camera_Areas);
            }
        } catch (Exception e) {
            String setFocusAreaFailed_message = "setFocusArea failed:" + e.toString();
        }

    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void setFocusMode(Camera.Parameters parameters, String luckyMoneyType) {
        boolean isBlackListDevice = this.isBlacklistedDevice(luckyMoneyType);
        List supportedFocusModes = parameters.getSupportedFocusModes();
        this.continuousFocus = false;
        String focusMode;
        if (!isBlackListDevice && !StringUtils.isEmpty(luckyMoneyType)) {
            if (supportedFocusModes.contains("continuous-picture")) {
                focusMode = "continuous-picture";
                this.continuousFocus = true;
            } else if (supportedFocusModes.contains("continuous-video")) {
                focusMode = "continuous-video";
            } else if (supportedFocusModes.contains("auto")) {
                focusMode = "auto";
            } else {
                focusMode = null;
            }
        } else if (supportedFocusModes.contains("auto")) {
            focusMode = "auto";
        } else {
            focusMode = null;
        }

        if (focusMode == null) {
            if (supportedFocusModes.contains("macro")) {
                focusMode = "macro";
            } else if (supportedFocusModes.contains("edof")) {
                focusMode = "edof";
            }
        }

        if (focusMode != null) {
            if (!focusMode.equals(parameters.getFocusMode())) {
                parameters.setFocusMode(focusMode);
            } else {
                String message = "Focus mode already set to " + focusMode;
            }
        }

    }

    public boolean getContinuousFocus() {
        return this.continuousFocus;
    }

    /**
     * Orders sizes by ascending pixel area, multiplying in long so large sizes cannot overflow
     * int, and returns the sign as -1, 0 or 1.
     */
    public static class SizeComparator implements Comparator<Camera.Size> {
        public SizeComparator() {
        }

        @Override
        public int compare(Camera.Size a, Camera.Size b) {
            return Long.signum((long) a.width * (long) a.height - (long) b.width * (long) b.height);
        }
    }
}
