/*
 * Connects SendSettingActivity's layout views and taps to the activity. The constructor looks up
 * each required view from the source root and stores the nine Switch and RelativeLayout fields on
 * the target. It gives each of the twelve clickable views a debouncing listener that forwards to
 * target.onClick, and keeps those views in its own fields. unbind clears the target's fields and
 * removes every listener, and can run only once.
 */
package com.renrobex.station.ui.send.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;

public class SendSettingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null target means the bindings are already cleared.
   */
  private SendSettingActivity target;

  /**
   * Each clickable view is kept here only so unbind can remove its listener.
   */
  private View viewOutstockFailList;

  private View viewBack;

  private View viewCamera;

  private View viewAutoPhoto;

  private View viewMergePull;

  private View viewPhotoPull;

  private View viewVoice;

  private View viewNewOld;

  private View viewScanError;

  private View viewKeyboard;

  private View viewTryListen;

  private View viewClosePush;

  @UiThread
  public SendSettingActivity_ViewBinding(SendSettingActivity target) {
    // Searches from the window's decor view, so every bound id must exist in the activity's
    // current layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SendSettingActivity_ViewBinding(final SendSettingActivity target, View source) {
    this.target = target;

    View view;
    // ButterKnife's findRequiredViewAsType throws IllegalStateException, using the description
    // string, if the id is missing or the view has another type.
    target.sbCamera = Utils.findRequiredViewAsType(source, R.id.sb_camera, "field 'sbCamera'", Switch.class);
    // This row is both a bound field and a click target, so it is found once as a plain View and
    // then cast.
    view = Utils.findRequiredView(source, R.id.rl_outstock_fail_list, "field 'rl_outstock_fail_list' and method 'onClick'");
    target.rl_outstock_fail_list = Utils.castView(view, R.id.rl_outstock_fail_list, "field 'rl_outstock_fail_list'", RelativeLayout.class);
    viewOutstockFailList = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // current one, so a double tap fires onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.sbMergePull = Utils.findRequiredViewAsType(source, R.id.sb_mergePull, "field 'sbMergePull'", Switch.class);
    target.sbVoice = Utils.findRequiredViewAsType(source, R.id.sb_voice, "field 'sbVoice'", Switch.class);
    target.sbNewOld = Utils.findRequiredViewAsType(source, R.id.sb_newOld, "field 'sbNewOld'", Switch.class);
    target.sbScanError = Utils.findRequiredViewAsType(source, R.id.sb_scanError, "field 'sbScanError'", Switch.class);
    target.sb_photoPull = Utils.findRequiredViewAsType(source, R.id.sb_photoPull, "field 'sb_photoPull'", Switch.class);
    target.sb_closePush = Utils.findRequiredViewAsType(source, R.id.sb_closePush, "field 'sb_closePush'", Switch.class);
    target.sbKeyboard = Utils.findRequiredViewAsType(source, R.id.sb_keyboard, "field 'sbKeyboard'", Switch.class);
    // The back view and the views below are click-only, so nothing is assigned to the target for
    // them.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_camera, "method 'onClick'");
    viewCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_auto_photo, "method 'onClick'");
    viewAutoPhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mergePull, "method 'onClick'");
    viewMergePull = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_photoPull, "method 'onClick'");
    viewPhotoPull = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_voice, "method 'onClick'");
    viewVoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_newOld, "method 'onClick'");
    viewNewOld = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_scanError, "method 'onClick'");
    viewScanError = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_keyboard, "method 'onClick'");
    viewKeyboard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_try_listen, "method 'onClick'");
    viewTryListen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_closePush, "method 'onClick'");
    viewClosePush = view;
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
    SendSettingActivity target = this.target;
    // A second call throws because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the target's view fields keeps the activity from holding destroyed views; code in
    // the activity must not use them after this.
    target.sbCamera = null;
    target.rl_outstock_fail_list = null;
    target.sbMergePull = null;
    target.sbVoice = null;
    target.sbNewOld = null;
    target.sbScanError = null;
    target.sb_photoPull = null;
    target.sb_closePush = null;
    target.sbKeyboard = null;

    // Removing each listener drops the reference from the view back to the activity through the
    // anonymous listener.
    viewOutstockFailList.setOnClickListener(null);
    viewOutstockFailList = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewCamera.setOnClickListener(null);
    viewCamera = null;
    viewAutoPhoto.setOnClickListener(null);
    viewAutoPhoto = null;
    viewMergePull.setOnClickListener(null);
    viewMergePull = null;
    viewPhotoPull.setOnClickListener(null);
    viewPhotoPull = null;
    viewVoice.setOnClickListener(null);
    viewVoice = null;
    viewNewOld.setOnClickListener(null);
    viewNewOld = null;
    viewScanError.setOnClickListener(null);
    viewScanError = null;
    viewKeyboard.setOnClickListener(null);
    viewKeyboard = null;
    viewTryListen.setOnClickListener(null);
    viewTryListen = null;
    viewClosePush.setOnClickListener(null);
    viewClosePush = null;
  }
}
