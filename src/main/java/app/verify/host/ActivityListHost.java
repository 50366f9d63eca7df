/*
 * View contract exposing a host Activity, a RecyclerView, a SmartRefreshLayout and a string lookup
 * by query, on top of ViewActions.
 */
package app.verify.host;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.core.ViewActions;

public interface ActivityListHost extends ViewActions {
    Activity getHostActivity();

    RecyclerView getRecyclerView();

    SmartRefreshLayout getRefreshLayout();

    String resolveString(String query);
}
