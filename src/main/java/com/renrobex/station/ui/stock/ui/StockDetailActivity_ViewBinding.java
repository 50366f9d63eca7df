/*
 * Binds StockDetailActivity's two tab views, back button, content container and nine-item text
 * list, and sends clicks on the tabs and back button to the activity's onClick. The constructor
 * throws an IllegalStateException if any id is missing or has the wrong type. unbind reverses
 * every step and may run only once.
 */
package com.renrobex.station.ui.stock.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;

public class StockDetailActivity_ViewBinding implements Unbinder {
  private StockDetailActivity target;

  private View viewDetailSms;

  private View viewDetailCall;

  private View viewBack;

  /**
   * Searches the window's decor view, so the layout must already be set on the activity.
   */
  @UiThread
  public StockDetailActivity_ViewBinding(StockDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StockDetailActivity_ViewBinding(final StockDetailActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_detail_sms, "field 'tv_detail_sms' and method 'onClick'");
    target.tv_detail_sms = Utils.castView(view, R.id.tv_detail_sms, "field 'tv_detail_sms'", TextView.class);
    viewDetailSms = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_detail_call, "field 'tv_detail_call' and method 'onClick'");
    target.tv_detail_call = Utils.castView(view, R.id.tv_detail_call, "field 'tv_detail_call'", TextView.class);
    viewDetailCall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    // ll_back is bound only for its click, so the activity has no field for it and viewBack is the
    // only reference kept.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Each required lookup throws rather than returning null, so the filtered list always holds
    // all nine views, in the same order as the activity's BindViews ids. getTextView relies on
    // that order.
    target.textViews = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'textViews'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'textViews'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_sendNo, "field 'textViews'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_sendTime, "field 'textViews'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_ticketNo, "field 'textViews'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'textViews'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_sendstate, "field 'textViews'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_failReason, "field 'textViews'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_wechat, "field 'textViews'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    StockDetailActivity target = this.target;
    // A second call throws here because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_detail_sms = null;
    target.tv_detail_call = null;
    target.llContent = null;
    target.textViews = null;

    // Each listener captures the activity, so it is removed before its field is nulled, breaking
    // the view-to-activity reference.
    viewDetailSms.setOnClickListener(null);
    viewDetailSms = null;
    viewDetailCall.setOnClickListener(null);
    viewDetailCall = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
