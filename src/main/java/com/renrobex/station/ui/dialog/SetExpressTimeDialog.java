/*
 * Shows a small untitled dialog with two radio buttons and reports the pick as 0 or 1 to an
 * optional OnTimeSelectListener, closing right after the pick. onCreate sizes the window to four
 * fifths of the activity's display width.
 */
package com.renrobex.station.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.renrobex.station.R;

public class SetExpressTimeDialog extends Dialog {

    @BindView(R.id.tv)
    public TextView tv;
    @BindView(R.id.rb_yc_ds)
    public RadioButton rbYcDs;
    @BindView(R.id.rb_qs_tx)
    public RadioButton rbQsTx;
    private Activity activity;
    private OnTimeSelectListener listener;

    /**
     * Receives the chosen option. Each selection closes the dialog, so one check change reports at
     * most one value.
     */
    public interface OnTimeSelectListener {
        void onTimeSelected(int type); // 0: Yc_Ds, 1: Qs_Tx
    }

    public SetExpressTimeDialog(@NonNull Context context) {
        super(context, R.style.Loading_Dialog);
        // Requires an Activity context; any other Context throws ClassCastException here. The
        // activity is kept for its WindowManager when sizing.
        activity = (Activity) context;
        // Must run before any content is set, which is why it is in the constructor. A
        // ColorDrawable of colour 0 is fully transparent, so only the layout's own background
        // shows.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    private void setDialogWidth() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Integer division happens first. A 1080-pixel display gives 1080 / 5 * 4 = 864, and 1083
        // also gives 864 because the remainder is dropped before multiplying.
        layoutParams.width = activity.getWindowManager().getDefaultDisplay().getWidth() / 5 * 4;
        window.setAttributes(layoutParams);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_set_express_time);
        setDialogWidth();

        RadioGroup radioGroup = findViewById(R.id.radio_group);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Either button reports its value and closes the dialog. Ids other than the two
                // buttons are ignored and leave it open. A missing listener only means the pick is
                // not reported.
                switch (checkedId) {
                    case R.id.rb_yc_ds:
                        if (getTimeListener(SetExpressTimeDialog.this) != null) {
                            getTimeListener(SetExpressTimeDialog.this).onTimeSelected(0);
                        }
                        dismiss();
                        break;
                    case R.id.rb_qs_tx:
                        if (getTimeListener(SetExpressTimeDialog.this) != null) {
                            getTimeListener(SetExpressTimeDialog.this).onTimeSelected(1);
                        }
                        dismiss();
                        break;
                }
            }
        });
    }

    /**
     * Static accessor for the listener; returns null when none was set.
     */
    public static OnTimeSelectListener getTimeListener(SetExpressTimeDialog dialog) {
        return dialog.listener;
    }
}
