/*
 * Robolectric tests for the stock-take result screen, ArrangeStockListActivity, which is opened
 * with a shelf and a comma-separated list of scanned yids. Its first tab, PickedStockFragment,
 * lists scanned parcels that are already out. Its second tab, ActualStockFragment, lists scanned
 * parcels that are still in stock. The tests seed the stub store, build the activity from an
 * intent made to match the scanner's finish button, and poll each tab's list until it loads. The
 * second test also dials the owner of an already-out parcel.
 */
package com.renrobex.station.ui.stock;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.renrobex.station.R;
import com.renrobex.station.Stations;
import com.renrobex.station.bean.entity.PostStage;
import com.renrobex.station.ui.stock.ui.ActualStockFragment;
import com.renrobex.station.ui.stock.ui.ArrangeStockListActivity;
import com.renrobex.station.ui.stock.ui.PickedStockFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Store;

import static com.renrobex.station.ui.stock.StockManageActivityTest.rows;
import static com.renrobex.station.Stations.waitFor;
import static org.junit.Assert.assertEquals;

/** The stock-take result of a shelf, scanned parcels already marked out, and the actual stock. */
@RunWith(RobolectricTestRunner.class)
public class StockTakeTest extends Stations.WithServer {
    /**
     * Finds the fragment by its class name as tag. The method returns null while that fragment is
     * not added or has no view yet, and the waitFor callers keep polling until it appears.
     */
    private static RecyclerView list(ArrangeStockListActivity a, Class<? extends Fragment> type) {
        Fragment f = a.getSupportFragmentManager().findFragmentByTag(type.getName());
        return f == null || f.getView() == null ? null : f.getView().findViewById(R.id.sv_dataList);
    }

    @Test
    public void scannedParcelsSplitIntoAlreadyOutAndActualStock() throws Exception {
        Store.User u = Stations.station(server, "13811150001");
        Store.Parcel out, missing, present;
        synchronized (server.store()) {
            out = server.store().addParcel(u, "73100000000031", "13900001111");
            out.strack = "A";
            out.outTime = System.currentTimeMillis();
            missing = server.store().addParcel(u, "73100000000032", "13900002222");
            missing.strack = "A";
            present = server.store().addParcel(u, "73100000000033", "13900003333");
            present.strack = "A";
            // A parcel on shelf B, which neither tab may show for shelf A.
            server.store().addParcel(u, "73100000000034", "13900004444").strack = "B";
        }
        Stations.logIn(server, u);
        // as the stock-take scanner's finish button opens it: the shelf and the scanned yids
        Intent in = new Intent(RuntimeEnvironment.getApplication(), ArrangeStockListActivity.class)
                .putExtra("strack", "A").putExtra("yid", out.yid + "," + present.yid + ",");
        ArrangeStockListActivity a = Robolectric.buildActivity(ArrangeStockListActivity.class, in).setup().get();
        waitFor(() -> rows(list(a, PickedStockFragment.class)) == 1);
        RecyclerView picked = list(a, PickedStockFragment.class);
        // Only the out parcel is listed here. The present parcel was scanned but is still in
        // stock, and the missing one was never scanned.
        assertEquals(1, rows(picked));
        assertEquals(out.waybill, ((PostStage) ((BaseQuickAdapter) picked.getAdapter()).getData().get(0)).getTicket_no());

        TabLayout tabs = a.findViewById(R.id.tab_layout);
        // The second tab's fragment only gets its view after the tab is selected, so its list is
        // polled again.
        tabs.getTabAt(1).select();
        waitFor(() -> rows(list(a, ActualStockFragment.class)) == 1);
        RecyclerView actual = list(a, ActualStockFragment.class);
        assertEquals(1, rows(actual));
        // The actual stock is the present parcel alone. The out parcel, the unscanned missing one
        // and the shelf B parcel are all left off.
        assertEquals(present.waybill, ((PostStage) ((BaseQuickAdapter) actual.getAdapter()).getData().get(0)).getTicket_no());
    }

    @Test
    public void anAlreadyOutParcelsOwnerIsCalledThroughTheDialer() throws Exception {
        Store.User u = Stations.station(server, "13811150002");
        Store.Parcel out;
        synchronized (server.store()) {
            out = server.store().addParcel(u, "73100000000035", "13900005555");
            out.strack = "A";
            out.outTime = System.currentTimeMillis();
        }
        Stations.logIn(server, u);
        // The permission lets the confirm button start ACTION_CALL.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        Intent in = new Intent(RuntimeEnvironment.getApplication(), ArrangeStockListActivity.class)
                .putExtra("strack", "A").putExtra("yid", out.yid + ",");
        ArrangeStockListActivity a = Robolectric.buildActivity(ArrangeStockListActivity.class, in).setup().get();
        waitFor(() -> rows(list(a, PickedStockFragment.class)) == 1);
        RecyclerView picked = list(a, PickedStockFragment.class);
        Stations.click(StockManageActivityTest.row(picked, 0).findViewById(R.id.ll_callPhone));
        Stations.idle();
        Stations.click(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        Intent call = org.robolectric.Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The number dialed is the out parcel's own mobile.
        assertEquals("tel:13900005555", call.getDataString());
    }
}
