/*
 * Camera frames arrive as MSG_FRAME messages on this handler's looper and pass through a one-slot
 * queue to a worker thread, so only the newest unprocessed frame is kept. The worker blocks on the
 * queue and ends on a one-byte sentinel frame, on an interrupt, or when the current camera manager
 * is in photo-only mode. Recognition state (barcodeResult, lastResult, recentResults, toggleFlag
 * and the last frame) is touched only from the worker thread. An express result is accepted when
 * the same text repeats across frames. Outside ScanPreviewMode8, a consistent history of three or
 * more results at 90° rotation is also accepted.
 */
package app.camera2;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;

import com.pelrofen.exp.sdk.IRecogBarAndPhoneListener;
import com.pelrofen.exp.sdk.IRecogStatusListener;
import com.renrobex.station.App;
import com.renrobex.station.Enum.ScanPreviewMode;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

import app.util.PhoneUtils;

/**
 * Receives camera frames on its looper and passes the newest to a worker thread. The worker
 * decodes a barcode in special modes and an express box otherwise. It replies to replyTarget with
 * CameraPreviewHandler.MSG_DECODE_SUCCEEDED and a RecognizeResult, or with MSG_RESTART_PREVIEW and no object when nothing is accepted.
 */
public class RecognizeHandler extends Handler implements IRecogStatusListener, IRecogBarAndPhoneListener {
    private static final String TAG = RecognizeHandler.class.getSimpleName();
    /**
     * Message codes share the 1 << 24 base, as do the reply codes of CameraPreviewHandler.
     */
    public static final int MSG_FRAME = 1 << 24 | 0x00000001;
    public static final int MSG_QUIT = 1 << 24 | 0x00000002;
    private Handler replyTarget;
    /**
     * Any match anywhere in a barcode rejects it. The default pattern matches any run of
     * characters that are not letters, digits or hyphens.
     */
    private Pattern invalidPattern = null;
    /**
     * The frame handed to recognizeExpress is kept here, so a bitmap can be built from the same
     * frame that produced the accepted text.
     */
    private byte[] lastData = null;
    private int lastWidth = 0;
    private int lastHeight = 0;

    // toggled per frame except in ScanPreviewMode8 and full-screen mode
    private boolean toggleFlag = false;

    // for modes other than ScanPreviewMode8
    private List<String> recentResults = new ArrayList<>();

    /**
     * In ScanPreviewMode8 this holds the previous raw result, and a new result is accepted only
     * when it equals this value. After a success it is set to null, so two fresh matching frames
     * are needed again.
     */
    public String lastResult = null;

    /**
     * This holds the data of the first symbol from the latest barcode scan. Both scan methods
     * reset it to null before reading results.
     */
    private String barcodeResult = null;

    private Thread worker;

    /**
     * A frame's luminance bytes and its size. A data array of length 0 or 1, or a null one, makes
     * the worker stop.
     */
    public class RecognizeFrame {
        private byte[] data;
        private int width;
        private int height;

        public RecognizeFrame() {
        }

        public RecognizeFrame(byte[] data, int width, int height) {
            this.data = data;
            this.width = width;
            this.height = height;
        }
    }

    /**
     * Capacity one means that at most one frame waits; handleMessage replaces it with a newer
     * frame instead of queueing more.
     */
    private ArrayBlockingQueue<RecognizeFrame> frameQueue = new ArrayBlockingQueue<>(1);

    public RecognizeHandler(Handler replyTarget) {
        this.replyTarget = replyTarget;
        invalidPattern = Pattern.compile(App.instance().getString("KDY_EXPRESSID_INVALID_REGEX", "[^0-9a-zA-Z\\-]+"));
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        // This is checked before each take, so a worker blocked in take only
                        // notices photo-only mode after one more frame arrives.
                        if (ScanCameraManager.getCurrentInstance() != null && ScanCameraManager.getCurrentInstance().getPreviewMode() == ScanPreviewMode.ScanPreviewModeOnlyTakePhoto) {
                            return;
                        }
                        RecognizeFrame rf = frameQueue.take();
                        // The quit sentinel is new byte[]{0}, whose length is 1, so it ends the
                        // loop here.
                        if (rf.data != null && rf.data.length > 1) {
                            processFrame(rf.data, rf.width, rf.height);
                        } else {
                            break;
                        }
                    }
                } catch (InterruptedException e) {
                    // An interrupt during take ends the worker without replying to replyTarget.
                    e.printStackTrace();
                }
            }
        });
        worker.start();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_FRAME:{
                // Only this handler thread adds, so once the waiting frame is cleared the add has
                // room and cannot throw on a full queue. If the worker took the frame first, clear
                // does nothing.
                if(frameQueue.size() == 1){
                    frameQueue.clear();
                }
                // arg1 carries the width and arg2 the height.
                frameQueue.add(new RecognizeFrame((byte[])msg.obj, msg.arg1, msg.arg2));
            }break;
            case MSG_QUIT:
                if(frameQueue.size() == 1){
                    frameQueue.clear();
                }
                // The sentinel wakes the blocked worker so it exits. Quitting the looper then
                // stops this handler from receiving further frames.
                frameQueue.add(new RecognizeFrame(new byte[]{0},-1,-1));
                Looper.myLooper().quit();
                break;
        }
    }

    /**
     * In special modes, the cropped full-size frame is scanned first and then the downsampled
     * whole frame. A barcode with a disallowed character counts as not found. Every other mode
     * goes through the express recognizer.
     */
    private void processFrame(byte[] data, int w, int h) {
        if (ScanCameraManager.getCurrentInstance().isSpecialMode(ScanCameraManager.getCurrentInstance().getPreviewMode())) {
            // 特殊流程：扫描条码并发送消息
            boolean foundBarcode = scanBarcode(data, w, h);
            if (!foundBarcode) {
                // 尝试扫描下采样后的图像中的条码
                foundBarcode = scanScaledBarcode(data, w, h);
            }
            //对扫码结果进行校验
            if(foundBarcode){
                Matcher matcher = invalidPattern.matcher(barcodeResult);
                if(matcher.find()){
                    foundBarcode = false;
                }
            }

            if (foundBarcode) {
                RecognizeResult result = new RecognizeResult();
                result.expNumber = barcodeResult;
                String log = "识别结果 单号==" + barcodeResult;
                // Only expNumber is filled on this path, so barcode keeps its default empty
                // string.
                Message.obtain(replyTarget, CameraPreviewHandler.MSG_DECODE_SUCCEEDED, result).sendToTarget();
            } else {
                Message.obtain(replyTarget, CameraPreviewHandler.MSG_RESTART_PREVIEW).sendToTarget();
            }

        } else {
            recognizeExpress(data, w, h);
        }
    }

    /**
     * The framing rect is in rotated preview coordinates and is mapped onto the sensor frame by a
     * quarter turn. For example, with rect (100, 200, 500, 400) and h 720, the crop starts at
     * (200, 220) and is 200 wide and 400 tall.
     */
    private boolean scanBarcode(byte[] data, int w, int h) {
        // Y800 is zbar's 8-bit grayscale format, so only the luminance plane at the start of data
        // is scanned.
        Image barcode = new Image(w, h, "Y800");
        Rect rect = ScanCameraManager.getCurrentInstance().getFramingRectInPreview();

        Rect cropRect = new Rect();
        cropRect.left = rect.top;
        cropRect.top = h - rect.right;
        cropRect.right = cropRect.left + rect.height();
        cropRect.bottom = cropRect.top + rect.width();
        barcode.setData(data);
        barcode.setCrop(cropRect.left, cropRect.top, cropRect.width(), cropRect.height());

        int result = ScanCameraManager.getImageScanner().scanImage(barcode);
        barcode.destroy();
        // The field is reset after each scan, so a stale value from an earlier frame never counts
        // as found.
        barcodeResult = null;
        if (result != 0) {
            SymbolSet syms = ScanCameraManager.getCurrentInstance().getImageScanner().getResults();
            // Only the first symbol is kept; the loop breaks after one.
            for (Symbol sym : syms) {
                barcodeResult = sym.getData();
                String log = "barcode result " + barcodeResult;
                break;
            }
        }
        if (barcodeResult != null) {
            return true;
        } else {
            return false;
        }
    }

    private void recognizeExpress(byte[] data, int w, int h) {
        // The frame is stored before any early return, so the bitmap built later always uses the
        // frame that was recognized.
        lastData = data;
        lastWidth = w;
        lastHeight = h;

        try {
            if (!ScanCameraManager.isRecognizerReady()) {
                Message.obtain(replyTarget, CameraPreviewHandler.MSG_RESTART_PREVIEW).sendToTarget();
                return;
            }
            Rect rect = ScanCameraManager.getCurrentInstance().getFramingRectInPreview();
            // The array order is top, left, bottom, right, and the extension below relies on that
            // order.
            int[] roiArray = {rect.top, rect.left, rect.bottom, rect.right};
            ScanPreviewMode previewMode = ScanCameraManager.getCurrentInstance().getPreviewMode();
            // In every other mode the flag flips on each call, so successive frames reach
            // cropImage with alternating values.
            if (previewMode == ScanPreviewMode.ScanPreviewMode8 || previewMode == ScanPreviewMode.ScanPreviewModeFullScreen) {
                toggleFlag = false;
            } else {
                toggleFlag = !toggleFlag;
            }

            // 裁切
            byte[] croppedData = ScanCameraManager.getCurrentInstance().cropImage(data, w, h, roiArray, toggleFlag, 2);

            // 按比例扩大识别框的上下边界
            if (previewMode != ScanPreviewMode.ScanPreviewMode8) {
                // The box height is raised toward 0.587 times its width, with half the difference
                // added above and half below. For example, a 500×200 box gives (int)(293.5 − 200)
                // = 93, halved to 46, so top moves up 46 and bottom down 46. This runs after
                // cropImage, so only the recognizer sees the taller box.
                int boxWidth = roiArray[3]-roiArray[1];
                int boxHeight = roiArray[2] - roiArray[0];
                int extendBottom = (int) (boxWidth * 0.587 - boxHeight);
                extendBottom = extendBottom / 2;
                if (extendBottom > 0) {
                    Point cameraResolution = ScanCameraManager.getCameraConfig().getCameraResolution();

                    int extendLength = extendBottom;
                    int top = roiArray[0] - extendLength;
                    int bottom = roiArray[2] + extendLength;
                    // Top is clamped at 0, and bottom is clamped at the camera resolution's x
                    // value.
                    if (top < 0) {
                        top = 0;
                    }
                    if (bottom > cameraResolution.x) {
                        bottom = cameraResolution.x;
                    }
                    roiArray[0] = top;
                    roiArray[2] = bottom;
                }
            }

            // Raw text is split on newlines. Type 0 is a barcode line only, type 1 is a number
            // line only, and type 2 is a barcode line followed by a number line.
            String rawData = ScanCameraManager.getRecognizerInstance().commonRecognizeExpBox(croppedData, w, h, roiArray);
            int exbType = ScanCameraManager.getRecognizerInstance().getRecognizeType();

            if (rawData == null) {
                Message.obtain(replyTarget, CameraPreviewHandler.MSG_RESTART_PREVIEW).sendToTarget();
                return;
            }
            RecognizeResult result;
            switch (previewMode) {
                case ScanPreviewMode8:
                    // Only type 2 with two identical consecutive results sends a success. Types 0
                    // and 1 restart the preview even when the results match.
                    if (lastResult == null) {
                        Message.obtain(replyTarget, CameraPreviewHandler.MSG_RESTART_PREVIEW).sendToTarget();
                    } else if (rawData.equals(lastResult)) {
                        result = new RecognizeResult();
                        String[] nums = rawData.split("\n");
                        if (exbType == 0) {
                            result.barcode = nums[0].trim();
                            Message.obtain(replyTarget, CameraPreviewHandler.MSG_RESTART_PREVIEW).sendToTarget();
                        } else if (exbType == 1) {
                            result.expNumber = nums[0].trim();
                            Message.obtain(replyTarget, CameraPreviewHandler.MSG_RESTART_PREVIEW).sendToTarget();
                        } else if (exbType == 2) {
                            result.expNumber = nums[1].trim();
                            result.barcode = nums[0].trim();
                            result.mode = previewMode;
                            result.bitmap = ScanCameraManager.getCurrentInstance().buildRawSource(lastData, lastWidth, lastHeight).toBitmap();
                            Message.obtain(replyTarget, CameraPreviewHandler.MSG_DECODE_SUCCEEDED, result).sendToTarget();
                            // rawData is cleared so that the assignment after this block resets
                            // lastResult to null.
                            rawData = null;
                        }
                    } else {
                        Message.obtain(replyTarget, CameraPreviewHandler.MSG_RESTART_PREVIEW).sendToTarget();
                    }
                    // Every non-null raw result reaches this line, so lastResult always holds the
                    // latest text, or null after a success.
                    lastResult = rawData;
                    break;

                default:
                    // A repeat of any result in the history is accepted, and the history is
                    // cleared so the next item starts fresh.
                    if (recentResults != null && recentResults.contains(rawData)) {
                        if (recentResults != null) {
                            recentResults.clear();
                        }

                        result = new RecognizeResult();

                        // format the result
                        String[] nums = rawData.split("\n");
                        if (exbType == 0) {
                            result.barcode = nums[0].trim();
                        } else if (exbType == 1) {
                            result.expNumber = nums[0].trim();
                        } else if (exbType == 2){
                            result.expNumber = nums[1].trim();
                            result.barcode = nums[0].trim();
                        }
                        result.mode = previewMode;

                        // ScanPreviewMode0 gets the full-frame bitmap, ScanPreviewMode4 gets no
                        // bitmap, and every other mode gets toBitmap.
                        if (previewMode == ScanPreviewMode.ScanPreviewMode0) {
                            result.bitmap = ScanCameraManager.getCurrentInstance().buildRawSource(lastData, lastWidth, lastHeight).toFullBitmap();
                        } else if (previewMode == ScanPreviewMode.ScanPreviewMode4) {
                            // no bitmap for ScanPreviewMode4
                        } else {
                            result.bitmap = ScanCameraManager.getCurrentInstance().buildRawSource(lastData, lastWidth, lastHeight).toBitmap();
                        }

                        Message.obtain(replyTarget, CameraPreviewHandler.MSG_DECODE_SUCCEEDED, result).sendToTarget();
                        break;
                    }

                    if (recentResults == null) {
                        recentResults = new ArrayList<>();
                    }
                    // The newest result goes first, so index 0 is always the current frame's text.
                    recentResults.add(0, rawData);

                    // The consistency fallback is tried only with at least three results and a
                    // display rotation of 90°; otherwise the preview restarts.
                    if (recentResults.size() < 3
                            || ScanCameraManager.getCurrentInstance().getDisplayRotation() != Surface.ROTATION_90) {
                        Message.obtain(replyTarget, CameraPreviewHandler.MSG_RESTART_PREVIEW).sendToTarget();
                    } else {
                        String[] resultTmp = new String[recentResults.size()];
                        recentResults.toArray(resultTmp);

                        if (!PhoneUtils.isConsistent(resultTmp)) {
                            Message.obtain(replyTarget, CameraPreviewHandler.MSG_RESTART_PREVIEW).sendToTarget();
                        } else {
                            result = new RecognizeResult();
                            result.expNumber = rawData;
                            StringBuffer sb = new StringBuffer();
                            // The older entries are joined, each followed by a comma. For example,
                            // a history of [C, B, A] sends C as the number and "B,A," as extra.
                            for (int i = 1; i < recentResults.size(); i++) {
                                sb.append(recentResults.get(i) + ",");
                            }
                            result.extra = sb.toString();
                            result.mode = previewMode;

                            if (previewMode == ScanPreviewMode.ScanPreviewMode0) {
                                result.bitmap = ScanCameraManager.getCurrentInstance().buildRawSource(lastData, lastWidth, lastHeight).toFullBitmap();
                            } else if (previewMode == ScanPreviewMode.ScanPreviewMode4) {
                                // no bitmap for ScanPreviewMode4
                            } else {
                                result.bitmap = ScanCameraManager.getCurrentInstance().buildRawSource(lastData, lastWidth, lastHeight).toBitmap();
                            }

                            Message.obtain(replyTarget, CameraPreviewHandler.MSG_DECODE_SUCCEEDED, result).sendToTarget();
                            recentResults.clear();
                        }
                    }

                    // The history is trimmed to its five newest entries. A new list is built
                    // because subList is only a view of the old one.
                    if (recentResults.size() > 5) {
                        List<String> tmp = new ArrayList<>(recentResults.subList(0, 5));
                        recentResults = tmp;
                    }
                    break;
            }
        } catch (Exception e) {
            // Any exception still restarts the preview, so the caller keeps supplying frames.
            e.printStackTrace();
            Message.obtain(replyTarget, CameraPreviewHandler.MSG_RESTART_PREVIEW).sendToTarget();
        }
    }

    /**
     * The whole frame is downsampled with a factor picked by pixel count. For example, 1280×720 =
     * 921600 exceeds 368640 but not 1105920, so the scale is 3; small frames use 2.
     */
    private boolean scanScaledBarcode(byte[] data, int w, int h) {
        CroppedLuminanceSource blackSource = ScanCameraManager.getCurrentInstance().buildLuminanceSource(data, w, h);
        int scale = 2;

        int area = w * h;
        if (area > 2488320) {
            scale = 6;
        } else if (area > 1105920) {
            scale = 4;
        } else if (area > 368640) {
            scale = 3;
        }
        blackSource.setScale(scale);

        byte[] scaledData = blackSource.downsample();
        // No crop is set here, so the whole downsampled frame is scanned.
        Image barcode = new Image(blackSource.getDownsampledWidth(), blackSource.getDownsampledHeight(), "Y800");
        barcode.setData(scaledData);
        int result = ScanCameraManager.getImageScanner().scanImage(barcode);

        barcode.destroy();
        barcodeResult = null;
        if (result != 0) {
            SymbolSet syms = ScanCameraManager.getImageScanner().getResults();
            for (Symbol sym : syms) {
                barcodeResult = sym.getData();
                String log = "barcode result " + barcodeResult;
                break;
            }
        }
        if (barcodeResult != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * These listener callbacks do nothing; results reach replyTarget only through the worker's
     * messages.
     */
    @Override
    @Deprecated
    public void onRecognizeError(int errorcode) {

    }

    @Override
    @Deprecated
    public void onRecognizeExp(String expNumber, int expressTypeFlag) {

    }

    @Override
    @Deprecated
    public void onRecognizeExpAndPhone(String expNumber, String phone) {

    }
}
