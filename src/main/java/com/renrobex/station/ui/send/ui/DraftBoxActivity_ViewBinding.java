/*
 * Binds DraftBoxActivity's views into its public fields and connects clicks to onViewClicked and
 * radio changes to onRadioButtonChecked. It looks up views either in the window decor view or in a
 * source view passed in. Clickable views and radio buttons are also kept here so unbind can detach
 * their listeners. Call unbind once; a second call throws IllegalStateException.
 */
package com.renrobex.station.ui.send.ui;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.renrobex.station.widget.CompleteEditText;

public class DraftBoxActivity_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind, which marks the binding as cleared.
     */
    private DraftBoxActivity activity;
    private View llBackView;
    private View rlShowSearchView;
    private View llCancelView;
    private View rbDraftBoxView;
    private View rbTimingView;
    private View rlAccountView;

    @UiThread
    public DraftBoxActivity_ViewBinding(DraftBoxActivity activity) {
        // Uses the window's decor view as the source, so the activity's content has to be set
        // before this runs, or the required lookups throw.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public DraftBoxActivity_ViewBinding(final DraftBoxActivity activity, View source) {
        this.activity = activity;

        // 返回
        View ll_back = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
        activity.llBack = Utils.castView(ll_back, R.id.ll_back, "field 'llBack'", LinearLayout.class);
        llBackView = ll_back;
        ll_back.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });
        activity.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);// 标题

        // 搜索
        View rl_showSearch = Utils.findRequiredView(source, R.id.rl_showSearch, "field 'rlShowSearch' and method 'onViewClicked'");
        activity.rlShowSearch = Utils.castView(rl_showSearch, R.id.rl_showSearch, "field 'rlShowSearch'", LinearLayout.class);
        rlShowSearchView = rl_showSearch;
        rl_showSearch.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });
        activity.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);// 标题栏

        // 取消
        View ll_cancel = Utils.findRequiredView(source, R.id.ll_cancel, "field 'llCancel' and method 'onViewClicked'");
        activity.llCancel = Utils.castView(ll_cancel, R.id.ll_cancel, "field 'llCancel'", LinearLayout.class);
        llCancelView = ll_cancel;
        ll_cancel.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });
        activity.includeSearchHeaderEtKey = Utils.findRequiredViewAsType(source, R.id.include_search_header_et_key, "field 'includeSearchHeaderEtKey'", CompleteEditText.class);// 搜索输入框
        activity.rlSearch = Utils.findRequiredViewAsType(source, R.id.rl_search, "field 'rlSearch'", RelativeLayout.class);// 顶部搜索布局
        // Both radio buttons get a plain checked-change listener with no debouncing, so every
        // change, including losing the check, reaches onRadioButtonChecked, and that handler
        // ignores the unchecked calls.
        View rb_draft_box = Utils.findRequiredView(source, R.id.rb_draft_box, "field 'rbDraftBox' and method 'onRadioButtonChecked'");
        activity.rbDraftBox = Utils.castView(rb_draft_box, R.id.rb_draft_box, "field 'rbDraftBox'", RadioButton.class);
        rbDraftBoxView = rb_draft_box;
        ((CompoundButton) rb_draft_box).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {// 草稿箱
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                activity.onRadioButtonChecked(compoundButton, isChecked);
            }
        });
        // Same wiring as the drafts button; the two differ only by the id the handler sees.
        View rb_timing = Utils.findRequiredView(source, R.id.rb_timing, "field 'rbTiming' and method 'onRadioButtonChecked'");
        activity.rbTiming = Utils.castView(rb_timing, R.id.rb_timing, "field 'rbTiming'", RadioButton.class);
        rbTimingView = rb_timing;
        ((CompoundButton) rb_timing).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {// 定时箱
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                activity.onRadioButtonChecked(compoundButton, isChecked);
            }
        });
        // Bound as a field only; it gets no listener here, since tab changes come through the
        // buttons' own listeners.
        activity.rgSendType = Utils.findRequiredViewAsType(source, R.id.rg_sendType, "field 'rgSendType'", RadioGroup.class);// 筛选栏
        activity.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);// 提示
        activity.rvDataList = Utils.findRequiredViewAsType(source, R.id.rv_dataList, "field 'rvDataList'", RecyclerView.class);// 列表容器
        activity.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SmartRefreshLayout.class);// 加载
        activity.tvChoiceAccount = Utils.findRequiredViewAsType(source, R.id.tv_choice_account, "field 'tvChoiceAccount'", TextView.class);// 账户选择
        // Clicking the account row reaches onViewClicked, which asks the presenter to show the
        // account filter.
        View rl_account = Utils.findRequiredView(source, R.id.rl_account, "field 'rlAccount' and method 'onViewClicked'");
        activity.rlAccount = Utils.castView(rl_account, R.id.rl_account, "field 'rlAccount'", RelativeLayout.class);
        rlAccountView = rl_account;
        rl_account.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The activity reference is taken and cleared first, so a second call fails on the null
        // check.
        DraftBoxActivity target = activity;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        activity = null;

        // Every field the constructor filled is reset, so the activity keeps no view references.
        target.llBack = null;
        target.tvTitle = null;
        target.rlShowSearch = null;
        target.rlTitle = null;
        target.llCancel = null;
        target.includeSearchHeaderEtKey = null;
        target.rlSearch = null;
        target.rbDraftBox = null;
        target.rbTiming = null;
        target.rgSendType = null;
        target.tvTip = null;
        target.rvDataList = null;
        target.srlRefresh = null;
        target.tvChoiceAccount = null;
        target.rlAccount = null;

        llBackView.setOnClickListener(null);
        llBackView = null;
        rlShowSearchView.setOnClickListener(null);
        rlShowSearchView = null;
        llCancelView.setOnClickListener(null);
        llCancelView = null;
        ((CompoundButton) rbDraftBoxView).setOnCheckedChangeListener(null);
        rbDraftBoxView = null;
        ((CompoundButton) rbTimingView).setOnCheckedChangeListener(null);
        rbTimingView = null;
        rlAccountView.setOnClickListener(null);
        rlAccountView = null;
    }
}
