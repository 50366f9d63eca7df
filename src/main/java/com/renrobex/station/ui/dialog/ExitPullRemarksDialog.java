/*
 * Lets the user enter or change a remark for one list item and reports the text together with that
 * item's position. Closing is left to the caller or to the cancel button. Callers use showRemarks,
 * which shows the dialog first so that onCreate has bound the views before they are filled in.
 */
package com.renrobex.station.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renrobex.station.R;

import app.util.StringUtils;
import app.event.ExpressCounter;

import org.greenrobot.eventbus.EventBus;

/**
 * Dialog for editing a remark. Confirm builds an ExpressCounter of type 7 and passes it to
 * EventBus.getDefault().post. The dialog does not close itself on confirm.
 */
public class ExitPullRemarksDialog extends Dialog {
    @BindView(R.id.et_remark)
    public EditText etRemarks;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    private String remarkKey;
    /**
     * Stays -1 until showRemarks supplies a position; that value is what confirm sends as the
     * count.
     */
    private int itemPosition = -1;
    public Unbinder unbinder;


    public ExitPullRemarksDialog(@NonNull Context context) {
        super(context, R.style.Loading_Dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * 弹出备注框
     *
     * @param remark       备注内容
     * @param itemPosition item 的position
     */
    public void showRemarks(String remarkKey, String remark, int itemPosition) {
        // Must come first: on the first show it runs onCreate, which binds etRemarks and tvTitle,
        // so touching them earlier would hit null fields.
        show();
        this.remarkKey = remarkKey;
        this.itemPosition = itemPosition;
        // With an empty remark, the field and the title are left untouched.
        if (!StringUtils.isEmpty(remark)) {
            etRemarks.setText(remark);
            // Puts the cursor after the last character, e.g. at index 5 for a five-character
            // remark.
            etRemarks.setSelection(remark.length());
            tvTitle.setText("修改备注");
        }
        etRemarks.requestFocus();
        // Forces the soft keyboard to show along with the focused field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        remarkKey = null;
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @OnClick({R.id.tv_confirm, R.id.tv_cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                this.cancel();
                break;
            case R.id.tv_confirm:
                ExpressCounter expressCounter = new ExpressCounter();
                expressCounter.setType(7);
                expressCounter.setCount(itemPosition);
                // Sent as typed, without trimming; an empty entry is sent as well.
                expressCounter.setLabel(etRemarks.getText().toString());
                EventBus.getDefault().post(expressCounter);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_exitpull_remarks);
        unbinder = ButterKnife.bind(this);
    }

}
