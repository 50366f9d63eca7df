/*
 * Declares what a paged screen exposes: its launching Intent, its hosting Activity, its list and
 * its refresh layout.
 */
package view.contract;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.core.ViewActions;

public interface PageScreen extends ViewActions {

    Intent getIntent();
    RecyclerView getRecyclerView();
    SmartRefreshLayout getRefreshLayout();
    Activity getActivity();
}
