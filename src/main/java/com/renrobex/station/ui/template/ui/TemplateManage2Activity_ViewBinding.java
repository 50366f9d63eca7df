/*
 * Binds TemplateManage2Activity's fields to views in the given tree and sends clicks on seven
 * views to its single onViewClicked(View) handler, which tells them apart by view id. Five views
 * are both fields and click targets, the video icon and the op text are click targets only, and
 * the indicator and fragment container are fields only. Every click target is also stored in this
 * object so unbind can detach its listener. unbind fails if called a second time.
 */
package com.renrobex.station.ui.template.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;
import com.renrobex.station.widget.PositonIndicatorLayout;

public class TemplateManage2Activity_ViewBinding implements Unbinder {
  private TemplateManage2Activity activity;

  /**
   * One reference per click target, held only until unbind removes that view's listener.
   */
  private View llBackView;
  private View tvTitleView;
  private View tvTemplateNormalView;
  private View tvTemplateThirdView;
  private View rlTemplateFilterView;
  private View ivVideoView;
  private View tvOpView;

  @UiThread
  public TemplateManage2Activity_ViewBinding(TemplateManage2Activity activity) {
    // The one-argument form searches the whole window by using its decor view as the root.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public TemplateManage2Activity_ViewBinding(TemplateManage2Activity activity, View source) {
    this.activity = activity;

    View view;
    // Looked up once as a plain View and then cast, so the same instance serves both the field and
    // the listener; the message names both uses if the lookup fails.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    activity.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    llBackView = view;
    // Passes the clicked view through, so onViewClicked's id switch sees R.id.ll_back and finishes
    // the screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_title, "field 'tv_title' and method 'onViewClicked'");
    activity.tv_title = Utils.castView(view, R.id.tv_title, "field 'tv_title'", TextView.class);
    tvTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_template_normal, "field 'tv_template_normal' and method 'onViewClicked'");
    activity.tv_template_normal = Utils.castView(view, R.id.tv_template_normal, "field 'tv_template_normal'", TextView.class);
    tvTemplateNormalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_template_third, "field 'tv_template_third' and method 'onViewClicked'");
    activity.tv_template_third = Utils.castView(view, R.id.tv_template_third, "field 'tv_template_third'", TextView.class);
    tvTemplateThirdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    // The indicator and container take no clicks, so they are found and cast in one step and no
    // view is kept for them.
    activity.pil_switch_template = Utils.findRequiredViewAsType(source, R.id.pil_switch_template, "field 'pil_switch_template'", PositonIndicatorLayout.class);
    activity.flFragment = Utils.findRequiredViewAsType(source, R.id.fl_fragment, "field 'flFragment'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_template_filter, "field 'rlTemplateFilter' and method 'onViewClicked'");
    activity.rlTemplateFilter = Utils.castView(view, R.id.rl_template_filter, "field 'rlTemplateFilter'", RelativeLayout.class);
    rlTemplateFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    // The video icon has no field in the activity; it is kept only here, and its click opens the
    // same help page as the title.
    view = Utils.findRequiredView(source, R.id.iv_video, "method 'onViewClicked'");
    ivVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    // The op text likewise has no field; its click opens the verify list screen.
    view = Utils.findRequiredView(source, R.id.tv_op, "method 'onViewClicked'");
    tvOpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TemplateManage2Activity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before anything else so a repeat call fails at the guard above rather than clearing
    // the fields a second time.
    this.activity = null;

    activity.llBack = null;
    activity.tv_title = null;
    activity.tv_template_normal = null;
    activity.tv_template_third = null;
    activity.pil_switch_template = null;
    activity.flFragment = null;
    activity.rlTemplateFilter = null;

    // Removing each listener stops clicks from reaching an activity whose views are no longer
    // bound.
    llBackView.setOnClickListener(null);
    llBackView = null;
    tvTitleView.setOnClickListener(null);
    tvTitleView = null;
    tvTemplateNormalView.setOnClickListener(null);
    tvTemplateNormalView = null;
    tvTemplateThirdView.setOnClickListener(null);
    tvTemplateThirdView = null;
    rlTemplateFilterView.setOnClickListener(null);
    rlTemplateFilterView = null;
    ivVideoView.setOnClickListener(null);
    ivVideoView = null;
    tvOpView.setOnClickListener(null);
    tvOpView = null;
  }
}
