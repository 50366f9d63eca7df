/*
 * Binds a WeChatFragment to its layout. It looks up each view by id in the given source view,
 * stores eight of them in the fragment's typed fields, and attaches debounced click listeners to
 * six views. All six listeners call the fragment's one onClickView method, which has to tell them
 * apart by the clicked view. The six clickable views are kept in this object's own fields so
 * unbind can remove their listeners later. unbind works once per binding: a second call throws,
 * and after the first call the fragment's view fields are null.
 */
package com.renrobex.station.ui.wechat.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;

public class WeChatFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment until unbind runs. A null value is how unbind detects a repeated call.
     */
    private WeChatFragment target;

    /**
     * These view fields exist only so unbind can detach listeners. Of the six clickable views,
     * only iv_qr also has a field on the fragment.
     */
    private View viewIvQr;
    private View viewTvSaveQr;
    private View viewTvShareQr;
    private View viewTvWechat;
    private View viewLlNotify;
    private View viewIvApplicationQc;

    @UiThread
    public WeChatFragment_ViewBinding(final WeChatFragment target, View source) {
        // Each required lookup throws an exception naming the field or method if the id is missing
        // from source or the view has the wrong type, so the layout must contain every id bound
        // below.
        this.target = target;

        target.tvAttentionNum = Utils.findRequiredViewAsType(source, R.id.tv_attentionNum, "field 'tvAttentionNum'", TextView.class);
        target.tvMobileNum = Utils.findRequiredViewAsType(source, R.id.tv_mobileNum, "field 'tvMobileNum'", TextView.class);
        target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
        target.ivImageView = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImageView'", ImageView.class);
        target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
        target.tvOverDueTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvOverDueTime'", TextView.class);
        // iv_qr is both a bound field and a click target. It is looked up once as a plain View,
        // cast for the fragment field, and kept for the listener.
        View view1 = Utils.findRequiredView(source, R.id.iv_qr, "field 'ivQr' and method 'onClickView'");
        target.ivQr = Utils.castView(view1, R.id.iv_qr, "field 'ivQr'", ImageView.class);
        viewIvQr = view1;
        // The debouncing listener ignores rapid repeat clicks, so a quick double tap reaches
        // onClickView once.
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                // target is the final constructor parameter, so each anonymous listener keeps a
                // reference to the fragment until unbind removes it.
                target.onClickView(view);
            }
        });
        target.tvAbateTime = Utils.findRequiredViewAsType(source, R.id.tv_abateTime, "field 'tvAbateTime'", TextView.class);


        // The next five views are click targets only. The description string just names the method
        // for the error message.
        View view2 = Utils.findRequiredView(source, R.id.tv_saveQr, "method 'onClickView'");
        viewTvSaveQr = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickView(view);
            }
        });

        View view3 = Utils.findRequiredView(source, R.id.tv_shareQr, "method 'onClickView'");
        viewTvShareQr = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickView(view);
            }
        });

        View view4 = Utils.findRequiredView(source, R.id.tv_wechat, "method 'onClickView'");
        viewTvWechat = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickView(view);
            }
        });

        View view5 = Utils.findRequiredView(source, R.id.ll_notify, "method 'onClickView'");
        viewLlNotify = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickView(view);
            }
        });

        View view6 = Utils.findRequiredView(source, R.id.iv_application_qc, "method 'onClickView'");
        viewIvApplicationQc = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickView(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WeChatFragment target = this.target;
        // A second unbind fails loudly here instead of silently running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target field is cleared before any fields are nulled, so even a partly finished
        // unbind counts as done.
        this.target = null;

        target.tvAttentionNum = null;
        target.tvMobileNum = null;
        target.tvMoney = null;
        target.ivImageView = null;
        target.tvTip = null;
        target.tvOverDueTime = null;
        target.ivQr = null;
        target.tvAbateTime = null;

        // Removing each listener drops the view's reference to the fragment held through the
        // captured target.
        viewIvQr.setOnClickListener(null);
        viewIvQr = null;
        viewTvSaveQr.setOnClickListener(null);
        viewTvSaveQr = null;
        viewTvShareQr.setOnClickListener(null);
        viewTvShareQr = null;
        viewTvWechat.setOnClickListener(null);
        viewTvWechat = null;
        viewLlNotify.setOnClickListener(null);
        viewLlNotify = null;
        viewIvApplicationQc.setOnClickListener(null);
        viewIvApplicationQc = null;
    }
}
