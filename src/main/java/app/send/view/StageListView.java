/*
 * A small list contract: a refreshable RecyclerView with header and footer layouts and a list of
 * text views. It also has a switch for pull-to-refresh, plus Context and Activity.
 */
package app.send.view;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

import app.core.ViewActions;

public interface StageListView extends ViewActions {
    SmartRefreshLayout getRefreshLayout();

    RecyclerView getRecyclerView();

    LinearLayout getHeaderLayout();

    LinearLayout getFooterLayout();

    List<TextView> getTextViews();

    void setRefreshEnabled(boolean enabled);

    Context getContext();

    Activity getActivity();
}
