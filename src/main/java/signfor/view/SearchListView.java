/*
 * Declares what a searchable list screen exposes: its host activity, its list, a keyword input
 * field and a pull-to-refresh layout.
 */
package signfor.view;

import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.core.ViewActions;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.renrobex.station.base.BaseActivity;

public interface SearchListView extends ViewActions {
    BaseActivity getActivity();
    RecyclerView getRecyclerView();
    EditText getKeywordInput();
    SmartRefreshLayout getRefreshLayout();
}
