/*
 * Binds the found fragment's views from a given root view. The points text, the banner and the
 * points row go into the fragment's fields. Five rows (points, shop center, invite, xbd and yzxdp)
 * get debounced click listeners that all forward to the fragment's single onClick. The views
 * holding listeners are kept here so unbind can detach them. unbind may run only once, and
 * afterwards the fragment's bound fields are null.
 */
package com.renrobex.station.ui.found.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.renrobex.station.R;
import com.youth.banner.Banner;

public class FoundFragment_ViewBinding implements Unbinder {
  private FoundFragment target;

  private View viewRlPoints;

  private View viewRlShopCenter;

  private View viewRlInvite;

  private View viewRlXbd;

  private View viewYzxdp;

  @UiThread
  public FoundFragment_ViewBinding(final FoundFragment target, View source) {
    this.target = target;

    View view;
    target.tvPoints = Utils.findRequiredViewAsType(source, R.id.fragment_found_tv_points, "field 'tvPoints'", TextView.class);
    target.found_banner = Utils.findRequiredViewAsType(source, R.id.found_banner, "field 'found_banner'", Banner.class);
    // The points row is looked up once and used twice: as the rlPoints field and as a click
    // source. findRequiredView throws with the quoted description if the id is missing under
    // source.
    view = Utils.findRequiredView(source, R.id.fragment_found_rl_points, "field 'rlPoints' and method 'onClick'");
    target.rlPoints = Utils.castView(view, R.id.fragment_found_rl_points, "field 'rlPoints'", RelativeLayout.class);
    viewRlPoints = view;
    // Each anonymous listener captures target, so the view keeps the fragment reachable until
    // unbind removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_found_rl_shopCenter, "method 'onClick'");
    viewRlShopCenter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_found_rl_invite, "method 'onClick'");
    viewRlInvite = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_found_rl_xbd, "method 'onClick'");
    viewRlXbd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_yzxdp, "method 'onClick'");
    viewYzxdp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FoundFragment target = this.target;
    // Nulling this.target before anything else makes a second unbind fail here instead of clearing
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPoints = null;
    target.found_banner = null;
    target.rlPoints = null;

    viewRlPoints.setOnClickListener(null);
    viewRlPoints = null;
    viewRlShopCenter.setOnClickListener(null);
    viewRlShopCenter = null;
    viewRlInvite.setOnClickListener(null);
    viewRlInvite = null;
    viewRlXbd.setOnClickListener(null);
    viewRlXbd = null;
    viewYzxdp.setOnClickListener(null);
    viewYzxdp = null;
  }
}
