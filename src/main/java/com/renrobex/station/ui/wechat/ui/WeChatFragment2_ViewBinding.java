/*
 * Binds the fragment's view fields to views of the inflated layout by id, and clears them again on
 * unbind. The constructor fills each field from source and fails with the quoted field name when
 * an id is missing or has the wrong type. unbind sets every field back to null and may run only
 * once.
 */
package com.renrobex.station.ui.wechat.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.renrobex.station.R;

public class WeChatFragment2_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are bound; set to null by unbind, which is how a second call is
   * detected.
   */
  private WeChatFragment2 target;

  @UiThread
  public WeChatFragment2_ViewBinding(WeChatFragment2 target, View source) {
    this.target = target;

    target.tvWxtz = Utils.findRequiredViewAsType(source, R.id.tv_wxtz, "field 'tvWxtz'", TextView.class);
    // viewS1 and viewS are looked up as plain Views with no type check, matching their View field
    // type.
    target.viewS1 = Utils.findRequiredView(source, R.id.view_s1, "field 'viewS1'");
    target.view = Utils.findRequiredViewAsType(source, R.id.view, "field 'view'", LinearLayoutCompat.class);
    target.tvWjcqj = Utils.findRequiredViewAsType(source, R.id.tv_wjcqj, "field 'tvWjcqj'", TextView.class);
    target.viewS = Utils.findRequiredView(source, R.id.view_s, "field 'viewS'");
    target.tvBdsjCode = Utils.findRequiredViewAsType(source, R.id.tv_bdsj_code, "field 'tvBdsjCode'", AppCompatTextView.class);
    target.tvGzNum = Utils.findRequiredViewAsType(source, R.id.tv_gz_num, "field 'tvGzNum'", AppCompatTextView.class);
    target.view2 = Utils.findRequiredViewAsType(source, R.id.view2, "field 'view2'", LinearLayoutCompat.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    target.tvWxtzSm = Utils.findRequiredViewAsType(source, R.id.tv_wxtz_sm, "field 'tvWxtzSm'", AppCompatTextView.class);
    target.btnShareEwm = Utils.findRequiredViewAsType(source, R.id.btn_share_ewm, "field 'btnShareEwm'", AppCompatButton.class);
    target.btnSqyjEwm = Utils.findRequiredViewAsType(source, R.id.btn_sqyj_ewm, "field 'btnSqyjEwm'", AppCompatButton.class);
    target.ivFlag1 = Utils.findRequiredViewAsType(source, R.id.iv_flag_1, "field 'ivFlag1'", AppCompatImageView.class);
    target.ivFlag2 = Utils.findRequiredViewAsType(source, R.id.iv_flag_2, "field 'ivFlag2'", AppCompatImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeChatFragment2 target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field drops the fragment's references to the old view tree.
    target.tvWxtz = null;
    target.viewS1 = null;
    target.view = null;
    target.tvWjcqj = null;
    target.viewS = null;
    target.tvBdsjCode = null;
    target.tvGzNum = null;
    target.view2 = null;
    target.ivImage = null;
    target.tvWxtzSm = null;
    target.btnShareEwm = null;
    target.btnSqyjEwm = null;
    target.ivFlag1 = null;
    target.ivFlag2 = null;
  }
}
