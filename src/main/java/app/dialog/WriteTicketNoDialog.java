/*
 * Collects a typed ticket number and reports it, or a cancel, to a listener; closing the dialog is
 * left to that listener.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.renrobex.station.R;

public class WriteTicketNoDialog extends Dialog implements View.OnClickListener {
    private WriteTicketListener listener;

    public WriteTicketNoDialog(Activity activity) {
        super(activity, R.style.MyDialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_write_ticket_no);
        bindButtons();
    }

    private void bindButtons() {
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.confirm).setOnClickListener(this);
    }

    /**
     * Must be called before either button is tapped, because onClick calls the listener without a
     * null check.
     */
    public void setListener(WriteTicketListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel: {
                // Cancel only notifies the listener; the dialog stays open unless the listener
                // dismisses it.
                listener.onCancel();
            }
            break;

            case R.id.confirm: {
                // The text is passed on exactly as typed, untrimmed and possibly empty.
                EditText writeText = findViewById(R.id.writeText);
                String shelfNo = writeText.getText().toString();
                listener.onConfirm(shelfNo);
            }
            break;
        }
    }

    public interface WriteTicketListener {

        void onConfirm(String shelfNo);

        void onCancel();
    }
}
