/*
 * View contract that exposes a Context as well as the Activity, plus a RecyclerView, a
 * SmartRefreshLayout and a string lookup by query.
 */
package app.verify.host;

import android.app.Activity;
import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.core.ViewActions;

public interface ContextListHost extends ViewActions {
    Activity getActivity();

    Context getContext();

    RecyclerView getRecyclerView();

    SmartRefreshLayout getRefreshLayout();

    String resolveString(String query);
}
