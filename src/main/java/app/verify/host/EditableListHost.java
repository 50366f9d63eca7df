/*
 * View contract for a refreshable list screen that also exposes an EditText, next to its Activity,
 * RecyclerView, SmartRefreshLayout and string lookup by query.
 */
package app.verify.host;

import android.app.Activity;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.core.ViewActions;

public interface EditableListHost extends ViewActions {
    Activity getActivity();

    RecyclerView getRecyclerView();

    SmartRefreshLayout getRefreshLayout();

    EditText getEditText();

    String resolveString(String query);
}
