/*
 * Butter Knife binding for ConfigLoadingDialog: it looks up four display views and the retry
 * button in the given root and writes them into the dialog's public fields. It also routes retry
 * taps to onViewClicked. unbind reverses this once, nulling the fields and the click listener.
 */
package com.renrobex.station.ui.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;

public class ConfigLoadingDialog_ViewBinding implements Unbinder {
    private ConfigLoadingDialog target;

    private View viewButtonRetry;

    @UiThread
    public ConfigLoadingDialog_ViewBinding(ConfigLoadingDialog target) {
        // Without an explicit root the dialog's decor view is searched, so the content view must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ConfigLoadingDialog_ViewBinding(final ConfigLoadingDialog target, View source) {
        this.target = target;

        View view;
        target.llProgress = Utils.findRequiredViewAsType(source, R.id.ll_progress, "field 'llProgress'", LinearLayout.class);
        target.viewProgress = Utils.findRequiredView(source, R.id.view_progress, "field 'viewProgress'");
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
        target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
        // Required lookups throw if the id is absent from the layout; the retry view is kept so
        // unbind can detach its listener.
        view = Utils.findRequiredView(source, R.id.button_retry, "field 'buttonRetry' and method 'onViewClicked'");
        target.buttonRetry = Utils.castView(view, R.id.button_retry, "field 'buttonRetry'", Button.class);
        viewButtonRetry = view;
        // The debouncing listener drops rapid repeat taps before they reach onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ConfigLoadingDialog target = this.target;
        // A second unbind throws; the dialog avoids it by nulling its unbinder after the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llProgress = null;
        target.viewProgress = null;
        target.tvDesc = null;
        target.tvProgress = null;
        target.buttonRetry = null;

        viewButtonRetry.setOnClickListener(null);
        viewButtonRetry = null;
    }
}
