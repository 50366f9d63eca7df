/*
 * Butter Knife binding for PickupCodePddEditInfoActivity. The constructor looks up each required
 * view in the given root, casts it, and assigns it to the activity's public fields. On the six
 * clickable views it attaches debounced listeners that all call onViewClicked, and it keeps those
 * views so unbind can detach the listeners again. unbind clears every field and listener, and
 * throws if it is called a second time.
 */
package com.renrobex.station.ui.collection.ui;

import android.view.View;
import android.widget.EditText;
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

public class PickupCodePddEditInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private PickupCodePddEditInfoActivity target;

  /**
   * Views that got a click listener are kept here only so that unbind can remove their listeners.
   */
  private View ivBackView;

  private View tvConfirmView;

  private View rlStartTimeView;

  private View rlEndTimeView;

  private View rlChoiceAreaView;

  private View tvCollectionInfoSubmitView;

  @UiThread
  public PickupCodePddEditInfoActivity_ViewBinding(PickupCodePddEditInfoActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's layout must already be
    // set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PickupCodePddEditInfoActivity_ViewBinding(final PickupCodePddEditInfoActivity target,
      View source) {
    this.target = target;

    View view;
    // Views that also take a click listener are found first and cast in a second step, so the same
    // view object can be kept for unbind; the description string is used in the error message when
    // the id is missing or has the wrong type.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener suppresses rapid repeat clicks, so the activity's handler runs at
    // most once for a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view sends the tapped view to the same handler, which branches on its
        // id.
        target.onViewClicked(p0);
      }
    });
    // Views that have no click handler are looked up and cast in one call.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    tvConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivProblem = Utils.findRequiredViewAsType(source, R.id.iv_problem, "field 'ivProblem'", ImageView.class);
    target.tvTipsReason = Utils.findRequiredViewAsType(source, R.id.tv_tips_reason, "field 'tvTipsReason'", TextView.class);
    target.ivTipsClosed = Utils.findRequiredViewAsType(source, R.id.iv_tips_closed, "field 'ivTipsClosed'", ImageView.class);
    target.rlTips = Utils.findRequiredViewAsType(source, R.id.rl_tips, "field 'rlTips'", RelativeLayout.class);
    target.etStationName = Utils.findRequiredViewAsType(source, R.id.et_Station_name, "field 'etStationName'", EditText.class);
    target.llStationName = Utils.findRequiredViewAsType(source, R.id.ll_station_name, "field 'llStationName'", LinearLayout.class);
    target.etContact = Utils.findRequiredViewAsType(source, R.id.et_contact, "field 'etContact'", EditText.class);
    target.llContact = Utils.findRequiredViewAsType(source, R.id.ll_Contact, "field 'llContact'", LinearLayout.class);
    target.etContactNumber = Utils.findRequiredViewAsType(source, R.id.et_contact_number, "field 'etContactNumber'", EditText.class);
    target.llContactNumber = Utils.findRequiredViewAsType(source, R.id.ll_contact_number, "field 'llContactNumber'", LinearLayout.class);
    // Bound as TextView even though the field name starts with "et"; a layout element of another
    // type fails the cast at bind time.
    target.etThirdStartTime = Utils.findRequiredViewAsType(source, R.id.et_third_start_time, "field 'etThirdStartTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_start_time, "field 'rlStartTime' and method 'onViewClicked'");
    target.rlStartTime = Utils.castView(view, R.id.rl_start_time, "field 'rlStartTime'", RelativeLayout.class);
    rlStartTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etThirdEndTime = Utils.findRequiredViewAsType(source, R.id.et_third_end_time, "field 'etThirdEndTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_end_time, "field 'rlEndTime' and method 'onViewClicked'");
    target.rlEndTime = Utils.castView(view, R.id.rl_end_time, "field 'rlEndTime'", RelativeLayout.class);
    rlEndTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvChoiceArea = Utils.findRequiredViewAsType(source, R.id.tv_choice_area, "field 'tvChoiceArea'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_choice_area, "field 'rlChoiceArea' and method 'onViewClicked'");
    target.rlChoiceArea = Utils.castView(view, R.id.rl_choice_area, "field 'rlChoiceArea'", RelativeLayout.class);
    rlChoiceAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llArea = Utils.findRequiredViewAsType(source, R.id.ll_area, "field 'llArea'", LinearLayout.class);
    target.etAddressDetailed = Utils.findRequiredViewAsType(source, R.id.et_address_detailed, "field 'etAddressDetailed'", EditText.class);
    target.llAddressDetailed = Utils.findRequiredViewAsType(source, R.id.ll_address_detailed, "field 'llAddressDetailed'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_collection_info_submit, "field 'tvCollectionInfoSubmit' and method 'onViewClicked'");
    target.tvCollectionInfoSubmit = Utils.castView(view, R.id.tv_collection_info_submit, "field 'tvCollectionInfoSubmit'", TextView.class);
    tvCollectionInfoSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The list reuses the ids of three rows already bound above. A required lookup never yields
    // null, so the filter leaves all three in the order start time, area, end time, the order that
    // getColumnRows returns.
    target.relative = Utils.listFilteringNull(
      Utils.findRequiredViewAsType(source, R.id.rl_start_time, "field 'relative'", RelativeLayout.class), 
      Utils.findRequiredViewAsType(source, R.id.rl_choice_area, "field 'relative'", RelativeLayout.class), 
      Utils.findRequiredViewAsType(source, R.id.rl_end_time, "field 'relative'", RelativeLayout.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    PickupCodePddEditInfoActivity target = this.target;
    // A second unbind fails at once, because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to its views; any use of them after
    // unbind throws a NullPointerException.
    target.ivBack = null;
    target.tvTitle = null;
    target.tvConfirm = null;
    target.ivProblem = null;
    target.tvTipsReason = null;
    target.ivTipsClosed = null;
    target.rlTips = null;
    target.etStationName = null;
    target.llStationName = null;
    target.etContact = null;
    target.llContact = null;
    target.etContactNumber = null;
    target.llContactNumber = null;
    target.etThirdStartTime = null;
    target.rlStartTime = null;
    target.etThirdEndTime = null;
    target.rlEndTime = null;
    target.tvChoiceArea = null;
    target.rlChoiceArea = null;
    target.llArea = null;
    target.etAddressDetailed = null;
    target.llAddressDetailed = null;
    target.tvCollectionInfoSubmit = null;
    target.relative = null;

    // Each stored view loses its listener, including tv_confirm, which the activity does not
    // handle, and the reference is then dropped.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
    rlStartTimeView.setOnClickListener(null);
    rlStartTimeView = null;
    rlEndTimeView.setOnClickListener(null);
    rlEndTimeView = null;
    rlChoiceAreaView.setOnClickListener(null);
    rlChoiceAreaView = null;
    tvCollectionInfoSubmitView.setOnClickListener(null);
    tvCollectionInfoSubmitView = null;
  }
}
