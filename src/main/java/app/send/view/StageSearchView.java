/*
 * A view contract exposing a refreshable list, a title view, an auto-complete edit input and the
 * host Activity to its presenter.
 */
package app.send.view;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.renrobex.station.widget.CompleteEditText;

import app.core.ViewActions;

public interface StageSearchView extends ViewActions {
    SmartRefreshLayout getRefreshLayout();

    RecyclerView getRecyclerView();

    TextView getTitleView();

    CompleteEditText getEditInput();

    Activity getActivity();
}
