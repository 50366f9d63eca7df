/*
 * Connects SignRecordActivity's annotated fields and click handlers to the views under a given
 * root, and undoes that wiring in unbind. The constructor looks up each id as required, so a
 * layout that lacks one of them, or that holds one of the wrong view type, fails at bind time
 * rather than later. Each clickable view gets a DebouncingOnClickListener that forwards to onClick
 * or onStateClick, and the view is also kept in a private field so that unbind can detach its
 * listener after nulling the activity's fields. An instance can be unbound only once.
 */
package com.renrobex.station.ui.datasync.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.renrobex.station.R;

public class SignRecordActivity_ViewBinding implements Unbinder {
  private SignRecordActivity target;

  /**
   * These view fields exist only so unbind can remove the listeners; for ll_sign_out, ll_sign_in,
   * ll_back, tv_option, tv_filter and tv_operate they are the only reference, since the activity
   * has no field for them.
   */
  private View ivCheckView;

  private View selectAllView;

  private View multiSignView;

  private View generateSignView;

  private View signOutView;

  private View signInView;

  private View backView;

  private View optionView;

  private View filterView;

  private View operateView;

  @UiThread
  public SignRecordActivity_ViewBinding(SignRecordActivity target) {
    // Uses the window's decor view as the root, so any view in the activity's window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignRecordActivity_ViewBinding(final SignRecordActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvSign = Utils.findRequiredViewAsType(source, R.id.rv_sign, "field 'rvSign'", RecyclerView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SmartRefreshLayout.class);
    // One lookup serves both the field and the listener, and the description names both, so a
    // failure message tells which binding could not be made.
    view = Utils.findRequiredView(source, R.id.iv_check, "field 'ivCheck' and method 'onClick'");
    target.ivCheck = Utils.castView(view, R.id.iv_check, "field 'ivCheck'", ImageView.class);
    ivCheckView = view;
    // ButterKnife's debouncing listener ignores further clicks on debounced views until the
    // current click has been handled, so a fast double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_all_select, "field 'tvAllSelect' and method 'onClick'");
    target.tvAllSelect = Utils.castView(view, R.id.tv_all_select, "field 'tvAllSelect'", TextView.class);
    selectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_multi_sign, "field 'tvMultiSign' and method 'onClick'");
    target.tvMultiSign = Utils.castView(view, R.id.tv_multi_sign, "field 'tvMultiSign'", TextView.class);
    multiSignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llBottomSign = Utils.findRequiredViewAsType(source, R.id.ll_bottom_sign, "field 'llBottomSign'", LinearLayout.class);
    target.tvFilterContent = Utils.findRequiredViewAsType(source, R.id.tv_filter_content, "field 'tvFilterContent'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    // The generate-sign tab is both a field and a click source because initListener passes
    // llGenerateSign to the presenter as the starting tab.
    view = Utils.findRequiredView(source, R.id.ll_generate_sign, "field 'llGenerateSign' and method 'onStateClick'");
    target.llGenerateSign = Utils.castView(view, R.id.ll_generate_sign, "field 'llGenerateSign'", LinearLayout.class);
    generateSignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStateClick(v);
      }
    });
    // Only the click is bound here: onStateClick receives this view directly, so the activity
    // needs no field for it.
    view = Utils.findRequiredView(source, R.id.ll_sign_out, "method 'onStateClick'");
    signOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStateClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sign_in, "method 'onStateClick'");
    signInView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStateClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_option, "method 'onClick'");
    optionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_filter, "method 'onClick'");
    filterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_operate, "method 'onClick'");
    operateView = view;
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
    SignRecordActivity target = this.target;
    // The target is cleared before any other work, so a second call finds null and throws instead
    // of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to views of a layout it no longer uses.
    target.tvTitle = null;
    target.rvSign = null;
    target.tvNum = null;
    target.srlRefresh = null;
    target.ivCheck = null;
    target.tvAllSelect = null;
    target.tvMultiSign = null;
    target.llBottomSign = null;
    target.tvFilterContent = null;
    target.tvTime = null;
    target.llGenerateSign = null;

    // Each listener holds the activity as target, so leaving one attached would let a view that
    // outlives the binding keep calling into the activity.
    ivCheckView.setOnClickListener(null);
    ivCheckView = null;
    selectAllView.setOnClickListener(null);
    selectAllView = null;
    multiSignView.setOnClickListener(null);
    multiSignView = null;
    generateSignView.setOnClickListener(null);
    generateSignView = null;
    signOutView.setOnClickListener(null);
    signOutView = null;
    signInView.setOnClickListener(null);
    signInView = null;
    backView.setOnClickListener(null);
    backView = null;
    optionView.setOnClickListener(null);
    optionView = null;
    filterView.setOnClickListener(null);
    filterView = null;
    operateView.setOnClickListener(null);
    operateView = null;
  }
}
