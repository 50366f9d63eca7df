/*
 * Minimal contract for a list screen: its activity, a SmartRefreshLayout and a single
 * RecyclerView.
 */
package app.ui.list;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.core.ViewActions;

public interface PagedRecyclerView extends ViewActions {
    Activity getActivity();
    SmartRefreshLayout getRefreshLayout();

    RecyclerView getPageRecyclerView();
}
