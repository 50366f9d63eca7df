/*
 * A view contract exposing a refreshable list, an edit input and the Activity. It also has
 * translate, a hook the screen implements to turn one string into another.
 */
package app.send.view;

import android.app.Activity;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.core.ViewActions;

public interface StageEditView extends ViewActions {
    SmartRefreshLayout getRefreshLayout();

    RecyclerView getRecyclerView();

    EditText getEditInput();

    Activity getActivity();

    String translate(String string);
}
