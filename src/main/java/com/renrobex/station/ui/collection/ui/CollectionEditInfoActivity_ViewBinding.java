/*
 * Wires CollectionEditInfoActivity's layout to the activity. The constructor looks up each
 * required view by id under a root view, stores it in the activity's fields, and sends clicks on
 * eight of those views to the activity's single onViewClicked handler. The clickable views are
 * also kept in this object's own fields so that unbind can detach their listeners later. A binding
 * holds the activity until unbind runs. unbind works exactly once; a second call throws because
 * target is already null.
 */
package com.renrobex.station.ui.collection.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;
import com.renrobex.station.widget.image.RoundedImageView;

public class CollectionEditInfoActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the views. unbind sets it to null, and that null is how unbind detects
   * a repeat call.
   */
  private CollectionEditInfoActivity target;

  /**
   * Each clickable view is held here so unbind can clear its listener. This includes rl_start_time
   * and rl_end_time, which are bound only for clicks and have no activity field.
   */
  private View viewIvBack;

  private View viewLlArea;

  private View viewIvCollectionDoorHead;

  private View viewIvCardPositive;

  private View viewIvCardNegative;

  private View viewTvCollectionInfoSubmit;

  private View viewRlStartTime;

  private View viewRlEndTime;

  @UiThread
  public CollectionEditInfoActivity_ViewBinding(CollectionEditInfoActivity target) {
    // Uses the window's decor view as the search root, so every view in the window is reachable.
    // Call it only after the content view is set, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CollectionEditInfoActivity_ViewBinding(final CollectionEditInfoActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException when source has no view with this id. The
    // description string is used only in that exception's message.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    // castView checks the found view's class and throws IllegalStateException if it is not an
    // ImageView or a subclass.
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // The debounce flag is shared by every DebouncingOnClickListener. If two taps, even on
    // different views, arrive before the main thread runs the re-enable callback, only the first
    // is delivered.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passes the clicked view itself, so one handler can serve all eight clickable views.
        target.onViewClicked(v);
      }
    });
    // Views with no click binding are found and type-checked in one call, with the same exception
    // on a missing id or wrong type.
    target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    target.etStationName = Utils.findRequiredViewAsType(source, R.id.et_Station_name, "field 'etStationName'", EditText.class);
    target.rlStationName = Utils.findRequiredViewAsType(source, R.id.rl_station_name, "field 'rlStationName'", RelativeLayout.class);
    target.etContact = Utils.findRequiredViewAsType(source, R.id.et_contact, "field 'etContact'", EditText.class);
    target.rlContact = Utils.findRequiredViewAsType(source, R.id.rl_Contact, "field 'rlContact'", RelativeLayout.class);
    target.etContactNumber = Utils.findRequiredViewAsType(source, R.id.et_contact_number, "field 'etContactNumber'", EditText.class);
    target.rlContactNumber = Utils.findRequiredViewAsType(source, R.id.rl_contact_number, "field 'rlContactNumber'", RelativeLayout.class);
    target.ivChoiceRight = Utils.findRequiredViewAsType(source, R.id.iv_choice_right, "field 'ivChoiceRight'", ImageView.class);
    target.tvChoiceArea = Utils.findRequiredViewAsType(source, R.id.tv_choice_area, "field 'tvChoiceArea'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_area, "field 'llArea' and method 'onViewClicked'");
    // llArea is cast to RelativeLayout, so the layout element with id ll_area must be a
    // RelativeLayout or a subclass, or binding throws.
    target.llArea = Utils.castView(view, R.id.ll_area, "field 'llArea'", RelativeLayout.class);
    viewLlArea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvThirdStartTime = Utils.findRequiredViewAsType(source, R.id.tv_third_start_time, "field 'tvThirdStartTime'", TextView.class);
    target.tvThirdEndTime = Utils.findRequiredViewAsType(source, R.id.tv_third_end_time, "field 'tvThirdEndTime'", TextView.class);
    target.etAddressDetailed = Utils.findRequiredViewAsType(source, R.id.et_address_detailed, "field 'etAddressDetailed'", EditText.class);
    target.rlAddressDetailed = Utils.findRequiredViewAsType(source, R.id.rl_address_detailed, "field 'rlAddressDetailed'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_collection_door_head, "field 'ivCollectionDoorHead' and method 'onViewClicked'");
    // The three picture views must be RoundedImageView from the app's widget package, or a
    // subclass of it.
    target.ivCollectionDoorHead = Utils.castView(view, R.id.iv_collection_door_head, "field 'ivCollectionDoorHead'", RoundedImageView.class);
    viewIvCollectionDoorHead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_card_positive, "field 'ivCardPositive' and method 'onViewClicked'");
    target.ivCardPositive = Utils.castView(view, R.id.iv_card_positive, "field 'ivCardPositive'", RoundedImageView.class);
    viewIvCardPositive = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_card_negative, "field 'ivCardNegative' and method 'onViewClicked'");
    target.ivCardNegative = Utils.castView(view, R.id.iv_card_negative, "field 'ivCardNegative'", RoundedImageView.class);
    viewIvCardNegative = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The submit button follows the same find, cast and click pattern as the other clickable
    // views.
    view = Utils.findRequiredView(source, R.id.tv_collection_info_submit, "field 'tvCollectionInfoSubmit' and method 'onViewClicked'");
    target.tvCollectionInfoSubmit = Utils.castView(view, R.id.tv_collection_info_submit, "field 'tvCollectionInfoSubmit'", TextView.class);
    viewTvCollectionInfoSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivProblem = Utils.findRequiredViewAsType(source, R.id.iv_problem, "field 'ivProblem'", ImageView.class);
    target.tvTipsReason = Utils.findRequiredViewAsType(source, R.id.tv_tips_reason, "field 'tvTipsReason'", TextView.class);
    target.rlTips = Utils.findRequiredViewAsType(source, R.id.rl_tips, "field 'rlTips'", RelativeLayout.class);
    // Bound only for clicks: no activity field is assigned, so the description names just the
    // method.
    view = Utils.findRequiredView(source, R.id.rl_start_time, "method 'onViewClicked'");
    viewRlStartTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_end_time, "method 'onViewClicked'");
    viewRlEndTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Releases the views and the activity so they can be garbage collected. It first nulls target,
   * then the activity's fields, then each click listener.
   */
  @Override
  @CallSuper
  public void unbind() {
    CollectionEditInfoActivity target = this.target;
    // Guard against a second call. It works because target is set to null on the very next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the field on the local copy of target, because this.target is already null.
    target.ivBack = null;
    target.tvConfirm = null;
    target.etStationName = null;
    target.rlStationName = null;
    target.etContact = null;
    target.rlContact = null;
    target.etContactNumber = null;
    target.rlContactNumber = null;
    target.ivChoiceRight = null;
    target.tvChoiceArea = null;
    target.llArea = null;
    target.tvThirdStartTime = null;
    target.tvThirdEndTime = null;
    target.etAddressDetailed = null;
    target.rlAddressDetailed = null;
    target.ivCollectionDoorHead = null;
    target.ivCardPositive = null;
    target.ivCardNegative = null;
    target.tvCollectionInfoSubmit = null;
    target.tvTitle = null;
    target.ivProblem = null;
    target.tvTipsReason = null;
    target.rlTips = null;

    // Listeners are removed through the saved view references, since the activity fields were just
    // nulled and two of these views never had one.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewLlArea.setOnClickListener(null);
    viewLlArea = null;
    viewIvCollectionDoorHead.setOnClickListener(null);
    viewIvCollectionDoorHead = null;
    viewIvCardPositive.setOnClickListener(null);
    viewIvCardPositive = null;
    viewIvCardNegative.setOnClickListener(null);
    viewIvCardNegative = null;
    viewTvCollectionInfoSubmit.setOnClickListener(null);
    viewTvCollectionInfoSubmit = null;
    viewRlStartTime.setOnClickListener(null);
    viewRlStartTime = null;
    viewRlEndTime.setOnClickListener(null);
    viewRlEndTime = null;
  }
}
