package app.ui.contract;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.ViewActions;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Declares what a list screen with a count label exposes beyond ViewActions: a refresh layout, a
 * RecyclerView, an empty-state text view, the count text and its Activity.
 */
public interface StatusListView extends ViewActions {
    SmartRefreshLayout getRefreshLayout();

    RecyclerView getRecyclerView();

    TextView getEmptyText();

    Activity getActivity();

    TextView getCountText();
}
