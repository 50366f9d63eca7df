/*
 * Connects a SendNotificationActivity to its layout: on construction it looks up each required
 * view by resource id, stores it into the activity's fields, and attaches click, touch and
 * checked-change listeners that forward events to the activity's handler methods. Views that carry
 * a listener are also kept in this object's own fields so that unbind can later detach exactly
 * those listeners. Construction must happen on the UI thread after the activity's content view is
 * set. Unbind may run only once; afterwards the activity's view fields are null and the listeners
 * no longer reach it.
 */
package com.renrobex.station.ui.send.ui;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.biandanquan.cardview.CCardView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.renrobex.station.R;
import com.renrobex.station.view.SwitchButton;
import com.renrobex.station.widget.CompleteEditText;
import com.renrobex.station.widget.PositonIndicatorLayout;

/**
 * Implements Unbinder, whose single unbind method reverses what the two-argument constructor sets
 * up.
 */
public class SendNotificationActivity_ViewBinding implements Unbinder {
  /**
   * Bound activity; set in the constructor and cleared first in unbind, which uses its null state
   * to detect a second unbind.
   */
  private SendNotificationActivity target;

  /**
   * Each of the following fields keeps a view that received a listener, whether or not the
   * activity also has a field for it, because unbind needs that exact view to clear its listener.
   */
  private View filterAccountView;
  private View filterSendRecordView;
  private View infoAddressView;
  private View liteTemplateView;
  private View countNormalView;
  private View countThirdView;
  private View sendSmsSwitchView;
  private View sendMoreView;
  private View modifyTempView;
  private View normalJumpThirdView;
  private View searchModeView;
  private View ordinaryRadioView;
  private View tripartiteRadioView;
  private View smsRadioView;
  private View smsAndCallRadioView;
  private View callRadioView;
  private View smsTitleView;
  private View callTitleView;
  private View callContentView;
  private View sendView;
  private View searchView;
  private View videoView;
  private View filterTimeView;
  private View filterExpressView;
  private View noAlreadyNotifyView;
  private View notifyView;
  private View noNotifyView;
  private View moveNotifyView;
  private View backView;
  private View cancelView;
  private View scanView;

  @UiThread
  public SendNotificationActivity_ViewBinding(SendNotificationActivity target) {
    // Uses the window's decor view as the search root, so each id is looked up across the whole
    // window; the content view must already be set or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The lint suppression covers the touch listener on the modify-template image, which hands
   * events to the activity without this class calling performClick.
   */
  @SuppressLint("ClickableViewAccessibility")
  @UiThread
  public SendNotificationActivity_ViewBinding(final SendNotificationActivity target,
      View source) {
    // Assigned first so unbind can find the activity; the anonymous listeners below do not read
    // this field but capture the final parameter instead.
    this.target = target;

    // Each findRequiredViewAsType call throws an exception naming the quoted field if the id is
    // absent under the source view or the view is not of the given class, so a layout mismatch
    // surfaces here rather than as a null later.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.etSearchKey = Utils.findRequiredViewAsType(source, R.id.et_search_key, "field 'etSearchKey'", CompleteEditText.class);
    target.includeHead = Utils.findRequiredViewAsType(source, R.id.include_head, "field 'includeHead'", CCardView.class);
    target.maskViewHead = Utils.findRequiredView(source, R.id.maskView_head, "field 'maskViewHead'");
    // Reused scratch variable: for every view that needs a listener it holds the looked-up view
    // while the activity field, the listener and the unbind handle are set from it.
    View view;
    // Lookup and cast are split so the same View object can be assigned to the activity's field
    // and also remembered in filterAccountView; the description string names both field and
    // handler for the error message.
    view = Utils.findRequiredView(source, R.id.ll_filter_account, "field 'llFilterAccount' and method 'onBottomClick'");
    target.llFilterAccount = Utils.castView(view, R.id.ll_filter_account, "field 'llFilterAccount'", LinearLayout.class);
    filterAccountView = view;
    // DebouncingOnClickListener drops a click that arrives before the main thread has run the
    // re-enable step queued by an earlier accepted click, and that gate is shared by all such
    // listeners, so two fast taps on different views here give one handler call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Many views share onBottomClick; the activity has to tell them apart by the View passed
        // in.
        target.onBottomClick(v);
      }
    });
    // The id, the field llFilter and the handler onClickFilter have different names; the
    // description strings record the field and method names the activity uses.
    view = Utils.findRequiredView(source, R.id.btn_filter_send_record, "field 'llFilter' and method 'onClickFilter'");
    target.llFilter = Utils.castView(view, R.id.btn_filter_send_record, "field 'llFilter'", LinearLayout.class);
    filterSendRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickFilter(v);
      }
    });
    // Bound only as a field with no listener; clicks are taken on tv_info_address below.
    target.ll_info_address = Utils.findRequiredViewAsType(source, R.id.ll_info_address, "field 'll_info_address'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_info_address, "field 'tv_info_address' and method 'onBottomClick'");
    target.tv_info_address = Utils.castView(view, R.id.tv_info_address, "field 'tv_info_address'", TextView.class);
    infoAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBottomClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_lite_Template, "field 'llSpliteTemplet' and method 'onBottomClick'");
    target.llSpliteTemplet = Utils.castView(view, R.id.ll_lite_Template, "field 'llSpliteTemplet'", LinearLayout.class);
    liteTemplateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBottomClick(v);
      }
    });
    // Plain field bindings with no listener, so these views have no handle here and take no part
    // in unbind's listener cleanup.
    target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SmartRefreshLayout.class);
    target.rvDataList = Utils.findRequiredViewAsType(source, R.id.rv_dataList, "field 'rvDataList'", RecyclerView.class);
    // tv_count_normal and tv_count_third both route to onClick, the handler also used by
    // ll_normal_jump_third, back, cancel and scan further down.
    view = Utils.findRequiredView(source, R.id.tv_count_normal, "field 'tv_count_normal' and method 'onClick'");
    target.tv_count_normal = Utils.castView(view, R.id.tv_count_normal, "field 'tv_count_normal'", TextView.class);
    countNormalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_count_third, "field 'tv_count_third' and method 'onClick'");
    target.tv_count_third = Utils.castView(view, R.id.tv_count_third, "field 'tv_count_third'", TextView.class);
    countThirdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Two PositonIndicatorLayout fields bound by type; each lookup succeeds only if the view is
    // that class or a subclass.
    target.indicatorCountLayout = Utils.findRequiredViewAsType(source, R.id.pil_tip_count, "field 'indicatorCountLayout'", PositonIndicatorLayout.class);
    target.indicatorLayout = Utils.findRequiredViewAsType(source, R.id.pil_tip, "field 'indicatorLayout'", PositonIndicatorLayout.class);
    target.rl_pay = Utils.findRequiredViewAsType(source, R.id.rl_pay, "field 'rl_pay'", RelativeLayout.class);
    target.tv_pay_remain = Utils.findRequiredViewAsType(source, R.id.tv_pay_remain, "field 'tv_pay_remain'", TextView.class);
    target.rlSearch = Utils.findRequiredViewAsType(source, R.id.rl_search, "field 'rlSearch'", RelativeLayout.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    // The listener is set through a CompoundButton cast, so SwitchButton must be a CompoundButton
    // for binding to get past this point; it forwards to onRadioChanged, the same handler as the
    // sms, smsAndCall and call radio buttons, so that handler also receives this switch as
    // buttonView.
    view = Utils.findRequiredView(source, R.id.sb_is_Send_SMS_open, "field 'sbSMSOpen' and method 'onRadioChanged'");
    target.sbSMSOpen = Utils.castView(view, R.id.sb_is_Send_SMS_open, "field 'sbSMSOpen'", SwitchButton.class);
    sendSmsSwitchView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // onCheckedChanged fires on every state change, including unchecking and programmatic
        // setChecked calls, so the handler sees isChecked false as well as true.
        target.onRadioChanged(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_send_more, "field 'llSendMore' and method 'onBottomClick'");
    target.llSendMore = Utils.castView(view, R.id.ll_send_more, "field 'llSendMore'", LinearLayout.class);
    sendMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBottomClick(v);
      }
    });
    // The touch listener returns whatever the activity's onTouch returns; returning true consumes
    // the event, so the view's own touch handling, such as click detection, does not see it.
    view = Utils.findRequiredView(source, R.id.iv_modifyTemp, "field 'ivModifyTemp' and method 'onTouch'");
    target.ivModifyTemp = Utils.castView(view, R.id.iv_modifyTemp, "field 'ivModifyTemp'", ImageView.class);
    modifyTempView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onTouch(v, event);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_normal_jump_third, "field 'll_normal_jump_third' and method 'onClick'");
    target.ll_normal_jump_third = Utils.castView(view, R.id.ll_normal_jump_third, "field 'll_normal_jump_third'", LinearLayout.class);
    normalJumpThirdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // ll_search_mode clicks go to onBottomClick, while the tvSearchMode text and ivDownArrow image
    // bound next are fields only.
    view = Utils.findRequiredView(source, R.id.ll_search_mode, "field 'll_search_mode' and method 'onBottomClick'");
    target.ll_search_mode = Utils.castView(view, R.id.ll_search_mode, "field 'll_search_mode'", LinearLayout.class);
    searchModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBottomClick(v);
      }
    });
    target.tvSearchMode = Utils.findRequiredViewAsType(source, R.id.tv_search_mode, "field 'tvSearchMode'", TextView.class);
    target.ivDownArrow = Utils.findRequiredViewAsType(source, R.id.iv_down_arrow, "field 'ivDownArrow'", ImageView.class);
    // rb_ordinary and rb_tripartite get only a checked-change listener, routed to onFocusChange,
    // and no activity field; their View references live only here so unbind can detach them.
    view = Utils.findRequiredView(source, R.id.rb_ordinary, "method 'onFocusChange'");
    ordinaryRadioView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onFocusChange(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_tripartite, "method 'onFocusChange'");
    tripartiteRadioView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onFocusChange(buttonView, isChecked);
      }
    });
    // rb_sms, rb_smsAndCall and rb_call are also collected into radioButtons at the end, so the
    // same RadioButton objects both fire onRadioChanged and are reachable by list position in the
    // activity.
    view = Utils.findRequiredView(source, R.id.rb_sms, "method 'onRadioChanged'");
    smsRadioView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onRadioChanged(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_smsAndCall, "method 'onRadioChanged'");
    smsAndCallRadioView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onRadioChanged(buttonView, isChecked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_call, "method 'onRadioChanged'");
    callRadioView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onRadioChanged(buttonView, isChecked);
      }
    });
    // tv_sms_title, tv_call_title, tv_callContent and tv_send are clickable here and also gathered
    // into textViews below, so the activity reaches them both as the click argument and through
    // the list.
    view = Utils.findRequiredView(source, R.id.tv_sms_title, "method 'onBottomClick'");
    smsTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBottomClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_call_title, "method 'onBottomClick'");
    callTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBottomClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_callContent, "method 'onBottomClick'");
    callContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBottomClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send, "method 'onBottomClick'");
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBottomClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_search, "method 'onBottomClick'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBottomClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_video, "method 'onBottomClick'");
    videoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBottomClick(v);
      }
    });
    // The time and express filters click into onBottomClick, while their label TextViews go into
    // tvFilter below together with the account filter's label.
    view = Utils.findRequiredView(source, R.id.ll_filter_time, "method 'onBottomClick'");
    filterTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBottomClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_filter_express, "method 'onBottomClick'");
    filterExpressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBottomClick(v);
      }
    });
    // The four notify-state rows share onStateClick and are the same View objects that make up
    // linearLayouts at the end.
    view = Utils.findRequiredView(source, R.id.ll_noalreadNotify, "method 'onStateClick'");
    noAlreadyNotifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStateClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_notify, "method 'onStateClick'");
    notifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStateClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_noNotify, "method 'onStateClick'");
    noNotifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStateClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_moveNotify, "method 'onStateClick'");
    moveNotifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStateClick(v);
      }
    });
    // Back, cancel and scan all forward to onClick; the activity distinguishes them by the View it
    // receives.
    view = Utils.findRequiredView(source, R.id.ll_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_cancel, "method 'onClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_scan, "method 'onClick'");
    scanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // listFilteringNull builds a list from its arguments and drops nulls; since each argument
    // comes from a required lookup that throws rather than return null, tvFilter has three entries
    // in order time, express, account.
    target.tvFilter = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.tv_filter_time, "field 'tvFilter'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_filter_express, "field 'tvFilter'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_filter_account, "field 'tvFilter'", TextView.class));
    // Nine entries in argument order: the four state labels at indices 0 to 3, then sms title, sms
    // content, send, call title and call content at 4 to 8.
    target.textViews = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.tv_noalreadNotify, "field 'textViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_notify, "field 'textViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_noNotify, "field 'textViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_moveNotify, "field 'textViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_sms_title, "field 'textViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_smsContent, "field 'textViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'textViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_call_title, "field 'textViews'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_callContent, "field 'textViews'", TextView.class));
    // Four entries, index 0 to 3 matching noalreadNotify, notify, noNotify and moveNotify, the
    // rows that carry the onStateClick listeners above.
    target.linearLayouts = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.ll_noalreadNotify, "field 'linearLayouts'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.ll_notify, "field 'linearLayouts'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.ll_noNotify, "field 'linearLayouts'", LinearLayout.class), Utils.findRequiredViewAsType(source, R.id.ll_moveNotify, "field 'linearLayouts'", LinearLayout.class));
    // Three entries in order sms, smsAndCall, call; rb_ordinary and rb_tripartite are not in this
    // list.
    target.radioButtons = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.rb_sms, "field 'radioButtons'", RadioButton.class), Utils.findRequiredViewAsType(source, R.id.rb_smsAndCall, "field 'radioButtons'", RadioButton.class), Utils.findRequiredViewAsType(source, R.id.rb_call, "field 'radioButtons'", RadioButton.class));
    // Loads a string array resource through the source view's context and stores it on the
    // activity; it is read once here and unbind leaves this field as it is.
    target.searchModeList = source.getContext().getResources().getStringArray(R.array.sendNotificationMode);
  }

  /**
   * Must run at most once: the target is copied to a local and the field cleared before any other
   * work, so a second call finds null and throws IllegalStateException; CallSuper asks overriding
   * subclasses to call this version so the cleanup still happens.
   */
  @Override
  @CallSuper
  public void unbind() {
    SendNotificationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's view fields makes later code see null instead of a view from a
    // torn-down layout; the views themselves are not changed by these assignments.
    target.tv_title = null;
    target.etSearchKey = null;
    target.includeHead = null;
    target.maskViewHead = null;
    target.llFilterAccount = null;
    target.llFilter = null;
    target.ll_info_address = null;
    target.tv_info_address = null;
    target.llSpliteTemplet = null;
    target.srlRefresh = null;
    target.rvDataList = null;
    target.tv_count_normal = null;
    target.tv_count_third = null;
    target.indicatorCountLayout = null;
    target.indicatorLayout = null;
    target.rl_pay = null;
    target.tv_pay_remain = null;
    target.rlSearch = null;
    target.rlTitle = null;
    target.sbSMSOpen = null;
    target.llSendMore = null;
    target.ivModifyTemp = null;
    target.ll_normal_jump_third = null;
    target.ll_search_mode = null;
    target.tvSearchMode = null;
    target.ivDownArrow = null;
    target.tvFilter = null;
    target.textViews = null;
    target.linearLayouts = null;
    target.radioButtons = null;

    // Removing each listener drops the view's reference to the anonymous listener, which captured
    // the activity, and each handle is then nulled; every handle was set in the constructor, so
    // none is null here on the single permitted call.
    filterAccountView.setOnClickListener(null);
    filterAccountView = null;
    filterSendRecordView.setOnClickListener(null);
    filterSendRecordView = null;
    infoAddressView.setOnClickListener(null);
    infoAddressView = null;
    liteTemplateView.setOnClickListener(null);
    liteTemplateView = null;
    countNormalView.setOnClickListener(null);
    countNormalView = null;
    countThirdView.setOnClickListener(null);
    countThirdView = null;
    ((CompoundButton) sendSmsSwitchView).setOnCheckedChangeListener(null);
    sendSmsSwitchView = null;
    sendMoreView.setOnClickListener(null);
    sendMoreView = null;
    // Each view is cleared with the same listener kind it received: the touch listener here,
    // checked-change listeners through the CompoundButton cast for the switch and radio buttons,
    // and click listeners for the rest.
    modifyTempView.setOnTouchListener(null);
    modifyTempView = null;
    normalJumpThirdView.setOnClickListener(null);
    normalJumpThirdView = null;
    searchModeView.setOnClickListener(null);
    searchModeView = null;
    ((CompoundButton) ordinaryRadioView).setOnCheckedChangeListener(null);
    ordinaryRadioView = null;
    ((CompoundButton) tripartiteRadioView).setOnCheckedChangeListener(null);
    tripartiteRadioView = null;
    ((CompoundButton) smsRadioView).setOnCheckedChangeListener(null);
    smsRadioView = null;
    ((CompoundButton) smsAndCallRadioView).setOnCheckedChangeListener(null);
    smsAndCallRadioView = null;
    ((CompoundButton) callRadioView).setOnCheckedChangeListener(null);
    callRadioView = null;
    smsTitleView.setOnClickListener(null);
    smsTitleView = null;
    callTitleView.setOnClickListener(null);
    callTitleView = null;
    callContentView.setOnClickListener(null);
    callContentView = null;
    sendView.setOnClickListener(null);
    sendView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    videoView.setOnClickListener(null);
    videoView = null;
    filterTimeView.setOnClickListener(null);
    filterTimeView = null;
    filterExpressView.setOnClickListener(null);
    filterExpressView = null;
    noAlreadyNotifyView.setOnClickListener(null);
    noAlreadyNotifyView = null;
    notifyView.setOnClickListener(null);
    notifyView = null;
    noNotifyView.setOnClickListener(null);
    noNotifyView = null;
    moveNotifyView.setOnClickListener(null);
    moveNotifyView = null;
    backView.setOnClickListener(null);
    backView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    scanView.setOnClickListener(null);
    // After the scan handle is released the binding holds no views and no activity.
    scanView = null;
  }
}
