/*
 * Image reminder sized to 91% of the screen width, showing a rounded, cross-faded picture and a
 * close button. Callers use showDialog, which records the close callback and shows the dialog if
 * it is not already visible. Tapping close calls the callback and then dismisses, which also
 * unbinds the views.
 */
package com.renrobex.station.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renrobex.station.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import app.verify.util.ImageLoader2;
import app.util.DensityUtils;

public class ImageReminder2Dialog extends Dialog {

    private Activity activity;
    private CloseListener closeListener;

    private Unbinder unbinder;

    @BindView(R.id.iv_content)
    public ImageView ivContent;

    public ImageReminder2Dialog(@NonNull Context context) {
        super(context, R.style.Loading_Dialog);
        // The cast throws ClassCastException unless an Activity is passed; the activity is needed
        // later for the display width.
        activity = (Activity) context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            // Makes the window background transparent, so only the layout's own drawing is visible
            // around the content.
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
            getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        }
    }

    @Override
    public void dismiss() {
        // Unlike FastStorageDialog, the views are unbound before the window is dismissed. unbinder
        // is nulled so a repeat dismiss skips the unbind.
        if (unbinder != null) {
            unbinder.unbind();
        }
        unbinder = null;
        super.dismiss();
    }

    @OnClick({R.id.iv_close})
    public void onClick(View view) {
        if (view.getId() == R.id.iv_close) {
            // Only the close view reaches the callback; dismissing the dialog by any other means
            // does not call it.
            if (closeListener != null) {
                closeListener.onClose();
            }
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_image_reminder2);
        setCanceledOnTouchOutside(false);
        unbinder = ButterKnife.bind(this);

        Window win = getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        // Example: a 1080-pixel display gives 1080 × 0.91 = 982.8, which is truncated to 982.
        lp.width = (int) (activity.getWindowManager().getDefaultDisplay().getWidth() * 0.91);
        win.setAttributes(lp);


        final Context context = getContext();
        // The image is loaded 100 ms after creation, with 10 dp corners converted to pixels for
        // the display density.
        ivContent.postDelayed(new Runnable() {
            @Override
            public void run() {
                int radius = DensityUtils.dp2px(context, 10.0F);
                RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(radius));
                Glide.with(ivContent).load(R.drawable.bg_pic_reminder3)
                        .apply(options)
                        .transition(ImageLoader2.createCrossFadeOptions())
                        .into(ivContent);
            }
        }, 100);
    }

    public void showDialog(CloseListener closeListener) {
        // The callback is replaced even when the dialog is already showing.
        this.closeListener = closeListener;
        if (!isShowing()) {
            show();
        }
    }

    public interface CloseListener {
        void onClose();
    }
}
