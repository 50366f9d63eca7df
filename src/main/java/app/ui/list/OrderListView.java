/*
 * View contract for an order screen. It gives a presenter its activity, refresh layout, order and
 * detail lists, and the text views for one order's fields.
 */
package app.ui.list;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.core.ViewActions;

public interface OrderListView extends ViewActions {
    Activity getActivity();
    SmartRefreshLayout getRefreshLayout();

    RecyclerView getOrderRecyclerView();
    TextView getStatusText();
    RecyclerView getDetailRecyclerView();
    TextView getCountText();
    TextView getTitleText();
    TextView getStationText();
    TextView getTimeText();
    TextView getPriceText();
}
