/*
 * Shows a one-button tip dialog that is four fifths of the activity's display width. The
 * constructor only stores the texts and styles the window. The views are filled in onCreate, which
 * the framework runs on the first show(). showDialog stores the listener, and the button's click
 * handler reads it only when clicked, so the listener set last is the one called.
 */
package com.renrobex.station.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.renrobex.station.R;

/**
 * Tip dialog with one button. The button calls the listener and closes the dialog; touching
 * outside does not close it.
 */
public class TipDialog2 extends Dialog {

    /**
     * Kept only so onCreate can read the display width; the cast in the constructor throws
     * ClassCastException for any other kind of context.
     */
    private Activity activity;

    private String title;
    private String content;
    private String confirmText;
    private OnConfirmListener listener;

    /**
     * context must be an Activity; its window manager sizes the dialog in onCreate.
     */
    public TipDialog2(@NonNull Context context, String title, String content, String confirmText) {
        super(context, R.style.Loading_Dialog);
        this.activity = (Activity) context;
        this.title = title;
        this.content = content;
        this.confirmText = confirmText;
        // requestWindowFeature must run before any content is set, so it sits here, ahead of
        // onCreate's setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A fully transparent window background, so only the layout's own drawing shows around the
        // dialog's edges.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tip2);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The integer division runs first. A 1080-pixel-wide display gives 1080 / 5 = 216, times 4
        // = 864. A 1084-wide display also gives 864, because the remainder is dropped.
        layoutParams.width = activity.getWindowManager().getDefaultDisplay().getWidth() / 5 * 4;
        window.setAttributes(layoutParams);

        TextView tvTitle = findViewById(R.id.tv_title);
        // isEmpty is true for both null and "", so either one hides the title row instead of
        // leaving a blank line.
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }
        ((TextView) findViewById(R.id.tv_content)).setText(content);
        TextView tvConfirm = findViewById(R.id.tv_confirm);
        // A null or empty confirmText falls back to the built-in label "确定".
        tvConfirm.setText(TextUtils.isEmpty(confirmText) ? "确定" : confirmText);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener field is read at click time, not when the handler is attached, so a
                // listener passed to a later showDialog call is the one notified. With no listener
                // set, the button only closes the dialog.
                if (listener != null) {
                    listener.onConfirm();
                }
                // dismiss runs after the callback, so the callback still sees the dialog showing.
                dismiss();
            }
        });
    }

    /**
     * The listener is replaced on every call, but show() runs only when the dialog is not already
     * showing.
     */
    public void showDialog(OnConfirmListener listener) {
        this.listener = listener;
        if (!isShowing()) {
            show();
        }
    }

    public interface OnConfirmListener {
        void onConfirm();
    }

    public interface TipDialog2Listener extends OnConfirmListener {
    }
}
