/*
 * Looks up the views of the StockDetail2Activity layout, stores them in the activity's fields, and
 * sends clicks on seventeen views to the activity's single onViewClicked handler. The constructor
 * does every lookup up front. It fails with an IllegalStateException naming the field or method
 * when a required view is absent or has the wrong type. Each view that gets a click listener is
 * also kept in this object's own fields, so that unbind can detach the listener later. unbind
 * releases all bindings and may run only once per instance.
 */
package com.renrobex.station.ui.stock.ui;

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
import com.renrobex.station.widget.CircleView;

public class StockDetail2Activity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in. unbind sets this to null, and a null here is how it
   * knows the bindings are already cleared.
   */
  private StockDetail2Activity target;

  /**
   * Each of these fields holds a view that received a click listener and is kept only so unbind
   * can remove it. Five of them (add customer, stage edit, phone copy, remark, replace pic) have
   * no matching field in the activity, so these are their only references.
   */
  private View viewBack;

  private View viewTicketCopy;

  private View viewSendDetails;

  private View viewExpressInfoTitle;

  private View viewOperateInfoTitle;

  private View viewGroupName;

  private View viewPhoneCall;

  private View viewPrint;

  private View viewImageShow;

  private View viewPull;

  private View viewPullState;

  private View viewSend;

  private View viewAddCustomer;

  private View viewStageEdit;

  private View viewPhoneCopy;

  private View viewRemark;

  private View viewReplacePic;

  /**
   * Binds against the activity's window decor view, so the activity's content must already be set;
   * otherwise every lookup finds nothing and throws.
   */
  @UiThread
  public StockDetail2Activity_ViewBinding(StockDetail2Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup happens here, eagerly. source is the root searched for each id, so a caller can
   * bind against any view tree that contains this layout. target is final because each anonymous
   * listener below captures it.
   */
  @UiThread
  public StockDetail2Activity_ViewBinding(final StockDetail2Activity target, View source) {
    this.target = target;

    // Reused for each view that gets a listener: looked up once, cast into the activity field
    // where one exists, stored here for unbind, then wired to the handler.
    View view;
    target.tvLogisticsTrackInfo = Utils.findRequiredViewAsType(source, R.id.tv_logistics_track_info, "field 'tvLogisticsTrackInfo'", TextView.class);
    target.llLogisticsTrack = Utils.findRequiredViewAsType(source, R.id.ll_logistics_track, "field 'llLogisticsTrack'", LinearLayout.class);
    // findRequiredView puts this description string in its exception message if ll_back is
    // missing; castView then throws if the view is not a LinearLayout.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    viewBack = view;
    // DebouncingOnClickListener ignores clicks until the main thread has processed the previous
    // one. It shares that state across all such listeners, so a quick double tap, even on two
    // different views, reaches onViewClicked once. Every click goes to the same handler, which
    // must tell the views apart by v's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTicketNo = Utils.findRequiredViewAsType(source, R.id.tv_ticket_no, "field 'tvTicketNo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_ticket_copy, "field 'ivTicketCopy' and method 'onViewClicked'");
    target.ivTicketCopy = Utils.castView(view, R.id.iv_ticket_copy, "field 'ivTicketCopy'", ImageView.class);
    viewTicketCopy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvStockState = Utils.findRequiredViewAsType(source, R.id.tv_stock_state, "field 'tvStockState'", TextView.class);
    target.tvExpressName = Utils.findRequiredViewAsType(source, R.id.tv_express_name, "field 'tvExpressName'", TextView.class);
    target.tvSmsSend = Utils.findRequiredViewAsType(source, R.id.tv_sms_send, "field 'tvSmsSend'", TextView.class);
    target.tvSendSuccess = Utils.findRequiredViewAsType(source, R.id.tv_send_success, "field 'tvSendSuccess'", TextView.class);
    target.rlSendContent = Utils.findRequiredViewAsType(source, R.id.rl_send_content, "field 'rlSendContent'", RelativeLayout.class);
    target.tvSendContent = Utils.findRequiredViewAsType(source, R.id.tv_send_content, "field 'tvSendContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_send_details, "field 'llSendDetails' and method 'onViewClicked'");
    target.llSendDetails = Utils.castView(view, R.id.ll_send_details, "field 'llSendDetails'", LinearLayout.class);
    viewSendDetails = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_express_info_title, "field 'll_express_info_title' and method 'onViewClicked'");
    target.ll_express_info_title = Utils.castView(view, R.id.ll_express_info_title, "field 'll_express_info_title'", LinearLayout.class);
    viewExpressInfoTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ll_express_info = Utils.findRequiredViewAsType(source, R.id.ll_express_info, "field 'll_express_info'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_operate_info_title, "field 'll_operate_info_title' and method 'onViewClicked'");
    target.ll_operate_info_title = Utils.castView(view, R.id.ll_operate_info_title, "field 'll_operate_info_title'", LinearLayout.class);
    viewOperateInfoTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ll_operate_info = Utils.findRequiredViewAsType(source, R.id.ll_operate_info, "field 'll_operate_info'", LinearLayout.class);
    target.tvCustomerInfo = Utils.findRequiredViewAsType(source, R.id.tv_customer_info, "field 'tvCustomerInfo'", TextView.class);
    target.ivGroupName = Utils.findRequiredViewAsType(source, R.id.iv_groupName, "field 'ivGroupName'", ImageView.class);
    // The view with id tv_groupName is cast to CircleView, not TextView, so the layout must
    // declare that element as a CircleView or the cast throws.
    target.cvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_groupName, "field 'cvGroupName'", CircleView.class);
    target.tvRole = Utils.findRequiredViewAsType(source, R.id.tv_role, "field 'tvRole'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_groupName, "field 'llGroupName' and method 'onViewClicked'");
    target.llGroupName = Utils.castView(view, R.id.ll_groupName, "field 'llGroupName'", LinearLayout.class);
    viewGroupName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_phone_call, "field 'ivPhoneCall' and method 'onViewClicked'");
    target.ivPhoneCall = Utils.castView(view, R.id.iv_phone_call, "field 'ivPhoneCall'", ImageView.class);
    viewPhoneCall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvSendNo = Utils.findRequiredViewAsType(source, R.id.tv_send_no, "field 'tvSendNo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_print, "field 'ivPrint' and method 'onViewClicked'");
    target.ivPrint = Utils.castView(view, R.id.iv_print, "field 'ivPrint'", ImageView.class);
    viewPrint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tvRemark'", TextView.class);
    target.rlRzidNickname = Utils.findRequiredViewAsType(source, R.id.rl_rzid_nickname, "field 'rlRzidNickname'", RelativeLayout.class);
    target.tvRzidNickname = Utils.findRequiredViewAsType(source, R.id.tv_rzid_nickname, "field 'tvRzidNickname'", TextView.class);
    target.rlZidNickname = Utils.findRequiredViewAsType(source, R.id.rl_zid_nickname, "field 'rlZidNickname'", RelativeLayout.class);
    target.tvZidNickname = Utils.findRequiredViewAsType(source, R.id.tv_zid_nickname, "field 'tvZidNickname'", TextView.class);
    target.rlZzidNickname = Utils.findRequiredViewAsType(source, R.id.rl_zzid_nickname, "field 'rlZzidNickname'", RelativeLayout.class);
    target.tvZzidNickname = Utils.findRequiredViewAsType(source, R.id.tv_zzid_nickname, "field 'tvZzidNickname'", TextView.class);
    target.tvDayNum = Utils.findRequiredViewAsType(source, R.id.tv_day_num, "field 'tvDayNum'", TextView.class);
    target.tvStorageTime = Utils.findRequiredViewAsType(source, R.id.tv_storage_time, "field 'tvStorageTime'", TextView.class);
    target.tvTakeTime = Utils.findRequiredViewAsType(source, R.id.tv_take_time, "field 'tvTakeTime'", TextView.class);
    target.tvDeliveryTime = Utils.findRequiredViewAsType(source, R.id.tv_delivery_time, "field 'tvDeliveryTime'", TextView.class);
    target.llDeliveryTime = Utils.findRequiredViewAsType(source, R.id.ll_delivery_time, "field 'llDeliveryTime'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_image_show, "field 'ivImageShow' and method 'onViewClicked'");
    target.ivImageShow = Utils.castView(view, R.id.iv_image_show, "field 'ivImageShow'", ImageView.class);
    viewImageShow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llShowImage = Utils.findRequiredViewAsType(source, R.id.ll_show_image, "field 'llShowImage'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_pull, "field 'tvPull' and method 'onViewClicked'");
    target.tvPull = Utils.castView(view, R.id.tv_pull, "field 'tvPull'", TextView.class);
    viewPull = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pullState, "field 'tvPullState' and method 'onViewClicked'");
    target.tvPullState = Utils.castView(view, R.id.tv_pullState, "field 'tvPullState'", TextView.class);
    viewPullState = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send, "field 'tvSend' and method 'onViewClicked'");
    target.tvSend = Utils.castView(view, R.id.tv_send, "field 'tvSend'", TextView.class);
    viewSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // From here on, views are bound only for their clicks. The description names just the method,
    // and nothing is written into the activity; the viewAddCustomer field and the four after it
    // hold the only references.
    view = Utils.findRequiredView(source, R.id.tv_add_customer, "method 'onViewClicked'");
    viewAddCustomer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_stage_edit, "method 'onViewClicked'");
    viewStageEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_phone_copy, "method 'onViewClicked'");
    viewPhoneCopy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_remark, "method 'onViewClicked'");
    viewRemark = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_replace_pic, "method 'onViewClicked'");
    viewReplacePic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Clears the activity's view fields and detaches every listener this constructor attached. A
   * second call throws, because the first one already nulled target.
   */
  @Override
  @CallSuper
  public void unbind() {
    StockDetail2Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the remaining work, so a repeated call fails the check above even if something
    // later in this method throws.
    this.target = null;

    // Dropping the activity's references to the view tree means code that reads these fields after
    // unbind gets a NullPointerException instead of a stale view.
    target.tvLogisticsTrackInfo = null;
    target.llLogisticsTrack = null;
    target.llBack = null;
    target.tvTitle = null;
    target.tvTicketNo = null;
    target.ivTicketCopy = null;
    target.tvStockState = null;
    target.tvExpressName = null;
    target.tvSmsSend = null;
    target.tvSendSuccess = null;
    target.rlSendContent = null;
    target.tvSendContent = null;
    target.llSendDetails = null;
    target.ll_express_info_title = null;
    target.ll_express_info = null;
    target.ll_operate_info_title = null;
    target.ll_operate_info = null;
    target.tvCustomerInfo = null;
    target.ivGroupName = null;
    target.cvGroupName = null;
    target.tvRole = null;
    target.llGroupName = null;
    target.ivPhoneCall = null;
    target.tvPhone = null;
    target.tvSendNo = null;
    target.ivPrint = null;
    target.tvRemark = null;
    target.rlRzidNickname = null;
    target.tvRzidNickname = null;
    target.rlZidNickname = null;
    target.tvZidNickname = null;
    target.rlZzidNickname = null;
    target.tvZzidNickname = null;
    target.tvDayNum = null;
    target.tvStorageTime = null;
    target.tvTakeTime = null;
    target.tvDeliveryTime = null;
    target.llDeliveryTime = null;
    target.ivImageShow = null;
    target.llShowImage = null;
    target.tvPull = null;
    target.tvPullState = null;
    target.tvSend = null;

    // Each listener captures the activity, so removing it breaks the view-to-activity reference.
    // The listener is removed before the field is nulled, since afterwards the view could no
    // longer be reached.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewTicketCopy.setOnClickListener(null);
    viewTicketCopy = null;
    viewSendDetails.setOnClickListener(null);
    viewSendDetails = null;
    viewExpressInfoTitle.setOnClickListener(null);
    viewExpressInfoTitle = null;
    viewOperateInfoTitle.setOnClickListener(null);
    viewOperateInfoTitle = null;
    viewGroupName.setOnClickListener(null);
    viewGroupName = null;
    viewPhoneCall.setOnClickListener(null);
    viewPhoneCall = null;
    viewPrint.setOnClickListener(null);
    viewPrint = null;
    viewImageShow.setOnClickListener(null);
    viewImageShow = null;
    viewPull.setOnClickListener(null);
    viewPull = null;
    viewPullState.setOnClickListener(null);
    viewPullState = null;
    viewSend.setOnClickListener(null);
    viewSend = null;
    viewAddCustomer.setOnClickListener(null);
    viewAddCustomer = null;
    viewStageEdit.setOnClickListener(null);
    viewStageEdit = null;
    viewPhoneCopy.setOnClickListener(null);
    viewPhoneCopy = null;
    viewRemark.setOnClickListener(null);
    viewRemark = null;
    viewReplacePic.setOnClickListener(null);
    viewReplacePic = null;
  }
}
