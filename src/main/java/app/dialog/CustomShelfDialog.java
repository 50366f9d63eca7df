/*
 * Shows an input dialog for a custom shelf number and reports either a non-empty entry or a cancel
 * to an OnShelfConfirmListener. setWriteText is the entry point: it shows the dialog, which runs
 * onCreate and bindViews, and only then fills in the text field. onClick calls the listener with
 * no null check, so setListener must be called before either button can be tapped.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.renrobex.station.R;

import app.util.StringUtils;

public class CustomShelfDialog extends Dialog implements View.OnClickListener {

    private EditText editText;
    public CustomShelfDialog(@NonNull Context context) {
        super(context,R.style.Loading_Dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    private void bindViews(){
        editText=findViewById(R.id.writeText);
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.confirm).setOnClickListener(this);
    }

    private OnShelfConfirmListener listener;
    public void setListener(OnShelfConfirmListener listener){
        this.listener=listener;
    }

    public void setWriteText(String num){
        // Showing first is required because editText is only looked up in bindViews, which runs
        // from onCreate on the first show; before that it is null.
        show();
        if (!StringUtils.isEmpty(num)){
            // Hyphens are stripped from the prefill, e.g. "A-12-3" appears as "A123"; a null or
            // empty value leaves the field as it was.
            editText.setText(num.replace("-",""));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.cancel:
                listener.onCancel();
                break;
            case R.id.confirm:
                String shelfStr = editText.getText().toString();
                // Empty input keeps the dialog open with a toast; neither button dismisses the
                // dialog here, so closing it is up to the listener.
                if (StringUtils.isEmpty(shelfStr)){
                    Toast.makeText(getContext(),"自定义货架号不能为空",Toast.LENGTH_SHORT).show();
                    return ;
                }
                listener.confirm(shelfStr);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_write_storage_no);
        bindViews();
    }

    public interface OnShelfConfirmListener{
        void confirm(String shelfNum);
        void onCancel();
    }
}
