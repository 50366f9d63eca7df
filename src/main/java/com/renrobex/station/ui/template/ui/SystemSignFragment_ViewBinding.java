/*
 * Connects a SystemSignFragment to its layout by finding its signature list, refresh layout and
 * side index bar in the given view tree and writing them into the fragment's fields; unbind
 * reverses this by clearing those fields.
 */
package com.renrobex.station.ui.template.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.renrobex.station.R;
import com.renrobex.station.widget.SidebarView;
import com.renrobex.station.widget.SuspendRecyclerView;

public class SystemSignFragment_ViewBinding implements Unbinder {
  private SystemSignFragment fragment;

  @UiThread
  public SystemSignFragment_ViewBinding(SystemSignFragment fragment, View source) {
    this.fragment = fragment;

    // The lookup fails with an exception if the id is absent from the tree or if the view found
    // there is not a SuspendRecyclerView.
    fragment.rvAllSignatureList = Utils.findRequiredViewAsType(source, R.id.rv_all_Signature_List, "field 'rvAllSignatureList'", SuspendRecyclerView.class);
    fragment.srlRefresh = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'srlRefresh'", SmartRefreshLayout.class);
    fragment.svWordsList = Utils.findRequiredViewAsType(source, R.id.sv_wordsList, "field 'svWordsList'", SidebarView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SystemSignFragment fragment = this.fragment;
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared first so that any later unbind call hits the guard above.
    this.fragment = null;

    fragment.rvAllSignatureList = null;
    fragment.srlRefresh = null;
    fragment.svWordsList = null;
  }
}
