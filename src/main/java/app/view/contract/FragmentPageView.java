/*
 * Contract for a fragment screen: exposes its context, fragment and refresh layout, and reports
 * progress as a count out of a total.
 */
package app.view.contract;

import android.content.Context;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.renrobex.station.base.BaseFragment;

import app.core.ViewActions;

public interface FragmentPageView extends ViewActions {

    Context getContext();

    SmartRefreshLayout getRefreshLayout();

    BaseFragment getFragment();

    void updateProgress(int progress, int total);
}
