/*
 * Forwards clicks on the stock filter tabs to StockManagePresenter.resetFilters, together with a
 * fixed set of layouts, lists and adapters captured when the listener is built. One instance can
 * be set on several views, and resetFilters does all the work.
 */
package app.claim.reminder.presenter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.renrobex.station.adapter.AccountAdapter;
import com.renrobex.station.adapter.DataTypeAdapter;
import com.renrobex.station.adapter.LabelAdapter;

import java.util.List;

public final class InterceptionFilterClickListener implements View.OnClickListener {
    /**
     * The presenter that receives every click. The listener keeps no state of its own apart from
     * these references.
     */
    public final StockManagePresenter controller;
    public final LinearLayout labelLayout;
    public final LinearLayout accountLayout;
    /**
     * Raw List types go to resetFilters as they are, so only that method decides what the elements
     * are.
     */
    public final List accountList;
    public final RelativeLayout dataTypeLayout;
    public final LabelAdapter labelAdapter;
    public final List labelList;
    public final RelativeLayout filterLayout;
    public final AccountAdapter accountAdapter;
    public final DataTypeAdapter dataTypeAdapter;

    /**
     * Stores the references without copying, so any change resetFilters makes to these lists and
     * adapters is seen by the code that built this listener.
     */
    public InterceptionFilterClickListener(StockManagePresenter controller, LinearLayout labelLayout, LinearLayout accountLayout, List accountList, RelativeLayout dataTypeLayout, LabelAdapter labelAdapter, List labelList, RelativeLayout filterLayout, AccountAdapter accountAdapter, DataTypeAdapter dataTypeAdapter) {
        this.controller = controller;
        this.labelLayout = labelLayout;
        this.accountLayout = accountLayout;
        this.accountList = accountList;
        this.dataTypeLayout = dataTypeLayout;
        this.labelAdapter = labelAdapter;
        this.labelList = labelList;
        this.filterLayout = filterLayout;
        this.accountAdapter = accountAdapter;
        this.dataTypeAdapter = dataTypeAdapter;
    }

    /**
     * Every click goes to StockManagePresenter.resetFilters with all the captured objects
     * and the clicked view last, so that method tells the tabs apart by the view.
     */
    @Override
    public final void onClick(View view) {
        controller.resetFilters(labelLayout, accountLayout, accountList, dataTypeLayout, labelAdapter, labelList, filterLayout, accountAdapter, dataTypeAdapter, view);
    }
}
