/*
 * Reminds the user about the draft box, showing a timing value or "无" when there is none. Three
 * tappable views each post a different IntPair event on the default EventBus, and subscribers
 * decide how to react. showTiming opens the dialog and fills the timing text; dismiss closes it
 * and then releases the view bindings.
 */
package com.renrobex.station.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renrobex.station.R;

import app.util.DateUtils;
import app.event.IntPair;

import org.greenrobot.eventbus.EventBus;

/**
 * 草稿箱寄件弹窗提醒
 */
public class DraftBoxTimingDialog extends Dialog {
    /**
     * Non-null only while views are bound; onCreate sets it the first time, and showTiming sets it
     * after each dismiss.
     */
    private Unbinder unbinder;

    @BindView(R.id.tv_draft_box)
    public TextView tvDraftBox;
    @BindView(R.id.tv_timing)
    public TextView tvTiming;

    public DraftBoxTimingDialog(@NonNull Context context) {
        // Uses the default dialog theme, unlike the other dialogs here, which pass a custom style.
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    public void showTiming(long timing) {
        // show() comes first so onCreate binds tvTiming before it is written; after a dismiss the
        // views are bound again here. Zero or negative timing shows "无".
        show();
        if (unbinder == null) {
            unbinder = ButterKnife.bind(this);
        }
        // Exactly zero counts as no timing, just like negative values.
        if(timing > 0){
            tvTiming.setText(DateUtils.formatSecondsMinute(timing));
        }else{
            tvTiming.setText("无");
        }
    }

    @Override
    public void dismiss() {
        // The window closes before unbinding here, the reverse of the other dialogs; nulling
        // unbinder keeps a repeat dismiss from unbinding twice.
        super.dismiss();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * Each tap posts an IntPair through EventBus.getDefault().post and then always dismisses, even for an unlisted
     * id.
     */
    @OnClick({R.id.tv_draft_box,R.id.tv_remind,R.id.ll_draft_box})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_draft_box:
                // The pair values are read by EventBus subscribers; the three views differ only in
                // the pair they post.
                EventBus.getDefault().post(new IntPair(2, 0));
                break;
            case R.id.tv_remind:
                EventBus.getDefault().post(new IntPair(3,1));
                break;
            case R.id.ll_draft_box:
                EventBus.getDefault().post(new IntPair(3,0));
        }
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_draftbox_timing);
        // Only the first show reaches onCreate, so later bindings come from showTiming.
        unbinder = ButterKnife.bind(this);
    }

}
