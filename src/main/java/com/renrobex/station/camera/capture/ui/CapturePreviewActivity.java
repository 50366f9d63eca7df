/*
 * Runs a full-screen capture screen on the legacy android.hardware.Camera API. It opens the camera
 * once the preview surface exists, takes a JPEG, downsamples it toward 1080 by 1920, re-saves it
 * with rotation applied, and then either returns it at once or shows it for confirmation. Surface
 * callbacks and onResume both call startCameraPreview, which does nothing until surfaceReady is
 * set and reuses a camera that is already open. The previewing and capturing flags track camera
 * state across these calls and are reset on every release. finish deletes a photo that was never
 * accepted.
 */
package com.renrobex.station.camera.capture.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.ExifInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.renrobex.station.R;
import com.renrobex.station.camera.capture.widget.CaptureLayout;
import com.renrobex.station.camera.capture.widget.CaptureView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.util.CameraUtils2;

/**
 * 拍照页面。
 * 预览、拍照、闪关灯、预览确认四个环节都集中在这里处理。
 */
public class CapturePreviewActivity extends AppCompatActivity implements SurfaceHolder.Callback {

    // 拍照后是否需要进入确认页。
    public static final String CONFIRM_KEY = "INTENT_KEY_CONFIRM";
    // 最终返回给调用方的照片路径数组。
    public static final String PHOTO_ARRAY_KEY = "INTENT_KEY_PHOTO_ARRAY";
    // 拍照数量。
    public static final String PHOTO_COUNT_KEY = "INTENT_KEY_PHOTO_COUNT";
    // 调用方传入的输出文件名。
    public static final String OUTPUT_NAME_KEY = "INTENT_KEY_OUTPUT_NAME";

    // 相机实例。
    private Camera camera;
    // SurfaceHolder。
    private SurfaceHolder surfaceHolder;
    // SurfaceView，用于承载相机预览。
    private SurfaceView surfaceView;
    // 自定义拍照控制视图。
    private CaptureView captureView;
    // 当前照片输出名。
    private String outputName;
    // 当前拍摄得到的照片路径。
    private String currentPhotoPath;
    // Surface 是否可用。
    private boolean surfaceReady;
    // 是否已经开启预览。
    private boolean previewing;
    // 是否正在拍照。
    private boolean capturing;
    // 当前闪关灯状态。
    private boolean flashOn;
    // 预览图实际显示方向。
    private int displayOrientation = 90;
    // 当前 Bitmap 预览使用的位图。
    private Bitmap currentBitmap;

    /**
     * Read from CONFIRM_KEY in onCreate and true when the extra is absent; when false,
     * onPictureTaken returns the saved photo straight away without showing it.
     */
    private boolean confirmRequired = true;

    /**
     * Paths handed back under PHOTO_ARRAY_KEY; while it is empty, finish treats the current photo
     * as unaccepted and deletes it.
     */
    private final List<String> photoPaths = new ArrayList<>();

    private void onBackClicked(View v) {
        finish();
    }

    private void onFlashClicked(View v) {
        toggleFlash();
    }

    /**
     * CANCEL throws away the shown photo and restarts preview on the still-open camera, CONFIRM
     * keeps it, and RETURN leaves, so finish deletes it.
     */
    private void onCaptureEvent(CaptureLayout.EventType type) {
        if (type == CaptureLayout.EventType.CANCEL) {
            deleteCurrentPhoto();
            captureView.resetPreview();
            startCameraPreview();
        } else if (type == CaptureLayout.EventType.CONFIRM) {
            returnResult();
        } else if (type == CaptureLayout.EventType.RETURN) {
            finish();
        }
    }

    /**
     * Called by the camera after takePicture; the camera has stopped its preview by then, which is
     * why previewing is cleared here and CANCEL has to start it again.
     */
    private void onPictureTaken(byte[] data, android.hardware.Camera camera) {
        try {
            currentPhotoPath = savePicture(data);
            // A null path means decoding or writing failed; capturing is cleared here because
            // savePicture skips its finally block when decoding fails.
            if (TextUtils.isEmpty(currentPhotoPath)) {
                capturing = false;
                startCameraPreview();
                return;
            }
            if (!confirmRequired) {
                // Without confirmation the result always holds exactly one path, the one just
                // taken.
                photoPaths.clear();
                photoPaths.add(currentPhotoPath);
                returnResult();
                return;
            }
            recycleCurrentBitmap();
            // The saved file is decoded again instead of reusing the save bitmap, because
            // savePicture recycles that bitmap before it returns.
            currentBitmap = decodeSampledFile(currentPhotoPath);
            captureView.showPreview(currentBitmap);
            previewing = false;
        } catch (Exception error) {
            app.util.BackgroundSync.recordLog("Capture takePicture error:" + error.getMessage(), com.renrobex.station.Enum.Enums.LogType.CUSTOM);
            capturing = false;
            startCameraPreview();
        }
    }

    private void returnResult() {
        // The contains check stops the same path from being added twice when onPictureTaken has
        // already added it.
        if (!TextUtils.isEmpty(currentPhotoPath) && !photoPaths.contains(currentPhotoPath)) {
            photoPaths.add(currentPhotoPath);
        }
        Intent data = new Intent();
        data.putExtra(PHOTO_ARRAY_KEY, photoPaths.toArray(new String[0]));
        setResult(RESULT_OK, data);
        finish();
    }

    private void deleteCurrentPhoto() {
        if (TextUtils.isEmpty(currentPhotoPath)) {
            return;
        }
        File file = new File(currentPhotoPath);
        if (file.exists()) {
            file.delete();
        }
        currentPhotoPath = null;
        recycleCurrentBitmap();
    }

    private void recycleCurrentBitmap() {
        if (currentBitmap != null && !currentBitmap.isRecycled()) {
            currentBitmap.recycle();
        }
        currentBitmap = null;
    }

    /**
     * The finally block resets the camera reference and both flags even when stopPreview or
     * release throws, so the next startCameraPreview opens the camera from scratch.
     */
    private void releaseCamera() {
        try {
            if (camera != null) {
                if (previewing) {
                    camera.stopPreview();
                }
                camera.setPreviewCallback(null);
                camera.release();
            }
        } catch (Exception error) {
            // 忽略释放异常。
        } finally {
            camera = null;
            previewing = false;
            capturing = false;
        }
    }

    /**
     * Called from onResume, surfaceCreated and surfaceChanged, so it may run several times in a
     * row; it returns until the surface exists.
     */
    private void startCameraPreview() {
        if (!surfaceReady) {
            return;
        }
        try {
            if (camera == null) {
                // Orientation is read for camera id 0 and used both for the on-screen rotation
                // and, through setRotation, for the JPEG orientation the camera records.
                android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
                android.hardware.Camera.getCameraInfo(0, info);
                displayOrientation = info.orientation;
                camera = android.hardware.Camera.open();
                camera.setPreviewDisplay(surfaceHolder);
                camera.setDisplayOrientation(displayOrientation);
                android.hardware.Camera.Parameters parameters = camera.getParameters();
                // Sizes, focus and flash are all set on one Parameters object and applied with a
                // single setParameters call; the flash state chosen before the camera opened is
                // applied here.
                configureCameraSizes(parameters);
                applyFocusMode(parameters);
                applyFlashMode(parameters, flashOn);
                parameters.setRotation(displayOrientation);
                camera.setParameters(parameters);
            } else {
                // With the camera already open, only the display is reattached before the preview
                // restarts.
                camera.setPreviewDisplay(surfaceHolder);
            }
            camera.startPreview();
            previewing = true;
            capturing = false;
        } catch (Exception error) {
            app.util.BackgroundSync.recordLog("Capture startPreview error:" + error.getMessage(), com.renrobex.station.Enum.Enums.LogType.CUSTOM);
            // On any failure the camera is released, so the next call retries from a fresh open.
            releaseCamera();
        }
    }

    private void configureCameraSizes(android.hardware.Camera.Parameters parameters) {
        // The preview size is chosen first because the picture size is matched to it.
        android.hardware.Camera.Size previewSize = choosePreviewSize(parameters.getSupportedPreviewSizes());
        android.hardware.Camera.Size pictureSize = choosePictureSize(parameters.getSupportedPictureSizes(), previewSize);
        if (previewSize != null) {
            parameters.setPreviewSize(previewSize.width, previewSize.height);
        }
        if (pictureSize != null) {
            parameters.setPictureSize(pictureSize.width, pictureSize.height);
        }
        if (previewSize != null || pictureSize != null) {
            app.util.BackgroundSync.recordLog(
                    "Capture size preview=" + (previewSize == null ? "null" : previewSize.width + "x" + previewSize.height)
                            + ", picture=" + (pictureSize == null ? "null" : pictureSize.width + "x" + pictureSize.height),
                    com.renrobex.station.Enum.Enums.LogType.CUSTOM);
        }
        parameters.setPictureFormat(android.graphics.ImageFormat.JPEG);
        // Quality of the camera's own JPEG; savePicture later re-encodes it at 88.
        parameters.setJpegQuality(92);
    }

    private android.hardware.Camera.Size choosePreviewSize(List<android.hardware.Camera.Size> sizes) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Both sides are rounded down to even numbers, so a 1080 by 2341 screen becomes a target
        // of 2340 by 1080, ratio about 2.17.
        int screenLong = makeEven(Math.max(metrics.widthPixels, metrics.heightPixels));
        int screenShort = makeEven(Math.min(metrics.widthPixels, metrics.heightPixels));
        float targetRatio = screenLong * 1.0f / screenShort;
        return findClosestSize(sizes, screenLong, screenShort, targetRatio, true);
    }

    private android.hardware.Camera.Size choosePictureSize(List<android.hardware.Camera.Size> sizes, android.hardware.Camera.Size previewSize) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        if (previewSize == null) {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
            int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
            // Without a preview size, the picture is matched to the screen instead; here the ratio
            // uses the unrounded sides.
            return findClosestSize(sizes, makeEven(longSide), makeEven(shortSide), longSide * 1.0f / shortSide, true);
        }
        float targetRatio = previewSize.width * 1.0f / previewSize.height;
        // preferLarger is false here, so picture sizes smaller than the preview take no extra
        // penalty.
        return findClosestSize(sizes, previewSize.width, previewSize.height, targetRatio, false);
    }

    private android.hardware.Camera.Size findClosestSize(List<android.hardware.Camera.Size> sizes,
                                                         int targetLong,
                                                         int targetShort,
                                                         float targetRatio,
                                                         boolean preferLarger) {
        List<android.hardware.Camera.Size> sorted = new ArrayList<>(sizes);
        // Sorting by area, largest first, together with the strict less-than below means the
        // larger size wins when two scores tie.
        Collections.sort(sorted, new Comparator<android.hardware.Camera.Size>() {
            @Override
            public int compare(android.hardware.Camera.Size left, android.hardware.Camera.Size right) {
                return (right.width * right.height) - (left.width * left.height);
            }
        });

        android.hardware.Camera.Size best = null;
        long bestScore = Long.MAX_VALUE;
        long targetArea = (long) targetLong * targetShort;
        for (android.hardware.Camera.Size size : sorted) {
            float ratio = size.width * 1.0f / size.height;
            float ratioDiff = Math.abs(ratio - targetRatio);
            long area = (long) size.width * size.height;
            long areaDiff = Math.abs(area - targetArea);
            long areaPenalty = preferLarger && area < targetArea ? (targetArea - area) : 0L;
            long dimensionDiff = Math.abs(size.width - targetLong) + Math.abs(size.height - targetShort);
            // A ratio difference of 0.01 adds 10,000 points, the same as 10,000 pixels of area
            // difference. With preferLarger, a size smaller than the target pays its missing area
            // twice. Each pixel of width or height mismatch adds 10.
            long score = (long) (ratioDiff * 1_000_000) + areaDiff + areaPenalty + dimensionDiff * 10L;
            if (score < bestScore) {
                bestScore = score;
                best = size;
            }
        }
        // If no size got a score below the starting maximum, the largest size is returned.
        return best != null ? best : sorted.get(0);
    }

    private void applyFlashMode(android.hardware.Camera.Parameters parameters, boolean enabled) {
        List<String> flashModes = parameters.getSupportedFlashModes();
        if (flashModes == null || flashModes.isEmpty()) {
            return;
        }
        // Torch mode keeps the light on for the whole preview, not only during the shot; a mode
        // the device does not list leaves the current mode unchanged.
        String target = enabled ? android.hardware.Camera.Parameters.FLASH_MODE_TORCH
                : android.hardware.Camera.Parameters.FLASH_MODE_OFF;
        if (flashModes.contains(target)) {
            parameters.setFlashMode(target);
        }
    }

    private void applyFocusMode(android.hardware.Camera.Parameters parameters) {
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes == null) {
            return;
        }
        // Continuous picture focus is preferred, then auto focus; if neither is listed the device
        // default stays.
        if (focusModes.contains(android.hardware.Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(android.hardware.Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        } else if (focusModes.contains(android.hardware.Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(android.hardware.Camera.Parameters.FOCUS_MODE_AUTO);
        }
    }

    private void toggleFlash() {
        // The flag and button are updated even when no camera is open; startCameraPreview applies
        // the stored state when it next opens the camera.
        flashOn = !flashOn;
        captureView.setFlashState(flashOn);
        if (camera == null) {
            return;
        }
        try {
            android.hardware.Camera.Parameters parameters = camera.getParameters();
            applyFlashMode(parameters, flashOn);
            camera.setParameters(parameters);
        } catch (Exception error) {
            // On failure the state is forced back to off, so button and flag agree.
            flashOn = false;
            captureView.setFlashState(false);
            app.util.BackgroundSync.recordLog("Capture switchFlash error:" + error.getMessage(), com.renrobex.station.Enum.Enums.LogType.CUSTOM);
        }
    }

    private void takePhoto() {
        // The capturing flag stops a second takePicture while one is still pending.
        if (camera == null || capturing) {
            return;
        }
        capturing = true;
        try {
            camera.takePicture(null, null, (data, cameraOnly) -> onPictureTaken(data, cameraOnly));
        } catch (Exception error) {
            capturing = false;
            app.util.BackgroundSync.recordLog("Capture takePicture invoke error:" + error.getMessage(), com.renrobex.station.Enum.Enums.LogType.CUSTOM);
        }
    }

    private Bitmap decodeSampledFile(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Example: a 3000 by 4000 image has half sizes 1500 and 2000, both at least 1080 and 1920,
        // so the sample size goes to 2; at 4 the height check fails, so it decodes at 1500 by
        // 2000.
        options.inSampleSize = calculateInSampleSize(bounds.outWidth, bounds.outHeight, 1080, 1920);
        // RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha, which a camera JPEG does
        // not need.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeFile(path, options);
    }

    private Bitmap decodeSampledBytes(byte[] data) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, bounds);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = calculateInSampleSize(bounds.outWidth, bounds.outHeight, 1080, 1920);
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    private int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            // Only powers of two are produced, and sampling stops before either side would fall
            // below the requested size.
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return Math.max(1, inSampleSize);
    }

    private String savePicture(byte[] data) {
        // Without an output name, a timestamped name is used; with a fixed name, each shot
        // overwrites the same file, since the stream is opened without append.
        File file = CameraUtils2.getOutputFile(this,
                TextUtils.isEmpty(outputName) ? ("capture_" + System.currentTimeMillis() + ".jpg") : outputName);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        Bitmap bitmap = decodeSampledBytes(data);
        if (bitmap == null) {
            return null;
        }
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file, false);
            // This first write exists only so rotateByExif can read orientation from a file at
            // this path; the second write below replaces it.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 88, outputStream);
            outputStream.flush();
            outputStream.close();
            outputStream = null;

            // Any old bitmap is recycled inside rotateByExif, so the finally block recycles only
            // the returned one.
            bitmap = rotateByExif(bitmap, file.getAbsolutePath());
            outputStream = new FileOutputStream(file, false);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 88, outputStream);
            outputStream.flush();
            return file.getAbsolutePath();
        } catch (Exception error) {
            app.util.BackgroundSync.recordLog("Capture savePicture error:" + error.getMessage(), com.renrobex.station.Enum.Enums.LogType.CUSTOM);
            return null;
        } finally {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ignored) {
                }
            }
            // Cleared here on every path through the try, success or failure.
            capturing = false;
        }
    }

    private Bitmap rotateByExif(Bitmap bitmap, String path) {
        if (bitmap == null) {
            return null;
        }
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            // A normal orientation needs no change.
            if (orientation == ExifInterface.ORIENTATION_NORMAL) {
                return bitmap;
            }

            if (orientation != ExifInterface.ORIENTATION_UNDEFINED) {
                int degree = 0;
                if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                    degree = 90;
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                    degree = 180;
                } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                    degree = 270;
                }
                // Orientations other than the three rotations, such as mirrored ones, leave the
                // bitmap as it is.
                if (degree == 0) {
                    return bitmap;
                }
                Matrix matrix = new Matrix();
                matrix.postRotate(degree);
                Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                // createBitmap may return the same instance, so the source is recycled only when a
                // new bitmap was made.
                if (rotated != bitmap) {
                    bitmap.recycle();
                }
                return rotated;
            }
        } catch (Exception ignored) {
        }
        // 没有 EXIF 方向信息时，横向位图按相机方向旋转。
        if (bitmap.getHeight() <= bitmap.getWidth() && displayOrientation != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(displayOrientation);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (rotated != bitmap) {
                bitmap.recycle();
            }
            return rotated;
        }
        return bitmap;
    }

    @Override
    public void finish() {
        // The photo survives only when returnResult has put a path in photoPaths first, or when
        // the activity is being recreated for a configuration change.
        if (shouldDeleteOnFinish()) {
            deleteCurrentPhoto();
        }
        super.finish();
    }

    private boolean shouldDeleteOnFinish() {
        return photoPaths.isEmpty() && !isChangingConfigurations();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while the camera screen is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        hideSystemUi();
        setContentView(R.layout.activity_capture_preview2);

        outputName = getIntent().getStringExtra(OUTPUT_NAME_KEY);
        // Preview does not start here; it waits for surfaceCreated to set surfaceReady.
        confirmRequired = getIntent().getBooleanExtra(CONFIRM_KEY, true);

        surfaceView = findViewById(R.id.surface_preview);
        captureView = findViewById(R.id.view_capture);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        captureView.setOnBackClickListener(this::onBackClicked);
        captureView.setOnFlashClickListener(this::onFlashClicked);
        captureView.setOnCaptureClickListener(this::takePhoto);
        captureView.setOnEventListener(this::onCaptureEvent);
        captureView.setFlashState(false);
        captureView.resetPreview();
    }

    private void hideSystemUi() {
        View decorView = getWindow().getDecorView();
        // The sticky immersive flag only exists from KitKat, so older versions get the same flags
        // without it.
        int flags = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT
                ? View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                : View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(flags);
        // Transparent bar colors need Lollipop, where these window setters were added.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(0x00000000);
            getWindow().setNavigationBarColor(0x00000000);
        }
    }

    private int makeEven(int value) {
        return value % 2 == 0 ? value : value - 1;
    }

    @Override
    public void onDestroy() {
        // Frees the confirmation bitmap; finish may already have recycled it, and
        // recycleCurrentBitmap checks for that.
        recycleCurrentBitmap();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The camera is released on every pause and reopened on resume or when the surface
        // returns.
        releaseCamera();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This does nothing if the surface is not ready yet; surfaceCreated will start preview
        // instead.
        startCameraPreview();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startCameraPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Also starts preview in case the surface was created before the activity was resumed;
        // when the camera is already open, only the display is reattached.
        surfaceReady = true;
        startCameraPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        // The camera cannot keep a preview without its surface, so it is released and surfaceReady
        // blocks restarts until a new surface exists.
        releaseCamera();
    }
}
