/*
 * Binds ImproveInfoActivity's three text inputs, the address text and the detailed-address input
 * under a root view. The address text and the confirm button both get listeners that call the
 * activity's onClick with the clicked view. The confirm button has no field and is held only so
 * its listener can be removed. unbind clears the fields and listeners and works once.
 */
package com.renrobex.station.ui.login.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;

public class ImproveInfoActivity_ViewBinding implements Unbinder {
  private ImproveInfoActivity target;

  private View tvAddressView;

  /**
   * Held only here, since the activity has no field for the confirm button.
   */
  private View confirmView;

  @UiThread
  public ImproveInfoActivity_ViewBinding(ImproveInfoActivity target) {
    // Uses the decor view as the root, so any id in the window resolves.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImproveInfoActivity_ViewBinding(final ImproveInfoActivity target, View source) {
    this.target = target;

    View view;
    target.etWebsiteAddress = Utils.findRequiredViewAsType(source, R.id.et_website_address, "field 'etWebsiteAddress'", EditText.class);
    target.etContactName = Utils.findRequiredViewAsType(source, R.id.et_contact_name, "field 'etContactName'", EditText.class);
    target.etTwoPhone = Utils.findRequiredViewAsType(source, R.id.et_two_phone, "field 'etTwoPhone'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_address, "field 'tvAddress' and method 'onClick'");
    target.tvAddress = Utils.castView(view, R.id.tv_address, "field 'tvAddress'", TextView.class);
    tvAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.etAddressDetailed = Utils.findRequiredViewAsType(source, R.id.et_address_detailed, "field 'etAddressDetailed'", EditText.class);
    // Looked up without castView because there is no typed field to fill; only the click is
    // needed.
    view = Utils.findRequiredView(source, R.id.tv_confirm, "method 'onClick'");
    confirmView = view;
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
    ImproveInfoActivity target = this.target;
    // Throws if unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etWebsiteAddress = null;
    target.etContactName = null;
    target.etTwoPhone = null;
    target.tvAddress = null;
    target.etAddressDetailed = null;

    // Detaching the listeners drops the views' references back to the activity.
    tvAddressView.setOnClickListener(null);
    tvAddressView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
