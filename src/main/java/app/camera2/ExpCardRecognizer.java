/*
 * Passes a camera frame and a region of interest to a native express-bill detector and reports the
 * outcome through an SDK status listener. recognizeExp takes the region as left, top, right,
 * bottom image coordinates. recognizeScreenExp takes the region in screen coordinates, scales it
 * to the image and swaps the axes so that a portrait frame is handed over as landscape. Both read
 * a 200-byte buffer filled by the detector: its first 60 bytes hold the number text and its last
 * byte holds a type flag. Every failure is reported as error -1, and nothing is reported when the
 * listener is null.
 */
package app.camera2;

import com.pelrofen.exp.sdk.ExpScannerCardUtil;
import com.pelrofen.exp.sdk.IRecogStatusListener;
import com.pelrofen.nativelib.ExpScanner;

public class ExpCardRecognizer extends ExpScannerCardUtil {

    @Override
    public void recognizeExp(byte[] data, int srcWidth, int srcHeight, int[] expressNoRect, IRecogStatusListener listener) {
        if (listener != null) {
            byte[] result = new byte[200];
            // The region must hold exactly four ints: left, top, right and bottom. The next lines
            // turn right and bottom into width and height; for example, {100, 50, 400, 150} gives
            // x 100, y 50, w 300, h 100.
            if (expressNoRect == null || expressNoRect.length != 4) {
                listener.onRecognizeError(-1);
            } else {
                int x = expressNoRect[0];
                int y = expressNoRect[1];
                int w = expressNoRect[2];
                int h = expressNoRect[3];
                w = w - x;
                h = h - y;
                if (!ExpScanner.DetectExpressBillBarCodeAndNumberROI(data, srcWidth, srcHeight, x, y, w, h, result, 0)) {
                    listener.onRecognizeError(-1);
                } else {
                    // Byte 199 of the detector's buffer is the type flag, and bytes 0 to 59 hold
                    // the number text. trim strips trailing zero bytes along with spaces, because
                    // both are at or below U+0020.
                    byte expressTypeFlag = result[199];
                    byte[] expResult = new byte[60];
                    System.arraycopy(result, 0, expResult, 0, 60);
                    String exp = new String(expResult).trim();

                    // new String never returns null, so only an all-blank or all-zero text counts
                    // as no result here.
                    if (exp == null || exp.equals("")) {
                        listener.onRecognizeError(-1);
                    } else {
                        if (expressTypeFlag == 0) { // 返回值为0时默认取2
                            listener.onRecognizeExp(exp, 2);
                        } else {
                            listener.onRecognizeExp(exp, expressTypeFlag);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void recognizeScreenExp(byte[] data, int srcWidth, int srcHeight, int srcScreenWidth, int srcScreenHeight, int roiWidth, int roiHeight, int left, int top, IRecogStatusListener listener) {
        String logmsg = "客户输入竖屏模式输入分辨率坐标：w:" +
                srcWidth + ",h:" + srcHeight + ",屏幕坐标：sw" + srcScreenWidth + ",sh:"
                + srcScreenHeight + ",屏幕预览框，leftScreen:" + left + ",topScreen:" + top
                + ",roiWidthScreen:" + roiWidth + ",roiHeightScreen:" + roiHeight;

        if (listener != null) {
            byte[] result = new byte[200];
            int roileft, roitop, roiwidth, roiheight;

            // These are the ratios from screen to image. For example, a 1080-wide image on a
            // 540-wide screen gives scalew 2, so left 20 becomes roileft 40; the casts truncate
            // toward zero.
            float scalew = (float) srcWidth / srcScreenWidth;
            float scaleh = (float) srcHeight / srcScreenHeight;

            roitop = (int) (top * scaleh);
            roileft = (int) (left * scalew);
            roiwidth = (int) (roiWidth * scalew);
            roiheight = (int) (roiHeight * scaleh);

            // Only a portrait image on a portrait screen with a box wider than it is tall is
            // accepted; every other combination reports error -1 without calling the detector.
            if (!(srcWidth < srcHeight && srcScreenWidth < srcScreenHeight && roiWidth > roiHeight)) {
                listener.onRecognizeError(-1);
            } else {
                String logmsg1 = "横屏模式输入坐标：w:" + srcHeight + ",h:" + srcWidth +
                        ",预览框，roileft:" + roitop + ",roitop:" + roileft
                        + ",roiwidth:" + roiheight + ",roiheight:" + roiwidth;
                // The height is passed as the width, and x/y and w/h are swapped, so the detector
                // receives the frame as landscape with roitop as its x and roileft as its y.
                if (!ExpScanner.DetectExpressBillBarCodeAndNumberROI(data, srcHeight, srcWidth, roitop, roileft, roiheight, roiwidth, result, 0)) {
                    listener.onRecognizeError(-1);
                } else {
                    // The buffer layout is the same as in recognizeExp: the flag is at 199 and the
                    // text is in the first 60 bytes.
                    byte expressTypeFlag = result[199];
                    byte[] expResult = new byte[60];
                    System.arraycopy(result, 0, expResult, 0, 60);
                    String exp = new String(expResult).trim();

                    if (exp == null || exp.equals("")) {
                        listener.onRecognizeError(-1);
                    } else {
                        if (expressTypeFlag == 0) { // 返回值为0时默认取2
                            listener.onRecognizeExp(exp, 2);
                        } else {
                            listener.onRecognizeExp(exp, expressTypeFlag);
                        }

                    }
                }
            }
        }
    }
}
