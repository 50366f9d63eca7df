/*
 * Notice dialog that shows one fixed drawable and closes through its close button, informing a
 * listener before it dismisses. showDialog stores the listener and shows the dialog if it is not
 * already showing. onCreate binds the views, sizes the window from the Activity's display, and
 * loads the image with Glide after a short delay. dismiss releases the bindings.
 */
package com.renrobex.station.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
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

public class CommonImageReminderDialog extends Dialog {
    @BindView(R.id.iv_content)
    public ImageView ivContent;

    private Unbinder mUnbinder;
    private Activity activity;

    private OnReminderCloseListener reminderCloseListener;

    public CommonImageReminderDialog(@NonNull Context context) {
        super(context, R.style.Loading_Dialog);
        // The context must be an Activity, or this cast throws; its window manager is used for
        // sizing in onCreate.
        this.activity = (Activity) context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null)
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    public void dismiss() {
        // The null check and the reset make a repeated dismiss skip unbind, which would throw on a
        // second call.
        if (mUnbinder != null)
            mUnbinder.unbind();
        mUnbinder = null;
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common_image_reminder);
        // Touching outside the window does not close the dialog, so the close button is the path
        // that reaches onClose.
        setCanceledOnTouchOutside(false);

        mUnbinder = ButterKnife.bind(this);


        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Width and height are the display size minus dp_46 and dp_60. For example, if those
        // resolve to 138 px and 180 px on a 1080x1920 display, the window is 942x1740 px.
        Display display = activity.getWindowManager().getDefaultDisplay();
        // 设置宽高
        params.width = (int) (display.getWidth() - getContext().getResources()
                .getDimension(R.dimen.dp_46));
        params.height = (int) (display.getHeight() - getContext().getResources()
                .getDimension(R.dimen.dp_60));
        window.setAttributes(params);

        Context context = getContext();
        // The image load runs 100 ms later through the image view's message queue rather than
        // inside onCreate. Glide.with(ivContent) ties the request to that view, and the cross-fade
        // comes from ImageLoader2.
        ivContent.postDelayed(new Runnable() {
            @Override
            public void run() {
                int radius = DensityUtils.dpToPx(context, 10.0F);
                RequestOptions.bitmapTransform(new RoundedCorners(radius));
                Glide.with(ivContent)
                        .load(R.drawable.bg_safe_notice).transition(ImageLoader2.createCrossFadeOptions()).into(ivContent);
            }
        }, 100);


    }

    @OnClick(R.id.iv_close)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                // The listener runs before dismiss, while the views are still bound.
                if (reminderCloseListener != null) {
                    reminderCloseListener.onClose();
                }
                dismiss();
                break;
        }
    }

    public void showDialog(OnReminderCloseListener reminderCloseListener) {
        this.reminderCloseListener = reminderCloseListener;
        // Repeated calls while the dialog is showing only replace the listener.
        if (!isShowing())
            show();
    }

    public interface OnReminderCloseListener {
        void onClose();
    }
}
