/*
 * Binds the views of a MineFragment layout to the fragment's fields and sends clicks from nine
 * views to its single onViewClicked(View) handler, which tells them apart by the view it receives.
 * The constructor searches the given source tree for every id. For each clickable view it fills
 * the fragment field if there is one, keeps the view in a field of its own, and then attaches a
 * listener. Views that only show data are just assigned. unbind undoes all of this exactly once:
 * it nulls the fragment fields, detaches every listener and forgets the target, and a second call
 * throws.
 */
package com.renrobex.station.ui.mine.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;
import com.renrobex.station.widget.image.RoundedImageView;
import com.youth.banner.Banner;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being filled. unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private MineFragment target;

  /**
   * This field and the eight like it hold each view that got a listener, so that unbind can detach
   * them. Four of those views (balance row, photo row, auto-photo, balance icon) have no field on
   * the fragment, so these fields are the only references to them.
   */
  private View viewMineAvatar;

  private View viewMineNickName;

  private View viewSettings;

  private View viewShowCode;

  private View viewLevelImg;

  private View viewBalanceRow;

  private View viewPhotoRow;

  private View viewAutoPhoto;

  private View viewBalanceIcon;

  /**
   * Every id used below must exist in source. Otherwise findRequiredView or findRequiredViewAsType
   * throws IllegalStateException, and the description string it was given names the missing field
   * or method.
   */
  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // The quoted description is used only in the error message when the lookup or the cast fails.
    // It has no effect on a successful bind.
    view = Utils.findRequiredView(source, R.id.iv_mine_avatar, "field 'ivMineAvatar' and method 'onViewClicked'");
    target.ivMineAvatar = Utils.castView(view, R.id.iv_mine_avatar, "field 'ivMineAvatar'", RoundedImageView.class);
    viewMineAvatar = view;
    // Butter Knife's debouncing listener ignores further debounced clicks until its reset has run
    // on the main thread. A fast double tap therefore reaches onViewClicked once. The anonymous
    // class captures target, so the view keeps the fragment reachable until unbind removes the
    // listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_mine_nickName, "field 'tvMineNickName' and method 'onViewClicked'");
    target.tvMineNickName = Utils.castView(view, R.id.tv_mine_nickName, "field 'tvMineNickName'", TextView.class);
    viewMineNickName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_settings, "field 'ivSettings' and method 'onViewClicked'");
    target.ivSettings = Utils.castView(view, R.id.iv_settings, "field 'ivSettings'", ImageView.class);
    viewSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // These views only display values and get no listener, so unbind only has to null their
    // fields.
    target.tvWalletBalance = Utils.findRequiredViewAsType(source, R.id.tv_wallet_balance, "field 'tvWalletBalance'", TextView.class);
    target.tvPhotoBalance = Utils.findRequiredViewAsType(source, R.id.tv_photo_Balance, "field 'tvPhotoBalance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_show_code, "field 'iv_show_code' and method 'onViewClicked'");
    target.iv_show_code = Utils.castView(view, R.id.iv_show_code, "field 'iv_show_code'", ImageView.class);
    viewShowCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_level_img, "field 'ivLevelImg' and method 'onViewClicked'");
    target.ivLevelImg = Utils.castView(view, R.id.iv_level_img, "field 'ivLevelImg'", ImageView.class);
    viewLevelImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tv_point = Utils.findRequiredViewAsType(source, R.id.tv_point, "field 'tv_point'", TextView.class);
    target.ivAccountType = Utils.findRequiredViewAsType(source, R.id.iv_account_type, "field 'ivAccountType'", ImageView.class);
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
    target.rvMineList = Utils.findRequiredViewAsType(source, R.id.rv_mine_list, "field 'rvMineList'", RecyclerView.class);
    target.rvDataList = Utils.findRequiredViewAsType(source, R.id.rv_data_list, "field 'rvDataList'", RecyclerView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    // This view is bound for its click alone: the description names only the method, and no
    // fragment field is assigned.
    view = Utils.findRequiredView(source, R.id.rl_balance, "method 'onViewClicked'");
    viewBalanceRow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_photo, "method 'onViewClicked'");
    viewPhotoRow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_auto_photo, "method 'onViewClicked'");
    viewAutoPhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_balance, "method 'onViewClicked'");
    viewBalanceIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMineAvatar = null;
    target.tvMineNickName = null;
    target.ivSettings = null;
    target.tvWalletBalance = null;
    target.tvPhotoBalance = null;
    target.iv_show_code = null;
    target.ivLevelImg = null;
    target.tv_point = null;
    target.ivAccountType = null;
    target.tvAccount = null;
    target.rvMineList = null;
    target.rvDataList = null;
    target.banner = null;

    // Removing each listener drops the captured fragment reference from a view that may outlive
    // the binding. It also stops clicks from reaching onViewClicked after the fragment's view
    // fields have been nulled.
    viewMineAvatar.setOnClickListener(null);
    viewMineAvatar = null;
    viewMineNickName.setOnClickListener(null);
    viewMineNickName = null;
    viewSettings.setOnClickListener(null);
    viewSettings = null;
    viewShowCode.setOnClickListener(null);
    viewShowCode = null;
    viewLevelImg.setOnClickListener(null);
    viewLevelImg = null;
    viewBalanceRow.setOnClickListener(null);
    viewBalanceRow = null;
    viewPhotoRow.setOnClickListener(null);
    viewPhotoRow = null;
    viewAutoPhoto.setOnClickListener(null);
    viewAutoPhoto = null;
    viewBalanceIcon.setOnClickListener(null);
    viewBalanceIcon = null;
  }
}
