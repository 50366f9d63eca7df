/*
 * Connects OutStockScanActivity2's widgets to its fields with ButterKnife and sends clicks on ten
 * views to one onViewClicked(View) method, which tells them apart by view id. The constructor
 * looks up every required id, stores the views, attaches a debouncing listener to each clickable
 * view and keeps that view so it can be detached later. It also gathers the four out-stock type
 * layouts into llOutStockTypes. unbind() must be called exactly once: it clears the activity's
 * fields, removes every listener and drops the activity reference.
 */
package com.renrobex.station.ui.scan.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;

public class OutStockScanActivity2_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind(), which uses null here as its "already unbound"
     * marker.
     */
    private OutStockScanActivity2 target;

    /**
     * The clickable views are kept here rather than read back from the activity, because most of
     * them (iv_back, ll_setting and others) have no field on the target; unbind() needs them to
     * remove the listeners.
     */
    private View llLightView;
    private View ivBackView;
    private View llUploadFailListView;
    private View llSettingView;
    private View llSwitchOldView;
    private View llRetractView;
    private View llOutScanView;
    private View llOutInputTicketView;
    private View llOutInputMobileFourView;
    private View llOutInputStackNoView;

    @UiThread
    public OutStockScanActivity2_ViewBinding(OutStockScanActivity2 target) {
        // Uses the window's decor view as the search root, so every id is searched in the whole
        // window; the content view must already be set, or the required lookups below throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OutStockScanActivity2_ViewBinding(OutStockScanActivity2 target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException, naming the quoted field, when the
        // id is missing or the view is not the given class, so the layout must contain every id
        // bound here.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tv_out_scan = Utils.findRequiredViewAsType(source, R.id.tv_out_scan, "field 'tv_out_scan'", TextView.class);
        target.vTipView = Utils.findRequiredView(source, R.id.v_tip, "field 'vTipView'");
        target.ivLight = Utils.findRequiredViewAsType(source, R.id.iv_light, "field 'ivLight'", ImageView.class);
        View view;
        // ll_light is looked up once and serves as both the llLight field and a click source;
        // castView checks that it is a LinearLayout.
        view = Utils.findRequiredView(source, R.id.ll_light, "field 'llLight' and method 'onViewClicked'");
        target.llLight = Utils.castView(view, R.id.ll_light, "field 'llLight'", LinearLayout.class);
        llLightView = view;
        // The debouncing listener drops a second tap that arrives before the first has been
        // dispatched, so a quick double tap reaches onViewClicked once; the tapped view is passed
        // on so the handler can branch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // From here on each view is only a click source: it is kept in a private field of this
        // binding and is not assigned to the activity.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_upload_fail_list, "method 'onViewClicked'");
        llUploadFailListView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_setting, "method 'onViewClicked'");
        llSettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_swicth_old, "method 'onViewClicked'");
        llSwitchOldView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_retract, "method 'onViewClicked'");
        llRetractView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_out_scan, "method 'onViewClicked'");
        llOutScanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_out_input_ticket, "method 'onViewClicked'");
        llOutInputTicketView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_out_input_mobile_four, "method 'onViewClicked'");
        llOutInputMobileFourView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_out_input_stack_no, "method 'onViewClicked'");
        llOutInputStackNoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The four layouts wired for clicks above are looked up again and collected in this order:
        // scan, ticket, mobile-four, stack-no, so list positions 0 to 3 follow it. The lookups are
        // required and throw rather than return null, so the list always holds four entries.
        target.llOutStockTypes = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.ll_out_scan, "field 'llOutStockTypes'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.ll_out_input_ticket, "field 'llOutStockTypes'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.ll_out_input_mobile_four, "field 'llOutStockTypes'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.ll_out_input_stack_no, "field 'llOutStockTypes'", LinearLayout.class));
    }


    @Override
    @CallSuper
    public void unbind() {
        OutStockScanActivity2 target = this.target;
        if (target == null) {
            // A second unbind() call ends here with an exception instead of failing on the
            // already-null views below.
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before anything else, so that any later call hits the check above.
        this.target = null;

        target.tvTitle = null;
        target.tv_out_scan = null;
        target.vTipView = null;
        target.ivLight = null;
        target.llLight = null;
        target.llOutStockTypes = null;

        // Each anonymous listener holds the activity, so removing the listeners keeps views that
        // outlive the binding from keeping the activity reachable.
        llLightView.setOnClickListener(null);
        llLightView = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;
        llUploadFailListView.setOnClickListener(null);
        llUploadFailListView = null;
        llSettingView.setOnClickListener(null);
        llSettingView = null;
        llSwitchOldView.setOnClickListener(null);
        llSwitchOldView = null;
        llRetractView.setOnClickListener(null);
        llRetractView = null;
        llOutScanView.setOnClickListener(null);
        llOutScanView = null;
        llOutInputTicketView.setOnClickListener(null);
        llOutInputTicketView = null;
        llOutInputMobileFourView.setOnClickListener(null);
        llOutInputMobileFourView = null;
        llOutInputStackNoView.setOnClickListener(null);
        llOutInputStackNoView = null;
    }
}
