/*
 * List-screen contract that adds a SidebarView to the host Activity, RecyclerView,
 * SmartRefreshLayout and string lookup by query. Here the Activity accessor is named
 * getHostActivity.
 */
package app.verify.host;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.renrobex.station.widget.SidebarView;

import app.core.ViewActions;

public interface SidebarListHost extends ViewActions {
    Activity getHostActivity();

    RecyclerView getRecyclerView();

    SmartRefreshLayout getRefreshLayout();
    SidebarView getSidebarView();

    String resolveString(String query);
}
