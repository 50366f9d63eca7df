/*
 * Lets the user pick a day number from 1 to 30 on a wheel in a full-width bottom dialog, as either
 * a start or an end value. showWithSelection shows the dialog, then sets the title by mode and
 * loads the wheel with a 1-based selection. On confirm, the wheel index is read back, turned into
 * a 1-based number and passed with the mode to the optional listener.
 */
package com.renrobex.station.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.renrobex.station.R;
import com.renrobex.station.widget.DateView;

import java.util.ArrayList;
import java.util.List;

public class TimeOutSelectDialog extends Dialog {
    @BindView(R.id.tv_cancel)
    public TextView tvCancel;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    @BindView(R.id.tv_confirm)
    public TextView tvConfirm;
    @BindView(R.id.wv_time)
    public DateView wvTime;

    private Unbinder unbinder;
    private OnSettingTimeListener listener;
    /**
     * Filled in onCreate, so it stays null until the dialog is first shown.
     */
    private List<String> days;
    //开始为0，结束为1
    private int mode = 0;

    public TimeOutSelectDialog(@NonNull Context context) {
        super(context, R.style.dialog_bottom);
    }

    public void showWithSelection(int selection, int mode) {
        // show must come first: on the first call it runs onCreate, which binds tvTitle and wvTime
        // and builds days, and before that all of them are null.
        show();
        this.mode = mode;
        if (mode == 0) {
            tvTitle.setText("选择开始时间");
        } else {
            tvTitle.setText("选择结束时间");
        }

        wvTime.setOffset(3);
        wvTime.setItems(days);
        // The caller's value is 1-based and the wheel is 0-based, so selection 5 gives index 4,
        // which is item "05".
        wvTime.setSeletion(selection - 1);
        wvTime.setOnWheelViewListener(new DateView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_time_out_select);
        unbinder = ButterKnife.bind(this);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        days = new ArrayList<>(31);
        // Adds "01" to "30", 30 entries, padding single digits with a leading zero so every label
        // has two characters.
        for (int i = 1; i < 31; i++) {
            if (i < 10) {
                days.add("0" + i);
            } else {
                days.add(i + "");
            }
        }
    }

    @OnClick({R.id.tv_cancel, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                //取消操作
                dismiss();
                break;
            case R.id.tv_confirm:
                //提交动作
                int selectedIndex = wvTime.getSeletedIndex();
                if (null != listener) {
                    // Index 4 on the wheel goes back out as 5, matching the 1-based selection
                    // passed to showWithSelection.
                    listener.onTimeSelected(selectedIndex + 1, mode);
                }
                dismiss();
                break;
        }
    }

    public void setOnSettingTimeListener(OnSettingTimeListener listener) {
        this.listener = listener;
    }

    public interface OnSettingTimeListener {
        void onTimeSelected(int time, int mode);
    }
}
