/*
 * Binds the express-setting dialog's views and clicks through ButterKnife. The constructor looks
 * up six views into the dialog's fields and wires the views with ids rl_ds and rl_label to the
 * dialog's onClick; unbind reverses all of it. The binding must be built after the dialog's
 * content view is set, because every lookup is required and fails if the id is missing from the
 * source view.
 */
package com.renrobex.station.ui.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;

public class ExpressSettingDialog_ViewBinding implements Unbinder {
  private ExpressSettingDialog target;

  /**
   * Kept only so unbind can detach the click listener from these two views, which have no field in
   * the dialog.
   */
  private View rlDsView;

  private View rlLabelView;

  @UiThread
  public ExpressSettingDialog_ViewBinding(ExpressSettingDialog target) {
    // Uses the window's decor view as the search root, so the dialog must already have a window
    // with its layout in place.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExpressSettingDialog_ViewBinding(final ExpressSettingDialog target, View source) {
    this.target = target;

    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.tv_label, "field 'tvLabel'", TextView.class);
    target.btnPackManage = Utils.findRequiredViewAsType(source, R.id.btn_pack_manage, "field 'btnPackManage'", TextView.class);
    target.sbDs = Utils.findRequiredViewAsType(source, R.id.sb_ds, "field 'sbDs'", Switch.class);
    target.llExpressSetting1 = Utils.findRequiredViewAsType(source, R.id.ll_express_setting1, "field 'llExpressSetting1'", LinearLayout.class);
    target.rlExpressSetting2 = Utils.findRequiredViewAsType(source, R.id.rl_express_setting2, "field 'rlExpressSetting2'", RelativeLayout.class);
    target.rvLabel = Utils.findRequiredViewAsType(source, R.id.rv_label, "field 'rvLabel'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rl_ds, "method 'onClick'");
    rlDsView = view;
    // The debouncing listener drops a repeat tap that arrives before the previous one has been
    // handled. Both views share the dialog's single onClick, which must tell them apart by view
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {


      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_label, "method 'onClick'");
    rlLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {


      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ExpressSettingDialog target = this.target;
    // A second unbind is an error rather than a no-op, because clearing target marks the binding
    // as used.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLabel = null;
    target.btnPackManage = null;
    target.sbDs = null;
    target.llExpressSetting1 = null;
    target.rlExpressSetting2 = null;
    target.rvLabel = null;

    rlDsView.setOnClickListener(null);
    rlDsView = null;
    rlLabelView.setOnClickListener(null);
    rlLabelView = null;
  }
}
