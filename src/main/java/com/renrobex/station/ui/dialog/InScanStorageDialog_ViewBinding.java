/*
 * Binds an InScanStorageDialog to its layout and resources by filling the eight view fields,
 * routing taps on five of them to onViewClicked, and loading the rules_num string array into
 * sendModes. The five clickable views are also held here so unbind can detach their listeners.
 * unbind nulls the view fields but leaves sendModes in place.
 */
package com.renrobex.station.ui.dialog;

import android.content.Context;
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

public class InScanStorageDialog_ViewBinding implements Unbinder {
  private InScanStorageDialog target;

  private View viewClosed;

  private View viewSetting;

  private View viewStorageScan;

  private View viewRulesNum;

  private View viewStorageDes;

  @UiThread
  public InScanStorageDialog_ViewBinding(InScanStorageDialog target) {
    // Searching the decor view requires the content view to be set already, which
    // InScanStorageDialog.onCreate does before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InScanStorageDialog_ViewBinding(final InScanStorageDialog target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing and names the field and method from the
    // description. castView also throws if the view has a different type.
    view = Utils.findRequiredView(source, R.id.tv_closed, "field 'tvClosed' and method 'onViewClicked'");
    target.tvClosed = Utils.castView(view, R.id.tv_closed, "field 'tvClosed'", TextView.class);
    viewClosed = view;
    // The debouncing listener drops a tap that follows an accepted one too quickly, so a double
    // tap cannot save or dismiss twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_setting, "field 'tvSetting' and method 'onViewClicked'");
    target.tvSetting = Utils.castView(view, R.id.tv_setting, "field 'tvSetting'", TextView.class);
    viewSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These fields are bound without click listeners, since the dialog only reads or updates them.
    target.etStorageNo = Utils.findRequiredViewAsType(source, R.id.et_storage_no, "field 'etStorageNo'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_storage_scan, "field 'ivStorageScan' and method 'onViewClicked'");
    target.ivStorageScan = Utils.castView(view, R.id.iv_storage_scan, "field 'ivStorageScan'", ImageView.class);
    viewStorageScan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_rules_num, "field 'tvRulesNum' and method 'onViewClicked'");
    target.tvRulesNum = Utils.castView(view, R.id.tv_rules_num, "field 'tvRulesNum'", TextView.class);
    viewRulesNum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_storage_des, "field 'ivStorageDes' and method 'onViewClicked'");
    target.ivStorageDes = Utils.castView(view, R.id.iv_storage_des, "field 'ivStorageDes'", ImageView.class);
    viewStorageDes = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etStartingNumber = Utils.findRequiredViewAsType(source, R.id.et_starting_number, "field 'etStartingNumber'", EditText.class);
    target.llItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'llItem'", LinearLayout.class);

    // The array is read from the source view's context resources, so it follows that context's
    // configuration, such as its locale.
    Context context = source.getContext();
    target.sendModes = context.getResources().getStringArray(R.array.rules_num);
  }

  @Override
  @CallSuper
  public void unbind() {
    InScanStorageDialog target = this.target;
    // A second unbind throws here because the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvClosed = null;
    target.tvSetting = null;
    target.etStorageNo = null;
    target.ivStorageScan = null;
    target.tvRulesNum = null;
    target.ivStorageDes = null;
    target.etStartingNumber = null;
    target.llItem = null;

    // Each held view loses its listener, so later taps no longer call back into the dialog.
    viewClosed.setOnClickListener(null);
    viewClosed = null;
    viewSetting.setOnClickListener(null);
    viewSetting = null;
    viewStorageScan.setOnClickListener(null);
    viewStorageScan = null;
    viewRulesNum.setOnClickListener(null);
    viewRulesNum = null;
    viewStorageDes.setOnClickListener(null);
    viewStorageDes = null;
  }
}
