/*
 * Shows a fixed-width, untitled dialog whose body is the HTML string given at construction, with
 * cancel and confirm actions. Confirm calls the listener passed to showDialog and closes the
 * dialog, while cancel closes it through the dialog's cancel path. Views are bound in onCreate and
 * unbound in dismiss, and showDialog binds them again when a later show finds the binding cleared.
 */
package com.renrobex.station.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renrobex.station.R;

public class CoyUrlDialog extends Dialog {
    public interface UrlConfirmListener {
        void onConfirm();
    }

    public interface UrlCancelListener {
        void onCancel();
    }

    @BindView(R.id.tv_content)
    public TextView tvContent;

    private Unbinder unbinder;

    private Activity activity;

    private UrlConfirmListener listener;
    private String html;
    private String url;
    private String label;


    public CoyUrlDialog(@NonNull Context context, String html, String url, String label) {
        super(context, R.style.Loading_Dialog);
        // Requires an Activity context; the cast throws for any other kind.
        this.activity = (Activity) context;
        this.html = html;
        this.url = url;
        this.label = label;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    public void dismiss() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        unbinder = null;
        super.dismiss();
    }

    @OnClick({R.id.tv_cancel, R.id.tv_confirm})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                // Dialog.cancel already dismisses through the overridden dismiss, so this second
                // call finds unbinder null and skips unbinding.
                cancel();
                dismiss();
                break;
            case R.id.tv_confirm:
                if (listener != null) {
                    // The listener fires before dismiss, while the views are still bound.
                    listener.onConfirm();
                }
                dismiss();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_copy_url);
        setCanceledOnTouchOutside(false);
        unbinder = ButterKnife.bind(this);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Four fifths of the screen width, e.g. 1080 px gives 864.
        int width = activity.getWindowManager().getDefaultDisplay().getWidth() / 5 * 4;
        lp.width = width;
        dialogWindow.setAttributes(lp);
        // The HTML string from the constructor is parsed into styled text once, when the dialog is
        // created.
        tvContent.setText(Html.fromHtml(html));
    }

    public void showDialog(UrlConfirmListener listener) {
        this.listener = listener;
        if (!isShowing()) {
            show();
            // Dialog runs onCreate only on its first show, so after a dismiss the binding is
            // restored here.
            if (unbinder == null) {
                unbinder = ButterKnife.bind(this);
            }
        }
    }
    
}
