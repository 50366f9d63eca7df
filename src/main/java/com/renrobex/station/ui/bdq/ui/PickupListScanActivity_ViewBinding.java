/*
 * Binds the pickup list scan layout to fields of PickupListScanActivity and sends clicks on four
 * of its views to the activity's onViewClicked method, following the Butterknife binding pattern.
 * The constructor finds each required view in the source view, casts it and stores it on the
 * activity. For each clickable view it also keeps its own reference, so the listener can be
 * detached later. unbind clears the activity fields and then the listeners, and may run only once
 * per binding; a second call throws.
 */
package com.renrobex.station.ui.bdq.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;
import com.renrobex.station.view.Preview;
import com.renrobex.station.widget.CompleteEditText;

public class PickupListScanActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets it to null, which is how a second unbind is detected.
   */
  private PickupListScanActivity target;

  /**
   * Clickable views are held here, apart from the activity fields, so unbind can still remove
   * their listeners after it has nulled the activity's references.
   */
  private View viewLlBack;

  private View viewLlLight;

  private View viewTvAllSelect;

  private View viewTvCreate;

  @UiThread
  public PickupListScanActivity_ViewBinding(PickupListScanActivity target) {
    // Binds against the window's decor view, so each id may sit anywhere in the activity's
    // content. Use this only after the layout has been set, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PickupListScanActivity_ViewBinding(final PickupListScanActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws if the id is absent or the view has another type, and names
    // the field in the message. A layout change that drops one of these ids therefore fails here
    // rather than later with a null field.
    target.preview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'preview'", Preview.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    viewLlBack = view;
    // DebouncingOnClickListener drops clicks that arrive before its pending re-enable runs on the
    // main thread, so a quick double tap reaches onViewClicked once. All four clickable views
    // share that one handler, which tells them apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvLightStatus = Utils.findRequiredViewAsType(source, R.id.tv_lightStatus, "field 'tvLightStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_light, "field 'llLight' and method 'onViewClicked'");
    target.llLight = Utils.castView(view, R.id.ll_light, "field 'llLight'", LinearLayout.class);
    viewLlLight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.previewToolbar = Utils.findRequiredViewAsType(source, R.id.preview_toolbar, "field 'previewToolbar'", RelativeLayout.class);
    target.tvTicketExpresses = Utils.findRequiredViewAsType(source, R.id.tv_ticket_expresses, "field 'tvTicketExpresses'", TextView.class);
    target.etTicketNo = Utils.findRequiredViewAsType(source, R.id.et_ticketNo, "field 'etTicketNo'", CompleteEditText.class);
    target.tvAllNum = Utils.findRequiredViewAsType(source, R.id.tv_all_num, "field 'tvAllNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_all_select, "field 'tvAllSelect' and method 'onViewClicked'");
    target.tvAllSelect = Utils.castView(view, R.id.tv_all_select, "field 'tvAllSelect'", TextView.class);
    viewTvAllSelect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlListHeader = Utils.findRequiredViewAsType(source, R.id.rl_list_header, "field 'rlListHeader'", RelativeLayout.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_create, "field 'tvCreate' and method 'onViewClicked'");
    target.tvCreate = Utils.castView(view, R.id.tv_create, "field 'tvCreate'", TextView.class);
    viewTvCreate = view;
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
    PickupListScanActivity target = this.target;
    // target is cleared right after this check, so a repeated unbind sees null and throws instead
    // of running the clearing a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.preview = null;
    target.llBack = null;
    target.tvLightStatus = null;
    target.llLight = null;
    target.previewToolbar = null;
    target.tvTicketExpresses = null;
    target.etTicketNo = null;
    target.tvAllNum = null;
    target.tvAllSelect = null;
    target.rlListHeader = null;
    target.rvList = null;
    target.tvCreate = null;

    // Removing the listeners stops these views from holding the anonymous listeners, which capture
    // the activity.
    viewLlBack.setOnClickListener(null);
    viewLlBack = null;
    viewLlLight.setOnClickListener(null);
    viewLlLight = null;
    viewTvAllSelect.setOnClickListener(null);
    viewTvAllSelect = null;
    viewTvCreate.setOnClickListener(null);
    viewTvCreate = null;
  }
}
