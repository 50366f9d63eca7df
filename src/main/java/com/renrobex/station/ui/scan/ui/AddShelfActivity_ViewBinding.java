/*
 * Connects AddShelfActivity to its layout. It looks up the two storage-number labels, the back
 * area and the add button, assigns the two labels to the activity's fields, and routes clicks on
 * all four views to the activity's onClick. The views are kept in fields so that unbind can detach
 * the listeners and drop every reference; unbind may be called only once.
 */
package com.renrobex.station.ui.scan.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;

public class AddShelfActivity_ViewBinding implements Unbinder {
  private AddShelfActivity target;

  private View viewStorageNo1;

  private View viewStorageNo2;

  private View viewBack;

  private View viewAddShelf;

  @UiThread
  public AddShelfActivity_ViewBinding(AddShelfActivity target) {
    // The one-argument form searches the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddShelfActivity_ViewBinding(final AddShelfActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description when the id is absent. Both labels are
    // stored in fields and are also click targets.
    view = Utils.findRequiredView(source, R.id.tv_storage_no1, "field 'tvStorageNo1' and method 'onClick'");
    target.tvStorageNo1 = Utils.castView(view, R.id.tv_storage_no1, "field 'tvStorageNo1'", TextView.class);
    viewStorageNo1 = view;
    // DebouncingOnClickListener filters rapid repeated taps before forwarding the view to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_storage_no2, "field 'tvStorageNo2' and method 'onClick'");
    target.tvStorageNo2 = Utils.castView(view, R.id.tv_storage_no2, "field 'tvStorageNo2'", TextView.class);
    viewStorageNo2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The back and add views are only click targets, so they are kept here but not assigned to the
    // activity.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_add_shelf, "method 'onClick'");
    viewAddShelf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddShelfActivity target = this.target;
    // Because target is set to null on the first call, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStorageNo1 = null;
    target.tvStorageNo2 = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    viewStorageNo1.setOnClickListener(null);
    viewStorageNo1 = null;
    viewStorageNo2.setOnClickListener(null);
    viewStorageNo2 = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewAddShelf.setOnClickListener(null);
    viewAddShelf = null;
  }
}
