/*
 * Declares the views that a list screen exposes on top of the shared ViewActions, plus the names
 * currently selected and all available names.
 */
package view.contract;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.List;

import app.core.ViewActions;

public interface ListScreen extends ViewActions
{
    TextView getTitleView();
    LinearLayout getContainer();
    Activity getActivity();
    RecyclerView getRecyclerView();
    SmartRefreshLayout getRefreshLayout();

    List<String> getSelectedNames();
    List<String> getAllNames();
}
