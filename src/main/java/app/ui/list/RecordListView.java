/*
 * View contract for a record screen. Besides its activity and context, it exposes a refresh
 * layout, one RecyclerView, and single text views for header, summary, name, time and count. It
 * also returns lists of detail texts, images, tag texts and item layouts.
 */
package app.ui.list;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

import app.core.ViewActions;

public interface RecordListView extends ViewActions {
    Activity getActivity();
    Context getContext();
    SmartRefreshLayout getRefreshLayout();

    List<TextView> getDetailTexts();
    List<ImageView> getImageViews();
    List<TextView> getTagTexts();
    List<LinearLayout> getItemLayouts();

    RecyclerView getRecyclerView();
    TextView getSummaryText();
    TextView getNameText();
    TextView getTimeText();
    TextView getCountText();
    TextView getHeaderText();
}
