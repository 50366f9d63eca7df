/*
 * Collects one line of text in a MyDialog-themed dialog. On confirm it hands the text to a
 * WriteListener, and on cancel it signals onCancel; neither button closes the dialog.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.renrobex.station.R;

public class WriteDialog extends Dialog implements View.OnClickListener
{
    private WriteListener listener;

    public interface WriteListener
    {
        void onConfirm(String text);
        void onCancel();
    }

    public WriteDialog(Activity activity)
    {
        super(activity, R.style.MyDialog);
    }

    private void initViews()
    {
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.confirm).setOnClickListener(this);
    }

    public void setListener(WriteListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.cancel:
                // The listener must be set before either button is tapped.
                listener.onCancel();
                break;
            case R.id.confirm:
                EditText editText = findViewById(R.id.writeText);
                String text = editText.getText().toString();
                // The field is cleared before the listener runs, so the listener still receives
                // the typed text while the next use of the dialog starts empty.
                editText.setText("");
                listener.onConfirm(text);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_write);
        initViews();
    }
}
