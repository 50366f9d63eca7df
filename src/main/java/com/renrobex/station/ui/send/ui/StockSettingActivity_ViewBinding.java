/*
 * Connects StockSettingActivity to its layout. It binds the switch into the activity's public
 * field and sends clicks on the back view and the hide-notify row to the activity's onClick, which
 * branches on the view id. unbind clears the target, the field and both listeners, and a second
 * call throws.
 */
package com.renrobex.station.ui.send.ui;

import android.view.View;
import android.widget.Switch;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;

/**
 * 设置
 */

public class StockSettingActivity_ViewBinding implements Unbinder {
    private StockSettingActivity target;

    /**
     * Kept so unbind can remove their listeners.
     */
    private View hideNotifyView, backView;

    @UiThread
    public StockSettingActivity_ViewBinding(StockSettingActivity target) {
        // Searches from the decor view, so the activity's content layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StockSettingActivity_ViewBinding(final StockSettingActivity target, View source) {
        this.target = target;
        // Fails if the id is missing or is not a Switch; the quoted text appears only in that
        // error.
        target.sb_hide_notify = Utils.findRequiredViewAsType(source, R.id.sb_hide_notify, "field 'sb_hide_notify'", Switch.class);    //隐藏拉件提醒悬浮按钮开启设置




        backView = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");//返回
        // The debouncing listener drops a repeat click that arrives before the previous one was
        // handled.
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        hideNotifyView = Utils.findRequiredView(source, R.id.rl_hide_notify, "method 'onClick'");//隐藏拉件提醒悬浮按钮
        hideNotifyView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        StockSettingActivity target = this.target;
        // Guards against a second unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        target.sb_hide_notify = null;


        // Removing the listeners drops their captured reference to the activity.
        backView.setOnClickListener(null);
        backView = null;
        hideNotifyView.setOnClickListener(null);
        hideNotifyView = null;
    }
}
