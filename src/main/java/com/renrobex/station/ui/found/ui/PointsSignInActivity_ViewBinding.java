/*
 * Connects a PointsSignInActivity to the views in its layout and disconnects them again. The
 * constructor looks up each required view under the given root and stores it in the activity's
 * field. The back area, the exchange-history text and the obtain text also get click listeners
 * that pass the clicked view to the activity's onViewClicked, which can tell them apart by id.
 * unbind clears every field and detaches those three listeners, and it can run only once per
 * binding.
 */
package com.renrobex.station.ui.found.ui;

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

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.renrobex.station.R;
import com.renrobex.station.view.SignDate;
import com.renrobex.station.view.TextSwitchView;

public class PointsSignInActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  private PointsSignInActivity target;

  /**
   * Clickable views are kept here, apart from the activity's fields, so unbind can still remove
   * their listeners after the activity's fields have been nulled.
   */
  private View rlBackView;

  private View exchangeHistoryView;

  private View obtainView;

  @UiThread
  public PointsSignInActivity_ViewBinding(PointsSignInActivity target) {
    // Binding against the window's decor view means any view in the activity's content can be
    // found by id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PointsSignInActivity_ViewBinding(final PointsSignInActivity target, View source) {
    this.target = target;

    View view;
    target.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SmartRefreshLayout.class);
    target.backImg = Utils.findRequiredViewAsType(source, R.id.back_img, "field 'backImg'", ImageView.class);
    // The string names the field and method in the failure message raised when the id is missing
    // from the layout; castView then checks the view's type.
    view = Utils.findRequiredView(source, R.id.rl_back, "field 'rlBack' and method 'onViewClicked'");
    target.rlBack = Utils.castView(view, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    rlBackView = view;
    // DebouncingOnClickListener drops further clicks that arrive in quick succession, which limits
    // how often a double tap reaches onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_Exchange_history, "field 'tvExchangeHistory' and method 'onViewClicked'");
    target.tvExchangeHistory = Utils.castView(view, R.id.tv_Exchange_history, "field 'tvExchangeHistory'", TextView.class);
    exchangeHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.previewToolbar = Utils.findRequiredViewAsType(source, R.id.preview_toolbar, "field 'previewToolbar'", RelativeLayout.class);
    target.llCheckSign = Utils.findRequiredViewAsType(source, R.id.ll_check_sign, "field 'llCheckSign'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_obtain, "field 'tvObtain' and method 'onViewClicked'");
    target.tvObtain = Utils.castView(view, R.id.tv_obtain, "field 'tvObtain'", TextView.class);
    obtainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.signDate = Utils.findRequiredViewAsType(source, R.id.sign_date, "field 'signDate'", SignDate.class);
    target.tvCurrentScore = Utils.findRequiredViewAsType(source, R.id.tv_current_score, "field 'tvCurrentScore'", TextView.class);
    target.tsView = Utils.findRequiredViewAsType(source, R.id.ts_view, "field 'tsView'", TextSwitchView.class);
    target.rvPointRecord = Utils.findRequiredViewAsType(source, R.id.rv_pointRecord, "field 'rvPointRecord'", RecyclerView.class);
    target.tvSignPoints = Utils.findRequiredViewAsType(source, R.id.tv_sign_points, "field 'tvSignPoints'", TextView.class);
    target.tvSignMultiple = Utils.findRequiredViewAsType(source, R.id.tv_sign_multiple, "field 'tvSignMultiple'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PointsSignInActivity target = this.target;
    // A second unbind fails here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.srlRefresh = null;
    target.backImg = null;
    target.rlBack = null;
    target.tvExchangeHistory = null;
    target.previewToolbar = null;
    target.llCheckSign = null;
    target.tvObtain = null;
    target.signDate = null;
    target.tvCurrentScore = null;
    target.tsView = null;
    target.rvPointRecord = null;
    target.tvSignPoints = null;
    target.tvSignMultiple = null;

    // Removing the listeners breaks each view's reference back to the target through the anonymous
    // listener.
    rlBackView.setOnClickListener(null);
    rlBackView = null;
    exchangeHistoryView.setOnClickListener(null);
    exchangeHistoryView = null;
    obtainView.setOnClickListener(null);
    obtainView = null;
  }
}
