package com.renrobex.station.ui.scan.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;
import com.renrobex.station.view.Preview;
import com.renrobex.station.widget.CompleteEditText;

public class MovePullActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound. unbind sets it to null, and that is how a repeat unbind is detected.
   */
  private MovePullActivity target;

  private View viewBack;

  private View viewLight;

  private View viewFinishScan;

  private View viewGiveUp;

  private View viewVideo;

  private View viewOkMove;

  private View viewDelete;

  /**
   * Searches from the window's decor view, so the activity's layout must already be set or the
   * required lookups throw.
   */
  @UiThread
  public MovePullActivity_ViewBinding(MovePullActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MovePullActivity_ViewBinding(final MovePullActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws when the id is missing from the layout or the view is of another
    // class. This includes the Preview and CompleteEditText views, which therefore must be exactly
    // these view types in the layout.
    target.preview = Utils.findRequiredViewAsType(source, R.id.preview, "field 'preview'", Preview.class);
    // For views that are both field and click target, one lookup feeds the field, the holder field
    // used by unbind, and the listener.
    view = Utils.findRequiredView(source, R.id.ll_back, "field 'llBack' and method 'onViewClicked'");
    target.llBack = Utils.castView(view, R.id.ll_back, "field 'llBack'", LinearLayout.class);
    viewBack = view;
    // Each listener ignores rapid repeat clicks and passes the clicked view on, so onViewClicked
    // can tell the buttons apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvLightStatus = Utils.findRequiredViewAsType(source, R.id.tv_lightStatus, "field 'tvLightStatus'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_light, "field 'llLight' and method 'onViewClicked'");
    target.llLight = Utils.castView(view, R.id.ll_light, "field 'llLight'", LinearLayout.class);
    viewLight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    target.etStageNo = Utils.findRequiredViewAsType(source, R.id.et_stageNo, "field 'etStageNo'", CompleteEditText.class);
    view = Utils.findRequiredView(source, R.id.ll_giveUp, "field 'llGiveUp' and method 'onViewClicked'");
    target.llGiveUp = Utils.castView(view, R.id.ll_giveUp, "field 'llGiveUp'", LinearLayout.class);
    viewGiveUp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_finishScan, "field 'llFinishScan' and method 'onViewClicked'");
    target.llFinishScan = Utils.castView(view, R.id.ll_finishScan, "field 'llFinishScan'", LinearLayout.class);
    viewFinishScan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_okMove, "field 'llOkMove' and method 'onViewClicked'");
    target.llOkMove = Utils.castView(view, R.id.ll_okMove, "field 'llOkMove'", LinearLayout.class);
    viewOkMove = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rvDataList = Utils.findRequiredViewAsType(source, R.id.rv_dataList, "field 'rvDataList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_video, "field 'ivVideo' and method 'onViewClicked'");
    target.ivVideo = Utils.castView(view, R.id.iv_video, "field 'ivVideo'", ImageView.class);
    viewVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.etTicketNo = Utils.findRequiredViewAsType(source, R.id.et_ticketNo, "field 'etTicketNo'", CompleteEditText.class);
    target.ivTicketDelete = Utils.findRequiredViewAsType(source, R.id.iv_ticket_delete, "field 'ivTicketDelete'", ImageView.class);
    // iv_delete has no field in the activity. Its view is kept only in viewDelete so unbind can
    // detach the listener.
    view = Utils.findRequiredView(source, R.id.iv_delete, "method 'onViewClicked'");
    viewDelete = view;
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
    MovePullActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the fields are cleared here. The views themselves remain in the layout, so the holder
    // fields below are still needed to reach them.
    target.preview = null;
    target.llBack = null;
    target.tvLightStatus = null;
    target.llLight = null;
    target.rlTitle = null;
    target.tvNumber = null;
    target.etStageNo = null;
    target.llGiveUp = null;
    target.llFinishScan = null;
    target.llOkMove = null;
    target.rvDataList = null;
    target.ivVideo = null;
    target.etTicketNo = null;
    target.ivTicketDelete = null;

    // Each listener is removed before its holder field is cleared, so taps after unbind no longer
    // call into the activity.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewLight.setOnClickListener(null);
    viewLight = null;
    viewGiveUp.setOnClickListener(null);
    viewGiveUp = null;
    viewFinishScan.setOnClickListener(null);
    viewFinishScan = null;
    viewOkMove.setOnClickListener(null);
    viewOkMove = null;
    viewVideo.setOnClickListener(null);
    viewVideo = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
  }
}
