/*
 * Shows a newcomer offer dialog. Its balance line comes from the first stored AppInfoLitepal
 * record, or a fixed count of 20 when none exists. The get button posts a TypedValue2 event on the
 * default EventBus for whatever subscribers are registered, and does not close the dialog. dismiss
 * hides the window first and then releases the bound views.
 */
package com.renrobex.station.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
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
import com.renrobex.station.bean.litepal.AppInfoLitepal;

import app.event.TypedValue2;

import org.litepal.LitePal;

import org.greenrobot.eventbus.EventBus;

/**
 * 新人专享弹出框
 */
public class NewPeopleDialog extends Dialog {

    private Unbinder unbinder;

    /**
     * Assigned by the binding in onCreate and nulled by unbind, so it is only usable between
     * onCreate and dismiss.
     */
    @BindView(R.id.dialog_new_people_tv_balance)
    public TextView tvBalance;

    public NewPeopleDialog(@NonNull Context context) {
        super(context, R.style.Loading_Dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @OnClick(R.id.dialog_new_people_tv_get)
    public void onClick(View view) {
        // Delivered through EventBus's default instance to any subscriber registered for
        // TypedValue2.
        EventBus.getDefault().post(new TypedValue2(68, 1));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_people);
        unbinder = ButterKnife.bind(this);
        // findFirst returns null when no record is stored, which selects the fallback text below.
        AppInfoLitepal infoLitepal = LitePal.findFirst(AppInfoLitepal.class);
        if (infoLitepal != null) {
            // For example, a novice_sms of 30 gives "30条短信/群呼".
            tvBalance.setText(infoLitepal.getNovice_sms() + "条短信/群呼");
        } else {
            tvBalance.setText("20条短信/群呼");
        }
    }
}
