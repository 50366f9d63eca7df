/*
 * A confirm/cancel dialog that displays one phone number and forwards each button press to a
 * PhoneDialogListener without dismissing itself.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.renrobex.station.R;

public class PhoneDialog extends Dialog implements View.OnClickListener {

    private PhoneDialogListener listener;
    public String phoneNumber;

    public PhoneDialog(Context context, int themeResId) {
        super(context, themeResId);
        // The no-title window and transparent background are applied only for the Loading_Dialog
        // theme.
        if (themeResId == R.style.Loading_Dialog) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    private void initViews() {
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.confirm).setOnClickListener(this);
        ((TextView) findViewById(R.id.phone)).setText(phoneNumber);
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setListener(PhoneDialogListener listener) {
        this.listener = listener;
    }

    /**
     * listener is used without a null check, so setListener must be called before the buttons can
     * be tapped.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                listener.onCancel();
                break;
            case R.id.confirm:
                listener.onConfirm();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_phone);
        initViews();
    }

    public interface PhoneDialogListener {
        void onCancel();

        void onConfirm();
    }
}
