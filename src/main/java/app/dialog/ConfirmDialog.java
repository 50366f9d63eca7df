/*
 * Shows a two-button confirmation with a title and message and routes taps to a Listener. setTexts
 * must be called before the dialog is first shown, because bindViews reads the stored texts during
 * onCreate. A button is made visible and clickable only when its text is non-empty. Neither button
 * dismisses the dialog, so the listener handles closing.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.renrobex.station.R;

public class ConfirmDialog extends Dialog implements View.OnClickListener
{
    private Listener listener;

    private Activity activity;

    public String title;
    public String message;
    public String cancelText;
    public String confirmText;

    public interface Listener
    {
        void onCancel(ConfirmDialog dialog);
        void onConfirm(ConfirmDialog dialog);
    }

    public ConfirmDialog(Context context)
    {
        super(context, R.style.Loading_Dialog);
        // Requires an Activity context, because adjustWidth uses its window manager to size the
        // dialog.
        this.activity = (Activity) context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void adjustWidth()
    {
        Window win = getWindow();
        win.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = win.getAttributes();
        // The width is three quarters of the display, with the division done first: 1080 pixels
        // gives 1080/4*3 = 810.
        lp.width = activity.getWindowManager().getDefaultDisplay().getWidth()/4*3;
        win.setAttributes(lp);
    }

    private void bindViews()
    {
        ((TextView) findViewById(R.id.title)).setText(title);
        ((TextView) findViewById(R.id.message)).setText(message);
        // Both texts must be non-null here. An empty string leaves that button with no click
        // handler and with the visibility set in the layout.
        if (!cancelText.equals(""))
        {
            TextView view = findViewById(R.id.cancel);
            view.setOnClickListener(this);
            view.setVisibility(View.VISIBLE);
            view.setText(cancelText);
        }
        if (!confirmText.equals(""))
        {
            TextView view = findViewById(R.id.confirm);
            view.setOnClickListener(this);
            view.setVisibility(View.VISIBLE);
            view.setText(confirmText);
        }
    }

    public void setListener(Listener listener)
    {
        this.listener = listener;
    }

    /**
     * The third argument fills the confirm button and the fourth fills the cancel button, which is
     * the reverse of the field order.
     */
    public void setTexts(String title, String message, String ok, String cancel)
    {
        this.title = title;
        this.message = message;
        this.confirmText = ok;
        this.cancelText = cancel;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.cancel:
                // The listener must be set before any button is shown.
                listener.onCancel(this);
                break;
            case R.id.confirm:
                listener.onConfirm(this);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_alert);
        adjustWidth();
        bindViews();
    }
}
