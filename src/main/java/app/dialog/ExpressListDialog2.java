/*
 * Loading dialog whose message can be set before or after the dialog is shown. The constructor
 * stores the message and makes the window titleless and transparent. onCreate inflates the layout
 * and binds the stored message. setMessage stores a new message and binds it at once if the view
 * exists, otherwise onCreate picks it up later.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.renrobex.station.R;

/**
 * Loading dialog: a spinner with a message under it. The message may be changed while the dialog
 * is showing; an empty message hides the text.
 */
public class ExpressListDialog2 extends Dialog {

    private String message;

    private TextView tvMessage;

    public ExpressListDialog2(@NonNull Context context, String message) {
        // The Loading_Dialog style is applied through the constructor.
        super(context, R.style.Loading_Dialog);
        this.message = message;
        // A window feature must be requested before content is set, so this happens here rather
        // than in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves only the layout's own background visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * This can be called at any time; before onCreate only the field changes.
     */
    public void setMessage(String message) {
        this.message = message;
        bindMessage();
    }

    private void bindMessage() {
        // Before onCreate the view does not exist yet; onCreate binds the stored message.
        if (tvMessage == null) {
            return;
        }
        tvMessage.setText(message);
        // A null or empty message hides the text, so only the spinner shows.
        tvMessage.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        tvMessage = findViewById(R.id.tv_loading_message);
        bindMessage();
    }
}
