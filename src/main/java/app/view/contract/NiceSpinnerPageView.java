/*
 * Contract for a list screen filtered by NiceSpinner dropdowns: exposes the activity, fragment,
 * list, refresh layout, search input and header widgets, plus commands to reset state and clear
 * the filter.
 */
package app.view.contract;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.renrobex.station.view.NiceSpinner;

import app.core.ViewActions;

public interface NiceSpinnerPageView extends ViewActions {

    Activity getActivity();

    RecyclerView getRecyclerView();

    Fragment getFragment();

    SmartRefreshLayout getRefreshLayout();

    /**
     * Spinners are looked up by position instead of through separate getters.
     */
    NiceSpinner getSpinner(int index);

    EditText getInputEdit();

    ImageView getLogoView();

    TextView getTitleView();

    TextView getPriceView();

    ImageView getIconView();

    TextView getSubtitleView();

    void resetState();

    void clearFilter();
}
