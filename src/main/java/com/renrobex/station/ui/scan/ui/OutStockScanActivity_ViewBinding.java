/*
 * Binds OutStockScanActivity's widgets and a string resource array with ButterKnife, and sends
 * clicks on nine views to onViewClicked(View). The constructor assigns the typed fields, wires a
 * debouncing click listener on each clickable view and keeps those views in private fields,
 * because only four of them are also stored on the activity. After the views, it reads the
 * search-mode strings from the resources of the source view's context. unbind() reverses the view
 * part once: it clears the thirteen view fields, detaches the listeners and forgets the activity,
 * and a second call throws.
 */
package com.renrobex.station.ui.scan.ui;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;
import com.renrobex.station.view.Preview;
import com.renrobex.station.widget.CompleteEditText;

public class OutStockScanActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind(); a null value is what makes a repeated
     * unbind() throw.
     */
    private OutStockScanActivity target;

    /**
     * Views kept only so unbind() can detach their listeners. This includes tv_search, ll_light,
     * ll_search_mode and ll_swicth_old_out, which are also held by the activity.
     */
    private View tvSearchView;
    private View llLightView;
    private View llSearchModeView;
    private View llSwitchOldOutView;
    private View llSettingView;
    private View llSwitchOldView;
    private View llRetractView;
    private View llFinishScanView;
    private View llSwitchInstockView;

    @UiThread
    public OutStockScanActivity_ViewBinding(OutStockScanActivity target) {
        // Searches the whole window through its decor view, so the content view must already be
        // set; otherwise the required lookups throw IllegalStateException.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OutStockScanActivity_ViewBinding(OutStockScanActivity target, View source) {
        this.target = target;

        // A missing id or a view that is not a Preview throws here, with 'preview' named in the
        // message.
        target.preview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'preview'", Preview.class);
        // tv_search is cast to LinearLayout, so the layout element must be a LinearLayout or a
        // subclass, or castView throws; the same view object also becomes the click source.
        View view = Utils.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onViewClicked'");
        target.tvSearch = Utils.castView(view, R.id.tv_search, "field 'tvSearch'", LinearLayout.class);
        tvSearchView = view;
        // The debouncing listener ignores a repeat tap that comes before the previous one has been
        // dispatched, and passes the tapped view so onViewClicked can switch on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // A field-only lookup: no listener is attached, so this view is not kept in a private
        // field.
        target.etSearchMode = Utils.findRequiredViewAsType(source, R.id.et_searchMode, "field 'etSearchMode'", CompleteEditText.class);
        target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
        target.tvScanTip = Utils.findRequiredViewAsType(source, R.id.tv_scanTip, "field 'tvScanTip'", TextView.class);
        target.ivLight = Utils.findRequiredViewAsType(source, R.id.iv_light, "field 'ivLight'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.ll_light, "field 'llLight' and method 'onViewClicked'");
        target.llLight = Utils.castView(view, R.id.ll_light, "field 'llLight'", LinearLayout.class);
        llLightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rvDataList = Utils.findRequiredViewAsType(source, R.id.rv_dataList, "field 'rvDataList'", RecyclerView.class);
        // ll_search_mode serves both as the activity field and as a click source, so it is stored
        // in both places and cleaned up in both places in unbind().
        view = Utils.findRequiredView(source, R.id.ll_search_mode, "field 'll_search_mode' and method 'onViewClicked'");
        target.ll_search_mode = Utils.castView(view, R.id.ll_search_mode, "field 'll_search_mode'", LinearLayout.class);
        llSearchModeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvSearchMode = Utils.findRequiredViewAsType(source, R.id.tv_search_mode, "field 'tvSearchMode'", TextView.class);
        target.ivDownArrow = Utils.findRequiredViewAsType(source, R.id.iv_down_arrow, "field 'ivDownArrow'", ImageView.class);
        target.llSwitchTip = Utils.findRequiredViewAsType(source, R.id.ll_switch_tip, "field 'llSwitchTip'", LinearLayout.class);
        // The id keeps the spelling "swicth" from the layout resource; it must match R.id exactly.
        view = Utils.findRequiredView(source, R.id.ll_swicth_old_out, "field 'll_swicth_old_out' and method 'onViewClicked'");
        target.ll_swicth_old_out = Utils.castView(view, R.id.ll_swicth_old_out, "field 'll_swicth_old_out'", LinearLayout.class);
        llSwitchOldOutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // ll_setting, ll_swicth_old, ll_retract, ll_finishScan and ll_switch_instock are
        // click-only; the activity has no field for them.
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
        view = Utils.findRequiredView(source, R.id.ll_finishScan, "method 'onViewClicked'");
        llFinishScanView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_switch_instock, "method 'onViewClicked'");
        llSwitchInstockView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Resources come from the bound view's context, so this works with any source root; the
        // array is read once at bind time, and unbind() does not reset searchModes.
        Context context = source.getContext();
        Resources res = context.getResources();
        target.searchModes = res.getStringArray(R.array.pullMode);
    }


    @Override
    @CallSuper
    public void unbind() {
        OutStockScanActivity target = this.target;
        if (target == null) {
            // Guards against a double unbind(), which would otherwise fail with a
            // NullPointerException on the already-cleared view fields.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Only view fields are nulled; searchModes stays as it is.
        target.preview = null;
        target.tvSearch = null;
        target.etSearchMode = null;
        target.rlTitle = null;
        target.tvScanTip = null;
        target.ivLight = null;
        target.llLight = null;
        target.rvDataList = null;
        target.ll_search_mode = null;
        target.tvSearchMode = null;
        target.ivDownArrow = null;
        target.llSwitchTip = null;
        target.ll_swicth_old_out = null;

        // Detaching each listener drops the anonymous listener's reference to the activity before
        // the view reference is forgotten.
        tvSearchView.setOnClickListener(null);
        tvSearchView = null;
        llLightView.setOnClickListener(null);
        llLightView = null;
        llSearchModeView.setOnClickListener(null);
        llSearchModeView = null;
        llSwitchOldOutView.setOnClickListener(null);
        llSwitchOldOutView = null;
        llSettingView.setOnClickListener(null);
        llSettingView = null;
        llSwitchOldView.setOnClickListener(null);
        llSwitchOldView = null;
        llRetractView.setOnClickListener(null);
        llRetractView = null;
        llFinishScanView.setOnClickListener(null);
        llFinishScanView = null;
        llSwitchInstockView.setOnClickListener(null);
        llSwitchInstockView = null;
    }
}
