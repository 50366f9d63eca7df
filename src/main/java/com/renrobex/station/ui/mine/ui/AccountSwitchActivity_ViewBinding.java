/*
 * Binds the views and click handlers that AccountSwitchActivity declares with @BindView and
 * @OnClick. Each view is looked up under the given root and assigned to the activity's public
 * field, and the three clickable views send their clicks to onViewClicked. unbind clears those
 * fields and listeners and may run only once.
 */
package com.renrobex.station.ui.mine.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;

public class AccountSwitchActivity_ViewBinding implements Unbinder {
  private AccountSwitchActivity target;

  private View viewRightTitle;

  private View viewAccountNew;

  private View viewBack;

  @UiThread
  public AccountSwitchActivity_ViewBinding(AccountSwitchActivity target) {
    // Without an explicit root, lookups run against the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountSwitchActivity_ViewBinding(final AccountSwitchActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // One lookup serves both the tvRightTitle field and its click listener; a missing required
    // view fails here with the quoted description.
    view = Utils.findRequiredView(source, R.id.tv_right_title, "field 'tvRightTitle' and method 'onViewClicked'");
    target.tvRightTitle = Utils.castView(view, R.id.tv_right_title, "field 'tvRightTitle'", TextView.class);
    viewRightTitle = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap does
    // not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rvDataList = Utils.findRequiredViewAsType(source, R.id.rv_data_list, "field 'rvDataList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.rl_account_new, "method 'onViewClicked'");
    viewAccountNew = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onViewClicked'");
    viewBack = view;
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
    AccountSwitchActivity target = this.target;
    // A second unbind throws, because target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvRightTitle = null;
    target.rvDataList = null;

    // Listeners are removed through the kept view references, which still point at the views after
    // the activity fields are nulled.
    viewRightTitle.setOnClickListener(null);
    viewRightTitle = null;
    viewAccountNew.setOnClickListener(null);
    viewAccountNew = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
