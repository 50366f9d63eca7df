/*
 * Looks up three views of a SetExpressTimeDialog layout into the dialog's public fields and clears
 * them again in unbind. Each lookup throws if its id is missing or has the wrong view type, and
 * the message names the field. unbind throws if called a second time.
 */
package com.renrobex.station.ui.dialog;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrobex.station.R;

public class SetExpressTimeDialog_ViewBinding implements Unbinder {
  private SetExpressTimeDialog target;

  @UiThread
  public SetExpressTimeDialog_ViewBinding(SetExpressTimeDialog target) {
    // Searches under the window's decor view, so the dialog's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @CallSuper
  @Override
  public void unbind() {
    SetExpressTimeDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first means a repeated unbind hits the check above.
    this.target = null;

    target.tv = null;
    target.rbYcDs = null;
    target.rbQsTx = null;
  }

  @UiThread
  public SetExpressTimeDialog_ViewBinding(SetExpressTimeDialog target, View source) {
    this.target = target;

    target.tv = Utils.findRequiredViewAsType(source, R.id.tv, "field 'tv'", TextView.class);
    target.rbYcDs = Utils.findRequiredViewAsType(source, R.id.rb_yc_ds, "field 'rbYcDs'", RadioButton.class);
    target.rbQsTx = Utils.findRequiredViewAsType(source, R.id.rb_qs_tx, "field 'rbQsTx'", RadioButton.class);
  }
}
