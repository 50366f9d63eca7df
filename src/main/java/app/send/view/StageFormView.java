/*
 * A view contract giving a presenter a refreshable list with header and footer layouts, text views
 * by list or by index, a badge image and a panel. It also exposes a switch for pull-to-refresh,
 * Context and Activity.
 */
package app.send.view;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

import app.core.ViewActions;

public interface StageFormView extends ViewActions {
    SmartRefreshLayout getRefreshLayout();

    RecyclerView getRecyclerView();

    LinearLayout getHeaderLayout();

    LinearLayout getFooterLayout();

    List<TextView> getTextViews();

    /**
     * getTextViewAt and getTextView both take an index. Which widgets each index refers to is
     * decided by the implementing screen.
     */
    TextView getTextViewAt(int index);

    ImageView getBadgeView();

    RelativeLayout getPanelLayout();

    TextView getTextView(int index);

    void setRefreshEnabled(boolean enabled);

    Context getContext();

    Activity getActivity();
}
