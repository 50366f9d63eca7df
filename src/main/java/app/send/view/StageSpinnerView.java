/*
 * A view contract pairing a refreshable list with indexed spinners, an auto-complete input, a
 * panel layout, indexed text views and the Activity. The indices given to getSpinner and
 * getTextView are interpreted by the implementing screen.
 */
package app.send.view;

import android.app.Activity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.renrobex.station.view.NiceSpinner;
import com.renrobex.station.widget.CompleteEditText;

import app.core.ViewActions;

public interface StageSpinnerView extends ViewActions {
    SmartRefreshLayout getRefreshLayout();

    RecyclerView getRecyclerView();

    NiceSpinner getSpinner(int index);

    CompleteEditText getInputView();

    RelativeLayout getPanelLayout();

    TextView getTextView(int index);

    Activity getActivity();
}
