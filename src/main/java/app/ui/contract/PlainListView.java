package app.ui.contract;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import app.core.ViewActions;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * The smallest list contract here: beyond ViewActions it exposes only a refresh layout, a
 * RecyclerView and the Activity.
 */
public interface PlainListView extends ViewActions {
    SmartRefreshLayout getRefreshLayout();

    RecyclerView getRecyclerView();

    Activity getActivity();
}
