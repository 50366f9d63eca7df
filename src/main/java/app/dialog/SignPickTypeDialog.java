/*
 * Shows a full-width bottom dialog with cancel, station and storage buttons. showDialog shows it
 * and stores the listener, which a station tap receives as 1 and a storage tap as 2. Each button
 * dismisses the dialog first.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.renrobex.station.R;

public class SignPickTypeDialog extends Dialog {
    private Activity activity;

    public SignPickTypeDialog(@NonNull Activity context) {
        super(context, R.style.Loading_Dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.activity = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_sign_pick_type);

        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            // The window spans the display width and sits at the bottom of the screen.
            attributes.width = window.getWindowManager().getDefaultDisplay().getWidth();
            attributes.gravity = Gravity.BOTTOM;
            window.setAttributes(attributes);
        }

        findViewById(R.id.btn_cancel).setOnClickListener(this::onCancelClick);
        findViewById(R.id.btn_station).setOnClickListener(this::onStationClick);
        findViewById(R.id.btn_storage).setOnClickListener(this::onStorageClick);
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    /**
     * The dialog is dismissed before the listener gets 1. Without a listener the tap only closes
     * the dialog.
     */
    private void onStationClick(View view) {
        dismiss();
        if (pickListener != null) {
            pickListener.onPickType(1);
        }
    }

    /**
     * Same order as the station button, but the listener gets 2.
     */
    private void onStorageClick(View view) {
        dismiss();
        if (pickListener != null) {
            pickListener.onPickType(2);
        }
    }

    private OnPickTypeListener pickListener;

    /**
     * Each call replaces the previous listener. Setting it right after show() still comes before
     * any tap can reach the click handlers.
     */
    public void showDialog(OnPickTypeListener listener) {
        if (!isShowing()) {
            show();
        }
        this.pickListener = listener;
    }

    public interface OnPickTypeListener {
        void onPickType(int pickType);
    }
}
