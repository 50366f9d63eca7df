/*
 * Connects a PostFragment to its inflated layout. The constructor looks up each required id under
 * the given root and stores typed references in the fragment's fields. It also gives every
 * clickable view a debounced listener that forwards the tapped view to one of five fragment
 * handlers, so each handler must tell its views apart by id. Every view that gets a listener is
 * also kept in a field of this binder. unbind uses those fields to clear the fragment's fields and
 * detach the listeners, and it may run only once per binding.
 */
package com.renrobex.station.ui.post.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hjq.shape.layout.ShapeLinearLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.renrobex.station.R;
import com.renrobex.station.widget.DragView;
import com.renrobex.station.widget.image.RoundedImageView;
import com.youth.banner.Banner;

public class PostFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives views and clicks; unbind sets it to null, and that null is how a
   * repeated unbind is detected.
   */
  private PostFragment target;

  /**
   * This and the following View fields hold each view that got a listener, so unbind can detach
   * the listener without looking the view up again.
   */
  private View viewPostSearch;

  private View viewCollManager;

  private View viewPostImg;

  private View viewCustomerService;

  private View viewPutScan;

  private View viewStockManage;

  private View viewPullScan;

  private View viewInventoryNotification;

  private View viewSendRecord;

  private View viewCodeReturn;

  private View viewTodayPut;

  private View viewTodayPull;

  private View viewStock;

  private View viewNoneNotification;

  private View viewAlreadyNotification;

  private View viewSendFail;

  private View viewTodayReply;

  private View viewShowMore;

  private View viewClose;

  private View viewWelfare;

  /**
   * Must run on the UI thread with a source view that already holds every id below; a missing id
   * or a view of the wrong type makes the lookup throw with the quoted description.
   */
  @UiThread
  public PostFragment_ViewBinding(final PostFragment target, View source) {
    this.target = target;

    View view;
    // The quoted string names both the field and the handler, so a failed lookup reports every
    // binding that depends on this id.
    view = Utils.findRequiredView(source, R.id.ll_post_search, "field 'llPostSearch' and method 'onTitleClick'");
    target.llPostSearch = Utils.castView(view, R.id.ll_post_search, "field 'llPostSearch'", LinearLayout.class);
    viewPostSearch = view;
    // The listener is debounced, so a rapid second tap does not call onTitleClick twice; the
    // anonymous class captures target, which is why unbind must remove it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTitleClick(v);
      }
    });
    // rl_coll_manager shares onHeaderClick with the ll_put_scan through ll_stock rows below, so
    // onHeaderClick has to branch on v's id.
    view = Utils.findRequiredView(source, R.id.rl_coll_manager, "field 'rlCollManager' and method 'onHeaderClick'");
    target.rlCollManager = Utils.castView(view, R.id.rl_coll_manager, "field 'rlCollManager'", RelativeLayout.class);
    viewCollManager = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHeaderClick(v);
      }
    });
    // ivPostImg shares onBottomClick with iv_close and rl_welfare.
    view = Utils.findRequiredView(source, R.id.iv_post_img, "field 'ivPostImg' and method 'onBottomClick'");
    target.ivPostImg = Utils.castView(view, R.id.iv_post_img, "field 'ivPostImg'", RoundedImageView.class);
    viewPostImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBottomClick(v);
      }
    });
    // The views from here to rvDataListBottom are stored on the fragment only, with no listener
    // and no binder field; unbind just nulls them on the fragment.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.llFuncMore = Utils.findRequiredViewAsType(source, R.id.ll_func_more, "field 'llFuncMore'", ShapeLinearLayout.class);
    target.ivShowMore = Utils.findRequiredViewAsType(source, R.id.iv_show_more, "field 'ivShowMore'", ImageView.class);
    target.scrollable = Utils.findRequiredViewAsType(source, R.id.scrollable, "field 'scrollable'", NestedScrollView.class);
    target.banner1 = Utils.findRequiredViewAsType(source, R.id.banner1, "field 'banner1'", Banner.class);
    target.banner2 = Utils.findRequiredViewAsType(source, R.id.banner2, "field 'banner2'", Banner.class);
    target.dvWelfare = Utils.findRequiredViewAsType(source, R.id.dv_welfare, "field 'dvWelfare'", DragView.class);
    target.rvDataList = Utils.findRequiredViewAsType(source, R.id.rv_data_list, "field 'rvDataList'", RecyclerView.class);
    target.rvDataListBottom = Utils.findRequiredViewAsType(source, R.id.rv_data_list_bottom, "field 'rvDataListBottom'", RecyclerView.class);
    // rl_customer_service is bound only for its click and reaches onTitleClick, the same handler
    // as llPostSearch.
    view = Utils.findRequiredView(source, R.id.rl_customer_service, "method 'onTitleClick'");
    viewCustomerService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTitleClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_put_scan, "method 'onHeaderClick'");
    viewPutScan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHeaderClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_stock_manage, "method 'onHeaderClick'");
    viewStockManage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHeaderClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_pull_scan, "method 'onHeaderClick'");
    viewPullScan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHeaderClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_inventory_notification, "method 'onHeaderClick'");
    viewInventoryNotification = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHeaderClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_send_record, "method 'onHeaderClick'");
    viewSendRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHeaderClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_code_return, "method 'onHeaderClick'");
    viewCodeReturn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHeaderClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_today_put, "method 'onHeaderClick'");
    viewTodayPut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHeaderClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_today_pull, "method 'onHeaderClick'");
    viewTodayPull = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHeaderClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_stock, "method 'onHeaderClick'");
    viewStock = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHeaderClick(v);
      }
    });
    // The four send-status rows from here to ll_today_reply all route to onSendClick.
    view = Utils.findRequiredView(source, R.id.ll_none_notification, "method 'onSendClick'");
    viewNoneNotification = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSendClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_already_notification, "method 'onSendClick'");
    viewAlreadyNotification = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSendClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_send_fail, "method 'onSendClick'");
    viewSendFail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSendClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_today_reply, "method 'onSendClick'");
    viewTodayReply = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSendClick(v);
      }
    });
    // ll_show_more is the only view wired to onCollapseClick.
    view = Utils.findRequiredView(source, R.id.ll_show_more, "method 'onCollapseClick'");
    viewShowMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCollapseClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onBottomClick'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBottomClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_welfare, "method 'onBottomClick'");
    viewWelfare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBottomClick(v);
      }
    });
    // The list order is fixed: today put, today pull, stock, none notified, already notified, send
    // failed, today reply; code that indexes textViews depends on it, and since each lookup throws
    // rather than returning null, the list always holds seven entries.
    target.textViews = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.tv_today_put, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_today_pull, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_stock, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_none_notification, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_already_notification, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_send_fail, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_today_reply, "field 'textViews'", TextView.class));
  }

  /**
   * Releases the fragment and its views, for example when the fragment's view is destroyed; a
   * second call throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    PostFragment target = this.target;
    // A null target means unbind has already run, so a repeated call fails here before any view
    // field that has already been nulled is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binder drops its reference first, so the fragment can be collected even though the local
    // copy is still used below.
    this.target = null;

    // Nulling the fragment's view fields keeps it from holding a detached view tree after unbind.
    target.llPostSearch = null;
    target.rlCollManager = null;
    target.ivPostImg = null;
    target.refreshLayout = null;
    target.llFuncMore = null;
    target.ivShowMore = null;
    target.scrollable = null;
    target.banner1 = null;
    target.banner2 = null;
    target.dvWelfare = null;
    target.rvDataList = null;
    target.rvDataListBottom = null;
    target.textViews = null;

    // Removing each listener breaks the link from the view to the anonymous class and its captured
    // fragment, and nulling the field releases the view from this binder.
    viewPostSearch.setOnClickListener(null);
    viewPostSearch = null;
    viewCollManager.setOnClickListener(null);
    viewCollManager = null;
    viewPostImg.setOnClickListener(null);
    viewPostImg = null;
    viewCustomerService.setOnClickListener(null);
    viewCustomerService = null;
    viewPutScan.setOnClickListener(null);
    viewPutScan = null;
    viewStockManage.setOnClickListener(null);
    viewStockManage = null;
    viewPullScan.setOnClickListener(null);
    viewPullScan = null;
    viewInventoryNotification.setOnClickListener(null);
    viewInventoryNotification = null;
    viewSendRecord.setOnClickListener(null);
    viewSendRecord = null;
    viewCodeReturn.setOnClickListener(null);
    viewCodeReturn = null;
    viewTodayPut.setOnClickListener(null);
    viewTodayPut = null;
    viewTodayPull.setOnClickListener(null);
    viewTodayPull = null;
    viewStock.setOnClickListener(null);
    viewStock = null;
    viewNoneNotification.setOnClickListener(null);
    viewNoneNotification = null;
    viewAlreadyNotification.setOnClickListener(null);
    viewAlreadyNotification = null;
    viewSendFail.setOnClickListener(null);
    viewSendFail = null;
    viewTodayReply.setOnClickListener(null);
    viewTodayReply = null;
    viewShowMore.setOnClickListener(null);
    viewShowMore = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
    viewWelfare.setOnClickListener(null);
    viewWelfare = null;
  }
}
