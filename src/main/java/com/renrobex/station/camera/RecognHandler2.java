/*
 * Takes camera preview frames posted as messages and hands the newest one to a background worker
 * thread. The worker reads either a barcode or OCR text from the frame and posts the outcome to
 * resultHandler. The queue holds at most one frame, so a frame that arrives while the worker is
 * busy replaces the waiting frame instead of piling up. In special preview modes the worker
 * decodes a barcode with zbar, first inside the framing rectangle and then on a downsampled whole
 * frame; otherwise it crops the frame and asks the OCR recognizer for an express number, a mobile
 * number or both. OCR results are accepted only after they repeat across recent frames kept in
 * recentScans, and a frame ends with either MSG_DECODE_SUCCEEDED carrying a RecognizeResult or
 * MSG_RESTART_PREVIEW.
 */
package com.renrobex.station.camera;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.pelrofen.exp.sdk.IRecogBarAndPhoneListener;
import com.pelrofen.exp.sdk.IRecogStatusListener;
import com.renrobex.station.App;
import com.renrobex.station.Enum.ScanPreviewMode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.regex.Pattern;

import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.Symbol;

import app.util.PhoneUtils;
import app.camera2.CameraPreviewHandler;
import app.camera2.CroppedLuminanceSource;
import app.camera2.RecognizeResult;
import app.camera2.ScanCameraManager;

/**
 * 运单识别器
 *
 */
public class RecognHandler2 extends Handler implements IRecogStatusListener, IRecogBarAndPhoneListener
{
    private static final String TAG = RecognHandler2.class.getSimpleName();
    /**
     * A frame message carries the byte[] frame in obj and its width and height in arg1 and arg2.
     */
    public static final int MSG_RECOGNIZE_FRAME = (1 << 24) + (1 << 0);
    /**
     * Posts a sentinel frame that ends the worker loop, then quits this handler's looper.
     */
    public static final int MSG_RECOGNIZE_STOP = (1 << 24) + (1 << 1);

    private Handler resultHandler;
    private Pattern expressIdPattern = null;
    /**
     * frameData, frameOffset and frameRotation hold the last OCR frame and its width and height,
     * so a success can rebuild the picture with buildRawSource.
     */
    private byte[] frameData = null;
    private int frameOffset = 0;
    private int frameRotation = 0;
    /**
     * True on every third OCR frame outside ScanPreviewMode8 and full-screen mode; passed on to
     * cropImage.
     */
    private boolean forceFullCheck = false;
    private int skipCounter = 0;

    public enum RecognizeType
    {
        NONE, EXPRESSNO, MOBILE, MIXED
    }

    public RecognHandler2(Handler resultHandler)
    {
        // The no-argument Handler constructor binds to the constructing thread's looper, so
        // handleMessage runs there while recognition runs on the worker.
        super();
        this.resultHandler = resultHandler;

        // The default pattern matches any run of characters other than digits, ASCII letters and
        // hyphen; a barcode with such a match is not reported.
        expressIdPattern = Pattern.compile(App.instance().getConfig("KDY_EXPRESSID_INVALID_REGEX", "[^0-9a-zA-Z\\-]+"));

        // Field initializers such as frameQueue run before this constructor body, so the queue
        // exists when the worker starts. The worker keeps taking frames until the preview mode is
        // ScanPreviewModeOnlyTakePhoto, checked before each take, or it takes the one-byte
        // sentinel.
        worker = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    while (ScanCameraManager.getCurrentInstance() == null || ScanCameraManager.getCurrentInstance().getPreviewMode()
                            != ScanPreviewMode.ScanPreviewModeOnlyTakePhoto)
                    {
                        // Blocks until handleMessage adds a frame.
                        FrameData frame = frameQueue.take();
                        if (frame.data == null || frame.data.length <= 1)
                            break;
                        recognizeFrame(frame.data, frame.width, frame.height);
                    }
                } catch (InterruptedException e)
                {
                    e.printStackTrace();
                }
            }
        });
        worker.start();
    }

    /**
     * One recognition result plus how many recent records agree with it; counts start at 1 for the
     * parts the recognizer returned and 0 for parts it did not.
     */
    public class ScanRecord
    {
        private String expressNo;
        private int expressCount;
        private String mobile;
        private int mobileCount;
        private RecognizeType type = RecognizeType.NONE;

        public String getExpressNo()
        {
            return expressNo;
        }

        public int getExpressCount()
        {
            return expressCount;
        }

        public String getMobile()
        {
            return mobile;
        }

        public int getMobileCount()
        {
            return mobileCount;
        }

        public RecognizeType getType()
        {
            return type;
        }

        /**
         * EXPRESSNO drops any borrowed mobile and zeroes its count; MOBILE and MIXED keep the
         * mobile but set its count back to 1; NONE is left unchanged.
         */
        public void resetMatch()
        {
            switch (type)
            {
                case EXPRESSNO:
                    setMobile(null);
                    setMobileCount(0);
                    break;
                case MOBILE:
                case MIXED:
                    setMobileCount(1);
                    break;
            }
        }

        public void setExpressNo(String expressNo)
        {
            this.expressNo = expressNo;
        }

        public void setExpressCount(int expressCount)
        {
            this.expressCount = expressCount;
        }

        public void setMobile(String mobile)
        {
            this.mobile = mobile;
        }

        public void setMobileCount(int mobileCount)
        {
            this.mobileCount = mobileCount;
        }

        public void setType(RecognizeType type)
        {
            this.type = type;
        }
    }

    @Deprecated
    private String lastBarcode = null;
    /**
     * Capacity 1: holds only the newest frame the worker has not yet taken.
     */
    private ArrayBlockingQueue<FrameData> frameQueue = new ArrayBlockingQueue<FrameData>(1);
    private Thread worker;

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case MSG_RECOGNIZE_FRAME:
                // Clearing first keeps add from throwing IllegalStateException on a full queue, so
                // the newest frame replaces an unprocessed one.
                if (frameQueue.size() == 1)
                {
                    frameQueue.clear();//有新的帧进来，丢弃未处理的帧
                }
                frameQueue.add(new FrameData((byte[]) msg.obj, msg.arg1, msg.arg2));
                break;
            case MSG_RECOGNIZE_STOP:
                if (frameQueue.size() == 1)
                    frameQueue.clear();
                // A one-byte array with -1 sizes is the sentinel that the worker's length check
                // stops on.
                frameQueue.add(new FrameData(new byte[]{0}, -1, -1));
                Looper.myLooper().quit();
                break;
        }
    }

    /**
     * width and height come from the message's arg1 and arg2, as recognizeFrame reads them.
     */
    public class FrameData
    {
        private byte[] data;
        private int width;
        private int height;

        public FrameData()
        {
        }

        public FrameData(byte[] data, int width, int height)
        {
            this.data = data;
            this.width = width;
            this.height = height;
        }
    }

    /**
     * Special modes decode a barcode and report its text in expNumber; every other mode goes
     * through OCR.
     */
    private void recognizeFrame(byte[] data, int width, int height)
    {
        if (ScanCameraManager.getCurrentInstance().isSpecialMode(ScanCameraManager.getCurrentInstance().getPreviewMode()))
        {
            boolean preview = scanBarcode(data, width, height);//先扫描预览图片

            // The downsampled whole frame is tried only when the cropped scan found nothing.
            if (!preview)
            {
                preview = scanBarcodeScaled(data, width, height);//再扫描缩放后的图片
            }

            // When no barcode was found the matcher is never evaluated, since lastBarcode is then
            // null.
            if (preview && !expressIdPattern.matcher(lastBarcode).find())//单号不含非法字符
            {
                RecognizeResult result = new RecognizeResult();
                result.expNumber = lastBarcode;
                String log = "识别结果 单号==" + lastBarcode;
                Message.obtain(resultHandler, CameraPreviewHandler.MSG_DECODE_SUCCEEDED, result).sendToTarget();
            } else
            {
                Message.obtain(resultHandler, CameraPreviewHandler.MSG_RESTART_PREVIEW).sendToTarget();
            }
        } else//ocr识别
        {
            recognizeCropped(data, width, height);
        }
    }

    @Deprecated
    private boolean scanBarcode(byte[] data, int width, int height)
    {
        // Y800 is 8-bit grayscale, so zbar reads the first width × height bytes of data as
        // luminance.
        Image barcode = new Image(width, height, "Y800");
        Rect cropRect = ScanCameraManager.getCurrentInstance().getFramingRectInPreview();
        Rect rect = new Rect();
        // The framing rectangle is turned a quarter turn into frame coordinates: its top becomes
        // the left edge, height minus its right becomes the top, and width and height swap. For
        // example, height 1080 and framing rect left 200, top 100, right 900, bottom 400 give crop
        // left 100, top 180, right 400, bottom 880.
        rect.left = cropRect.top;
        rect.top = height - cropRect.right;
        rect.right = rect.left + cropRect.height();
        rect.bottom = rect.top + cropRect.width();

        barcode.setData(data);
        barcode.setCrop(rect.left, rect.top, rect.width(), rect.height());

        int result = ScanCameraManager.getImageScanner().scanImage(barcode);
        barcode.destroy();
        String resultText = null;
        // Cleared before reading results so a failed scan never leaves an earlier barcode in
        // lastBarcode.
        lastBarcode = null;

        // scanImage returns the number of symbols found; only the first symbol's text is kept.
        if (result != 0)
        {
            Iterator<Symbol> iterator = ScanCameraManager.getCurrentInstance().getImageScanner().getResults().iterator();
            if (iterator.hasNext())
            {
                resultText = iterator.next().getData();
                String info = "barcode result " + resultText;
            }
        }

        if (resultText == null)
        {
            return false;
        }

        lastBarcode = resultText;
        return true;
    }

    /**
     * 扫描预览图片，进行ocr识别
     */
    private void recognizeCropped(byte[] data, int width, int height)
    {
        frameData = data;
        frameOffset = width;
        frameRotation = height;
        byte[] cropData = null;
        int[] cropBox = null;
        ScanPreviewMode mode = null;
        try
        {
            // With the OCR engine not ready, this frame is skipped and the preview is restarted.
            if (!ScanCameraManager.isRecognizerReady())
            {
                Message.obtain(resultHandler, CameraPreviewHandler.MSG_RESTART_PREVIEW).sendToTarget();
                return;
            }

            Rect rect = ScanCameraManager.getCurrentInstance().getFramingRectInPreview();
            // Index order is 0 = top, 1 = left, 2 = bottom, 3 = right, as the padding below relies
            // on.
            cropBox = new int[]{rect.top, rect.left, rect.bottom, rect.right};
            mode = ScanCameraManager.getCurrentInstance().getPreviewMode();
            if (mode == ScanPreviewMode.ScanPreviewMode8 || mode == ScanPreviewMode.ScanPreviewModeFullScreen)
            {
                forceFullCheck = false;
            } else
            {
                //每三帧置一次 true
                forceFullCheck = false;
                // skipCounter runs 0, 1, 2 and resets: calls at 0 and 1 only increment, the call
                // at 2 resets it and sets the flag, so every third frame gets a full check.
                if (skipCounter >= 2)
                {
                    skipCounter = 0;
                    forceFullCheck = true;
                } else
                    skipCounter++;
            }
            // cropData is cut from the framing box before the height padding below, while the
            // recognizer receives the padded box.
            cropData = ScanCameraManager.getCurrentInstance().cropImage(data, width, height, cropBox, forceFullCheck, 2);

            if (mode != ScanPreviewMode.ScanPreviewMode8)
            {
                // Pads the box vertically toward a height of 0.587 times its width, split evenly
                // above and below. For example, a box 1000 wide spanning top 300 to bottom 700
                // gives 587 - 400 = 187, half 93, so top becomes 207 and bottom 793; boxes already
                // that tall are left alone.
                double expectedHeight = (cropBox[3] - cropBox[1]) * 0.587d;//取景框高宽比例
                int addHeight = (int) expectedHeight - (cropBox[2] - cropBox[0]);
                int halfHeight = addHeight / 2;
                if (halfHeight > 0)
                {
                    Point cameraResolution = ScanCameraManager.getCameraConfig().getCameraResolution();

                    int top = cropBox[0] - halfHeight;
                    int bottom = cropBox[2] + halfHeight;

                    if (top < 0)
                        top = 0;
                    // top is clamped at 0 and bottom at the camera resolution's x.
                    if (bottom > cameraResolution.x)
                        bottom = cameraResolution.x;

                    cropBox[0] = top;
                    cropBox[2] = bottom;
                }
            }

        } catch (Exception ex)
        {
            // Any failure while preparing the crop abandons this frame with a restart request.
            ex.printStackTrace();
            Message.obtain(resultHandler, CameraPreviewHandler.MSG_RESTART_PREVIEW).sendToTarget();
            return;
        }

        try
        {
            // A type-2 result needs two lines; with fewer, words[1] in handleRecognizedText throws
            // and the catch below restarts the preview.
            String recognText = ScanCameraManager.getRecognizerInstance().commonRecognizeExpBox(cropData, width, height, cropBox);
            int type = ScanCameraManager.getRecognizerInstance().getRecognizeType();
            handleRecognizedText(mode, type, recognText);
        } catch (Exception ex)
        {
            ex.printStackTrace();
            Message.obtain(resultHandler, CameraPreviewHandler.MSG_RESTART_PREVIEW).sendToTarget();
        }

    }

    private void handleRecognizedText(ScanPreviewMode mode, int type, String text)
    {
        if (TextUtils.isEmpty(text))
        {
            Message.obtain(resultHandler, CameraPreviewHandler.MSG_RESTART_PREVIEW).sendToTarget();
            return;
        }

        // Type 0 gives an express number on the first line, 1 a mobile on the first line, 2 both
        // on the first two lines; any other type leaves a NONE record with both counts 0, which no
        // branch adds to recentScans.
        String[] words = text.split("\n");

        ScanRecord newRecord = new ScanRecord();
        switch (type)
        {
            case 0:
                newRecord.expressNo = words[0].trim();
                newRecord.setType(RecognizeType.EXPRESSNO);
                newRecord.setExpressCount(1);
                break;
            case 1:
                newRecord.mobile = words[0].trim();
                newRecord.setType(RecognizeType.MOBILE);
                newRecord.setMobileCount(1);
                break;
            case 2:
                newRecord.expressNo = words[0].trim();
                newRecord.mobile = words[1].trim();
                newRecord.setType(RecognizeType.MIXED);
                newRecord.setExpressCount(1);
                newRecord.setMobileCount(1);
                break;
        }

        boolean success = false;

        switch (mode)
        {
            // ScanPreviewMode8 needs both an express number and a mobile, each appearing in at
            // least MIN_MATCH_COUNT records counting the new one.
            case ScanPreviewMode8://特殊模式匹配
                switch (newRecord.getType())
                {
                    // An express-only record may borrow a mobile from an older MOBILE or MIXED
                    // record, but the borrowed mobile survives only if a MIXED record with the
                    // same express number sets match.
                    case EXPRESSNO:
                        boolean match = false;
                        recentScans.add(0, newRecord);
                        for (int index = 1; index < recentScans.size(); index++)
                        {
                            ScanRecord oldRecord = recentScans.get(index);
                            switch (oldRecord.getType())
                            {
                                case EXPRESSNO:
                                    if (newRecord.getExpressNo().equals(oldRecord.getExpressNo()))
                                    {
                                        newRecord.setExpressCount(newRecord.getExpressCount() + 1);
                                    }
                                    break;
                                case MOBILE:
                                    // The first MOBILE record seen lends its mobile with the count
                                    // still 0; later MOBILE records with the same number raise the
                                    // count.
                                    if (TextUtils.isEmpty(newRecord.getMobile()))
                                    {
                                        newRecord.setMobile(oldRecord.getMobile());
                                    } else
                                    {
                                        if (newRecord.getMobile().equals(oldRecord.getMobile()))
                                        {
                                            newRecord.setMobileCount(newRecord.getMobileCount() + 1);
                                        }
                                    }
                                    break;
                                case MIXED:
                                    // A MIXED record with the same express number confirms the
                                    // pairing: lending or matching the mobile sets match. A
                                    // conflicting mobile clears the borrowed one before any match,
                                    // or undoes this record's express increment after one. For
                                    // example, three older MIXED(E1, M1) records give a new E1
                                    // express count 4 and mobile count 2, since the first only
                                    // lends M1.
                                    if (newRecord.getExpressNo().equals(oldRecord.getExpressNo()))
                                    {
                                        newRecord.setExpressCount(newRecord.getExpressCount() + 1);
                                        if (TextUtils.isEmpty(newRecord.getMobile()))
                                        {
                                            newRecord.setMobile(oldRecord.getMobile());
                                            match = true;
                                        } else
                                        {
                                            if (newRecord.getMobile().equals(oldRecord.getMobile()))
                                            {
                                                newRecord.setMobileCount(newRecord.getMobileCount() + 1);
                                                match = true;
                                            } else
                                            {
                                                if (!match)
                                                    newRecord.resetMatch();
                                                else
                                                    newRecord.setExpressCount(newRecord.getExpressCount() - 1);
                                            }
                                        }
                                    }
                                    break;
                            }
                        }

                        // Without a MIXED confirmation, any mobile borrowed from MOBILE records is
                        // dropped.
                        if (!match)
                            newRecord.resetMatch();
                        break;
                    case MOBILE:
                        // A mobile-only record is stored, never counted, and only while history
                        // holds fewer than MAX_HISTORY records; with express count 0 this frame
                        // cannot succeed.
                        if (recentScans.size() < MAX_HISTORY)
                            recentScans.add(0, newRecord);
                        break;
                    case MIXED:
                        // A MIXED record counts older express-only records with its express
                        // number, mobile-only records with its mobile, and MIXED records only when
                        // both parts match. For example, history [EXPRESSNO E1, MOBILE M1] and a
                        // new MIXED(E1, M1) give counts 2 and 2, which succeeds.
                        recentScans.add(0, newRecord);
                        for (int index = 1; index < recentScans.size(); index++)
                        {
                            ScanRecord oldRecord = recentScans.get(index);
                            switch (oldRecord.getType())
                            {
                                case EXPRESSNO:
                                    if (newRecord.getExpressNo().equals(oldRecord.getExpressNo()))
                                        newRecord.setExpressCount(newRecord.getExpressCount() + 1);
                                    break;
                                case MOBILE:
                                    if (newRecord.getMobile().equals(oldRecord.getMobile()))
                                        newRecord.setMobileCount(newRecord.getMobileCount() + 1);
                                    break;
                                case MIXED:
                                    if (newRecord.getExpressNo().equals(oldRecord.getExpressNo())
                                            && newRecord.getMobile().equals(oldRecord.getMobile()))
                                    {
                                        newRecord.setExpressCount(newRecord.getExpressCount() + 1);
                                        newRecord.setMobileCount(newRecord.getMobileCount() + 1);
                                    }
                                    break;
                            }
                        }
                        break;
                }

                if (newRecord.getExpressCount() >= MIN_MATCH_COUNT &&
                        newRecord.getMobileCount() >= MIN_MATCH_COUNT)
                {
                    RecognizeResult recognizeResult = new RecognizeResult();
                    // In OCR results expNumber carries the mobile and barcode the express number.
                    recognizeResult.expNumber = newRecord.getMobile();
                    recognizeResult.barcode = newRecord.getExpressNo();
                    recognizeResult.mode = mode;
                    recognizeResult.bitmap = ScanCameraManager.getCurrentInstance().buildRawSource(frameData, frameOffset, frameRotation).toBitmap();
                    // After a success the next result must build its agreement from new frames
                    // only.
                    recentScans.clear();
                    Message.obtain(resultHandler, CameraPreviewHandler.MSG_DECODE_SUCCEEDED, recognizeResult).sendToTarget();
                } else
                {
                    // Records are inserted at index 0, so subList(0, MAX_HISTORY) keeps the five
                    // newest; trimming after each failure bounds how many older records the loops
                    // compare.
                    if (recentScans.size() >= MAX_HISTORY)
                        recentScans = new ArrayList<>(recentScans.subList(0, MAX_HISTORY));
                    Message.obtain(resultHandler, CameraPreviewHandler.MSG_RESTART_PREVIEW).sendToTarget();
                }
                break;
            // Other modes count each part on its own: express numbers against older EXPRESSNO and
            // MIXED records, mobiles against older MOBILE and MIXED records; a MIXED record's
            // express count is not raised here.
            default://普通模式匹配
                List<String> list;
                switch (newRecord.getType())
                {
                    case EXPRESSNO:
                        recentScans.add(0, newRecord);
                        for (int index = 1; index < recentScans.size(); index++)
                        {
                            ScanRecord oldRecord = recentScans.get(index);
                            switch (oldRecord.getType())
                            {
                                case EXPRESSNO:
                                case MIXED:
                                    if (newRecord.getExpressNo().equals(oldRecord.getExpressNo()))
                                        newRecord.setExpressCount(newRecord.getExpressCount() + 1);
                                    break;
                            }
                        }
                        break;
                    case MOBILE:
                    case MIXED:
                        recentScans.add(0, newRecord);
                        for (int index = 1; index < recentScans.size(); index++)
                        {
                            ScanRecord oldRecord = recentScans.get(index);
                            switch (oldRecord.getType())
                            {
                                case MOBILE:
                                case MIXED:
                                    if (newRecord.getMobile().equals(oldRecord.getMobile()))
                                        newRecord.setMobileCount(newRecord.getMobileCount() + 1);
                                    break;
                            }
                        }
                        break;
                }

                RecognizeResult result = new RecognizeResult();
                switch (mode)
                {
                    case ScanPreviewMode8:
                        if (newRecord.getMobileCount() >= MIN_MATCH_COUNT &&
                                newRecord.getExpressCount() >= MIN_MATCH_COUNT)
                        {
                            result.expNumber = newRecord.getMobile();
                            result.barcode = newRecord.getExpressNo();
                            success = true;
                        }
                        break;
                    // Either part reaching MIN_MATCH_COUNT is enough, and both may be filled. For
                    // example, history [EXPRESSNO E1] and a new EXPRESSNO E1 give express count 2,
                    // so barcode is E1 and expNumber stays unset.
                    default:
                        if (newRecord.getMobileCount() >= MIN_MATCH_COUNT)
                        {
                            result.expNumber = newRecord.getMobile();
                            success = true;
                        }
                        if (newRecord.getExpressCount() >= MIN_MATCH_COUNT)
                        {
                            result.barcode = newRecord.getExpressNo();
                            success = true;
                        }
                        break;
                }

                if (success)
                {
                    result.mode = mode;
                    // ScanPreviewMode0 attaches the full bitmap, ScanPreviewMode4 none, and other
                    // modes the bitmap from toBitmap.
                    if (mode == ScanPreviewMode.ScanPreviewMode0)
                        result.bitmap = ScanCameraManager.getCurrentInstance().buildRawSource(frameData, frameOffset, frameRotation).toFullBitmap();
                    else if ((mode == ScanPreviewMode.ScanPreviewMode4) || false)
                    {
                        //ScanPreviewMode4 不附带图片
                    } else
                    {
                        result.bitmap = ScanCameraManager.getCurrentInstance().buildRawSource(frameData, frameOffset, frameRotation).toBitmap();
                    }
                    recentScans.clear();
                    Message.obtain(resultHandler, CameraPreviewHandler.MSG_DECODE_SUCCEEDED, result).sendToTarget();
                } else if (ScanCameraManager.getCurrentInstance().getDisplayRotation() == 1
                        && recentScans.size() >= 3)
                {
                    // Reached when no part repeated, the display rotation is 1 and history holds
                    // at least three records; gathers every non-empty mobile, newest first,
                    // including the new record's.
                    list = new ArrayList<>();
                    for (ScanRecord r : recentScans)
                    {
                        if (!TextUtils.isEmpty(r.getMobile()))
                            list.add(r.getMobile());
                    }
                    String[] mobiles = list.toArray(new String[0]);

                    // Fewer than three mobiles ends the frame with a restart; otherwise
                    // PhoneUtils.checkMobiles decides whether the list is accepted.
                    boolean isMobile = list.size() < 3;
                    if (isMobile)
                    {
                        if (recentScans.size() >= MAX_HISTORY)
                            recentScans = new ArrayList<>(recentScans.subList(0, MAX_HISTORY));
                        Message.obtain(resultHandler, CameraPreviewHandler.MSG_RESTART_PREVIEW).sendToTarget();
                    } else
                    {
                        isMobile = PhoneUtils.checkMobiles(mobiles);
                        if (isMobile)
                        {
                            result = new RecognizeResult();
                            // The newest mobile becomes expNumber and the rest go to extra, each
                            // followed by a comma; for example [A, B, C] gives expNumber A and
                            // extra "B,C,".
                            result.expNumber = list.get(0);

                            StringBuffer sb = new StringBuffer();
                            for (int index = 1; index < list.size(); index++)
                            {
                                sb.append(list.get(index) + ",");
                            }

                            result.extra = sb.toString();

                            result.mode = mode;
                            if (mode == ScanPreviewMode.ScanPreviewMode0)
                                result.bitmap = ScanCameraManager.getCurrentInstance().buildRawSource(frameData, frameOffset, frameRotation).toFullBitmap();
                            else if ((mode == ScanPreviewMode.ScanPreviewMode4) || false)
                            {
                                //ScanPreviewMode4 不附带图片
                            } else
                            {
                                result.bitmap = ScanCameraManager.getCurrentInstance().buildRawSource(frameData, frameOffset, frameRotation).toBitmap();
                            }
                            recentScans.clear();
                            Message.obtain(resultHandler, CameraPreviewHandler.MSG_DECODE_SUCCEEDED, result).sendToTarget();
                        } else
                        {
                            if (recentScans.size() >= MAX_HISTORY)
                                recentScans = new ArrayList<>(recentScans.subList(0, MAX_HISTORY));
                            Message.obtain(resultHandler, CameraPreviewHandler.MSG_RESTART_PREVIEW).sendToTarget();
                        }
                    }
                } else
                {
                    // With no agreement and no fallback, keep the five newest records and ask for
                    // another frame.
                    if (recentScans.size() >= MAX_HISTORY)
                        recentScans = new ArrayList<>(recentScans.subList(0, MAX_HISTORY));
                    Message.obtain(resultHandler, CameraPreviewHandler.MSG_RESTART_PREVIEW).sendToTarget();
                }
                break;
        }
    }

    @Override
    @Deprecated
    public void onRecognizeExp(String s, int i)
    {

    }

    @Override
    @Deprecated
    public void onRecognizeExpAndPhone(String s, String s1)
    {

    }

    @Override
    @Deprecated
    public void onRecognizeError(int i)
    {

    }

    /**
     * A value must appear in at least 2 records, the new one included, to be accepted; trimming
     * keeps 5 records.
     */
    private final int MIN_MATCH_COUNT = 2;
    private final int MAX_HISTORY = 5;
    private List<String> recentNumbers = new ArrayList<>();
    private List<ScanRecord> recentScans = new ArrayList<>();
    private String pendingText = null;


    @Deprecated
    private boolean scanBarcodeScaled(byte[] data, int width, int height)
    {
        // Scans the whole frame rather than the framing box, with a larger scale as pixel count
        // grows. For example, 1920 × 1080 = 2,073,600 pixels is below 1.2 × 1920 × 1080 =
        // 2,488,320 but above 1.2 × 1280 × 720 = 1,105,920, so setScale(4) is used.
        CroppedLuminanceSource source = ScanCameraManager.getCurrentInstance().buildLuminanceSource(data, width, height);
        int rawSize = width * height;

        if (rawSize > (1920 * 1080 * 1.2))
        {
            source.setScale(6);
        } else if (rawSize > (1280 * 720 * 1.2))
        {
            source.setScale(4);
        } else if (rawSize > (640 * 480 * 1.2))
        {
            source.setScale(3);
        } else
        {
            source.setScale(2);
        }

        byte[] barcodeData = source.downsample();

        // The zbar image takes the downsampled size so it matches barcodeData.
        Image barcode = new Image(source.getDownsampledWidth(), source.getDownsampledHeight(), "Y800");

        barcode.setData(barcodeData);

        int result = ScanCameraManager.getImageScanner().scanImage(barcode);
        barcode.destroy();
        String resultText = null;
        // Reset as in scanBarcode so a miss never reports an earlier barcode.
        lastBarcode = null;

        if (result != 0)
        {
            Iterator<Symbol> iterator = ScanCameraManager.getImageScanner().getResults().iterator();
            if (iterator.hasNext())
            {
                resultText = iterator.next().getData();
                String info = "barcode result " + resultText;
            }
        }
        if (resultText == null)
            return false;

        lastBarcode = resultText;
        return true;
    }
}
