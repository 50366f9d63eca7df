/*
 * Wraps the capture preview layout and drives its two states: resetPreview clears the captured
 * photo and returns the bottom bar to shutter mode, while showPreview displays a bitmap and
 * switches the bar to retake and confirm mode. Click listeners for back, flash, shutter and the
 * retake and confirm events are passed straight through to the inflated child views, so the view
 * holds no state beyond those child references.
 */
package com.renrobex.station.camera.capture.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renrobex.station.R;

public class CaptureView extends FrameLayout {

    private ImageView backButton;
    private ImageView flashButton;
    private ImageView photoImage;
    private TextView tipText;
    private CaptureLayout captureLayout;

    public CaptureView(@NonNull Context context) {
        this(context, null);
    }

    public CaptureView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CaptureView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaches the inflated layout to this view; the five lookups below expect ids from it,
        // and layout_capture has to be a CaptureLayout for the calls in the methods below to work.
        LayoutInflater.from(context).inflate(R.layout.view_capture_preview, this, true);
        backButton = findViewById(R.id.image_back);
        flashButton = findViewById(R.id.image_flash);
        photoImage = findViewById(R.id.image_photo);
        tipText = findViewById(R.id.text_tip);
        captureLayout = findViewById(R.id.layout_capture);
    }

    /**
     * 返回恢复初始界面
     */
    public void resetPreview() {
        // Clearing the drawable drops this view's reference to the last bitmap before the image is
        // hidden.
        photoImage.setImageDrawable(null);
        photoImage.setVisibility(GONE);
        tipText.setText("轻触拍照");
        captureLayout.showCaptureMode();
    }

    public void showPreview(Bitmap bitmap) {
        photoImage.setVisibility(VISIBLE);
        photoImage.setImageBitmap(bitmap);
        tipText.setText("请确认照片是否清晰");
        captureLayout.showConfirmMode();
    }

    /**
     * 显示闪光灯效果
     *
     * @param light true on false off
     */
    public void setFlashState(boolean light) {
        // Only swaps the icon; acting on the flash is left to whatever handles the click set
        // through setOnFlashClickListener.
        flashButton.setImageResource(light ? R.drawable.icon_flash_light_on3 : R.drawable.icon_flash_light_off3);
    }

    public void setOnBackClickListener(View.OnClickListener l) {
        backButton.setOnClickListener(l);
    }

    public void setOnCaptureClickListener(CaptureLayout.CaptureClickListener listener) {
        captureLayout.setOnCaptureClickListener(listener);
    }

    public void setOnEventListener(CaptureLayout.EventListener listener) {
        captureLayout.setOnEventListener(listener);
    }

    public void setOnFlashClickListener(View.OnClickListener l) {
        flashButton.setOnClickListener(l);
    }
}
