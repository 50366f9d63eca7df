/*
 * Declares the views and lookups that a detail screen exposes to the code driving it: action
 * buttons, header views, a refreshable list, and findPosition, which maps a trace number to a list
 * position.
 */
package view.contract;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.core.ViewActions;

public interface DetailScreen extends ViewActions {
    TextView getLeftButton();
    LinearLayout getButtonBar();
    TextView getRightButton();
    ImageView getIconView();
    RecyclerView getRecyclerView();
    SmartRefreshLayout getRefreshLayout();
    Activity getActivity();
    Integer findPosition(String traceNo);
    TextView getSubtitleView();

    TextView getHintView();


}
