/*
 * Wires RulesNumberDialog's annotated fields and its shared onClick handler to the six option
 * views in the dialog window, and takes them apart again. The constructor looks up each view and
 * assigns tvYzk, llYzk and the textViews list. It gives each of the six clickable views a listener
 * that forwards to onClick, and keeps a reference to each view so unbind can detach it. unbind may
 * run only once per binding.
 */
package com.renrobex.station.ui.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;

public class RulesNumberDialog_ViewBinding implements Unbinder {
    private RulesNumberDialog target;

    private View viewTvYzk;
    private View viewTvWaitPull;
    private View viewTvTakePull;
    private View viewTvExitPull;
    private View viewTvQuestionPull;
    private View viewTvDzmsYz;

    @UiThread
    public RulesNumberDialog_ViewBinding(RulesNumberDialog target) {
        // The decor view holds the content set in onCreate, so binding must follow setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RulesNumberDialog_ViewBinding(final RulesNumberDialog target, View source) {
        this.target = target;

        View view;
        // Each required lookup fails with an exception naming the given field or method when the
        // layout lacks that id. A missing view therefore shows up at bind time rather than on
        // first use.
        view = Utils.findRequiredView(source, R.id.tv_yzk, "field 'tvYzk' and method 'onClick'");
        target.tvYzk = Utils.castView(view, R.id.tv_yzk, "field 'tvYzk'", TextView.class);
        viewTvYzk = view;
        // This listener is debounced, so rapid repeat taps on one option reach onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.llYzk = Utils.findRequiredViewAsType(source, R.id.ll_yzk, "field 'llYzk'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_waitPull, "method 'onClick'");
        viewTvWaitPull = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_takePull, "method 'onClick'");
        viewTvTakePull = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_exitPull, "method 'onClick'");
        viewTvExitPull = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_questionPull, "method 'onClick'");
        viewTvQuestionPull = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_dzms_yz, "method 'onClick'");
        viewTvDzmsYz = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The list order is waitPull, takePull, exitPull, questionPull, dzms_yz, then yzk, which
        // makes list position i match the index onClick reports. Every lookup is required, so no
        // entry is null and the list holds all six.
        target.textViews = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.tv_waitPull, "field 'textViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_takePull, "field 'textViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_exitPull, "field 'textViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_questionPull, "field 'textViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_dzms_yz, "field 'textViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_yzk, "field 'textViews'", TextView.class));
    }

    @Override
    @CallSuper
    public void unbind() {
        RulesNumberDialog target = this.target;
        // A second call finds target already cleared and throws, instead of detaching the
        // listeners twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvYzk = null;
        target.llYzk = null;
        target.textViews = null;

        // Removing each listener means that a tap on these views no longer calls into the dialog
        // after unbinding.
        viewTvYzk.setOnClickListener(null);
        viewTvYzk = null;
        viewTvWaitPull.setOnClickListener(null);
        viewTvWaitPull = null;
        viewTvTakePull.setOnClickListener(null);
        viewTvTakePull = null;
        viewTvExitPull.setOnClickListener(null);
        viewTvExitPull = null;
        viewTvQuestionPull.setOnClickListener(null);
        viewTvQuestionPull = null;
        viewTvDzmsYz.setOnClickListener(null);
        viewTvDzmsYz = null;
    }
}
