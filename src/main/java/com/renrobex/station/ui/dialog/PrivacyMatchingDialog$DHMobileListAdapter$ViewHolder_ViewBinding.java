/*
 * Binds the five row views of a matching-list ViewHolder by looking each one up by id in the row's
 * view and casting it to its widget type, and clears them again on unbind. The constructor expects
 * the inflated row view as source and runs on the UI thread. unbind may be called only once, since
 * a second call finds the target already cleared and throws.
 */
package com.renrobex.station.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrobex.station.R;

public class PrivacyMatchingDialog$DHMobileListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PrivacyMatchingDialog.DHMobileListAdapter.ViewHolder target;

  @UiThread
  public PrivacyMatchingDialog$DHMobileListAdapter$ViewHolder_ViewBinding(
      PrivacyMatchingDialog.DHMobileListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws with the quoted field name if the id is missing or the view has another
    // type, so a layout change fails here at bind time rather than later as a null; note that
    // btn_delete is bound from ll_delete.
    target.iv_check = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'iv_check'", ImageView.class);
    target.tv_lsyh = Utils.findRequiredViewAsType(source, R.id.tv_lsyh, "field 'tv_lsyh'", TextView.class);
    target.tv_mobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'tv_mobile'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.btn_delete = Utils.findRequiredViewAsType(source, R.id.ll_delete, "field 'btn_delete'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacyMatchingDialog.DHMobileListAdapter.ViewHolder target = this.target;
    // The target reference is cleared before the fields, so a repeated unbind throws instead of
    // silently nulling an already released holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_check = null;
    target.tv_lsyh = null;
    target.tv_mobile = null;
    target.tv_name = null;
    target.btn_delete = null;
  }
}
