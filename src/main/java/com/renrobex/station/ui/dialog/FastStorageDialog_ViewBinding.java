/*
 * Connects FastStorageDialog's annotated fields and its single onViewClicked handler to the views
 * of its layout. The constructor looks up each id under the source view, failing if one is missing
 * or of the wrong type, and stores the view in the dialog field. For the eight clickable ids it
 * also attaches a listener that forwards the tapped view to onViewClicked. The clickable views are
 * kept here as well, so unbind can remove their listeners after nulling the dialog's fields;
 * unbind may run only once.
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
import com.renrobex.station.view.SwitchButton;

public class FastStorageDialog_ViewBinding implements Unbinder {
  private FastStorageDialog target;

  /**
   * References to the eight clickable views, held only so unbind can clear their listeners.
   * rlTakePhotoView has no matching dialog field.
   */
  private View tvClosedView;

  private View tvSettingView;

  private View tvStorageNo1View;

  private View tvStorageNo2View;

  private View ivStorageScanView;

  private View tvRulesNumView;

  private View ivStorageDesView;

  private View rlTakePhotoView;

  @UiThread
  public FastStorageDialog_ViewBinding(FastStorageDialog target) {
    // Searches the window's decor view, so setContentView must have run before this.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FastStorageDialog_ViewBinding(final FastStorageDialog target, View source) {
    this.target = target;

    View view;
    // A view that is both a field and a click target is found once and then cast. A missing id and
    // a wrong type therefore give separate errors, each naming the field and method from the
    // description string.
    view = Utils.findRequiredView(source, R.id.tv_closed, "field 'tvClosed' and method 'onViewClicked'");
    target.tvClosed = Utils.castView(view, R.id.tv_closed, "field 'tvClosed'", TextView.class);
    tvClosedView = view;
    // Debouncing drops a second tap that arrives before the first has been handled, so a quick
    // double tap on a button is handled once.
    view.setOnClickListener(new DebouncingOnClickListener() {


      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_setting, "field 'tvSetting' and method 'onViewClicked'");
    target.tvSetting = Utils.castView(view, R.id.tv_setting, "field 'tvSetting'", TextView.class);
    tvSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {


      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_storage_no1, "field 'tvStorageNo1' and method 'onViewClicked'");
    target.tvStorageNo1 = Utils.castView(view, R.id.tv_storage_no1, "field 'tvStorageNo1'", TextView.class);
    tvStorageNo1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {


      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_storage_no2, "field 'tvStorageNo2' and method 'onViewClicked'");
    target.tvStorageNo2 = Utils.castView(view, R.id.tv_storage_no2, "field 'tvStorageNo2'", TextView.class);
    tvStorageNo2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {


      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_storage_scan, "field 'ivStorageScan' and method 'onViewClicked'");
    target.ivStorageScan = Utils.castView(view, R.id.iv_storage_scan, "field 'ivStorageScan'", ImageView.class);
    ivStorageScanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {


      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_rules_num, "field 'tvRulesNum' and method 'onViewClicked'");
    target.tvRulesNum = Utils.castView(view, R.id.tv_rules_num, "field 'tvRulesNum'", TextView.class);
    tvRulesNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {


      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_storage_des, "field 'ivStorageDes' and method 'onViewClicked'");
    target.ivStorageDes = Utils.castView(view, R.id.iv_storage_des, "field 'ivStorageDes'", ImageView.class);
    ivStorageDesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {


      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These three views are only read or changed by the dialog and get no listener.
    target.etStartingNumber = Utils.findRequiredViewAsType(source, R.id.et_starting_number, "field 'etStartingNumber'", EditText.class);
    target.llItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'llItem'", LinearLayout.class);
    target.sbAutoPhoto = Utils.findRequiredViewAsType(source, R.id.sb_auto_photo, "field 'sbAutoPhoto'", SwitchButton.class);
    // The photo row is bound for clicks only; when it is tapped, onViewClicked toggles
    // sbAutoPhoto.
    view = Utils.findRequiredView(source, R.id.rl_take_photo, "method 'onViewClicked'");
    rlTakePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {


      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FastStorageDialog target = this.target;
    // Clearing target first makes a second unbind throw; FastStorageDialog.dismiss nulls its
    // unbinder to avoid this.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the dialog's view fields are null, so dialog methods that use them, such as
    // setStorageNumbers, must not run afterwards.
    target.tvClosed = null;
    target.tvSetting = null;
    target.tvStorageNo1 = null;
    target.tvStorageNo2 = null;
    target.ivStorageScan = null;
    target.tvRulesNum = null;
    target.ivStorageDes = null;
    target.etStartingNumber = null;
    target.llItem = null;
    target.sbAutoPhoto = null;

    // Removing the listeners stops the views from holding the dialog through the forwarding
    // callbacks.
    tvClosedView.setOnClickListener(null);
    tvClosedView = null;
    tvSettingView.setOnClickListener(null);
    tvSettingView = null;
    tvStorageNo1View.setOnClickListener(null);
    tvStorageNo1View = null;
    tvStorageNo2View.setOnClickListener(null);
    tvStorageNo2View = null;
    ivStorageScanView.setOnClickListener(null);
    ivStorageScanView = null;
    tvRulesNumView.setOnClickListener(null);
    tvRulesNumView = null;
    ivStorageDesView.setOnClickListener(null);
    ivStorageDesView = null;
    rlTakePhotoView.setOnClickListener(null);
    rlTakePhotoView = null;
  }
}
