/*
 * Declares what a paged record screen exposes: its host activity, a pull-to-refresh layout, a
 * list, and an empty-state text view and a summary text view.
 */
package signfor.view;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.ViewActions;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.renrobex.station.base.BaseActivity;

public interface RecordListView extends ViewActions {
    BaseActivity getActivity();
    SmartRefreshLayout getRefreshLayout();
    RecyclerView getRecyclerView();

    TextView getEmptyText();
    TextView getSummaryText();
}
