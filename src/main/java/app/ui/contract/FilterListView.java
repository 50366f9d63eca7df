/*
 * Declares what a filtered list screen exposes beyond ViewActions: a refresh layout and list, a
 * NiceSpinner filter, and title, summary and empty-state text views, plus its Activity.
 */
package app.ui.contract;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.ViewActions;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.renrobex.station.view.NiceSpinner;

public interface FilterListView extends ViewActions {
    TextView getSummaryText();

    TextView getTitleText();

    SmartRefreshLayout getRefreshLayout();

    RecyclerView getRecyclerView();

    Activity getActivity();

    TextView getEmptyText();

    NiceSpinner getSpinner();
}
