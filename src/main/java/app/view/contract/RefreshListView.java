/*
 * Contract for a pull-to-refresh list screen; QuestionPresenter uses its activity, refresh layout
 * and RecyclerView to show progress, errors and loaded rows.
 */
package app.view.contract;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.core.ViewActions;

public interface RefreshListView extends ViewActions {

    Activity getActivity();

    SmartRefreshLayout getRefreshLayout();

    RecyclerView getRecyclerView();

}
