/*
 * Declares what a customer group list screen hands its presenter: its activity, total label, list,
 * empty icon and SmartRefreshLayout.
 */
package app.customer.view;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.core.ViewActions;

public interface CustomerGroupListView extends ViewActions {
    Activity getActivity();

    TextView getTotalLabel();

    RecyclerView getRecyclerView();

    ImageView getEmptyIcon();

    SmartRefreshLayout getRefreshLayout();
}
