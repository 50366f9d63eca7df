/*
 * Connects a ModifyPutPostDialog to its layout. The constructor finds each required view by id and
 * assigns it to the dialog's public fields. It also routes clicks on the express name, pull-down
 * arrow, cancel and ok views to the dialog's onClick. These click views are kept here so unbind
 * can detach their listeners after nulling the dialog's fields. The dialog's onCreate creates this
 * binding through ButterKnife.bind right after setContentView and keeps it as the unbinder that
 * cancel releases.
 */
package com.renrobex.station.ui.dialog;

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

public class ModifyPutPostDialog_ViewBinding implements Unbinder {
    private ModifyPutPostDialog target;

    private View viewPullDown;
    private View viewCancel;
    private View viewOk;
    private View viewExpressName;

    @UiThread
    public ModifyPutPostDialog_ViewBinding(ModifyPutPostDialog target) {
        // Uses the dialog window's decor view as the search root, so setContentView must already
        // have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ModifyPutPostDialog_ViewBinding(final ModifyPutPostDialog target, View source) {
        this.target = target;

        View view;
        // A missing id or a wrong view type throws an exception whose message includes the quoted
        // description naming the field.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvDateDay = Utils.findRequiredViewAsType(source, R.id.tv_date_day, "field 'tvDateDay'", TextView.class);
        target.et_StorageNo = Utils.findRequiredViewAsType(source, R.id.et_storage_no, "field 'et_StorageNo'", EditText.class);
        target.et_SendNo = Utils.findRequiredViewAsType(source, R.id.et_send_no, "field 'et_SendNo'", EditText.class);
        target.tv_stageMode = Utils.findRequiredViewAsType(source, R.id.tv_stageMode, "field 'tv_stageMode'", TextView.class);
        target.et_ticketNo = Utils.findRequiredViewAsType(source, R.id.et_ticketNo, "field 'et_ticketNo'", EditText.class);
        // Views that serve as both field and click target are looked up once, cast for the field
        // and remembered for unbind.
        view = Utils.findRequiredView(source, R.id.tv_ExpressName, "field 'tv_ExpressName' and method 'onClick'");
        target.tv_ExpressName = Utils.castView(view, R.id.tv_ExpressName, "field 'tv_ExpressName'", TextView.class);
        viewExpressName = view;
        // The debouncing listener ignores a repeat click that arrives before the previous one is
        // released, which helps keep a fast double tap on ok from submitting twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_pull_down, "field 'iv_pull_down' and method 'onClick'");
        target.iv_pull_down = Utils.castView(view, R.id.iv_pull_down, "field 'iv_pull_down'", ImageView.class);
        viewPullDown = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.ll_Yzk_mode = Utils.findRequiredViewAsType(source, R.id.ll_Yzk_mode, "field 'll_Yzk_mode'", LinearLayout.class);
        target.ll_noYzk_mode = Utils.findRequiredViewAsType(source, R.id.ll_noYzk_mode, "field 'll_noYzk_mode'", LinearLayout.class);
        target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
        // Cancel and ok have no field in the dialog; they are found only to attach the shared
        // handler.
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
        viewCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_ok, "method 'onClick'");
        viewOk = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ModifyPutPostDialog target = this.target;
        // Throws on a second call; the dialog's cancel nulls its unbinder after the first call to
        // avoid this.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the dialog's view fields are null, so bindStage and onClick must not run on
        // this dialog again.
        target.tvTitle = null;
        target.tvDateDay = null;
        target.et_StorageNo = null;
        target.et_SendNo = null;
        target.tv_stageMode = null;
        target.et_ticketNo = null;
        target.tv_ExpressName = null;
        target.iv_pull_down = null;
        target.ll_Yzk_mode = null;
        target.ll_noYzk_mode = null;
        target.et_phone = null;

        // Removing the listeners drops the views' references back to the dialog through the click
        // handlers.
        viewExpressName.setOnClickListener(null);
        viewExpressName = null;
        viewPullDown.setOnClickListener(null);
        viewPullDown = null;
        viewCancel.setOnClickListener(null);
        viewCancel = null;
        viewOk.setOnClickListener(null);
        viewOk = null;
    }
}
