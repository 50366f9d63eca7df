/*
 * Binds EditUploadInfoActivity's annotated fields and its single click handler to views in its
 * layout, and releases them in unbind. The constructor looks up each required view by id with a
 * type check. Three views are wired to onViewClicked through debouncing listeners: back, confirm
 * and the express-name row. Those three views are also kept locally so their listeners can be
 * removed after the activity's fields are cleared. unbind can be called only once.
 */
package com.renrobex.station.ui.datasync.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;

public class EditUploadInfoActivity_ViewBinding implements Unbinder {
    private EditUploadInfoActivity target;

    /**
     * Only clickable views are kept here. The express-name row has no field in the activity, so
     * this is its only reference.
     */
    private View viewBack;

    private View viewConfirm;

    private View viewExpressName;

    /**
     * Looks up views from the window's decor view, so every id must be inside the activity's
     * window.
     */
    @UiThread
    public EditUploadInfoActivity_ViewBinding(EditUploadInfoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EditUploadInfoActivity_ViewBinding(final EditUploadInfoActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws with the given description when the layout lacks the id.
        // castView then checks that the widget class matches the field.
        view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
        target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Display-only views are found and cast in one call, and no extra reference is kept
        // because they have no listener to detach.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tvMobile'", TextView.class);
        target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'etMobile'", EditText.class);
        target.tvExpressName = Utils.findRequiredViewAsType(source, R.id.tv_express_name, "field 'tvExpressName'", TextView.class);
        target.etExpressName = Utils.findRequiredViewAsType(source, R.id.et_express_name, "field 'etExpressName'", TextView.class);
        target.ivChoiceRight = Utils.findRequiredViewAsType(source, R.id.iv_choice_right, "field 'ivChoiceRight'", ImageView.class);
        target.tvTicketNo = Utils.findRequiredViewAsType(source, R.id.tv_ticket_no, "field 'tvTicketNo'", TextView.class);
        target.etTicketNo = Utils.findRequiredViewAsType(source, R.id.et_ticket_no, "field 'etTicketNo'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
        target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
        viewConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.etStorageNo = Utils.findRequiredViewAsType(source, R.id.et_storage_no, "field 'etStorageNo'", EditText.class);
        target.etSendNo = Utils.findRequiredViewAsType(source, R.id.et_send_no, "field 'etSendNo'", EditText.class);
        target.tvStageMode = Utils.findRequiredViewAsType(source, R.id.tv_stageMode, "field 'tvStageMode'", TextView.class);
        // This row exists only as a click target, so its listener is set without assigning any
        // activity field.
        view = Utils.findRequiredView(source, R.id.rl_express_name, "method 'onViewClicked'");
        viewExpressName = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        EditUploadInfoActivity target = this.target;
        // A second unbind sees the cleared target and throws instead of detaching listeners again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llBack = null;
        target.tvTitle = null;
        target.tvMobile = null;
        target.etMobile = null;
        target.tvExpressName = null;
        target.etExpressName = null;
        target.ivChoiceRight = null;
        target.tvTicketNo = null;
        target.etTicketNo = null;
        target.tvConfirm = null;
        target.etStorageNo = null;
        target.etSendNo = null;
        target.tvStageMode = null;

        // Listeners are removed after the fields are cleared, using the locally kept views, so the
        // views stop holding the anonymous listeners that reference the activity.
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewConfirm.setOnClickListener(null);
        viewConfirm = null;
        viewExpressName.setOnClickListener(null);
        viewExpressName = null;
    }
}
