/*
 * Builds a bottom-anchored time picker entirely in code: onCreate creates a bar with cancel, title
 * and confirm, a date picker and a 24-hour time picker. showAt must be the entry point, because it
 * calls show, which runs onCreate on first use, before it touches the views. Cancel reports 0 and
 * confirm reports the picked minute in epoch seconds, each with the type given to showAt, to the
 * optional listener, and then the dialog closes.
 */
package com.renrobex.station.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;

import com.renrobex.station.R;

import java.util.Calendar;

/**
 * 定时发送 / 草稿定时 时间选择弹窗
 * type：0 定时发送，1 草稿定时，其他 仅选择时间
 * 选择的时间以秒回传，"取消定时" 回传 0
 */
public class TimingSendDialog extends Dialog {
    private OnSettingTimeListener listener;
    private TextView tvTitle;
    private DatePicker datePicker;
    private TimePicker timePicker;
    /**
     * Stored by showAt and passed back unchanged by both buttons.
     */
    private int type;

    public TimingSendDialog(@NonNull Context context) {
        super(context, R.style.dialog_bottom);
    }

    /**
     * @param time 当前定时（秒），0 表示未设置，从当前时间后一分钟开始
     * @param type 0 定时发送，1 草稿定时
     */
    public void showAt(long time, int type) {
        // show comes first because onCreate, which it triggers on first use, creates tvTitle and
        // the pickers; before that they are null.
        show();
        this.type = type;
        tvTitle.setText(type == 0 ? "定时发送" : type == 1 ? "草稿定时" : "选择时间");
        Calendar c = Calendar.getInstance();
        if (time > 0) {
            // time is in seconds, so it is scaled to milliseconds.
            c.setTimeInMillis(time * 1000);
        } else {
            // With no preset the pickers start one minute ahead: at 10:30:45 they show 10:31.
            c.add(Calendar.MINUTE, 1);
        }
        datePicker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        timePicker.setHour(c.get(Calendar.HOUR_OF_DAY));
        timePicker.setMinute(c.get(Calendar.MINUTE));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        TextView tvCancel = new TextView(context);
        tvCancel.setText("取消定时");
        tvTitle = new TextView(context);
        tvTitle.setGravity(Gravity.CENTER);
        TextView tvConfirm = new TextView(context);
        tvConfirm.setText("确定");
        bar.addView(tvCancel);
        bar.addView(tvTitle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(tvConfirm);
        root.addView(bar);

        datePicker = new DatePicker(context);
        // The minimum is one second in the past, so today stays selectable and earlier days cannot
        // be picked.
        datePicker.setMinDate(System.currentTimeMillis() - 1000);
        root.addView(datePicker);
        timePicker = new TimePicker(context);
        timePicker.setIs24HourView(true);
        root.addView(timePicker);
        setContentView(root);

        // The window is set to the bottom of the screen at full width, with a transparent
        // background behind the white root.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        tvCancel.setOnClickListener(v -> {
            if (listener != null) {
                // 0 is the cancel signal, kept apart from any real picked time.
                listener.onSettingTime(0, type);
            }
            dismiss();
        });
        tvConfirm.setOnClickListener(v -> {
            Calendar c = Calendar.getInstance();
            // Seconds are set to 0; the milliseconds left over from getInstance are dropped by the
            // division by 1000, so picking 10:31 yields the epoch second of 10:31:00.
            c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                    timePicker.getHour(), timePicker.getMinute(), 0);
            if (listener != null) {
                listener.onSettingTime(c.getTimeInMillis() / 1000, type);
            }
            dismiss();
        });
    }

    public void setOnSettingTimeListener(OnSettingTimeListener listener) {
        this.listener = listener;
    }

    public interface OnSettingTimeListener {
        void onSettingTime(long targetTime, int type);
    }
}
