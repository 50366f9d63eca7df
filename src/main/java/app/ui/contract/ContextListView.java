/*
 * Declares what a refreshable list screen exposes beyond ViewActions: its SmartRefreshLayout, its
 * RecyclerView, and both its Context and its Activity.
 */
package app.ui.contract;

import android.app.Activity;
import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import app.core.ViewActions;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public interface ContextListView extends ViewActions {
    SmartRefreshLayout getRefreshLayout();

    Context getContext();

    RecyclerView getRecyclerView();

    Activity getActivity();
}
