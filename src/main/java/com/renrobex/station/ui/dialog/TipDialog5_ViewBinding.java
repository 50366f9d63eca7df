/*
 * Binds the title, content, submit and close views of a TipDialog5 from its window and sends taps
 * on submit and close to its onClick method. unbind reverses this. It empties the four view fields
 * on the dialog and detaches both click listeners, after which the binding cannot be used again.
 */
package com.renrobex.station.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;

public class TipDialog5_ViewBinding implements Unbinder {
    private TipDialog5 target;

    private View viewTvSubmit;
    private View viewIvClose;

    @UiThread
    public TipDialog5_ViewBinding(TipDialog5 target) {
        // Looks views up under the decor view of the dialog's window, so setContentView must
        // already have run, or the required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TipDialog5_ViewBinding(final TipDialog5 target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onClick'");
        target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
        viewTvSubmit = view;
        // Taps pass through a debouncing listener, so a tap that follows another too closely is
        // ignored. onClick then picks submit or close by the view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onClick'");
        target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
        viewIvClose = view;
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
        TipDialog5 target = this.target;
        // Once target is cleared, a second unbind throws. This is why the dialog nulls its
        // unbinder after the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvContent = null;
        target.tvSubmit = null;
        target.ivClose = null;

        viewTvSubmit.setOnClickListener(null);
        viewTvSubmit = null;
        viewIvClose.setOnClickListener(null);
        viewIvClose = null;
    }
}
