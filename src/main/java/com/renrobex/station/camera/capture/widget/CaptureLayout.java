/*
 * Builds the capture screen's bottom action bar in code: a horizontal row with a retake button, a
 * two-ring shutter button and a confirm button, pinned to the bottom of this frame. The bar has
 * two states, switched by showCaptureMode and showConfirmMode, that show either the shutter alone
 * or the retake and confirm pair. Shutter clicks go to the CaptureClickListener, and retake and
 * confirm clicks go to the EventListener as CANCEL and CONFIRM.
 */
package com.renrobex.station.camera.capture.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renrobex.station.R;

/**
 * 拍照底部按钮布局
 */
public class CaptureLayout extends FrameLayout {

    private final TextView retakeButton;
    private final TextView confirmButton;
    private final View shutterButton;

    private CaptureClickListener captureListener;
    private EventListener eventListener;

    public CaptureLayout(@NonNull Context context) {
        this(context, null);
    }

    public CaptureLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CaptureLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LinearLayout actionLayout = new LinearLayout(context);
        actionLayout.setOrientation(LinearLayout.HORIZONTAL);
        actionLayout.setGravity(Gravity.CENTER_VERTICAL);
        actionLayout.setPadding(dpToPx(24), dpToPx(12), dpToPx(24), dpToPx(20));
        // With a weight sum of 3, and each of the three children given width 0 and weight 1, each
        // child gets one third of the width left after the 24dp side paddings.
        actionLayout.setWeightSum(3f);
        addView(actionLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        retakeButton = createActionButton(context, "重拍");
        confirmButton = createActionButton(context, "确认");
        shutterButton = createShutterButton(context);

        LinearLayout.LayoutParams sideParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        // The shutter slot is 92dp tall, so the 82dp outer ring built by createShutterButton fits
        // inside it.
        LinearLayout.LayoutParams shutterParams = new LinearLayout.LayoutParams(0, dpToPx(92), 1f);

        actionLayout.addView(retakeButton, sideParams);
        actionLayout.addView(shutterButton, shutterParams);
        actionLayout.addView(confirmButton, sideParams);

        retakeButton.setOnClickListener(this::onCancelClick);
        confirmButton.setOnClickListener(this::onConfirmClick);
        shutterButton.setOnClickListener(this::onShutterClick);
        // The bar starts in capture mode, so only the shutter is visible until showConfirmMode is
        // called.
        showCaptureMode();
    }

    private TextView createActionButton(Context context, String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(16);
        button.setBackgroundResource(R.drawable.bg_capture_action_button);
        button.setPadding(dpToPx(12), dpToPx(10), dpToPx(12), dpToPx(10));
        return button;
    }

    private View createShutterButton(Context context) {
        FrameLayout shutter = new FrameLayout(context);
        View outer = new View(context);
        outer.setBackgroundResource(R.drawable.bg_capture_button_outer);
        // Both rings are centered in the same frame, and the 62dp inner view is added second, so
        // it is drawn over the 82dp outer one and leaves a 10dp band of the outer ring showing on
        // each side.
        shutter.addView(outer, new FrameLayout.LayoutParams(dpToPx(82), dpToPx(82), Gravity.CENTER));

        View inner = new View(context);
        inner.setBackgroundResource(R.drawable.bg_capture_button_inner);
        shutter.addView(inner, new FrameLayout.LayoutParams(dpToPx(62), dpToPx(62), Gravity.CENTER));
        return shutter;
    }

    private int dpToPx(int dp) {
        // Adds 0.5 before the int cast to round to the nearest pixel; for example, at density
        // 2.625, 12dp gives 31.5 + 0.5 = 32.0, so 32px.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    private void onCancelClick(View v) {
        // Clicks that arrive before setOnEventListener has been called are dropped.
        if (eventListener != null) {
            eventListener.onEvent(EventType.CANCEL);
        }
    }

    private void onConfirmClick(View v) {
        if (eventListener != null) {
            eventListener.onEvent(EventType.CONFIRM);
        }
    }

    private void onShutterClick(View v) {
        if (captureListener != null) {
            captureListener.onCapture();
        }
    }

    /**
     * 明确显示的是拍照模式的状态
     */
    public void showCaptureMode() {
        // INVISIBLE rather than GONE keeps each hidden button's weighted slot, so the shutter
        // stays centered and the row does not reflow when the mode changes.
        shutterButton.setVisibility(VISIBLE);
        retakeButton.setVisibility(INVISIBLE);
        confirmButton.setVisibility(INVISIBLE);
    }

    /**
     * 明确显示的是确认状态
     */
    public void showConfirmMode() {
        shutterButton.setVisibility(INVISIBLE);
        retakeButton.setVisibility(VISIBLE);
        confirmButton.setVisibility(VISIBLE);
    }

    public void setOnCaptureClickListener(CaptureClickListener listener) {
        this.captureListener = listener;
    }

    public void setOnEventListener(EventListener listener) {
        this.eventListener = listener;
    }

    /**
     * 拍照事件监听
     */
    public interface EventListener {
        /**
         * 当某个事件触发的时候，返回一个事件类型
         *
         * @param type 事件类型 RETURN CANCEL CONFIRM
         */
        void onEvent(EventType type);
    }

    /**
     * 拍照按钮点击监听
     */
    public interface CaptureClickListener {

        void onCapture();

    }

    public enum EventType {
        /**
         * 返回
         */
        RETURN,
        /**
         * 取消
         */
        CANCEL,
        /**
         * 确认
         */
        CONFIRM
    }

}
