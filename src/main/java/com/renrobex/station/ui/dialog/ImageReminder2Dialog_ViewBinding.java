/*
 * Binds ImageReminder2Dialog's content image to its field and routes taps on the close view to the
 * dialog's onClick through a debouncing listener. unbind clears the field and the listener and
 * throws if called a second time, which is why the dialog nulls its unbinder.
 */
package com.renrobex.station.ui.dialog;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;

public class ImageReminder2Dialog_ViewBinding implements Unbinder {
  private ImageReminder2Dialog target;

  /**
   * Held so unbind can detach the close listener; the close view has no field in the dialog.
   */
  private View closeView;

  @UiThread
  public ImageReminder2Dialog_ViewBinding(ImageReminder2Dialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageReminder2Dialog_ViewBinding(final ImageReminder2Dialog target, View source) {
    this.target = target;

    target.ivContent = Utils.findRequiredViewAsType(source, R.id.iv_content, "field 'ivContent'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {


      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageReminder2Dialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivContent = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
