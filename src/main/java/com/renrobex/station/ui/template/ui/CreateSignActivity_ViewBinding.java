/*
 * Connects CreateSignActivity's views and click handling to its layout, and undoes that wiring on
 * unbind. The one-argument constructor searches the activity's decor view. Each required lookup
 * throws if the id is missing or the view has the wrong type. The back and submit views each get a
 * debouncing listener that forwards to onViewClicked. unbind nulls every bound field and listener,
 * so a second call throws.
 */
package com.renrobex.station.ui.template.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;

public class CreateSignActivity_ViewBinding implements Unbinder {
    private CreateSignActivity target;

    /**
     * These views are kept so unbind can detach their click listeners.
     */
    private View llBackView;
    private View tvSubmitView;

    @UiThread
    public CreateSignActivity_ViewBinding(CreateSignActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CreateSignActivity_ViewBinding(final CreateSignActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
        target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
        llBackView = view;
        // DebouncingOnClickListener ignores further clicks until the current one has been handled,
        // which damps rapid repeated taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.etSignName = Utils.findRequiredViewAsType(source, R.id.et_sign_name, "field 'etSignName'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
        target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
        tvSubmitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CreateSignActivity target = this.target;
        // Clearing target first makes a repeated unbind fail at once instead of nulling the fields
        // a second time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llBack = null;
        target.tvTitle = null;
        target.etSignName = null;
        target.tvSubmit = null;

        llBackView.setOnClickListener(null);
        llBackView = null;
        tvSubmitView.setOnClickListener(null);
        tvSubmitView = null;
    }
}
