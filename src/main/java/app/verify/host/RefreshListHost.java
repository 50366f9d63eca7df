/*
 * Minimal list-screen contract on top of ViewActions: an Activity, a RecyclerView, a
 * SmartRefreshLayout and a string resolved from a query.
 */
package app.verify.host;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.core.ViewActions;

public interface RefreshListHost extends ViewActions {
    Activity getActivity();

    RecyclerView getRecyclerView();

    SmartRefreshLayout getRefreshLayout();

    String resolveString(String query);
}
