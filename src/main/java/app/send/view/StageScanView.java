/*
 * A view contract exposing a refreshable RecyclerView, a bottom layout, a plain EditText input and
 * the host Activity to its presenter.
 */
package app.send.view;

import android.app.Activity;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.core.ViewActions;

public interface StageScanView extends ViewActions {
    SmartRefreshLayout getRefreshLayout();

    RecyclerView getRecyclerView();

    LinearLayout getBottomLayout();

    EditText getEditText();

    Activity getActivity();
}
