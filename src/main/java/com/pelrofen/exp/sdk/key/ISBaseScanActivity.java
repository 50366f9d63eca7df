/*
 * Runs a back-camera scanning screen: a live preview fills the window, an overlay dims everything
 * outside a framing box, and a background worker passes each preview frame to recognizeCard to see
 * whether it holds a result. onResume opens the camera and arms a one-shot preview callback.
 * onPreviewFrame queues the NV21 frame to DetectThread, which computes the box in frame
 * coordinates, calls recognizeCard and only then re-arms the callback, so at most one frame is in
 * flight. getPositionWithArea is shared by the overlay and the worker and writes the box into
 * borderLeftAndRight under the activity's monitor. Focus comes either from a handler message
 * repeating every two seconds or from focus areas set before the preview starts, and intent extras
 * configure colours, box geometry, focus mode and the close and torch buttons.
 */
package com.pelrofen.exp.sdk.key;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Path.Direction;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PreviewCallback;
import android.hardware.Camera.Size;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.pelvaren.ocr.utils.ScreenUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * The recognition and UI hooks do little here: recognizeCard returns 0, updatePreviewUI is empty
 * and showFailedDialogAndFinish only finishes, so a subclass that overrides them decides what a
 * frame produces. The class-level NewApi suppression covers calls such as setLayerType and
 * setRotation, which the code wraps in explicit SDK_INT checks.
 */
@SuppressLint("NewApi")
public class ISBaseScanActivity extends Activity implements PreviewCallback {

    /**
     * Single consumer of preview frames: the camera callback hands frames in through addDetect,
     * and run() processes them one at a time until recognizeCard reports a result or stopRun
     * inserts the stop marker.
     */
    public class DetectThread extends Thread {
        /**
         * Capacity one: the one-shot preview callback is re-armed only after the worker has taken
         * and processed the previous frame; offer() drops anything arriving while one is waiting.
         */
        public ArrayBlockingQueue<byte[]> mPreviewQueue = new ArrayBlockingQueue<byte[]>(1);
        /**
         * Last frame size passed to addDetect; set on the caller's thread and read by run() when
         * it computes the box and calls recognizeCard.
         */
        public int width;
        public int height;


        /**
         * Keeps only positive dimensions, so the stop marker's -1 sizes leave the last real frame
         * size in place. offer() returns at once instead of blocking the caller when the queue is
         * already full.
         */
        public void addDetect(final byte[] data, int width, int height) {
            String msgString = "xxx adddetect " + width + " " + height;

            if (width > 0) {
                this.width = width;
                this.height = height;
            }
            mPreviewQueue.offer(data);
        }

        /**
         * Counts consecutive frames for which isMatch found at least three matching corners; any
         * frame with fewer resets it to 0.
         */
        public int continue_match_time = 0;

        /**
         * 判断给定矩形的四个角是否与检测到的四个点位接近
         * <br>
         * int[] points 为原始点位坐标 <br>
         *
         * @param x1
         * @param y1
         * @param x2
         * @param y2
         * @param points
         * @return
         */
        public boolean isMatch(int x1, int y1, int x2, int y2, int[] points) {
            // points holds four x,y pairs. The pairings are top-left (x1,y1) with the fourth
            // point, top-right (x2,y1) with the first, bottom-right (x2,y2) with the second and
            // bottom-left (x1,y2) with the third. A corner counts only if both axes differ by less
            // than 120. Example: box (100,200)-(900,700) with points [905,190, 890,710, 110,695,
            // 95,205] has differences of at most 15, so all four corners count.
            int countNum = 0;
            if (Math.abs(x1 - points[4 * 2 - 2]) < 120 && Math.abs(y1 - points[4 * 2 - 1]) < 120) {
                countNum = countNum + 1;
            }

            if (Math.abs(x2 - points[0]) < 120 && Math.abs(y1 - points[0 + 1]) < 120) {
                countNum = countNum + 1;
            }

            if (Math.abs(x2 - points[1 * 2]) < 120 && Math.abs(y2 - points[1 * 2 + 1]) < 120) {
                countNum = countNum + 1;
            }

            if (Math.abs(x1 - points[2 * 2]) < 120 && Math.abs(y2 - points[2 * 2 + 1]) < 120) {
                countNum = countNum + 1;
            }
            String msgString = "inside " + Arrays.toString(points) + " <>" + x1 + ", " + y1 + ", " + x2 + ", " + y2 + "           " + countNum;

            // At least three of the four corners must match. The counter is compared with 1 right
            // after it is incremented, so the first such frame already returns true.
            if (countNum > 2) {
                continue_match_time++;
                if (continue_match_time >= 1) {
                    return true;
                }
            } else {
                continue_match_time = 0;
            }
            return false;
        }


        /**
         * Worker loop: it blocks for a frame, computes the box in frame pixels, asks recognizeCard
         * for a verdict and requests the next frame only after that. The thread ends on a non-zero
         * result, on the stop marker, or on any exception, which is printed.
         */
        @Override
        public void run() {
            try {
                while (true) {
                    byte[] data = mPreviewQueue.take();
                    if (data.length != 1) {
                        int[] border;
                        // Holding the activity monitor across both the recompute and the clone
                        // keeps onDraw from changing the array between the two steps. onDraw also
                        // writes borderLeftAndRight through getPositionWithArea, but in view
                        // coordinates.
                        synchronized (ISBaseScanActivity.this) {
                            // Frame height is passed as the width and frame width as the height,
                            // with both ratios 1, so the box comes back in frame pixels with its
                            // axes swapped relative to the delivered frame size.
                            getPositionWithArea(height, width, 1, 1);
                            border = borderLeftAndRight.clone();
                        }
                        int retType = recognizeCard(data, width, height, border, barRecognize);
                        if (retType != 0) {
                            //识别成功则退出
                            break;
                        }
                    } else {
                        break;
                    }
                    // Re-arming only here keeps one frame in flight. When the loop breaks, no
                    // further callback is requested, so frames stop arriving.
                    resumePreviewCallback();
                }
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }

        public void stopRun() {
            // A one-byte array is the stop marker that run() checks through data.length. A frame
            // still waiting is dropped first, so offer() cannot drop the marker.
            mPreviewQueue.clear();
            addDetect(new byte[1], -1, -1);
        }

    }

    /**
     * 定时自动对焦的Handler
     */
    public Handler mHandler = new Handler() {
        // Message 100 drives timed autofocus. Each message triggers autoFocus without a callback
        // and, while a camera is open, schedules the next one 2000 ms later. The chain ends once
        // mCamera is null when a message is delivered, and onDestroy removes any pending message.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 100) {
                try {
                    if (mCamera != null) {
                        mCamera.autoFocus(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (mCamera != null) {
                    mHandler.sendEmptyMessageDelayed(100, 2000);
                }
            }
            super.handleMessage(msg);
        }

    };

    /**
     * Overlay drawn over the camera preview. It dims the area outside the framing box and draws
     * corner brackets coloured by the last match state. It also draws the last detected
     * quadrilateral, if there is one, and a thin centre line across the box.
     */
    public class DetectView extends View {

        private Context context;
        public boolean match;
        public float mDateSize;
        public float mNumSize;
        public Paint paint;
        public int[] border;
        public String result;
        public int previewWidth, previewHeight;
        public Path mClipPath = new Path();
        public RectF mClipRect = new RectF();
        /**
         * mRadius is scaled by density in the constructor, but upateClipRegion sets it to 0 before
         * every draw, so the drawn box has square corners. cornerSize stays in raw pixels, while
         * the constructor replaces cornerStrokeWidth with 4 dp.
         */
        public float mRadius = 12;
        public float cornerSize = 40;
        public float cornerStrokeWidth = 8;

        /**
         * On API levels above 11 a software layer renders onDraw, including its clipPath call. The
         * constructor also creates the paint used for the placeholder date text.
         */
        public DetectView(final Context context) {
            super(context);
            this.context = context;
            paint = new Paint();
            paint.setStyle(Style.STROKE);
            paint.setAntiAlias(true);
            float density = getResources().getDisplayMetrics().density;
            mRadius = mRadius * density;
            paint.setTextSize(16f * density);
            if (Build.VERSION.SDK_INT > 11) {
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            mTextPaint = new Paint();
            mTextPaint.setColor(0xffeeeeee);
            mTextPaint.setAntiAlias(true);
            cornerStrokeWidth = 4f * density;
        }

        /**
         * Stores the camera preview size in camera orientation; onDraw divides the view's width by
         * the preview height and its height by the preview width. Until surfaceChanged calls this
         * both are 0, and the float ratios become infinite.
         */
        public void setPreviewSize(int width, int height) {
            previewWidth = width;
            previewHeight = height;
        }

        public Paint mTextPaint;

        /**
         * Draws placeholder card-number and date text. The number is centred on drawWidth/2 with
         * its baseline at 35/54 of drawHeight, and the date starts at the same x, one sixth of
         * drawHeight lower. Example: drawHeight 540 puts the number at y 350 and the date at y
         * 440. linePaint's alignment is left set to CENTER afterwards.
         */
        public void drawVisualNumber(final Canvas canvas, final float drawWidth, final float drawHeight, final Paint linePaint, float textSize) {

            final float mNumBottom = 35f * drawHeight / 54f;
            final float mLabelBottom = mNumBottom + drawHeight / 6;

            float f = 1f / 2f;
            final float mNumLeft = (float) drawWidth * f;
            linePaint.setTextAlign(Paint.Align.CENTER);
            mTextPaint.setTextSize(textSize);
            canvas.drawText(" 0000  0000  0000  0000", mNumLeft, mNumBottom, linePaint);
            canvas.drawText("      00/00", mNumLeft, mLabelBottom, mTextPaint);
        }

        /**
         * Maps camera preview coordinates to view pixels with ratioX = view width / preview height
         * and ratioY = view height / preview width. Example: a 1080x2000 view over a 1920x1080
         * preview gives ratioX 1.0 and ratioY about 1.04. The clip region is rebuilt first, so the
         * box follows the current view size.
         */
        @Override
        public void onDraw(final Canvas canvas) {
            float ratioX = (float) this.getWidth() / previewHeight;
            float ratioY = (float) this.getHeight() / previewWidth;
            upateClipRegion(ratioX, ratioY);

            //save clip path
            canvas.save();
            //clip content confined by clipPath
            canvas.clipPath(mClipPath, Region.Op.DIFFERENCE);

            //draw clip color
            canvas.drawColor(mColorClip);
            // The clip excludes the box, so only the part of this stroke outside the box edge is
            // painted. save and restore keep the clip from affecting the drawing below.
            canvas.drawRoundRect(mClipRect, mRadius, mRadius, paint);
            canvas.restore();

            // match comes from the last showBorder call, which can arrive from any thread.
            if (match) {
                paint.setColor(mColorMatch);
            } else {
                paint.setColor(mColorNormal);
            }
            // Each corner gets two lines of length l plus half a stroke, offset by w/2 so that the
            // stroke lies inside the box edge. Example: with w 12 at density 3 and l 40, the
            // top-left horizontal bar runs from (left, top+6) to (left+46, top+6).
            float l = cornerSize;
            float w = cornerStrokeWidth;
            paint.setStrokeWidth(w);

            final float x1 = mClipRect.left;
            final float y1 = mClipRect.top;
            canvas.drawLine(x1, y1 + w / 2, x1 + l + w / 2, y1 + w / 2, paint);
            canvas.drawLine(x1 + w / 2, y1 + w / 2, x1 + w / 2, y1 + l + w / 2, paint);

            final float x2 = mClipRect.right;
            final float y2 = mClipRect.top;
            canvas.drawLine(x2 - l - w / 2, y2 + w / 2, x2, y2 + w / 2, paint);
            canvas.drawLine(x2 - w / 2, y2 + w / 2, x2 - w / 2, y2 + l + w / 2, paint);

            final float x3 = mClipRect.right;
            final float y3 = mClipRect.bottom;
            canvas.drawLine(x3 - l - w / 2, y3 - w / 2, x3, y3 - w / 2, paint);
            canvas.drawLine(x3 - w / 2, y3 - l - w / 2, x3 - w / 2, y3 - w / 2, paint);

            final float x4 = mClipRect.left;
            final float y4 = mClipRect.bottom;
            canvas.drawLine(x4, y4 - w / 2, x4 + l + w / 2, y4 - w / 2, paint);
            canvas.drawLine(x4 + w / 2, y4 - l - w / 2, x4 + w / 2, y4 - w / 2, paint);

            if (border != null) {
                //draw detected border
                paint.setStrokeWidth(3);
                // border holds four x,y points in preview pixels, joined in order and closed back
                // to the first. Both coordinates of each point are scaled by ratioX.
                canvas.drawLine(border[0] * ratioX, border[1] * ratioX, border[2] * ratioX, border[3] * ratioX, paint);
                canvas.drawLine(border[2] * ratioX, border[3] * ratioX, border[4] * ratioX, border[5] * ratioX, paint);
                canvas.drawLine(border[4] * ratioX, border[5] * ratioX, border[6] * ratioX, border[7] * ratioX, paint);
                canvas.drawLine(border[6] * ratioX, border[7] * ratioX, border[0] * ratioX, border[1] * ratioX, paint);
            }


            //middleline;

            Map<String, Float> returnLimit = getPositionWithArea(this.getWidth(), this.getHeight(), ratioX, ratioY);
            // The arguments match those in upateClipRegion, so the centre line spans the same box.
            // The call also rewrites borderLeftAndRight in view coordinates.
            float leftPadding = returnLimit.get("left");
            float rightPadding = returnLimit.get("right");
            float topHeight = returnLimit.get("top");
            float bottomHeight = returnLimit.get("bottom");
            paint.setColor(0xfff6b26b);
            paint.setStrokeWidth(1);
            // In vertical mode the line runs across the box at its vertical midpoint; otherwise it
            // runs from top to bottom at the horizontal midpoint.
            if (isVertical) {
                float y = topHeight + (bottomHeight - topHeight) / 2;
                canvas.drawLine(leftPadding, y, rightPadding, y, paint);
            } else {
                float x = leftPadding + (rightPadding - leftPadding) / 2;
                canvas.drawLine(x, topHeight, x, bottomHeight, paint);


            }


        }

        @Override
        public void onSizeChanged(int w, int h, int oldw, int oldh) {

            super.onSizeChanged(w, h, oldw, oldh);
        }

        /**
         * Stores the quadrilateral and the match state and uses postInvalidate, so it may be
         * called off the UI thread. A null border draws no quadrilateral.
         */
        public void showBorder(int[] border, boolean match) {
            this.border = border;
            this.match = match;

            postInvalidate();
        }

        /**
         * Rebuilds mClipRect and mClipPath from getPositionWithArea for the current view size and
         * ratios. It runs at the start of each onDraw and also resets mRadius to 0 and the bracket
         * stroke to 4 dp.
         */
        public void upateClipRegion(float ratioW, float ratioH) {
            float density = getResources().getDisplayMetrics().density;
            mRadius = 0;
            if (Build.VERSION.SDK_INT > 11)
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            cornerStrokeWidth = 4f * density;

            Map<String, Float> returnLimit = getPositionWithArea(this.getWidth(), this.getHeight(), ratioW, ratioH);
            float leftPadding = returnLimit.get("left");
            float rightPadding = returnLimit.get("right");
            float topHeight = returnLimit.get("top");
            float bottomHeight = returnLimit.get("bottom");

            mClipPath.reset();
            mClipRect.set(leftPadding, topHeight, rightPadding, bottomHeight);
            mClipPath.addRoundRect(mClipRect, mRadius, mRadius, Direction.CW);
        }
    }

    /**
     * Hosts the camera SurfaceView, the DetectView overlay and two result text views. It picks a
     * preview size from the camera's supported list and starts or stops the preview from the
     * surface callbacks.
     */
    public class Preview extends ViewGroup implements SurfaceHolder.Callback {
        public SurfaceView mSurfaceView;
        public SurfaceHolder mHolder;
        public Size mPreviewSize;
        public List<Size> mSupportedPreviewSizes;
        public Camera mCamera;
        public DetectView mDetectView;

        /**
         * Child order matters: onLayout treats child 0 as the SurfaceView and child 1 as the
         * DetectView. The constructor also sets the activity's mDensity and creates mResultValue
         * and mResultValueAll, which showView later fills.
         */
        public Preview(final Context context) {
            super(context);

            mDensity = getResources().getDisplayMetrics().density;
            mSurfaceView = new SurfaceView(context);
            addView(mSurfaceView);

            mDetectView = new DetectView(context);
            addView(mDetectView);

            mResultValue = new TextView(ISBaseScanActivity.this);
            mResultValue.setGravity(Gravity.CENTER);
            mResultValue.setText("");
            mResultValue.setTextSize(12);
            mResultValue.setTextColor(Color.YELLOW);
            addView(mResultValue);

            mResultValueAll = new TextView(ISBaseScanActivity.this);
            mResultValueAll.setGravity(Gravity.CENTER);
            mResultValueAll.setText("");
            mResultValueAll.setTextColor(Color.RED);
            mResultValueAll.setTextSize(18);
            addView(mResultValueAll);

            mHolder = mSurfaceView.getHolder();
            mHolder.addCallback(this);
        }

        /**
         * Chooses the supported size whose aspect ratio is within 0.15 of the view's long-to-short
         * ratio and whose width is closest to the view's longer side. Example: a 1080x1920 view
         * gives a target of about 1.78. 1920x1080 matches with difference 0 and wins over 1280x720
         * (difference 640), while 640x480 (ratio 1.33) is skipped. With no match the first listed
         * size is returned, and a zero view dimension leaves the target at 0.
         */
        private Size getOptimalPreviewSize(final List<Size> sizes, int width, int height, int b) {

            float targetRatio = 0;
            if (width > 0 && height > 0) {
                float w = 0;
                float h = 0;
                if (width > height) {
                    w = width;
                    h = height;
                } else {
                    w = height;
                    h = width;
                }
                targetRatio = w / h;
            }

            // mDif starts at the longer view side, so a size is taken only if its width differs
            // from that side by less than the side itself. Because the comparison is strict, ties
            // keep the earlier size.
            final int newSize = Math.max(width, height);
            int mDif = newSize;
            Size optimalSize = null;
            for (final Size size : sizes) {
                final float ratio = (float) size.width / size.height;
                String msgString = size.width + ",h:" + size.height + ",r:" + ratio + ",radio:" + targetRatio;
                if (Math.abs(ratio - targetRatio) < 0.15f) {
                    int diffSize = Math.abs(size.width - newSize);
                    msgString = "h:" + size.height + ",dif:" + mDif;
                    if (mDif > diffSize) {
                        optimalSize = size;
                        mDif = diffSize;
                    }
                }
            }
            if (optimalSize != null) {
                return optimalSize;
            }
            return sizes.get(0);
        }

        /**
         * Lays out only when the bounds have changed. In full-screen mode the surface and the
         * overlay fill the group. Otherwise they are letterboxed to the preview's aspect ratio,
         * using the preview size with width and height swapped.
         */
        @Override
        public void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
            if (changed && getChildCount() > 0) {
                final View child = getChildAt(0);
                int previewWidth = r - l;
                int previewHeight = b - t;
                int width;
                int height;
                if (boolAllScreen || mPreviewSize == null) {
                    width = previewWidth;
                    height = previewHeight;
                } else {
                    height = mPreviewSize.width;
                    width = mPreviewSize.height;
                }
                // Center the child SurfaceView within the parent.
                if (previewWidth * height > width * previewHeight) {
                    // Here the group is relatively wider than the content, so the children keep
                    // full height and are centred horizontally. Example: a 1200x1920 group with a
                    // 1920x1080 preview compares 1200*1920 with 1080*1920. It gives a child width
                    // of 1920*1080/1920 = 1080 and an inset of 60 on each side.
                    final int scaledChildWidth = previewHeight * width / height;

                    child.layout((previewWidth - scaledChildWidth) / 2, 0, (previewWidth + scaledChildWidth) / 2, previewHeight);
                    mDetectView.layout(((previewWidth - scaledChildWidth) / 2), 0, (previewWidth + scaledChildWidth) / 2, previewHeight);

                } else {
                    // Otherwise the children keep full width and are centred vertically. Example:
                    // a 1080x2000 group with the same preview gives a child height of
                    // 1080*1920/1080 = 1920 and a top offset of 40.
                    final int scaledChildHeight = previewWidth * height / width;
                    child.layout(0, (previewHeight - scaledChildHeight) / 2, previewWidth, (previewHeight + scaledChildHeight) / 2);
                    mDetectView.layout(0, (previewHeight - scaledChildHeight) / 2, previewWidth, (previewHeight + scaledChildHeight) / 2);
                }
                // Child 1 is the DetectView, so this call replaces its bounds with the whole
                // group.
                getChildAt(1).layout(0, 0, previewWidth, previewHeight);
                // The two result text bands sit 192 to 96 dp and 96 to 48 dp above the bottom and
                // stop 8 dp short of the right edge.
                mResultValue.layout(0, (int) (previewHeight - 192 * mDensity), (int) (previewWidth - mDensity * 8), (int) (previewHeight - 96 * mDensity));
                mResultValueAll.layout(0, (int) (previewHeight - 96 * mDensity), (int) (previewWidth - mDensity * 8), (int) (previewHeight - 48 * mDensity));
            }
        }

        /**
         * Takes whatever size the parent allows and, once setCamera has supplied the supported
         * sizes, picks mPreviewSize for that size. surfaceChanged depends on this having happened.
         */
        @Override
        public void onMeasure(final int widthMeasureSpec, final int hm) {
            final int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
            final int height = resolveSize(getSuggestedMinimumHeight(), hm);
            setMeasuredDimension(width, height);

            if (mSupportedPreviewSizes != null) {
                mPreviewSize = getOptimalPreviewSize(mSupportedPreviewSizes, width, height, 0);
            }
        }

        /**
         * Reads the supported preview sizes and requests a new layout so that onMeasure can pick a
         * size. Passing null, as onPause does, only clears the reference and keeps the old size
         * list.
         */
        public void setCamera(final Camera camera) {
            mCamera = camera;
            if (mCamera != null) {
                try {
                    mSupportedPreviewSizes = mCamera.getParameters().getSupportedPreviewSizes();
                    requestLayout();
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
        }

        public void showBorder(int[] border, boolean match) {
            mDetectView.showBorder(border, match);
        }

        /**
         * Applies the chosen preview size and the NV21 format, then starts the preview.
         * mPreviewSize must already be set by onMeasure. If it is null, the dereference throws
         * inside the try, the exception is printed and the preview does not start.
         */
        public void surfaceChanged(final SurfaceHolder holder, final int format, final int w, final int h) {
            // Now that the size is known, set up the camera parameters and begin
            // the preview.
            if (mCamera != null) {
                try {
                    Camera.Parameters parameters = mCamera.getParameters();
                    parameters.setPreviewSize(mPreviewSize.width, mPreviewSize.height);
                    // NV21 is the format yuv2rgba assumes when it wraps frame bytes in a YuvImage.
                    parameters.setPreviewFormat(ImageFormat.NV21);
                    requestLayout();
                    mDetectView.setPreviewSize(mPreviewSize.width, mPreviewSize.height);
                    mCamera.setParameters(parameters);

                    if (mDebugMode) {
                        String msgString = "xxx  " + parameters.flatten();
                    }

                    // Important: Call startPreview() to start updating the
                    // preview surface.
                    if (mBoolAutoFocus) {
                        // In continuous-focus mode the focus mode and area are set before
                        // startPreview; otherwise focus comes from handler message 100.
                        focusOnTouch();
                    }
                    mCamera.startPreview();

                } catch (final Exception e) {
                    e.printStackTrace();
                }

            }
        }

        /**
         * Binds the camera to the new surface; a failure ends the activity through
         * showFailedDialogAndFinish.
         */
        public void surfaceCreated(final SurfaceHolder holder) {
            // The Surface has been created, tell the camera where to draw.
            try {
                if (mCamera != null) {
                    mCamera.setPreviewDisplay(holder);
                }
            } catch (final Exception e) {
                showFailedDialogAndFinish();
            }
        }

        /**
         * Clearing mNeedInitCameraInResume tells the next onResume that the surface will be
         * recreated and that its callbacks will bind the new camera, so onResume must not bind it
         * as well.
         */
        public void surfaceDestroyed(final SurfaceHolder holder) {
            // Surface will be destroyed when we return, so stop the preview.
            if (mCamera != null) {
                try {
                    mCamera.stopPreview();
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            }
            mNeedInitCameraInResume = false;
        }
    }

    /**
     * 一些图片的显示配置
     */
    public static final String EXTRA_KEY_ORIENTATION = "EXTRA_KEY_ORIENTATION";
    /**
     * 匹配框的颜色
     */
    public static final String EXTRA_KEY_COLOR_MATCH = "EXTRA_KEY_COLOR_MATCH";
    /**
     * 非匹配框的颜色
     */
    public static final String EXTRA_KEY_COLOR_NORMAL = "EXTRA_KEY_COLOR_NORMAL";
    /**
     * 框外 填充色
     */
    public static final String EXTRA_KEY_COLOR_CLIP = "EXTRA_KEY_COLOR_CLIP";
    /**
     * 相机预览区域高度，单位dp
     */
    public static final String EXTRA_KEY_PREVIEW_HEIGHT = "EXTRA_KEY_PREVIEW_HEIGHT";
    /**
     * 预览区域与左右两边距离 单位dp
     */
    public static final String EXTRA_KEY_PREVIEW_MATCH_LEFT = "EXTRA_KEY_PREVIEW_MATCH_LEFT";
    /**
     * 预览区域与上边距离 单位dp
     */
    public static final String EXTRA_KEY_PREVIEW_MATCH_TOP = "EXTRA_KEY_PREVIEW_MATCH_TOP";
    /**
     * 是否连续自动对焦
     */
    public static final String EXTRA_KEY_BOOL_CONTIUE_AUTOFOCUS = "EXTRA_KEY_BOOL_CONTIUE_AUTOFOCUS";
    /**
     * 是否全屏预览还是横竖比例预览
     */
    public static final String EXTRA_KEY_BOOL_ALL_SCREEN = "EXTRA_KEY_BOOL_ALL_SCREEN";
    /**
     * 是否横着识别
     */
    public static final String EXTRA_KEY_BOOL_BAR = "EXTRA_KEY_BOOL_BAR";
    /**
     * 是否显示关闭和闪光灯按钮
     */
    public static final String EXTRA_KEY_SHOW_CLOSE = "EXTRA_KEY_SHOW_CLOSE";

    /**
     * Values for EXTRA_KEY_ORIENTATION; onCreate compares the extra only with
     * ORIENTATION_HORIZONTAL.
     */
    public static final String ORIENTATION_VERTICAL = "ORIENTATION_VERTICAL";
    public static final String ORIENTATION_HORIZONTAL = "ORIENTATION_HORIZONTAL";

    public static final String EXTRA_KEY_APP_KEY = "EXTRA_KEY_APP_KEY";
    /**
     * 根布局
     */
    public RelativeLayout mRootView;

    private final String TAG = "ISCardScanActivity";

    /**
     * Set in onResume to the id of the camera just opened.
     */
    public int cameraCurrentlyLocked;
    public Camera mCamera;
    /**
     * Set in onCreate to the first back-facing camera; it stays 0 if there is none.
     */
    public int defaultCameraId;
    public int numberOfCameras;

    private Preview mPreview;
    /**
     * true makes Preview fill its bounds with the surface, and false letterboxes it to the preview
     * aspect ratio. It is set from EXTRA_KEY_BOOL_ALL_SCREEN.
     */
    private boolean boolAllScreen = true;
    public DetectThread mDetectThread;
    private boolean mBoolAutoFocus = false; // 为false表示通过Handler定时触发自动对焦
    private boolean mPreviewForBankCard = false;
    public boolean mDebugMode = false;
    /**
     * Selects the top-aligned button layout in addTipsView and adds a 90-degree turn to crops in
     * yuv2rgba.
     */
    public boolean mSmallCardRectMode = true;
    /**
     * ARGB colours for the unmatched bracket, the matched bracket and the dimmed area outside the
     * box; each can be replaced by an intent extra.
     */
    private int mColorNormal = 0xff2a7df3;
    private int mColorMatch = 0xff01d2ff;
    private int mColorClip = 0x66000000;
    private String mTips = null;

    public final int TYPE_BANKCARD = 0;
    public final int TYPE_IDCARD = 1;

    /**
     * Used by onLayout for the result text bands; the Preview constructor replaces it with the
     * display density.
     */
    private float mDensity = 2.0f;
    /**
     * 是否需要在onResume的时候 主动触发 Surface 的初始化
     */
    public boolean mNeedInitCameraInResume = false;

    /**
     * 是否显示关闭和闪光灯按钮
     */
    public boolean mShowClose = true;

    /**
     * Torch state, toggled by the flash button.
     */
    public boolean isFlight = false;

    /**
     * Switches the flash off only when the camera reports flash modes, is not already off and
     * lists FLASH_MODE_OFF. A null camera, null parameters or a null mode list return without any
     * change.
     */
    public static void turnLightOff(final Camera mCamera2) {
        if (mCamera2 == null) {
            return;
        }
        Parameters parameters = mCamera2.getParameters();
        if (parameters == null) {
            return;
        }
        List<String> flashModes = parameters.getSupportedFlashModes();

        String flashMode = parameters.getFlashMode();

        if (flashModes == null) {
            return;
        }
        if (!Parameters.FLASH_MODE_OFF.equals(flashMode)) {
            // Turn off the flash
            if (flashModes.contains(Parameters.FLASH_MODE_OFF)) {
                parameters.setFlashMode(Parameters.FLASH_MODE_OFF);
                mCamera2.setParameters(parameters);
            }
        }
    }

    /**
     * Same checks as turnLightOff, but for FLASH_MODE_TORCH, which keeps the light on continuously
     * during the preview.
     */
    public static void turnLightOn(final Camera mCamera2) {
        if (mCamera2 == null) {
            return;
        }
        Parameters parameters = mCamera2.getParameters();
        if (parameters == null) {
            return;
        }
        List<String> flashModes = parameters.getSupportedFlashModes();

        String flashMode = parameters.getFlashMode();

        if (flashModes == null) {
            return;
        }
        if (!Parameters.FLASH_MODE_TORCH.equals(flashMode)) {
            // Turn on the flash
            if (flashModes.contains(Parameters.FLASH_MODE_TORCH)) {
                parameters.setFlashMode(Parameters.FLASH_MODE_TORCH);
                mCamera2.setParameters(parameters);
            }
        }
    }


    /**
     * 提示文字
     */
    public TextView tips;


    /**
     * Adds the tip text and, when mShowClose is set, a close button and a torch toggle to
     * mRootView, so mRootView must already be assigned. Once a call succeeds, mHasAddTips makes
     * later calls return at once. An early return on a missing image leaves nothing added and the
     * flag false.
     */
    public void addTipsView(int gestureGuide) {
        if (mHasAddTips) {
            return;
        }
        tips = new TextView(this);
        tips.setTextSize(16);
        tips.setTextColor(Color.WHITE);

        if (mPreviewForBankCard) {
            tips.setText(mTips);
        } else {
            tips.setText(mTips);
        }

        ImageView closeButton = new ImageView(this);
        LayoutParams param = null;
        LayoutParams closeParam = null;
        final ImageView flashImageView = new ImageView(this);
        LayoutParams param2 = null;
        // This is the top-aligned layout: the tip is centred near the top, the close button sits
        // top-left and the torch toggle top-right, each 20 dp in and 30 dp down. The other branch
        // rotates the tip 90 degrees along the right edge and puts the close button at the
        // bottom-right.
        if (mSmallCardRectMode || Build.VERSION.SDK_INT < 11) {
            float density = getResources().getDisplayMetrics().density;
            param = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            param.topMargin = 100;
            tips.setGravity(Gravity.CENTER);
            param.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            param.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            if (mShowClose) {
                try {
                    BitmapFactory.Options o = new BitmapFactory.Options();
                    o.inSampleSize = 1;
                    InputStream inputStream = getAssets().open("cui_close.png");
                    Bitmap bmp = BitmapFactory.decodeStream(inputStream, null, o);
                    closeButton.setImageBitmap(bmp);
                    //close Button
                    closeParam = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    closeParam.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                    closeParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                    closeParam.leftMargin = (int) (20 * density);
                    closeParam.topMargin = (int) (30 * density);
                    closeButton.setFocusableInTouchMode(false);
                    closeButton.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(final View v) {
                            ISBaseScanActivity.this.setResult(0);
                            ISBaseScanActivity.this.finish();
                        }
                    });

                    //flash Button
                    BitmapFactory.Options bmpO = new BitmapFactory.Options();
                    bmpO.inSampleSize = 1;
                    inputStream = getAssets().open("cui_flash.png");
                    final Bitmap finalBmp = BitmapFactory.decodeStream(inputStream, null, bmpO);
                    inputStream = getAssets().open("cui_flash_close.png");
                    final Bitmap finalBmp2 = BitmapFactory.decodeStream(inputStream, null, bmpO);
                    if (finalBmp == null) {
                        return;
                    }
                    if (finalBmp2 == null) {
                        return;
                    }
                    flashImageView.setImageBitmap(finalBmp2);
                    param2 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    param2.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                    param2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                    param2.rightMargin = (int) (20 * density);
                    param2.topMargin = (int) (30 * density);
                    flashImageView.setFocusableInTouchMode(false);
                    flashImageView.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(final View v) {

                            // When the torch is off, this shows the cui_flash image and turns it
                            // on; when it is on, it shows cui_flash_close and turns it off.
                            if (isFlight) {
                                flashImageView.setImageBitmap(finalBmp2);
                                turnLightOff(mCamera);
                                isFlight = false;
                            } else {
                                flashImageView.setImageBitmap(finalBmp);
                                turnLightOn(mCamera);

                                isFlight = true;
                            }
                        }
                    });
                } catch (IOException e) {
                    // In this layout a failed asset read still adds the tip; only the buttons are
                    // dropped.
                    e.printStackTrace();
                    closeParam = null;
                    param2 = null;
                }
            }
        } else {
            if (Build.VERSION.SDK_INT >= 11) {
                DisplayMetrics dm = getResources().getDisplayMetrics();
                int mwidth = dm.widthPixels;
                float density = getResources().getDisplayMetrics().density;
                param = new LayoutParams(mwidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The tip is as wide as the screen and rotated 90 degrees about its centre, so
                // this negative margin places that centre 20 dp from the right edge. Example:
                // width 1080 at density 3 gives 60 - 540 = -480. The view's right edge then lies
                // 480 px past the screen, and its centre x is 1020.
                param.rightMargin = (int) (20 * density) - mwidth / 2;
                tips.setRotation(90);
                tips.setGravity(Gravity.CENTER);

                param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                param.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                if (mShowClose) {
                    try {
                        BitmapFactory.Options o = new BitmapFactory.Options();
                        o.inSampleSize = 1;
                        InputStream inputStream = getAssets().open("cui_close.png");
                        Bitmap bmp = BitmapFactory.decodeStream(inputStream, null, o);
                        if (bmp == null) {
                            return;
                        }
                        closeButton.setImageBitmap(bmp);
                        //close Button
                        closeParam = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        closeParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                        closeParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                        closeParam.rightMargin = (int) (20 * density);
                        closeParam.bottomMargin = (int) (30 * density);
                        closeButton.setFocusableInTouchMode(false);
                        closeButton.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(final View v) {
                                ISBaseScanActivity.this.setResult(0);
                                ISBaseScanActivity.this.finish();
                            }
                        });

                        //flash Button
                        BitmapFactory.Options bmpO = new BitmapFactory.Options();
                        bmpO.inSampleSize = 1;
                        inputStream = getAssets().open("cui_flash.png");
                        final Bitmap finalBmp = BitmapFactory.decodeStream(inputStream, null, bmpO);
                        inputStream = getAssets().open("cui_flash_close.png");
                        final Bitmap finalBmp2 = BitmapFactory.decodeStream(inputStream, null, bmpO);
                        if (finalBmp == null) {
                            return;
                        }
                        if (finalBmp2 == null) {
                            return;
                        }
                        flashImageView.setImageBitmap(finalBmp2);
                        param2 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        param2.addRule(RelativeLayout.ALIGN_TOP, RelativeLayout.TRUE);
                        param2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                        param2.rightMargin = (int) (20 * density);
                        param2.topMargin = (int) (30 * density);
                        flashImageView.setFocusableInTouchMode(false);
                        flashImageView.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(final View v) {

                                if (isFlight) {
                                    flashImageView.setImageBitmap(finalBmp2);
                                    turnLightOff(mCamera);
                                    isFlight = false;
                                } else {
                                    flashImageView.setImageBitmap(finalBmp);
                                    turnLightOn(mCamera);

                                    isFlight = true;
                                }
                            }
                        });
                    } catch (IOException e) {
                        // In this layout an IOException returns before the tip is added.
                        return;
                    }
                }
            }
        }
        mRootView.addView(tips, param);

        if (mShowClose) {
            if (closeParam != null) {
                mRootView.addView(closeButton, closeParam);
            }
            if (param2 != null) {
                mRootView.addView(flashImageView, param2);
            }
        }
        mHasAddTips = true;
    }

    public boolean mHasAddTips = false;

    /**
     * @param rect 要聚焦的区域
     */
    @SuppressLint("InlinedApi")
    public void focusOnRect(final Rect rect) {
        // Picks a focus mode in the order continuous-picture, fixed, infinity, and otherwise the
        // first supported one, then cancels any running autofocus. When the camera supports focus
        // areas, rect becomes the single area at the top weight of 1000. rect must be in the
        // camera's -1000 to 1000 coordinate space.
        if (mCamera != null) {
            Parameters parameters = mCamera.getParameters();
            List<String> focusMode = parameters.getSupportedFocusModes();
            if (focusMode.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);

            } else if (focusMode.contains(Camera.Parameters.FOCUS_MODE_FIXED)) {
                parameters.setFocusMode(Parameters.FOCUS_MODE_FIXED);
            } else if (focusMode.contains(Camera.Parameters.FOCUS_MODE_INFINITY)) {
                parameters.setFocusMode(Parameters.FOCUS_MODE_INFINITY);
            } else {
                parameters.setFocusMode(focusMode.get(0));

            }
            mCamera.cancelAutoFocus();
            if (parameters.getMaxNumFocusAreas() > 0) {
                List<Camera.Area> focusAreas = new ArrayList<Camera.Area>();
                focusAreas.add(new Camera.Area(rect, 1000));
                parameters.setFocusAreas(focusAreas);
            }
            mCamera.setParameters(parameters);
        }
    }

    /**
     * 以预览框中心为焦点设置对焦区域
     */
    private void focusOnTouch() {
        // Builds a square focus box as wide as the surface and maps it to camera coordinates. Here
        // top is the x centre, half the surface width, and bottom is the y centre, the middle of
        // the framing box.
        int width = mPreview.mSurfaceView.getWidth();
        int top = mPreview.mSurfaceView.getWidth() / 2;
        int bottom = ScreenUtil.dp2px(this, borderHeightVar) / 2 + ScreenUtil.dp2px(this, borderHeightFromTop);

        int focusZoom = width / 2;
        final Rect focusRect = new Rect(top - focusZoom, bottom - focusZoom, top + focusZoom, bottom + focusZoom);
        // Each coordinate maps as c * 2000 / size - 1000. Example: a 1080x1920 surface with a y
        // centre of 300 gives the box (0,-240)-(1080,840). That maps to left -1000, top -1250
        // clamped to -1000, right 1000 and bottom 840*2000/1920 - 1000 = -125.
        int left = focusRect.left * 2000 / mPreview.mSurfaceView.getWidth() - 1000;
        int top1 = focusRect.top * 2000 / mPreview.mSurfaceView.getHeight() - 1000;
        int right = focusRect.right * 2000 / mPreview.mSurfaceView.getWidth() - 1000;
        int bottom1 = focusRect.bottom * 2000 / mPreview.mSurfaceView.getHeight() - 1000;
        // 如果超出了(-1000,1000)到(1000, 1000)的范围，则会导致相机崩溃
        left = left < -1000 ? -1000 : left;
        top1 = top1 < -1000 ? -1000 : top1;
        right = right > 1000 ? 1000 : right;
        bottom1 = bottom1 > 1000 ? 1000 : bottom1;
        focusRect.set(left, top1, right, bottom1);

        focusOnRect(focusRect);
    }

    /**
     * 重新注册单次预览回调
     */
    private void resumePreviewCallback() {
        // Asks for exactly one more preview frame. The worker calls this after each frame, and any
        // camera error is printed and ignored.
        if (mCamera == null && !isFinishing()) {
            return;
        }

        try {
            mCamera.setOneShotPreviewCallback(this);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the framing box as left, right, top and bottom for an area previewWidth by
     * previewHeight, scaling dp sizes by ratioW horizontally and ratioH vertically. In vertical
     * mode the box is inset padding_leftrightVar dp from each side, starts borderHeightFromTop dp
     * down and is borderHeightVar dp tall. Example: if dp2px gives 180 for the inset, 300 for the
     * top and 120 for the height, a 1080-wide area at ratios 1 yields left 180, right 900, top 300
     * and bottom 420.
     */
    public Map<String, Float> getPositionWithArea(int previewWidth, int previewHeight, float ratioW, float ratioH) {
        float borderHeight = ScreenUtil.dp2px(this, borderHeightVar) * ratioH;
        Map<String, Float> returnLimit = new HashMap<String, Float>();
        float topHeight = 0, bottomHeight = 0, leftPadding = 0, rightPadding = 0;
        if (isVertical) {
            //竖屏处理 预览区域在 左右两边距离间隔
            int padding_leftright = ScreenUtil.dp2px(this, padding_leftrightVar);
            int top = ScreenUtil.dp2px(this, borderHeightFromTop);

            // For bar recognition the box spans the full width and is only 1 dp tall.
            if (barRecognize) {
                borderHeight = ScreenUtil.dp2px(this, 1) * ratioH;
                leftPadding = 0;
                rightPadding = previewWidth;
            } else {
                leftPadding = padding_leftright * ratioW;
                rightPadding = previewWidth - leftPadding;
            }
            topHeight = top * ratioH;
            bottomHeight = topHeight + borderHeight;
        } else {
            // Horizontal mode centres a box that is borderHeightVar dp wide and 1000 * ratioH
            // tall. Example: a 1080x1920 area at ratios 1 with a 120 px width gives left 480,
            // right 600, top 460 and bottom 1460.
            float border_width = ScreenUtil.dp2px(this, borderHeightVar) * ratioW;

            leftPadding = (previewWidth - border_width) / 2;
            rightPadding = previewWidth - leftPadding;

            topHeight = (previewHeight - 1000 * ratioH) / 2;
            bottomHeight = previewHeight - topHeight;
        }

        // Side effect: overwrites the shared array in the order top, left, bottom, right. Both
        // drawing and the detect thread call this, and the thread passes a copy of the array on
        // to recognizeCard.
        synchronized (this) {
            borderLeftAndRight[0] = (int) topHeight;
            borderLeftAndRight[1] = (int) leftPadding;
            borderLeftAndRight[2] = (int) bottomHeight;
            borderLeftAndRight[3] = (int) rightPadding;
        }
        String msg = "newWidth:" + previewWidth + "newHeight:" + previewHeight + "scale:" + ratioW + ",scaleH:" + ratioH + ",border：" + Arrays.toString(borderLeftAndRight);
        returnLimit.put("left", leftPadding);
        returnLimit.put("right", rightPadding);
        returnLimit.put("top", topHeight);
        returnLimit.put("bottom", bottomHeight);
        return returnLimit;
    }

    /**
     * True only for a non-null list that contains value.
     */
    public boolean isSupported(String value, List<String> supported) {
        return supported != null && supported.indexOf(value) >= 0;
    }

    /**
     * Selects the vertical box layout in getPositionWithArea and the direction of the overlay's
     * centre line.
     */
    public boolean isVertical = true;

    /**
     * Box geometry in dp, read by getPositionWithArea. borderHeightVar is the box height
     * (vertical) or width (horizontal), borderHeightFromTop is its top offset and
     * padding_leftrightVar is the side inset. onCreate overrides all three from intent extras.
     */
    public float borderHeightVar = 40;
    public float borderHeightFromTop = 100;
    public float padding_leftrightVar = 60;
    /**
     * Passed to recognizeCard; in vertical mode it also shrinks the box to a full-width 1 dp
     * strip. onCreate sets it from EXTRA_KEY_BOOL_BAR, defaulting to true.
     */
    public boolean barRecognize = false;
    /**
     * Last box from getPositionWithArea in the order top, left, bottom, right. It is written under
     * the activity's monitor, and the worker copies it under the same lock.
     */
    public int[] borderLeftAndRight = new int[4];

    /**
     * Called from onResume right after the camera opens, with the root layout and that camera; it
     * does nothing here.
     */
    public void updatePreviewUI(RelativeLayout rootView, Camera mCamera2) {

    }

    /**
     * @param data              从摄像头拿到的原始数据
     * @param width             预览宽
     * @param height            预览高
     * @param borderLeftAndRight 预览框位置，0：top,1：left,2：bottom,3：right
     * @param barRecognize      横着识别
     * @return 结果编码，非0时停止识别
     */
    public int recognizeCard(byte[] data, int width, int height, int[] borderLeftAndRight, boolean barRecognize) {
        // This returns 0, so the worker keeps requesting frames until stopRun. A non-zero value
        // ends the worker loop.
        return 0;
    }

    /**
     * @param jdata        yuv_data
     * @param bwidth       原始预览宽
     * @param bheight      原始预览高
     * @param borders      四个角的点位坐标
     * @param displayAngle 显示角度
     * @return Bitmap
     */
    public Bitmap yuv2rgba(final byte[] jdata, final int bwidth, final int bheight, final int[] borders, final int displayAngle) {
        // Converts an NV21 frame to a Bitmap by compressing it to JPEG at quality 80 and decoding
        // the result. With borders null the whole frame is returned. Otherwise it is cropped to
        // the bounding box of the four points and rotated by displayAngle, plus 90 degrees in
        // mSmallCardRectMode. Any exception, such as a box that reaches outside the frame, yields
        // null.
        Bitmap finalBmp = null;

        try {
            YuvImage image = new YuvImage(jdata, ImageFormat.NV21, bwidth, bheight, null);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            image.compressToJpeg(new Rect(0, 0, bwidth, bheight), 80, stream);
            Bitmap bmp2 = android.graphics.BitmapFactory.decodeByteArray(stream.toByteArray(), 0,
                    stream.size());

            if (borders == null) {
                return bmp2;
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(displayAngle);
            if (mSmallCardRectMode) {
                matrix.postRotate(90);
            }
            // Example: borders [100,50, 500,60, 510,300, 90,290] give x from 90 to 510 and y from
            // 50 to 300, so a 420x250 region at (90,50) is cropped.
            int maxW = 0, maxH = 0, minW = Integer.MAX_VALUE, minH = Integer.MAX_VALUE;

            for (int i = 0; i < 4 * 2; i += 2) {
                if (minW > borders[i]) {
                    minW = borders[i];
                }
                if (maxW < borders[i]) {
                    maxW = borders[i];
                }
                if (minH > borders[i + 1]) {
                    minH = borders[i + 1];
                }
                if (maxH < borders[i + 1]) {
                    maxH = borders[i + 1];
                }
            }
            finalBmp = Bitmap.createBitmap(bmp2, minW, minH, maxW - minW, maxH - minH, matrix, false);

            // The full-frame bitmap is recycled once the crop exists; on the borders-null path it
            // is returned instead.
            bmp2.recycle();
            return finalBmp;
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Locks portrait, hides the window decorations, reads the intent extras, builds the layout,
     * adds the tip and buttons and chooses the back camera. The camera itself is opened later, in
     * onResume.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        final Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // requestWindowFeature must come before setContentView, which is called further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
            getWindow().getDecorView().setSystemUiVisibility(8);
        } else if (Build.VERSION.SDK_INT >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
        if (Build.VERSION.SDK_INT >= 19) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        String orientation = null;
        Intent preIntent = getIntent();
        if (preIntent != null) {
            orientation = preIntent.getStringExtra(EXTRA_KEY_ORIENTATION);
            mColorMatch = preIntent.getIntExtra(EXTRA_KEY_COLOR_MATCH, mColorMatch);
            mColorNormal = preIntent.getIntExtra(EXTRA_KEY_COLOR_NORMAL, mColorNormal);
            // When an intent is present, the close and torch buttons appear only if
            // EXTRA_KEY_SHOW_CLOSE is true, even though the field starts out true.
            mShowClose = preIntent.getBooleanExtra(EXTRA_KEY_SHOW_CLOSE, false);

            mColorClip = preIntent.getIntExtra(EXTRA_KEY_COLOR_CLIP, mColorClip);
            borderHeightVar = preIntent.getFloatExtra(EXTRA_KEY_PREVIEW_HEIGHT, borderHeightVar);
            padding_leftrightVar = preIntent.getFloatExtra(EXTRA_KEY_PREVIEW_MATCH_LEFT, padding_leftrightVar);
            borderHeightFromTop = preIntent.getFloatExtra(EXTRA_KEY_PREVIEW_MATCH_TOP, borderHeightFromTop);
            mBoolAutoFocus = preIntent.getBooleanExtra(EXTRA_KEY_BOOL_CONTIUE_AUTOFOCUS, false);
            boolAllScreen = preIntent.getBooleanExtra(EXTRA_KEY_BOOL_ALL_SCREEN, true);
            barRecognize = preIntent.getBooleanExtra(EXTRA_KEY_BOOL_BAR, true);

        }

        // Horizontal orientation forces mSmallCardRectMode, which selects the top-aligned button
        // layout.
        if (orientation != null && orientation.equals(ORIENTATION_HORIZONTAL)) {
            mSmallCardRectMode = true;
        }
        mPreview = new Preview(this);

        final float density = getResources().getDisplayMetrics().density;
        RelativeLayout viewLayout = new RelativeLayout(this);
        viewLayout.setBackgroundColor(0xAA666666);

        RelativeLayout.LayoutParams previewLayoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        viewLayout.addView(mPreview, previewLayoutParams);

        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params.bottomMargin = (int) (density * 50);
        setContentView(viewLayout);
        // mRootView is assigned before addTipsView, which adds its views to it.
        mRootView = viewLayout;

        addTipsView(0);
        numberOfCameras = Camera.getNumberOfCameras();
        // Find the total number of cameras available
        // Find the ID of the rear-facing ("default") camera
        final CameraInfo cameraInfo = new CameraInfo();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == CameraInfo.CAMERA_FACING_BACK) {
                defaultCameraId = i;
                break;
            }
        }
        // Creates a bcs directory under the external storage root if it is absent.
        final File photoDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/bcs");
        photoDir.mkdir();

        // Tapping the preview requests a one-off autofocus in either focus mode.
        mPreview.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (mCamera != null) {
                        mCamera.autoFocus(null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Sends the stop marker to the worker and cancels pending focus messages; onPause has already
     * released the camera.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDetectThread != null) {
            mDetectThread.stopRun();
        }
        mHandler.removeMessages(100);
    }

    /**
     * Clears the frame callback before releasing the camera, then nulls mCamera. That ends the
     * focus message chain at its next delivery and makes the next onResume open a fresh camera.
     */
    @Override
    public void onPause() {
        super.onPause();

        if (mCamera != null) {
            try {
                mCamera.setOneShotPreviewCallback(null);
                mPreview.setCamera(null);
                mCamera.release();
            } catch (final Exception e) {
                e.printStackTrace();
            }
            mCamera = null;
        }
    }

    /**
     * Runs for each one-shot frame. The first call starts the worker and, in timed-focus mode, the
     * focus chain; later calls restart the chain if no message is pending. The frame and its
     * preview size are then queued, and the worker re-arms the next callback.
     */
    @Override
    public void onPreviewFrame(final byte[] data, final Camera camera) {
        Size size = camera.getParameters().getPreviewSize();
        if (mDetectThread == null) {
            mDetectThread = new DetectThread();
            mDetectThread.start();
            if (!mBoolAutoFocus)
                mHandler.sendEmptyMessageDelayed(100, 100);
        } else if (!mBoolAutoFocus && !mHandler.hasMessages(100)) {
            mHandler.sendEmptyMessageDelayed(100, 100);
        }
        mDetectThread.addDetect(data, size.width, size.height);
    }

    /**
     * Opens the default camera, attaches it to Preview, sets its display rotation and arms the
     * first one-shot callback, which starts the frame pipeline. A RuntimeException from open
     * finishes the activity.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Open the camera
        try {
            mCamera = Camera.open(defaultCameraId);
            updatePreviewUI(mRootView, mCamera);

        } catch (final RuntimeException e) {
            e.printStackTrace();
            showFailedDialogAndFinish();
            return;
        }
        cameraCurrentlyLocked = defaultCameraId;
        mPreview.setCamera(mCamera);
        setDisplayOrientation();
        try {
            mCamera.setOneShotPreviewCallback(this);
        } catch (final Exception e) {
            e.printStackTrace();
        }

        // True only after an earlier onResume with no surfaceDestroyed since. In that case the
        // surface survived and its callbacks will not fire again, so the new camera is bound and
        // started by calling them directly, and the timed focus chain is started.
        if (mNeedInitCameraInResume) {
            mPreview.surfaceCreated(mPreview.mHolder);
            mPreview.surfaceChanged(mPreview.mHolder, 0, mPreview.mSurfaceView.getWidth(),
                    mPreview.mSurfaceView.getHeight());

            mHandler.sendEmptyMessageDelayed(100, 100);
        }
        mNeedInitCameraInResume = true;
    }

    /**
     * 0, which matches TYPE_BANKCARD, sets bank-card mode; any other value clears it.
     */
    public void setCardType(int mCardType) {
        if (mCardType == 0) {
            mPreviewForBankCard = true;
        } else {
            mPreviewForBankCard = false;
        }
    }

    /**
     * Rotates the preview by the camera's mounting angle minus the display rotation. Example: a
     * back camera mounted at 90 with the display at ROTATION_0 gives (90 - 0 + 360) % 360 = 90; at
     * ROTATION_90 it gives 0.
     */
    public void setDisplayOrientation() {
        android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
        android.hardware.Camera.getCameraInfo(defaultCameraId, info);
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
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
        }
        int result = (info.orientation - degrees + 360) % 360;
        try {
            mCamera.setDisplayOrientation(result);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only finishes the activity. It is called when the camera cannot be opened or cannot be bound
     * to the surface.
     */
    public void showFailedDialogAndFinish() {
        finish();
    }

    /**
     * Posts to the UI thread, so the worker may call it. The set's items, joined with two spaces,
     * go to mResultValueAll, and res and time go to mResultValue.
     */
    public void showView(final String res, final String time, final Set<String> setResultSet) {
        runOnUiThread(new Runnable() {
            public void run() {
                StringBuffer sb = new StringBuffer();
                for (String item : setResultSet) {
                    sb.append(item + "  ");
                }
                mResultValueAll.setText("当前识别结果集：" + sb.toString() + "\n");

                mResultValue.setText("当前识别结果：" + res + "耗时：" + time + "");
            }
        });
    }

    /**
     * Created in the Preview constructor and laid out as bands near the bottom; both are null
     * until then.
     */
    private TextView mResultValue = null;
    private TextView mResultValueAll = null;
}
