/*
 * Drives one shared back camera for barcode and card scanning. start creates the single instance
 * on its first call, builds a ZXing MultiFormatReader and a ZBar ImageScanner from the
 * barcode-format setting, and sets the preview mode. openCamera opens and configures the camera,
 * then starts a background thread that initializes the card recognizer; the result goes into
 * recognizerState and, on failure, to the result handler. Framing rectangles are derived per
 * preview mode in screen pixels, cached, and scaled into preview coordinates. The frame-building
 * methods then cut decode regions out of preview frames, and release closes the camera and
 * recognizer under the class lock that the init thread also takes.
 */
package app.camera2;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.pelrofen.exp.sdk.ExpScannerCardUtil;
import com.renrobex.station.App;
import com.renrobex.station.Enum.ScanPreviewMode;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;

import com.google.zxing.MultiFormatReader;
import app.util.DensityUtils;

public class ScanCameraManager {
    private static final String TAG = "d";
    private final Context context;
    /**
     * True when the parsed SDK level is above CUPCAKE. It makes requestPreviewFrame register a
     * one-shot callback, so each frame needs a new request; otherwise a repeating callback is
     * registered.
     */
    private final boolean oneShotPreview;
    private final PreviewFrameCallback previewCallback;
    private final AutoFocusHandler autoFocusCallback;
    /**
     * Static and replaced only when the constructor runs, which start does once. The same object
     * is handed to the preview callback, so both read the same resolutions and formats.
     */
    private static CameraConfigManager cameraConfig;
    /**
     * Message what code sent when recognizer initialization returns a non-zero state; arg1 carries
     * that state.
     */
    public static final int MSG_CARD_RECOGNIZED = 20171225;
    /**
     * Static and overwritten on every start call, including with null from startWithoutHandler.
     * The init thread reads it only after initRecognizer returns, so it uses whatever handler is
     * current at that moment.
     */
    private static Handler resultHandler;
    /**
     * Zero means the card recognizer is ready. Every other value, including those set by the
     * constructor and release, means it is not ready, and openCamera retries initialization.
     */
    private int recognizerState;
    /**
     * Loaded once from the SCAN_KEY application meta-data and kept across instances and releases.
     */
    private static String scanKey = "";
    public static final int FOUR_VALUE = 4;
    /**
     * Shared with the init thread, which compares it to its own recognizer after initialization to
     * detect that release ran meanwhile.
     */
    private static ExpScannerCardUtil cardRecognizer;
    public static final int SIX_VALUE = 6;
    public static final int NINE_VALUE = 9;
    public static final int HUNDRED_VALUE = 100;
    public static final int FIVE_VALUE = 5;
    public static final int SEVEN_VALUE = 7;
    public static final int EIGHT_VALUE = 8;
    public static final int TWO_HUNDRED_TWENTY_TWO_VALUE = 222;
    /**
     * Created lazily by start and never cleared by release. A second start call reuses it,
     * together with its decoders.
     */
    private static ScanCameraManager instance = null;
    private Camera camera;
    private String scanTag;
    /**
     * Survives release, so initFromCameraParameters runs only for the first camera opened by this
     * instance.
     */
    private boolean cameraInitialized;
    /**
     * Set only by resumePreview and cleared by pausePreview and release. startPreview,
     * requestPreviewFrame and requestAutoFocus do nothing while it is false.
     */
    private boolean previewing;
    private ScanPreviewMode previewMode;
    /**
     * Screen-pixel framing rect, and below it the same rect scaled to preview coordinates. Both
     * are built on demand and dropped by setPreviewMode.
     */
    private Rect framingRect;
    private Rect framingRectInPreview;
    /**
     * Vertical screen-pixel shift added to top and bottom before scaling into the preview. start
     * sets it to zero.
     */
    private int framingOffset;
    private int displayRotation = 1;
    /**
     * Scratch buffers for buildLuminanceSource: the cropped luma and its rotated copy. They are
     * reallocated only when the crop area changes size.
     */
    private byte[] yuvBuffer = null;
    private byte[] rotatedBuffer = null;
    private static ImageScanner imageScanner;
    private static MultiFormatReader multiFormatReader;
    /**
     * Optional caller-supplied regions and their cached preview-coordinate versions. A setter
     * clears only its own cache; setPreviewMode clears all four.
     */
    private Rect screenCustomRect;
    private Rect previewCustomRect;
    private Rect screenCustomRectInPreview;
    private Rect previewCustomRectInPreview;
    public static final int SDK_VERSION;

    private ScanCameraManager(Context context) {
        // Starts non-zero so isRecognizerReady is false until the init thread stores a zero state.
        recognizerState = -99999;
        this.context = context;
        cameraConfig = new CameraConfigManager(context);
        // Parses the deprecated string SDK field. A non-numeric value throws here, which start
        // catches.
        boolean tmpOneShotPreview = Integer.parseInt(Build.VERSION.SDK) > Build.VERSION_CODES.CUPCAKE;
        oneShotPreview = tmpOneShotPreview;
        previewCallback = new PreviewFrameCallback(cameraConfig, tmpOneShotPreview);
        autoFocusCallback = new AutoFocusHandler();
    }

    /**
     * With a null handler, recognizer initialization failures are not reported to anyone.
     */
    public static void startWithoutHandler(Context context, Activity activity, String scanTag, ScanPreviewMode scanPreviewMode) {
        start(context, activity, scanTag, scanPreviewMode, null);
    }

    /**
     * Only the first call builds the instance and configures both decoders. Later calls update
     * just the result handler, scanTag and preview mode, so a changed format setting has no effect
     * until the process restarts.
     */
    public static void start(final Context context, Activity activity, String scanTag, ScanPreviewMode scanPreviewMode, Handler handler) {
        try {
            resultHandler = handler;
            String encodeTypes = App.instance().getString("KDY_BARCODE_ENCODETYPELIST", "");
            if (instance == null) {
                instance = new ScanCameraManager(context);
                instance.framingOffset = 0;
                multiFormatReader = new MultiFormatReader();
                Hashtable hashtable = new Hashtable(3);
                Vector vector = new Vector();
                // An empty setting enables nine linear formats in ZXing. Otherwise each format is
                // added when its enum name appears anywhere in the string, so separators and order
                // don't matter.
                if (TextUtils.isEmpty(encodeTypes)) {
                    vector.add(BarcodeFormat.CODE_128);
                    vector.add(BarcodeFormat.CODE_39);
                    vector.add(BarcodeFormat.UPC_A);
                    vector.add(BarcodeFormat.UPC_E);
                    vector.add(BarcodeFormat.EAN_13);
                    vector.add(BarcodeFormat.EAN_8);
                    vector.add(BarcodeFormat.RSS_14);
                    vector.add(BarcodeFormat.CODE_93);
                    vector.add(BarcodeFormat.ITF);
                } else {
                    if (encodeTypes.indexOf(BarcodeFormat.CODE_128.toString()) >= 0) {
                        vector.add(BarcodeFormat.CODE_128);
                    }
                    if (encodeTypes.indexOf(BarcodeFormat.CODE_39.toString()) >= 0) {
                        vector.add(BarcodeFormat.CODE_39);
                    }
                    if (encodeTypes.indexOf(BarcodeFormat.CODE_93.toString()) >= 0) {
                        vector.add(BarcodeFormat.CODE_93);
                    }
                    if (encodeTypes.indexOf(BarcodeFormat.UPC_A.toString()) >= 0) {
                        vector.add(BarcodeFormat.UPC_A);
                    }
                    if (encodeTypes.indexOf(BarcodeFormat.UPC_E.toString()) >= 0) {
                        vector.add(BarcodeFormat.UPC_E);
                    }
                    if (encodeTypes.indexOf(BarcodeFormat.EAN_13.toString()) >= 0) {
                        vector.add(BarcodeFormat.EAN_13);
                    }
                    if (encodeTypes.indexOf(BarcodeFormat.EAN_8.toString()) >= 0) {
                        vector.add(BarcodeFormat.EAN_8);
                    }
                    if (encodeTypes.indexOf(BarcodeFormat.RSS_14.toString()) >= 0) {
                        vector.add(BarcodeFormat.RSS_14);
                    }
                    if (encodeTypes.indexOf(BarcodeFormat.ITF.toString()) >= 0) {
                        vector.add(BarcodeFormat.ITF);
                    }
                }
                // The POSSIBLE_FORMATS hint restricts the MultiFormatReader to the formats
                // collected above.
                hashtable.put(DecodeHintType.POSSIBLE_FORMATS, vector);
                multiFormatReader.setHints(hashtable);
            }
            // Runs on every call but configures the scanner only while it is still null, so only
            // the first call's setting takes effect.
            initImageScanner(encodeTypes);
            instance.scanTag = scanTag;
            // Also resets every cached framing rect, so the new mode's geometry is computed on the
            // next request.
            instance.setPreviewMode(scanPreviewMode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void initRecognizerThread(final Context context) throws PackageManager.NameNotFoundException {
        // Skips all work once initialization has reported zero. Any other state, including after
        // release, triggers a new attempt.
        if (instance.recognizerState != 0) {
            if (TextUtils.isEmpty(scanKey)) {
                // Read from the package's manifest meta-data only while the cached key is empty.
                scanKey = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("SCAN_KEY");
                new StringBuilder().append("mPhoneNumScanKey:").append(scanKey).toString();
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Reuses a recognizer left from an earlier attempt; after release the field is
                    // null, so a fresh one is created.
                    ExpScannerCardUtil recognizer = getCardRecognizer();
                    if (recognizer == null) {
                        recognizer = setCardRecognizer(new ExpScannerCardUtil());
                    }
                    // Runs outside the lock, because initialization may take a while and release
                    // must not be blocked by it.
                    int state = recognizer.initRecognizer(App.instance(), getScanKey());
                    synchronized (ScanCameraManager.class) {
                        // If release nulled the recognizer, or another attempt replaced it, this
                        // result is discarded so a stale state is never stored.
                        if (getCardRecognizer() != recognizer) {
                            return;
                        }
                        setRecognizerState(getInstance(), state);
                    }
                    // Report a non-zero recognizer init result to the handler
                    if (state != 0 && getResultHandler() != null) {
                        Message message = getResultHandler().obtainMessage();
                        message.what = ScanCameraManager.MSG_CARD_RECOGNIZED;
                        message.arg1 = state;
                        getResultHandler().sendMessage(message);
                    }
                }
            }).start();
        }
    }

    private static void initImageScanner(String encodeTypes) {
        if (imageScanner == null) {
            imageScanner = new ImageScanner();
            // A density of 3 in both axes makes ZBar sample every third scan line. All symbologies
            // are then disabled and re-enabled one by one.
            imageScanner.setConfig(Symbol.NONE, Config.X_DENSITY, 3);
            imageScanner.setConfig(Symbol.NONE, Config.Y_DENSITY, 3);
            imageScanner.setConfig(Symbol.NONE, Config.ENABLE, 0);
            // An empty setting enables only Code 128 in ZBar. RSS_14 and ITF in the setting reach
            // only the ZXing reader, because no ZBar symbology is enabled for them here.
            if (TextUtils.isEmpty(encodeTypes)) {
                imageScanner.setConfig(Symbol.CODE128, Config.ENABLE, 1);
            } else {
                if (encodeTypes.indexOf(BarcodeFormat.CODE_128.toString()) >= 0) {
                    imageScanner.setConfig(Symbol.CODE128, Config.ENABLE, 1);
                }
                if (encodeTypes.indexOf(BarcodeFormat.CODE_39.toString()) >= 0) {
                    imageScanner.setConfig(Symbol.CODE39, Config.ENABLE, 1);
                }
                if (encodeTypes.indexOf(BarcodeFormat.CODE_93.toString()) >= 0) {
                    imageScanner.setConfig(Symbol.CODE93, Config.ENABLE, 1);
                }
                if (encodeTypes.indexOf(BarcodeFormat.UPC_A.toString()) >= 0) {
                    imageScanner.setConfig(Symbol.UPCA, Config.ENABLE, 1);
                }
                if (encodeTypes.indexOf(BarcodeFormat.UPC_E.toString()) >= 0) {
                    imageScanner.setConfig(Symbol.UPCE, Config.ENABLE, 1);
                }
                if (encodeTypes.indexOf(BarcodeFormat.EAN_13.toString()) >= 0) {
                    imageScanner.setConfig(Symbol.EAN13, Config.ENABLE, 1);
                }
                if (encodeTypes.indexOf(BarcodeFormat.EAN_8.toString()) >= 0) {
                    imageScanner.setConfig(Symbol.EAN8, Config.ENABLE, 1);
                }
            }
        }
    }

    public static boolean isRecognizerReady() {
        // True only after start has built the instance and the init thread has stored a zero
        // state.
        return instance != null && instance.recognizerState == 0;
    }

    public static ExpScannerCardUtil getCardRecognizer() {
        return cardRecognizer;
    }

    public static ExpScannerCardUtil setCardRecognizer(ExpScannerCardUtil expScannerCardUtil) {
        cardRecognizer = expScannerCardUtil;
        return expScannerCardUtil;
    }

    public static ScanCameraManager getInstance() {
        return instance;
    }

    public static int getRecognizerState(ScanCameraManager scanCameraManager) {
        return scanCameraManager.recognizerState;
    }

    public static int setRecognizerState(ScanCameraManager scanCameraManager, int state) {
        scanCameraManager.recognizerState = state;
        return state;
    }

    public static String getScanKey() {
        return scanKey;
    }

    public static Handler getResultHandler() {
        return resultHandler;
    }

    /**
     * Converts a portrait screen rect into preview coordinates. X is scaled by the camera's short
     * side over the screen width, and y, after adding framingOffset, by the long side over the
     * screen height. For example, with a 720x1280 screen and a 1920x1080 camera, left 90 becomes
     * 90*1080/720 = 135 and top 200 becomes 200*1920/1280 = 300. It returns null when rect or
     * either resolution is null. Multiplying before dividing keeps integer precision.
     */
    private Rect toPreviewRect(Rect rect) {
        if (rect == null) {
            return null;
        }
        Rect result = null;
        Point cameraResolution = cameraConfig.getCameraResolution();
        Point screenResolution = cameraConfig.getScreenResolution();
        if (!(cameraResolution == null || screenResolution == null)) {
            Rect previewRect = new Rect(rect);
            new StringBuilder().append("getFramingRectInPreview cameraResolution: ").append(cameraResolution).toString();
            new StringBuilder().append("getFramingRectInPreview screenResolution: ").append(screenResolution).toString();
            int longSide = cameraResolution.x > cameraResolution.y ? cameraResolution.x : cameraResolution.y;
            int shortSide = cameraResolution.x < cameraResolution.y ? cameraResolution.x : cameraResolution.y;
            previewRect.left *= shortSide;
            previewRect.left /= screenResolution.x;
            previewRect.right *= shortSide;
            previewRect.right /= screenResolution.x;
            previewRect.top += framingOffset;
            previewRect.top *= longSide;
            previewRect.top /= screenResolution.y;
            previewRect.bottom += framingOffset;
            previewRect.bottom *= longSide;
            previewRect.bottom /= screenResolution.y;
            result = previewRect;
        }
        return result;
    }

    public static ScanCameraManager getCurrentInstance() {
        return instance;
    }

    public static CameraConfigManager getCameraConfig() {
        return cameraConfig;
    }

    public ScanPreviewMode getPreviewMode() {
        return previewMode;
    }

    public static ExpScannerCardUtil getRecognizerInstance() {
        return cardRecognizer;
    }

    public static ImageScanner getImageScanner() {
        return imageScanner;
    }

    /**
     * Must run before any preview request. It opens the back camera only when none is held, binds
     * it to the surface, and applies the scanTag parameters on each fresh open. Preview is not
     * started here; resumePreview does that.
     */
    public void openCamera(SurfaceHolder surfaceHolder) {
        try {
            if (camera == null) {
                camera = Camera.open(CameraConfigManager.findBackCameraId());
                camera.setPreviewDisplay(surfaceHolder);
                camera.addCallbackBuffer(null);
                if (!cameraInitialized) {
                    cameraInitialized = true;
                    cameraConfig.initFromCameraParameters(camera);
                }
                cameraConfig.setDesiredParameters(camera, scanTag);
            }
            // Recognizer initialization starts on every call outside photo-only mode, even when
            // the camera was already open. initRecognizerThread returns early once the state is
            // zero.
            if (previewMode != ScanPreviewMode.ScanPreviewModeOnlyTakePhoto) {
                initRecognizerThread(context);
            }
        } catch (IOException ie) {
            ie.printStackTrace();
        } catch (PackageManager.NameNotFoundException nfe) {
            nfe.printStackTrace();
        }
    }

    /**
     * Works only while previewing is already true, so it can only restart a preview; the first
     * start has to go through resumePreview.
     */
    public void startPreview() {
        if (camera != null && previewing) {
            camera.startPreview();
        }
    }

    public void pausePreview() {
        // Only the flag changes here. From now on, frame and autofocus requests are refused until
        // resumePreview.
        previewing = false;
        if (camera != null) {
        }
    }

    public void resumePreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void release() {
        // Frees the camera so the next openCamera opens it again. The instance, mode and cached
        // rects are kept.
        if (camera != null) {
            camera.release();
            camera = null;
        }
        previewing = false;
        // Takes the same class lock as the init thread. After this block the thread sees a null
        // recognizer and drops its result.
        synchronized (ScanCameraManager.class) {
            if (cardRecognizer != null) {
                cardRecognizer.releaseExpRecognizer();
                cardRecognizer = null;
            }
            // A non-zero state makes the next openCamera start initialization again.
            recognizerState = -9999;
        }
    }

    public void requestPreviewFrame(Handler handler, int what) {
        if (camera != null && previewing) {
            // The callback delivers the frame to handler with the given what code. In one-shot
            // mode the caller must request again for each frame.
            previewCallback.setHandler(handler, what);
            if (oneShotPreview) {
                camera.setOneShotPreviewCallback(previewCallback);
            } else {
                camera.setPreviewCallback(previewCallback);
            }
        }
    }

    public void requestAutoFocus(Handler handler, int what) {
        if (camera != null && previewing) {
            try {
                autoFocusCallback.setCallback(handler, what);
                // A RuntimeException from autoFocus is swallowed, so a failed focus request is
                // silently lost.
                camera.autoFocus(autoFocusCallback);
            } catch (RuntimeException runtimeException) {
            }
        }
    }

    /**
     * Unlike the preview requests, this is not gated by previewing; it needs only an open camera.
     */
    public void takePicture(Camera.ShutterCallback shutterCallback, Camera.PictureCallback rawCallback, Camera.PictureCallback jpegCallback) {
        if (camera != null) {
            camera.takePicture(shutterCallback, rawCallback, jpegCallback);
        }
    }

    /**
     * Defaults to a tenth of the screen height, but most modes use fixed dp heights. The result is
     * floored at 96 px: on an 800 px screen the default of 80 becomes 96. Full-screen mode returns
     * the whole height and skips the floor.
     */
    public int getFramingRectHeight(Point point, ScanPreviewMode scanPreviewMode) {
        int max = point.y / 10;
        switch (scanPreviewMode) {
            case ScanPreviewMode0:
            case ScanPreviewMode1:
            case ScanPreviewMode2:
            case ScanPreviewMode4:
                max = DensityUtils.dpToPx(context, 100.0f);
                break;
            case ScanPreviewMode9:
                max = DensityUtils.dpToPx(context, 60.0f);
                break;
            case ScanPreviewMode7:
                max = DensityUtils.dpToPx(context, 100.0f);
                break;
            case ScanPreviewMode10:
                max = DensityUtils.dpToPx(context, 100.0f);
                break;
            case ScanPreviewMode11:
                max = DensityUtils.dpToPx(context, 240.0f);
                break;
            case ScanPreviewMode8:
                max = DensityUtils.dpToPx(context, 240.0f);
                break;
            case ScanPreviewMode3:
                max = DensityUtils.dpToPx(context, 100.0f);
                break;
            case ScanPreviewMode5:
                max = DensityUtils.dpToPx(context, 100.0f);
                break;
            case ScanPreviewMode6:
                max = DensityUtils.dpToPx(context, 100.0f);
                break;
            case ScanPreviewModeFullScreen:
                return point.y;
            default:
                break;
        }
        return max < 96 ? 96 : max;
    }

    /**
     * Dropping the caches forces getFramingRect and the preview variants to recompute for the new
     * mode.
     */
    public void setPreviewMode(ScanPreviewMode scanPreviewMode) {
        this.previewMode = scanPreviewMode;
        framingRect = null;
        framingRectInPreview = null;
        screenCustomRect = null;
        previewCustomRect = null;
        screenCustomRectInPreview = null;
        previewCustomRectInPreview = null;
    }

    public void setScreenCustomRect(Rect rect) {
        // Stores a copy, so later changes to the caller's rect have no effect, and clears only the
        // matching cached conversion.
        screenCustomRect = rect == null ? null : new Rect(rect);
        screenCustomRectInPreview = null;
    }

    public void setPreviewCustomRect(Rect rect) {
        previewCustomRect = rect == null ? null : new Rect(rect);
        previewCustomRectInPreview = null;
    }

    /**
     * Returns the screen custom rect converted into preview coordinates, converting it only once.
     * Without a screen custom rect it falls back to the mode's framing rect in preview
     * coordinates.
     */
    public Rect getCustomFramingRect() {
        if (screenCustomRect != null) {
            if (screenCustomRectInPreview == null) {
                screenCustomRectInPreview = toPreviewRect(screenCustomRect);
            }
            return screenCustomRectInPreview;
        }
        return getFramingRectInPreview();
    }

    /**
     * The preview custom rect goes through the same screen-to-preview scaling as the screen one.
     * Without it, the lookup falls back to the screen custom rect and then to the default framing
     * rect.
     */
    public Rect getCustomFramingRectInPreview() {
        if (previewCustomRect != null) {
            if (previewCustomRectInPreview == null) {
                previewCustomRectInPreview = toPreviewRect(previewCustomRect);
            }
            return previewCustomRectInPreview;
        }
        return getCustomFramingRect();
    }

    public Rect getFocusArea() {
        // Computed even in full-screen mode, so this needs an open camera and known resolutions.
        Rect framingRectInPreview = getFramingRectInPreview();
        Rect rect = new Rect();
        Point cameraResolution = cameraConfig.getCameraResolution();
        if (previewMode == ScanPreviewMode.ScanPreviewModeFullScreen) {
            rect.set(-1000, -1000, 1000, 1000);
        } else {
            // Map the framing rect center into the camera's -1000..1000 focus coordinate space
            int centerX = (framingRectInPreview.left + framingRectInPreview.right) / 2;
            int centerY = (framingRectInPreview.top + framingRectInPreview.bottom) / 2;
            // The framing rect is portrait while the camera space is landscape, so the axes swap.
            // A center of (540, 480) on a 1920x1080 preview gives focusX 480*2000/1920-1000 = -500
            // and focusY (1080-540)*2000/1080-1000 = 0. The area is then (-600, -100, -400, 100).
            int focusX = centerY * 2000 / cameraResolution.x - 1000;
            int focusY = (cameraResolution.y - centerX) * 2000 / cameraResolution.y - 1000;
            // A 200-unit box around the focus point, clamped per edge, so near a border the box
            // shrinks rather than shifts.
            rect.set(clamp(focusX - 100, -1000, 1000), clamp(focusY - 100, -1000, 1000), clamp(focusX + 100, -1000, 1000), clamp(focusY + 100, -1000, 1000));
        }
        return rect;
    }

    private int clamp(int x, int min, int max) {
        if (x < min) {
            return min;
        }
        return x > max ? max : x;
    }

    /**
     * Returns null until the camera is open and the screen resolution is known; after that the
     * result is cached until setPreviewMode. The rect is centered horizontally: a 1080 px screen
     * with a 900 px width gives left 90.
     */
    public Rect getFramingRect() {
        Point screenResolution = cameraConfig.getScreenResolution();
        if (framingRect == null) {
            if (camera == null || screenResolution == null) {
                return null;
            }
            new StringBuilder().append("getFramingRect screenResolution: ").append(screenResolution).toString();
            int framingRectWidth = getFramingRectWidth(screenResolution, previewMode);
            int framingRectHeight = getFramingRectHeight(screenResolution, previewMode);
            int left = (screenResolution.x - framingRectWidth) / 2;
            int framingRectTop = getFramingRectTop();
            framingRect = new Rect(left, framingRectTop, left + framingRectWidth, framingRectTop + framingRectHeight);
            new StringBuilder().append("Calculated framing rect: ").append(framingRect).toString();
        }
        return framingRect;
    }

    /**
     * Most modes use five sixths of the screen width, some use the width minus 25 dp per side, and
     * full screen uses the whole width. Any other mode uses five eighths capped at 675: 1080 gives
     * exactly 675, and 1200 gives 750, which is capped to 675.
     */
    private int getFramingRectWidth(Point point, ScanPreviewMode scanPreviewMode) {
        int defaultWidth = point.x * 5 / 8;
        switch (scanPreviewMode) {
            case ScanPreviewMode0:
                return (point.x * 5) / 6;
            case ScanPreviewMode1:
                return (point.x * 5) / 6;
            case ScanPreviewMode7:
                return (point.x * 5) / 6;
            case ScanPreviewMode10:
                return (point.x * 5) / 6;
            case ScanPreviewMode2:
                return (point.x * 5) / 6;
            case ScanPreviewMode3:
                return point.x - (DensityUtils.dpToPx(context, 25.0f) * 2);
            case ScanPreviewMode11:
                return point.x - (DensityUtils.dpToPx(context, 25.0f) * 2);
            case ScanPreviewMode8:
                return point.x - (DensityUtils.dpToPx(context, 25.0f) * 2);
            case ScanPreviewMode9:
                return (point.x * 5) / 6;
            case ScanPreviewMode4:
                return (point.x * 5) / 6;
            case ScanPreviewMode5:
                return (point.x * 5) / 6;
            case ScanPreviewMode6:
                return point.x - (DensityUtils.dpToPx(context, 25.0f) * 2);
            case ScanPreviewModeFullScreen:
                return point.x;
            default:
                if (defaultWidth > 675) {
                    return 675;
                }
                return defaultWidth;
        }
    }

    /**
     * Top edge in screen pixels from a per-mode dp offset, with 120 dp for modes not listed and
     * zero for full screen.
     */
    private int getFramingRectTop() {
        switch (previewMode) {
            case ScanPreviewMode0:
                return DensityUtils.dpToPx(context, 130.0f);
            case ScanPreviewMode1:
                return DensityUtils.dpToPx(context, 155.0f);
            case ScanPreviewMode7:
                return DensityUtils.dpToPx(context, 105.0f);
            case ScanPreviewMode10:
                return DensityUtils.dpToPx(context, 100.0f);
            case ScanPreviewMode2:
                return DensityUtils.dpToPx(context, 95.0f);
            case ScanPreviewMode3:
                return DensityUtils.dpToPx(context, 40.0f);
            case ScanPreviewMode11:
                return DensityUtils.dpToPx(context, 100.0f);
            case ScanPreviewMode8:
                return DensityUtils.dpToPx(context, 100.0f);
            case ScanPreviewMode9:
                return DensityUtils.dpToPx(context, 120.0f);
            case ScanPreviewMode4:
                return DensityUtils.dpToPx(context, 95.0f);
            case ScanPreviewMode5:
                return DensityUtils.dpToPx(context, 85.0f);
            case ScanPreviewMode6:
                return DensityUtils.dpToPx(context, 155.0f);
            case ScanPreviewModeFullScreen:
                return 0;
            default:
                return DensityUtils.dpToPx(context, 120.0f);
        }
    }

    /**
     * Uses the same scaling as toPreviewRect, applied to getFramingRect and cached. It requires
     * getFramingRect to have produced a rect, which means an open camera. Resolution changes alone
     * don't refresh the cache; only setPreviewMode does.
     */
    public Rect getFramingRectInPreview() {
        if (framingRectInPreview == null) {
            Rect rect = new Rect(getFramingRect());
            Point cameraResolution = cameraConfig.getCameraResolution();
            Point screenResolution = cameraConfig.getScreenResolution();
            new StringBuilder().append("getFramingRectInPreview cameraResolution: ").append(cameraResolution).toString();
            new StringBuilder().append("getFramingRectInPreview screenResolution: ").append(screenResolution).toString();
            int longSide = cameraResolution.x > cameraResolution.y ? cameraResolution.x : cameraResolution.y;
            int shortSide = cameraResolution.x < cameraResolution.y ? cameraResolution.x : cameraResolution.y;
            rect.left *= shortSide;
            rect.left /= screenResolution.x;
            rect.right *= shortSide;
            rect.right /= screenResolution.x;
            rect.top += framingOffset;
            rect.top *= longSide;
            rect.top /= screenResolution.y;
            rect.bottom += framingOffset;
            rect.bottom *= longSide;
            rect.bottom /= screenResolution.y;
            framingRectInPreview = rect;
        }
        return framingRectInPreview;
    }

    public boolean isFlashSupported() {
        return cameraConfig.getContinuousFocus();
    }

    public boolean isCustomMode() {
        // Only ScanPreviewMode11 counts as custom.
        return previewMode == ScanPreviewMode.ScanPreviewMode11;
    }

    public int getDisplayRotation() {
        return displayRotation;
    }

    public void setDisplayRotation(int rotation) {
        displayRotation = rotation;
    }

    public Camera getCamera() {
        return camera;
    }

    /**
     * Returns false when there is no camera or the parameters report no flash mode, because either
     * failure lands in the empty catch.
     */
    public boolean isTorchOn() {
        boolean torchOn = false;
        try {
            torchOn = camera.getParameters().getFlashMode().equals("torch");
        } catch (Exception e) {
        }
        return torchOn;
    }

    /**
     * Preview frames are landscape while the framing rect is portrait, so the rect is transposed
     * into frame coordinates before cropping. On a 1920x1080 frame, framing (135, 300, 945, 450)
     * becomes (300, 135, 450, 945): 150 wide and 810 tall.
     */
    public CroppedLuminanceSource buildLuminanceSource(byte[] data, int dataWidth, int dataHeight) {
        Rect framingRectInPreview = getFramingRectInPreview();
        Rect rect = new Rect(framingRectInPreview.top, (dataHeight - framingRectInPreview.width()) - framingRectInPreview.left, framingRectInPreview.top + framingRectInPreview.height(), dataHeight - framingRectInPreview.left);
        int width = rect.width();
        int height = rect.height();
        // The buffers are reused across calls, so their contents are overwritten by the next
        // frame.
        if (this.yuvBuffer == null || this.yuvBuffer.length != width * height) {
            this.yuvBuffer = new byte[(width * height)];
        }
        for (int row = 0; row < height; row++) {
            int outOffset = row * width;
            int inOffset = (rect.top + row) * dataWidth;
            for (int col = 0; col < width; col++) {
                this.yuvBuffer[outOffset + col] = data[(inOffset + col) + rect.left];
            }
        }
        if (this.rotatedBuffer == null || this.rotatedBuffer.length != width * height) {
            this.rotatedBuffer = new byte[(width * height)];
        }
        // Rotate the cropped luminance by 90 degrees
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                // The source pixel at (row, col) lands at output row col, column height-1-row,
                // which is a clockwise quarter turn. The output is therefore height pixels wide:
                // the 150x810 crop above comes out 810 wide and 150 tall, matching the portrait
                // framing rect.
                this.rotatedBuffer[((col * height) + height) - row - 1] = this.yuvBuffer[(row * width) + col];
            }
        }
        String previewFormatName = cameraConfig.getPreviewFormatName();
        int previewFormat = cameraConfig.getPreviewFormat();
        // Only preview formats NV16 and NV21, or a format reported by name as yuv420p, are accepted.
        // Every path reads just the first dataWidth*dataHeight bytes of data.
        switch (previewFormat) {
            case ImageFormat.NV16:
            case ImageFormat.NV21:
                // Width and height are passed swapped to match the rotated buffer.
                return new CroppedLuminanceSource(this.rotatedBuffer, height, width, 0, 0, height, width, false);
            default:
                if ("yuv420p".equals(previewFormatName)) {
                    return new CroppedLuminanceSource(this.rotatedBuffer, height, width, 0, 0, height, width, false);
                }
                throw new IllegalArgumentException("Unsupported picture format: " + previewFormat + '/' + previewFormatName);
        }
    }

    /**
     * Crops nothing and rotates nothing. It passes the whole frame together with the framing
     * rect's preview coordinates as the region, under the same format rules as
     * buildLuminanceSource.
     */
    public RawSource buildRawSource(byte[] data, int dataWidth, int dataHeight) {
        Rect framingRectInPreview = getFramingRectInPreview();
        int previewFormat = cameraConfig.getPreviewFormat();
        String previewFormatName = cameraConfig.getPreviewFormatName();
        switch (previewFormat) {
            case ImageFormat.NV16:
            case ImageFormat.NV21:
                return new RawSource(previewFormat, data, dataWidth, dataHeight, framingRectInPreview.left, framingRectInPreview.top, framingRectInPreview.width(), framingRectInPreview.height());
            default:
                if ("yuv420p".equals(previewFormatName)) {
                    return new RawSource(previewFormat, data, dataWidth, dataHeight, framingRectInPreview.left, framingRectInPreview.top, framingRectInPreview.width(), framingRectInPreview.height());
                }
                throw new IllegalArgumentException("Unsupported picture format: " + previewFormat + '/' + previewFormatName);
        }
    }

    /**
     * Returns a frame the size of data with everything outside the region zeroed. region holds x1,
     * y1, x2, y2 with y measured from the bottom of the frame. data itself, not a copy, comes back
     * when region has fewer than four values, the format isn't NV21, the flipped rect goes negative,
     * or it is larger than the frame.
     */
    public byte[] cropImage(byte[] data, int dataWidth, int dataHeight, int[] region, boolean downscale, int step) {
        if (region == null || region.length < 4) {
            return data;
        }
        if (cameraConfig.getPreviewFormat() != ImageFormat.NV21) {
            return data;
        }
        int regionX1 = region[0];
        int regionY1 = region[1];
        int regionX2 = region[2];
        int regionY2 = region[3];
        Rect rect = new Rect();
        rect.left = regionX1;
        // Flips y, so region y values count up from the bottom of the frame. Only the flipped top
        // and bottom are checked for going negative.
        rect.top = dataHeight - regionY2;
        rect.right = regionX2;
        rect.bottom = dataHeight - regionY1;
        if (rect.top < 0 || rect.bottom < 0) {
            return data;
        }
        // Align to even coordinates so the NV21 chroma rows line up
        rect.left = ((rect.left / 2) * 2);
        rect.top = ((rect.top / 2) * 2);
        rect.right = (((rect.right + 1) / 2) * 2);
        rect.bottom = (((rect.bottom + 1) / 2) * 2);
        int width = rect.width();
        int height = rect.height();
        // Only the size is compared with the frame; the position is not.
        if (width > dataWidth || height > dataHeight) {
            return data;
        }
        byte[] result = new byte[data.length];
        for (int index = 0; index < result.length; index++) {
            result[index] = 0;
        }
        // A full-resolution copy is used unless downscale is set with a positive even step. Both
        // luma loops include rect.right and rect.bottom.
        if (!downscale || step <= 0 || step % 2 != 0) {
            for (int row = rect.top; row <= rect.bottom; row++) {
                int rowStart = row * dataWidth;
                for (int col = rect.left; col <= rect.right; col++) {
                    result[rowStart + col] = data[rowStart + col];
                }
            }
            // The chroma plane starts after the dataHeight*dataWidth luma bytes. Each NV21 chroma
            // row serves two luma rows and holds width bytes of interleaved pairs for width
            // pixels. For a 640x480 frame with top 100 and left 40: 307200 + 50*640 + 40 = 339240.
            int uvStart = (dataHeight * dataWidth) + ((rect.top / 2) * dataWidth) + rect.left;
            for (int uvRow = 0; uvRow < height / 2; uvRow++) {
                int uvRowStart = uvRow * dataWidth;
                for (int col = 0; col < width; col++) {
                    result[uvStart + uvRowStart + col] = data[uvStart + uvRowStart + col];
                }
            }
        } else {
            // Downscaled copy, centered inside the original region
            int offsetX = (width / step) / 2;
            int offsetY = (height / step) / 2;
            int outRow = 0;
            for (int row = rect.top; row <= rect.bottom; row += step) {
                int outIndex = (rect.top + offsetY + outRow) * dataWidth + (rect.left + offsetX);
                for (int col = rect.left; col <= rect.right; col += step) {
                    result[outIndex] = data[row * dataWidth + col];
                    outIndex++;
                }
                outRow++;
            }
            int lumaSize = dataHeight * dataWidth;
            int uvStart = ((rect.top / 2) * dataWidth) + lumaSize + rect.left;
            int outUvRow = 0;
            // Takes every step-th chroma row and one interleaved byte pair every 2*step bytes, so
            // the chroma is scaled by the same factor as the luma.
            for (int uvRow = 0; uvRow < height / 2; uvRow += step) {
                // Output chroma rows start at half the shifted luma top, matching NV21's two luma
                // rows per chroma row.
                int outIndex = ((rect.top + offsetY) / 2 + outUvRow) * dataWidth + lumaSize + (rect.left + offsetX);
                for (int col = 0; col < width; col += step * 2) {
                    int inIndex = uvStart + uvRow * dataWidth + col;
                    result[outIndex] = data[inIndex];
                    result[outIndex + 1] = data[inIndex + 1];
                    outIndex += 2;
                }
                outUvRow++;
            }
        }
        return result;
    }

    public Rect getScreenCustomRect() {
        return screenCustomRect;
    }

    public Rect getPreviewCustomRect() {
        return previewCustomRect;
    }

    public boolean isSpecialMode(ScanPreviewMode scanPreviewMode) {
        // Only ScanPreviewMode6 counts as special.
        return scanPreviewMode == ScanPreviewMode.ScanPreviewMode6;
    }

    /**
     * Samples a planar frame with a luma plane followed by an interleaved chroma plane into a
     * buffer of (destSizeX/f)*(destSizeY/f)*3/2 bytes. An odd factor is replaced by 2, and a
     * factor of zero passes the even check and then divides by zero. For 640x480 and f=2 the
     * output is 115200 bytes: 76800 luma bytes, then 120 chroma rows of 160 pairs.
     */
    public byte[] scaleYuv420Smaller(byte[] frame, int destSizeX, int destSizeY, int scaledownFactor) {
        new StringBuilder().append("[scaleYuv420Smaller] receiving image with ").append(destSizeX).append("x").append(destSizeY).toString();
        if (scaledownFactor % 2 != 0) {
            scaledownFactor = 2;
        }
        long sTime = System.currentTimeMillis();
        int newDataIdx = 0;
        int newHalfDataSize = destSizeX / scaledownFactor * destSizeY / scaledownFactor * 3 / 2;
        byte[] temp = new byte[newHalfDataSize];
        for (int row = 0; row < destSizeY; row += scaledownFactor) {
            for (int col = 0; col < destSizeX; col += scaledownFactor) {
                temp[newDataIdx] = frame[(row * destSizeX) + col];
                newDataIdx++;
            }
        }
        for (int uvRow = 0; uvRow < destSizeY / 2; uvRow += scaledownFactor) {
            for (int uvCol = 0; uvCol < destSizeX; uvCol += scaledownFactor * 2) {
                // Bounds checks stop chroma writes at the computed output size, whatever the frame
                // dimensions.
                if (newDataIdx < newHalfDataSize) {
                    temp[newDataIdx] = frame[(uvRow * destSizeX) + uvCol + (destSizeX * destSizeY)];
                    newDataIdx++;
                }
                if (newDataIdx < newHalfDataSize) {
                    temp[newDataIdx] = frame[(uvRow * destSizeX) + uvCol + (destSizeX * destSizeY) + 1];
                    newDataIdx++;
                }
            }
        }
        new StringBuilder().append("[scaleYuv420Smaller] Rescaled YUV420 in ").append(System.currentTimeMillis() - sTime).append("ms").toString();
        return temp;
    }

    /**
     * Flash mode is chosen by CameraConfigManager.setFlashMode. Any failure is printed, and the
     * torch stays as it was.
     */
    public void setTorch(boolean enabled) {
        if (camera != null) {
            try {
                Camera.Parameters parameters = camera.getParameters();
                if (parameters != null) {
                    CameraConfigManager.setFlashMode(parameters, enabled);
                    camera.setParameters(parameters);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    static {
        // SDK_VERSION comes from the string SDK field. An unparseable value becomes 10000, so
        // comparisons with any real API level treat the device as newer.
        int sdkInt;
        try {
            sdkInt = Integer.parseInt(Build.VERSION.SDK);
        } catch (NumberFormatException e) {
            sdkInt = 10000;
        }
        SDK_VERSION = sdkInt;
    }

}
