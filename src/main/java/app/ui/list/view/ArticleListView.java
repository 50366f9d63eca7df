/*
 * View contract for a refreshable article list, giving a presenter its activity, RecyclerView and
 * refresh layout.
 */
package app.ui.list.view;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.core.ViewActions;

public interface ArticleListView extends ViewActions {

    Activity getActivity();

    RecyclerView getRecyclerView();

    SmartRefreshLayout getRefreshLayout();

}
