/*
 * Connects FoundFragment1's annotated fields and click handler to the views of an inflated layout,
 * and later disconnects them. The constructor looks up every required view by id, assigns it to
 * the target's public fields, and routes clicks on six views to target.onClick through debounced
 * listeners. Those six views are kept so unbind can detach their listeners. unbind clears the
 * fields and listeners and may run only once per binding.
 */
package com.renrobex.station.ui.found.ui;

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

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.renrobex.station.R;
import com.renrobex.station.view.MyFontTextView;

public class FoundFragment1_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; a null value marks the binding as already
     * cleared.
     */
    private FoundFragment1 target;

    /**
     * These views are kept only so unbind can remove their click listeners.
     */
    private View btnSignView;
    private View llBackView;
    private View contactUsView;
    private View rechargeView;
    private View photoView;
    private View exchangeView;

    @UiThread
    public FoundFragment1_ViewBinding(final FoundFragment1 target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is not of the given type;
        // the quoted text names the field in that error.
        target.tvSignContinueDay = Utils.findRequiredViewAsType(source, R.id.tv_sign_continue_day, "field 'tvSignContinueDay'", TextView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'refreshLayout'", SmartRefreshLayout.class);
        // Looked up and cast in two steps because the same view feeds both a field and the onClick
        // method.
        View btnSign = Utils.findRequiredView(source, R.id.btn_sign, "field 'btnSign' and method 'onClick'");
        target.btnSign = Utils.castView(btnSign, R.id.btn_sign, "field 'btnSign'", TextView.class);
        btnSignView = btnSign;
        // The debounced listener passes a burst of rapid taps to onClick as a single call.
        btnSign.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.rvCommonTask = Utils.findRequiredViewAsType(source, R.id.rv_common_task, "field 'rvCommonTask'", RecyclerView.class);
        target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
        View llBack = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onClick'");
        target.llBack = Utils.castView(llBack, R.id.ll_back, "field 'llBack'", LinearLayout.class);
        llBackView = llBack;
        llBack.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.tvSmsNum = Utils.findRequiredViewAsType(source, R.id.tv_sms_num, "field 'tvSmsNum'", MyFontTextView.class);
        target.tvTimes = Utils.findRequiredViewAsType(source, R.id.tv_times, "field 'tvTimes'", MyFontTextView.class);
        target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
        // This view is bound only for its click, so no field of the target is set; the description
        // names just the method.
        View contactUs = Utils.findRequiredView(source, R.id.btn_contact_us, "method 'onClick'");
        contactUsView = contactUs;
        contactUs.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        View recharge = Utils.findRequiredView(source, R.id.rl_recharge, "method 'onClick'");
        rechargeView = recharge;
        recharge.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        View exchange = Utils.findRequiredView(source, R.id.ll_exchange, "method 'onClick'");
        exchangeView = exchange;
        exchange.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        View photo = Utils.findRequiredView(source, R.id.rl_photo, "method 'onClick'");
        photoView = photo;
        photo.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // listFilteringNull keeps argument order and drops nulls, but each lookup is required and
        // throws on a missing view, so all seven entries are present and index 0 is tv_top1.
        target.tvSignTopList = Utils.listFilteringNull(
            Utils.findRequiredViewAsType(source, R.id.tv_top1, "field 'tvSignTopList'", TextView.class),
            Utils.findRequiredViewAsType(source, R.id.tv_top2, "field 'tvSignTopList'", TextView.class),
            Utils.findRequiredViewAsType(source, R.id.tv_top3, "field 'tvSignTopList'", TextView.class),
            Utils.findRequiredViewAsType(source, R.id.tv_top4, "field 'tvSignTopList'", TextView.class),
            Utils.findRequiredViewAsType(source, R.id.tv_top5, "field 'tvSignTopList'", TextView.class),
            Utils.findRequiredViewAsType(source, R.id.tv_top6, "field 'tvSignTopList'", TextView.class),
            Utils.findRequiredViewAsType(source, R.id.tv_top7, "field 'tvSignTopList'", TextView.class));
        // Built the same way, so index i here pairs with index i of the top list.
        target.tvSignBottomList = Utils.listFilteringNull(
            Utils.findRequiredViewAsType(source, R.id.tv_bottom1, "field 'tvSignBottomList'", TextView.class),
            Utils.findRequiredViewAsType(source, R.id.tv_bottom2, "field 'tvSignBottomList'", TextView.class),
            Utils.findRequiredViewAsType(source, R.id.tv_bottom3, "field 'tvSignBottomList'", TextView.class),
            Utils.findRequiredViewAsType(source, R.id.tv_bottom4, "field 'tvSignBottomList'", TextView.class),
            Utils.findRequiredViewAsType(source, R.id.tv_bottom5, "field 'tvSignBottomList'", TextView.class),
            Utils.findRequiredViewAsType(source, R.id.tv_bottom6, "field 'tvSignBottomList'", TextView.class),
            Utils.findRequiredViewAsType(source, R.id.tv_bottom7, "field 'tvSignBottomList'", TextView.class));
        target.ivPbList = Utils.listFilteringNull(
            Utils.findRequiredViewAsType(source, R.id.iv_pb1, "field 'ivPbList'", ImageView.class),
            Utils.findRequiredViewAsType(source, R.id.iv_pb2, "field 'ivPbList'", ImageView.class),
            Utils.findRequiredViewAsType(source, R.id.iv_pb3, "field 'ivPbList'", ImageView.class),
            Utils.findRequiredViewAsType(source, R.id.iv_pb4, "field 'ivPbList'", ImageView.class),
            Utils.findRequiredViewAsType(source, R.id.iv_pb5, "field 'ivPbList'", ImageView.class),
            Utils.findRequiredViewAsType(source, R.id.iv_pb6, "field 'ivPbList'", ImageView.class),
            Utils.findRequiredViewAsType(source, R.id.iv_pb7, "field 'ivPbList'", ImageView.class));
        target.llBackground = Utils.listFilteringNull(
            Utils.findRequiredViewAsType(source, R.id.ll1, "field 'llBackground'", LinearLayout.class),
            Utils.findRequiredViewAsType(source, R.id.ll2, "field 'llBackground'", LinearLayout.class),
            Utils.findRequiredViewAsType(source, R.id.ll3, "field 'llBackground'", LinearLayout.class),
            Utils.findRequiredViewAsType(source, R.id.ll4, "field 'llBackground'", LinearLayout.class),
            Utils.findRequiredViewAsType(source, R.id.ll5, "field 'llBackground'", LinearLayout.class),
            Utils.findRequiredViewAsType(source, R.id.ll6, "field 'llBackground'", LinearLayout.class),
            Utils.findRequiredViewAsType(source, R.id.ll7, "field 'llBackground'", LinearLayout.class));
    }

    @Override
    @CallSuper
    public void unbind() {
        FoundFragment1 target = this.target;
        // A second unbind call fails here with IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields below, so the binding is already marked as cleared while the
        // rest is torn down.
        this.target = null;

        // Nulling the fields leaves the fragment holding no references to the destroyed views.
        target.tvSignContinueDay = null;
        target.refreshLayout = null;
        target.btnSign = null;
        target.rvCommonTask = null;
        target.rlTitle = null;
        target.llBack = null;
        target.tvSmsNum = null;
        target.tvTimes = null;
        target.tvScore = null;
        target.tvSignTopList = null;
        target.tvSignBottomList = null;
        target.ivPbList = null;
        target.llBackground = null;

        // Each stored view loses its listener before its reference is dropped, so a late click can
        // no longer reach the fragment.
        btnSignView.setOnClickListener(null);
        btnSignView = null;
        llBackView.setOnClickListener(null);
        llBackView = null;
        contactUsView.setOnClickListener(null);
        contactUsView = null;
        rechargeView.setOnClickListener(null);
        rechargeView = null;
        exchangeView.setOnClickListener(null);
        exchangeView = null;
        photoView.setOnClickListener(null);
        photoView = null;
    }
}
