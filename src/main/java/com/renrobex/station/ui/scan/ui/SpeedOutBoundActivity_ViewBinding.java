/*
 * Binds the views of the SpeedOutBoundActivity layout to the activity's fields and wires its click
 * and switch callbacks. The constructor looks up each id under the source view, casts it to the
 * field's type, and keeps its own reference to every view that gets a listener. All clicks go to
 * the activity's single onViewClicked, which has to tell views apart by id; the camera switch goes
 * to onCheckedChange instead. unbind may run only once after construction, because a second call
 * finds the target already cleared and throws.
 */
package com.renrobex.station.ui.scan.ui;

import android.view.View;
import android.widget.CompoundButton;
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
import com.renrobex.station.view.SwitchButton;

public class SpeedOutBoundActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, which marks the binding as released.
   */
  private SpeedOutBoundActivity target;

  /**
   * Each of these View fields holds a view that received a listener, kept only so unbind can
   * detach that listener later.
   */
  private View llBackView;

  private View writeView;

  private View startCameraBtnView;

  private View llSplashView;

  private View sbCameraView;

  private View ivVideoView;

  @UiThread
  public SpeedOutBoundActivity_ViewBinding(SpeedOutBoundActivity target) {
    // Uses the window's decor view as the lookup root, so every id is searched across the whole
    // window and the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SpeedOutBoundActivity_ViewBinding(final SpeedOutBoundActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws when the id is absent or the view is not of the given class; the
    // quoted text is the description used in that error.
    target.preview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'preview'", Preview.class);
    target.backImg = Utils.findRequiredViewAsType(source, R.id.back_img, "field 'backImg'", ImageView.class);
    target.testadd = Utils.findRequiredViewAsType(source, R.id.testadd, "field 'testadd'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", RelativeLayout.class);
    llBackView = view;
    // The debouncing listener ignores a click that arrives while an earlier debounced click is
    // still pending, so a double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.previewToolbar = Utils.findRequiredViewAsType(source, R.id.preview_toolbar, "field 'previewToolbar'", RelativeLayout.class);
    target.ticketNo = Utils.findRequiredViewAsType(source, R.id.ticket_no, "field 'ticketNo'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.write, "field 'write' and method 'onViewClicked'");
    target.write = Utils.castView(view, R.id.write, "field 'write'", LinearLayout.class);
    writeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.startCameraBtn, "field 'startCameraBtn' and method 'onViewClicked'");
    target.startCameraBtn = Utils.castView(view, R.id.startCameraBtn, "field 'startCameraBtn'", LinearLayout.class);
    startCameraBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.flashImg = Utils.findRequiredViewAsType(source, R.id.flash_img, "field 'flashImg'", ImageView.class);
    target.splash = Utils.findRequiredViewAsType(source, R.id.splash, "field 'splash'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_splash, "field 'llSplash' and method 'onViewClicked'");
    target.llSplash = Utils.castView(view, R.id.ll_splash, "field 'llSplash'", LinearLayout.class);
    llSplashView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llEndScan = Utils.findRequiredViewAsType(source, R.id.ll_end_scan, "field 'llEndScan'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.sb_camera, "field 'sbCamera' and method 'onCheckedChange'");
    target.sbCamera = Utils.castView(view, R.id.sb_camera, "field 'sbCamera'", SwitchButton.class);
    sbCameraView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.onCheckedChange(button, checked);
      }
    });
    // iv_video has no field on the activity, so ivVideoView is the only reference to it and exists
    // just for its click handler.
    view = Utils.findRequiredView(source, R.id.iv_video, "method 'onViewClicked'");
    ivVideoView = view;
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
    SpeedOutBoundActivity target = this.target;
    // Guards against a second unbind; after the first call the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from holding views that belong to a discarded layout.
    target.preview = null;
    target.backImg = null;
    target.testadd = null;
    target.llBack = null;
    target.previewToolbar = null;
    target.ticketNo = null;
    target.ivImage = null;
    target.write = null;
    target.startCameraBtn = null;
    target.flashImg = null;
    target.splash = null;
    target.llSplash = null;
    target.llEndScan = null;
    target.sbCamera = null;

    // Removing each listener breaks the view-to-listener-to-activity chain before the stored view
    // reference is dropped.
    llBackView.setOnClickListener(null);
    llBackView = null;
    writeView.setOnClickListener(null);
    writeView = null;
    startCameraBtnView.setOnClickListener(null);
    startCameraBtnView = null;
    llSplashView.setOnClickListener(null);
    llSplashView = null;
    ((CompoundButton) sbCameraView).setOnCheckedChangeListener(null);
    sbCameraView = null;
    ivVideoView.setOnClickListener(null);
    ivVideoView = null;
  }
}
