/*
 * Binds the views of CallPhoneActivity2's layout into the activity's fields and routes taps on
 * nine views to the activity's single onClick method. Fourteen views are stored on the target.
 * Seven further views exist here only as click sources. Each clickable view is also kept in a
 * private field, so that unbind can later detach its listener. The constructor must run on the UI
 * thread after the layout is in the window. unbind must run once, after which the target's view
 * fields are null.
 */
package com.renrobex.station.ui.post.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;
import com.pelvaren.ocr.view.OcrPreview;

public class CallPhoneActivity2_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null as its already-cleared marker.
   */
  private CallPhoneActivity2 target;

  /**
   * Each View field below holds a clicked view only so unbind can remove its listener later; for
   * the click-only views it is the sole reference this object keeps.
   */
  private View llSettingView;

  private View tvVipSubmitView;

  private View llBackView;

  private View llSplashView;

  private View llVersionSwitchView;

  private View tvDescView;

  private View ivRecVoiceView;

  private View ivRecDeleteView;

  private View btnScanSubmitView;

  /**
   * Uses the window's decor view as the search root, so the content view must already be set, or
   * the first required lookup throws.
   */
  @UiThread
  public CallPhoneActivity2_ViewBinding(CallPhoneActivity2 target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups run in order and stop at the first failure: a missing id or a wrong view type throws
   * IllegalStateException carrying the quoted description, and the fields after it stay unbound.
   */
  @UiThread
  public CallPhoneActivity2_ViewBinding(final CallPhoneActivity2 target, View source) {
    this.target = target;

    View view;
    target.rl_content = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rl_content'", RelativeLayout.class);
    // Found first as a plain View and then cast, because the same view is both a field and a click
    // source; the description names both uses, so an error message says which binding failed.
    view = Utils.findRequiredView(source, R.id.ll_setting, "field 'll_setting' and method 'onClick'");
    target.ll_setting = Utils.castView(view, R.id.ll_setting, "field 'll_setting'", LinearLayout.class);
    llSettingView = view;
    // ButterKnife's debouncing listener drops a click that arrives before the previous debounced
    // click has been released on the main thread; every handler here forwards to the same
    // target.onClick, which must tell the sources apart by the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.flash_img = Utils.findRequiredViewAsType(source, R.id.flash_img, "field 'flash_img'", ImageView.class);
    target.svPreview = Utils.findRequiredViewAsType(source, R.id.activity_scan_phone_preview, "field 'svPreview'", OcrPreview.class);
    target.iv_scan_tips = Utils.findRequiredViewAsType(source, R.id.iv_scan_tips, "field 'iv_scan_tips'", ImageView.class);
    target.fl_overlay = Utils.findRequiredViewAsType(source, R.id.fl_overlay, "field 'fl_overlay'", FrameLayout.class);
    target.sb_version_switch = Utils.findRequiredViewAsType(source, R.id.sb_version_switch, "field 'sb_version_switch'", Switch.class);
    target.ll_scan_bottom = Utils.findRequiredViewAsType(source, R.id.ll_scan_bottom, "field 'll_scan_bottom'", LinearLayout.class);
    target.rl_vip_info = Utils.findRequiredViewAsType(source, R.id.rl_vip_info, "field 'rl_vip_info'", RelativeLayout.class);
    target.tv_vip_sub_title = Utils.findRequiredViewAsType(source, R.id.tv_vip_sub_title, "field 'tv_vip_sub_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_vip_submit, "field 'tv_vip_submit' and method 'onClick'");
    target.tv_vip_submit = Utils.castView(view, R.id.tv_vip_submit, "field 'tv_vip_submit'", TextView.class);
    tvVipSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tv_rev_status = Utils.findRequiredViewAsType(source, R.id.tv_rev_status, "field 'tv_rev_status'", TextView.class);
    target.et_rec_mobile = Utils.findRequiredViewAsType(source, R.id.et_rec_mobile, "field 'et_rec_mobile'", EditText.class);
    target.et_rec_extension = Utils.findRequiredViewAsType(source, R.id.et_rec_extension, "field 'et_rec_extension'", EditText.class);
    // Click-only binding: the activity gets no field for this view, only the forwarded click.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    llBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_splash, "method 'onClick'");
    llSplashView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_version_switch, "method 'onClick'");
    llVersionSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_desc, "method 'onClick'");
    tvDescView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_rec_voice, "method 'onClick'");
    ivRecVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_rec_delete, "method 'onClick'");
    ivRecDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_scan_submit, "method 'onClick'");
    btnScanSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  /**
   * Clears the target's view fields and detaches every listener, so the anonymous listeners, which
   * capture target, no longer link the views back to the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    CallPhoneActivity2 target = this.target;
    // A second call fails fast rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl_content = null;
    target.ll_setting = null;
    target.flash_img = null;
    target.svPreview = null;
    target.iv_scan_tips = null;
    target.fl_overlay = null;
    target.sb_version_switch = null;
    target.ll_scan_bottom = null;
    target.rl_vip_info = null;
    target.tv_vip_sub_title = null;
    target.tv_vip_submit = null;
    target.tv_rev_status = null;
    target.et_rec_mobile = null;
    target.et_rec_extension = null;

    // Listeners are removed before the references are dropped, because after this line the view
    // would be unreachable from here.
    llSettingView.setOnClickListener(null);
    llSettingView = null;
    tvVipSubmitView.setOnClickListener(null);
    tvVipSubmitView = null;
    llBackView.setOnClickListener(null);
    llBackView = null;
    llSplashView.setOnClickListener(null);
    llSplashView = null;
    llVersionSwitchView.setOnClickListener(null);
    llVersionSwitchView = null;
    tvDescView.setOnClickListener(null);
    tvDescView = null;
    ivRecVoiceView.setOnClickListener(null);
    ivRecVoiceView = null;
    ivRecDeleteView.setOnClickListener(null);
    ivRecDeleteView = null;
    btnScanSubmitView.setOnClickListener(null);
    btnScanSubmitView = null;
  }
}
