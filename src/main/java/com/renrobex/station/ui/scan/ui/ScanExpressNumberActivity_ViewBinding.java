/*
 * Binds the activity's view fields by resource id from a root view and routes clicks on rl_back,
 * rl_splash and startCameraBtn to the activity's onViewClicked. Butter Knife's required lookups
 * throw when a view is missing or has the wrong type. unbind clears the fields and click listeners
 * and may be called only once.
 */
package com.renrobex.station.ui.scan.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;
import com.renrobex.station.view.Preview;

public class ScanExpressNumberActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null marks the binding as already released.
   */
  private ScanExpressNumberActivity target;

  /**
   * The clickable views are kept so that unbind can detach their listeners.
   */
  private View rlBackView;

  private View rlSplashView;

  private View startCameraView;

  @UiThread
  public ScanExpressNumberActivity_ViewBinding(ScanExpressNumberActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanExpressNumberActivity_ViewBinding(final ScanExpressNumberActivity target, View source) {
    this.target = target;

    View view;
    target.preview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'preview'", Preview.class);
    target.backImg = Utils.findRequiredViewAsType(source, R.id.back_img, "field 'backImg'", ImageView.class);
    target.testadd = Utils.findRequiredViewAsType(source, R.id.testadd, "field 'testadd'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_back, "field 'rlBack' and method 'onViewClicked'");
    target.rlBack = Utils.castView(view, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    rlBackView = view;
    // DebouncingOnClickListener ignores further clicks until its debounce resets, so a quick
    // double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.flashImg = Utils.findRequiredViewAsType(source, R.id.flash_img, "field 'flashImg'", ImageView.class);
    target.splash = Utils.findRequiredViewAsType(source, R.id.splash, "field 'splash'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_splash, "field 'rlSplash' and method 'onViewClicked'");
    target.rlSplash = Utils.castView(view, R.id.rl_splash, "field 'rlSplash'", RelativeLayout.class);
    rlSplashView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.previewToolbar = Utils.findRequiredViewAsType(source, R.id.preview_toolbar, "field 'previewToolbar'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.startCameraBtn, "field 'startCameraBtn' and method 'onViewClicked'");
    target.startCameraBtn = Utils.castView(view, R.id.startCameraBtn, "field 'startCameraBtn'", LinearLayout.class);
    startCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mainList = Utils.findRequiredViewAsType(source, R.id.main_list, "field 'mainList'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanExpressNumberActivity target = this.target;
    // A second unbind call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.preview = null;
    target.backImg = null;
    target.testadd = null;
    target.rlBack = null;
    target.flashImg = null;
    target.splash = null;
    target.rlSplash = null;
    target.previewToolbar = null;
    target.startCameraBtn = null;
    target.mainList = null;

    // Detaching the listeners drops the references to the activity that the anonymous listener
    // classes hold.
    rlBackView.setOnClickListener(null);
    rlBackView = null;
    rlSplashView.setOnClickListener(null);
    rlSplashView = null;
    startCameraView.setOnClickListener(null);
    startCameraView = null;
  }
}
