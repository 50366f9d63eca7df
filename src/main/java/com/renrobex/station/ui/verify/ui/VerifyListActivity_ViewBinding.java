/*
 * Wires VerifyListActivity to its layout: it looks up each required view by id and stores it in
 * the activity's public fields. It routes clicks from four views to the activity's single onClick.
 * unbind undoes this by nulling the fields and detaching the listeners, and it may succeed only
 * once per binding.
 */
package com.renrobex.station.ui.verify.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;

public class VerifyListActivity_ViewBinding implements Unbinder {
    private VerifyListActivity target;
    /**
     * Own references to the four clickable views, so unbind can detach their listeners after the
     * activity's fields are nulled.
     */
    private View viewClAlipay;
    private View viewTvOtherAuth;
    private View viewLlBack;
    private View viewClBusiness;

    @UiThread
    public VerifyListActivity_ViewBinding(VerifyListActivity target) {
        // The window's decor view is the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VerifyListActivity_ViewBinding(final VerifyListActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.cl_alipay, "field 'clAlipay' and method 'onClick'");
        target.clAlipay = view;
        viewClAlipay = view;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
        // can't start two flows.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_other_auth, "field 'tvOtherAuth' and method 'onClick'");
        // tv_other_auth is cast to TextView, while cl_alipay stays a plain View to match its field
        // type.
        target.tvOtherAuth = Utils.castView(view, R.id.tv_other_auth, "field 'tvOtherAuth'", TextView.class);
        viewTvOtherAuth = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.ivAlipay = Utils.findRequiredViewAsType(source, R.id.iv_alipay, "field 'ivAlipay'", ImageView.class);
        target.ivNextAlipay = Utils.findRequiredView(source, R.id.iv_next_alipay, "field 'ivNextAlipay'");
        target.tvTitleAlipay = Utils.findRequiredViewAsType(source, R.id.tv_title_alipay, "field 'tvTitleAlipay'", TextView.class);
        target.tvSubtitleAlipay = Utils.findRequiredViewAsType(source, R.id.tv_subtitle_alipay, "field 'tvSubtitleAlipay'", TextView.class);
        target.tvStatusAlipay = Utils.findRequiredViewAsType(source, R.id.tv_status_alipay, "field 'tvStatusAlipay'", TextView.class);
        target.pbStatusAlipay = Utils.findRequiredViewAsType(source, R.id.pb_status_alipay, "field 'pbStatusAlipay'", ProgressBar.class);
        target.tvStatusBusiness = Utils.findRequiredViewAsType(source, R.id.tv_status_business, "field 'tvStatusBusiness'", TextView.class);
        // ll_back and cl_business only get click routing; the activity has no fields for them.
        view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
        viewLlBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cl_business, "method 'onClick'");
        viewClBusiness = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        VerifyListActivity target = this.target;
        if (target == null) {
            // A second unbind fails fast instead of reaching views that are already null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.clAlipay = null;
        target.tvOtherAuth = null;
        target.ivAlipay = null;
        target.ivNextAlipay = null;
        target.tvTitleAlipay = null;
        target.tvSubtitleAlipay = null;
        target.tvStatusAlipay = null;
        target.pbStatusAlipay = null;
        target.tvStatusBusiness = null;

        viewClAlipay.setOnClickListener(null);
        viewClAlipay = null;
        viewTvOtherAuth.setOnClickListener(null);
        viewTvOtherAuth = null;
        viewLlBack.setOnClickListener(null);
        viewLlBack = null;
        viewClBusiness.setOnClickListener(null);
        viewClBusiness = null;
    }
}
