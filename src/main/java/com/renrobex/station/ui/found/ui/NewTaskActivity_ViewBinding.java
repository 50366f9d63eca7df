/*
 * Binds NewTaskActivity's nine views by id into its public fields, checking each one's type. It
 * also attaches debounced click listeners to five views (back, recharge, photo, exchange and
 * contact us), all forwarding to the activity's onClick. The one-argument constructor searches the
 * whole window, while the two-argument one takes any root view. The five listener views are stored
 * here so unbind can clear them along with the activity's fields. unbind may run only once.
 */
package com.renrobex.station.ui.found.ui;

import android.view.View;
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

public class NewTaskActivity_ViewBinding implements Unbinder {
  private NewTaskActivity target;

  private View viewLlBack;

  private View viewRlRecharge;

  private View viewRlPhoto;

  private View viewLlExchange;

  private View viewBtnContactUs;

  @UiThread
  public NewTaskActivity_ViewBinding(NewTaskActivity target) {
    // The decor view is the window's top-level view, so every id in the activity's layout can be
    // found under it. The content must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewTaskActivity_ViewBinding(final NewTaskActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not of the given class,
    // naming the field in the message, so a layout change fails here rather than later.
    target.tvSmsNum = Utils.findRequiredViewAsType(source, R.id.tv_sms_num, "field 'tvSmsNum'", TextView.class);
    target.tvTimes = Utils.findRequiredViewAsType(source, R.id.tv_times, "field 'tvTimes'", MyFontTextView.class);
    target.tvScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tvScore'", TextView.class);
    target.tvTotalText = Utils.findRequiredViewAsType(source, R.id.tv_total_text, "field 'tvTotalText'", TextView.class);
    target.tvUsedDay = Utils.findRequiredViewAsType(source, R.id.tv_used_day, "field 'tvUsedDay'", TextView.class);
    target.rvGetSms = Utils.findRequiredViewAsType(source, R.id.rv_get_sms, "field 'rvGetSms'", RecyclerView.class);
    target.tvCanGetSms = Utils.findRequiredViewAsType(source, R.id.tv_can_get_sms, "field 'tvCanGetSms'", TextView.class);
    target.rvNewTask = Utils.findRequiredViewAsType(source, R.id.rv_new_task, "field 'rvNewTask'", RecyclerView.class);
    target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    viewLlBack = view;
    // DebouncingOnClickListener ignores a click that arrives before its previous click's reset has
    // run, which keeps a fast double tap from calling onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_recharge, "method 'onClick'");
    viewRlRecharge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_photo, "method 'onClick'");
    viewRlPhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_exchange, "method 'onClick'");
    viewLlExchange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_contact_us, "method 'onClick'");
    viewBtnContactUs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewTaskActivity target = this.target;
    // A second unbind throws here because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSmsNum = null;
    target.tvTimes = null;
    target.tvScore = null;
    target.tvTotalText = null;
    target.tvUsedDay = null;
    target.rvGetSms = null;
    target.tvCanGetSms = null;
    target.rvNewTask = null;
    target.srlRefresh = null;

    // Removing the listeners drops the anonymous objects that capture the activity, so these views
    // no longer keep it reachable. The view fields are stored here because the activity has no
    // fields for these five views.
    viewLlBack.setOnClickListener(null);
    viewLlBack = null;
    viewRlRecharge.setOnClickListener(null);
    viewRlRecharge = null;
    viewRlPhoto.setOnClickListener(null);
    viewRlPhoto = null;
    viewLlExchange.setOnClickListener(null);
    viewLlExchange = null;
    viewBtnContactUs.setOnClickListener(null);
    viewBtnContactUs = null;
  }
}
