/*
 * Connects a SystemSignFragment2 to its layout. The constructor finds the pull-to-refresh layout
 * and the list in the given view tree and stores them into the fragment's fields, and unbind later
 * clears them so the fragment stops holding its views.
 */
package com.renrobex.station.ui.template.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.renrobex.station.R;

public class SystemSignFragment2_ViewBinding implements Unbinder {
  private SystemSignFragment2 fragment;

  @UiThread
  public SystemSignFragment2_ViewBinding(SystemSignFragment2 fragment, View source) {
    this.fragment = fragment;

    fragment.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SmartRefreshLayout.class);
    fragment.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_all_Signature_List, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SystemSignFragment2 fragment = this.fragment;
    // A second unbind call finds the fragment reference already cleared and fails.
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.fragment = null;

    fragment.srlRefresh = null;
    fragment.recyclerView = null;
  }
}
