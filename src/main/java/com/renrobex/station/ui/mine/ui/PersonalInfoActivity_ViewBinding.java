/*
 * Binds PersonalInfoActivity's views with ButterKnife: the constructor finds each required view in
 * the source tree, casts it into the activity's public field, and on eight ids attaches a
 * debouncing listener that forwards to onViewClicked. References to those eight clickable views
 * are kept so that unbind can detach their listeners. unbind nulls every bound field and listener
 * reference and may run only once.
 */
package com.renrobex.station.ui.mine.ui;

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

public class PersonalInfoActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind clears it; a null value marks the bindings as cleared.
   */
  private PersonalInfoActivity target;

  /**
   * Each view field below keeps a clickable view so that unbind can remove its listener.
   */
  private View viewIvBack;

  private View viewTvConfirm;

  private View viewIvTipsClosed;

  private View viewLlContactUs;

  private View viewLlArea;

  private View viewRlAddressDs;

  private View viewRlIdentityId;

  private View viewRlIdentityBusiness;

  /**
   * Uses the window's decor view as the source, so the activity's layout must already be set when
   * this runs.
   */
  @UiThread
  public PersonalInfoActivity_ViewBinding(PersonalInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalInfoActivity_ViewBinding(final PersonalInfoActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // The debouncing listener drops repeat clicks until the main thread resets it, then forwards
    // the view to onViewClicked, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    viewTvConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views without click handling are found and cast in a single call.
    target.ivProblem = Utils.findRequiredViewAsType(source, R.id.iv_problem, "field 'ivProblem'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_tips_closed, "field 'ivTipsClosed' and method 'onViewClicked'");
    target.ivTipsClosed = Utils.castView(view, R.id.iv_tips_closed, "field 'ivTipsClosed'", ImageView.class);
    viewIvTipsClosed = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlTips = Utils.findRequiredViewAsType(source, R.id.rl_tips, "field 'rlTips'", RelativeLayout.class);
    target.ivInfoAvatar = Utils.findRequiredViewAsType(source, R.id.iv_info_avatar, "field 'ivInfoAvatar'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_contact_us, "field 'llContactUs' and method 'onViewClicked'");
    target.llContactUs = Utils.castView(view, R.id.ll_contact_us, "field 'llContactUs'", RelativeLayout.class);
    viewLlContactUs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etStationName = Utils.findRequiredViewAsType(source, R.id.et_Station_name, "field 'etStationName'", EditText.class);
    target.rlStationName = Utils.findRequiredViewAsType(source, R.id.rl_station_name, "field 'rlStationName'", RelativeLayout.class);
    target.etContact = Utils.findRequiredViewAsType(source, R.id.et_contact, "field 'etContact'", EditText.class);
    target.rlContact = Utils.findRequiredViewAsType(source, R.id.rl_Contact, "field 'rlContact'", RelativeLayout.class);
    target.etContactNumber = Utils.findRequiredViewAsType(source, R.id.et_contact_number, "field 'etContactNumber'", EditText.class);
    target.rlContactNumber = Utils.findRequiredViewAsType(source, R.id.rl_contact_number, "field 'rlContactNumber'", RelativeLayout.class);
    target.llVerify = Utils.findRequiredViewAsType(source, R.id.ll_verify, "field 'llVerify'", LinearLayout.class);
    target.rlIdentityInfo = Utils.findRequiredViewAsType(source, R.id.rl_identity_info, "field 'rlIdentityInfo'", RelativeLayout.class);
    target.tvIdentityInfo = Utils.findRequiredViewAsType(source, R.id.tv_identity_info, "field 'tvIdentityInfo'", TextView.class);
    target.tvIdentityId = Utils.findRequiredViewAsType(source, R.id.tv_identity_id, "field 'tvIdentityId'", TextView.class);
    target.tvIdentityBusiness = Utils.findRequiredViewAsType(source, R.id.tv_identity_business, "field 'tvIdentityBusiness'", TextView.class);
    target.tvChoiceArea = Utils.findRequiredViewAsType(source, R.id.tv_choice_area, "field 'tvChoiceArea'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_area, "field 'llArea' and method 'onViewClicked'");
    target.llArea = Utils.castView(view, R.id.ll_area, "field 'llArea'", RelativeLayout.class);
    viewLlArea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etAddressDetailed = Utils.findRequiredViewAsType(source, R.id.et_address_detailed, "field 'etAddressDetailed'", EditText.class);
    target.rlAddressDetailed = Utils.findRequiredViewAsType(source, R.id.rl_address_detailed, "field 'rlAddressDetailed'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_address_ds, "field 'rl_address_ds' and method 'onViewClicked'");
    target.rl_address_ds = Utils.castView(view, R.id.rl_address_ds, "field 'rl_address_ds'", RelativeLayout.class);
    viewRlAddressDs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The two identity rows have no field in the activity; they are bound only for clicks and
    // stored so that unbind can clear them.
    view = Utils.findRequiredView(source, R.id.rl_identity_id, "method 'onViewClicked'");
    viewRlIdentityId = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_identity_business, "method 'onViewClicked'");
    viewRlIdentityBusiness = view;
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
    // target is nulled before anything else, so a second call finds null and throws.
    PersonalInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields leaves the activity holding no references to views after unbind.
    target.ivBack = null;
    target.tvConfirm = null;
    target.ivProblem = null;
    target.ivTipsClosed = null;
    target.rlTips = null;
    target.ivInfoAvatar = null;
    target.llContactUs = null;
    target.etStationName = null;
    target.rlStationName = null;
    target.etContact = null;
    target.rlContact = null;
    target.etContactNumber = null;
    target.rlContactNumber = null;
    target.llVerify = null;
    target.rlIdentityInfo = null;
    target.tvIdentityInfo = null;
    target.tvIdentityId = null;
    target.tvIdentityBusiness = null;
    target.tvChoiceArea = null;
    target.llArea = null;
    target.etAddressDetailed = null;
    target.rlAddressDetailed = null;
    target.rl_address_ds = null;

    // Removing each listener stops the views from holding the activity through the anonymous
    // listeners that call onViewClicked.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvConfirm.setOnClickListener(null);
    viewTvConfirm = null;
    viewIvTipsClosed.setOnClickListener(null);
    viewIvTipsClosed = null;
    viewLlContactUs.setOnClickListener(null);
    viewLlContactUs = null;
    viewLlArea.setOnClickListener(null);
    viewLlArea = null;
    viewRlAddressDs.setOnClickListener(null);
    viewRlAddressDs = null;
    viewRlIdentityId.setOnClickListener(null);
    viewRlIdentityId = null;
    viewRlIdentityBusiness.setOnClickListener(null);
    viewRlIdentityBusiness = null;
  }
}
