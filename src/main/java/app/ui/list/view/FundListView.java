/*
 * View contract for a refreshable fund list, exposing its activity, RecyclerView and refresh
 * layout to presenters.
 */
package app.ui.list.view;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.core.ViewActions;

public interface FundListView extends ViewActions {

    Activity getActivity();

    RecyclerView getRecyclerView();

    SmartRefreshLayout getRefreshLayout();

}
