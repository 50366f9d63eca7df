/*
 * Asks for a password-style entry in a dimmed, untitled, transparent-background dialog three
 * quarters of the screen wide, and passes the typed text to a PasswordListener on confirm.
 * setupViews runs from onCreate after the layout is set, sizing the window and wiring both
 * buttons. Neither button dismisses the dialog.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.renrobex.station.R;

public class WritePasswordDialog extends Dialog implements View.OnClickListener {

    private PasswordListener listener;

    private Activity activity;

    public interface PasswordListener {
        void onConfirm(String content);

        void onCancel();
    }

    public WritePasswordDialog(@NonNull Activity activity) {
        super(activity, R.style.MyDimDialog);
        this.activity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void setupViews() {
        Window win = getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        // Integer division comes first: a 720-pixel-wide display gives 720/4*3 = 540 pixels.
        lp.width = activity.getWindowManager().getDefaultDisplay().getWidth()/4*3;
        win.setAttributes(lp);

        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.confirm).setOnClickListener(this);
    }

    public void setListener(PasswordListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                listener.onCancel();
                break;
            case R.id.confirm:
                EditText editText = findViewById(R.id.writeText);
                String text = editText.getText().toString();
                // Clearing the field before the callback lets the listener get the entered text
                // while the field is emptied for the next attempt. The listener must have been
                // set.
                editText.setText("");
                listener.onConfirm(text);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_write_password);
        setupViews();
    }
}
