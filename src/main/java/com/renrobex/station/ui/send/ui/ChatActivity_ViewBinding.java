/*
 * Finds ChatActivity's eight views in its window, stores them in the activity's fields and sends
 * clicks on the send text, back row and call row to onViewClicked. Those three clicked views are
 * also kept here so unbind can remove their listeners after the activity fields are cleared. A
 * missing id or wrong view type throws during construction. unbind may run once; a second call
 * throws.
 */
package com.renrobex.station.ui.send.ui;

import android.view.View;
import android.widget.EditText;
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

public class ChatActivity_ViewBinding  implements Unbinder{
    private ChatActivity target;
    private View tvSendView;
    private View llBackView;
    private View llCallPhoneView;

    @UiThread
    public ChatActivity_ViewBinding(ChatActivity target) {
        // Searches the whole decor view, so the activity's content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChatActivity_ViewBinding(final ChatActivity target, View source) {
        this.target = target;
        View view;
        // Throws if tv_send is absent or not a TextView; the debounced listener then drops a rapid
        // second tap so onViewClicked runs once for it.
        view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onViewClicked'");
        target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
        tvSendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Lookups like this one only fill a field and attach no click handler.
        target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
        target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
        target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
        llBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_callPhone, "field 'llCallPhone' and method 'onViewClicked'");
        target.llCallPhone = Utils.castView(view, R.id.ll_callPhone, "field 'llCallPhone'", LinearLayout.class);
        llCallPhoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rvReplayList = Utils.findRequiredViewAsType(source, R.id.rv_replayList, "field 'rvReplayList'", RecyclerView.class);
        target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Held locally because this.target is cleared before the activity fields are.
        ChatActivity target = this.target;
        // A second unbind throws here, before any field is touched.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvSend = null;
        target.etContent = null;
        target.rlBottom = null;
        target.llBack = null;
        target.tvMobile = null;
        target.llCallPhone = null;
        target.rvReplayList = null;
        target.srlRefresh = null;

        // Removes the listeners that refer back to the activity, then drops the views so this
        // binding holds nothing.
        tvSendView.setOnClickListener(null);
        tvSendView = null;
        llBackView.setOnClickListener(null);
        llBackView = null;
        llCallPhoneView.setOnClickListener(null);
        llCallPhoneView = null;
    }
}
