/*
 * List-screen contract that exposes a NiceSpinner and an EditText in addition to the Activity,
 * RecyclerView, SmartRefreshLayout and string lookup by query, on top of ViewActions.
 */
package app.verify.host;

import android.app.Activity;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.renrobex.station.view.NiceSpinner;

import app.core.ViewActions;

public interface SpinnerListHost extends ViewActions {
    Activity getActivity();

    NiceSpinner getSpinner();

    RecyclerView getRecyclerView();

    SmartRefreshLayout getRefreshLayout();

    EditText getEditText();

    String resolveString(String query);
}
