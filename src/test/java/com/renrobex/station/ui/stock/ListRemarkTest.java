/*
 * Checks that a remark typed in a parcel's detail lands on the parcel whose row opened it, for
 * three list screens. station() seeds two parcels backdated two days and logs in. remarkSecondRow
 * walks list to detail to remark dialog and then reads the stub store under its lock. It uses row
 * 1 and checks that the other parcel keeps no remark, so a remark that landed on the first row
 * would fail the test.
 */
package com.renrobex.station.ui.stock;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renrobex.station.R;
import com.renrobex.station.Stations;
import com.renrobex.station.bean.entity.PostStage;
import com.renrobex.station.ui.stock.ui.StockDetail2Activity;
import com.renrobex.station.ui.stock.ui.StockListActivity;
import com.renrobex.station.ui.stock.ui.StockManageActivity;
import com.renrobex.station.ui.stock.ui.TimeoutPieceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

import static com.renrobex.station.ui.stock.StockManageActivityTest.rows;
import static com.renrobex.station.Stations.click;
import static com.renrobex.station.Stations.waitFor;
import static com.renrobex.station.ui.stock.StockManageActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A remark on a parcel of today's / 30-day list and of the overdue list.
 * Their rows (StockPostItem3Adapter) offer no remark button; the remark is made in the detail the
 * row opens, and it lands on that parcel only (not on the list's first row). The stock-manage
 * screen, whose rows also have their own remark dialog, leaves the detail's remark alone.
 */
@RunWith(RobolectricTestRunner.class)
public class ListRemarkTest extends Stations.WithServer {
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86400000.
     */
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    /** Two parcels in stock for two days, the user logged in. */
    private static Store.Parcel[] station(String mobile, String first, String second) {
        Store.User u = Stations.station(server, mobile);
        Store.Parcel[] p = new Store.Parcel[2];
        // Parcels are changed and read under the store's monitor, as everywhere in these tests, so
        // the server side sees complete parcels.
        synchronized (server.store()) {
            p[0] = server.store().addParcel(u, first, "13900005551");
            // Subtracting 2 * DAY_MS, which is 172800000 ms, makes each parcel read as two days in
            // stock.
            p[0].inTime -= 2 * DAY_MS;
            p[1] = server.store().addParcel(u, second, "13900005552");
            p[1].inTime -= 2 * DAY_MS;
        }
        Stations.logIn(server, u);
        return p;
    }

    /** Opens row 1's detail from the list, types the remark and confirms; checks the server. */
    private static void remarkSecondRow(ActivityController<? extends Activity> listScreen, Store.Parcel[] p, String text) throws Exception {
        Activity list = listScreen.get();
        RecyclerView rv = list.findViewById(R.id.sv_dataList);
        assertTrue(waitFor(() -> rows(rv) == 2));
        // The list's sort order is not assumed. The target is whichever seeded parcel has row 1's
        // waybill, and the other parcel is the one that must stay without a remark.
        String ticket = ((PostStage) ((BaseQuickAdapter) rv.getAdapter()).getData().get(1)).getTicket_no();
        Store.Parcel target = ticket.equals(p[0].waybill) ? p[0] : p[1];
        Store.Parcel other = target == p[0] ? p[1] : p[0];
        click(row(rv, 1).findViewById(R.id.ll_content));
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(StockDetail2Activity.class.getName(), open.getComponent().getClassName());
        // The list is paused and stopped before the detail is built, as a real navigation would
        // do.
        listScreen.pause().stop();
        ActivityController<StockDetail2Activity> controller = Robolectric.buildActivity(StockDetail2Activity.class, open).setup();
        Stations.idle();
        click(controller.get().findViewById(R.id.iv_remark));
        Dialog remark = ShadowDialog.getLatestDialog();
        ((EditText) remark.findViewById(R.id.et_remark)).setText(text);
        click(remark.findViewById(R.id.tv_confirm));
        // Waits until the server has stored the text on the target parcel.
        assertTrue(waitFor(() -> {
            synchronized (server.store()) {
                return text.equals(target.remark);
            }
        }));
        Stations.idle();
        synchronized (server.store()) {
            // After idling, the other parcel's remark must be empty, and null counts as empty.
            assertEquals("", other.remark == null ? "" : other.remark);
        }
        // Only the detail is destroyed here; the caller destroys the list it built.
        controller.pause().stop().destroy();
    }

    @Test
    public void aRemarkFromTheStockListReachesThatParcelOnly() throws Exception {
        Store.Parcel[] p = station("13811150001", "73100000000051", "73100000000052");
        // The "type" extra selects which list StockListActivity shows; this test passes 3.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), StockListActivity.class).putExtra("type", 3);
        ActivityController<StockListActivity> list = Robolectric.buildActivity(StockListActivity.class, in).setup();
        remarkSecondRow(list, p, "放在二号架");
        list.destroy();
    }

    @Test
    public void aRemarkFromTheOverdueListReachesThatParcelOnly() throws Exception {
        Store.Parcel[] p = station("13811150002", "73100000000053", "73100000000054");
        ActivityController<TimeoutPieceActivity> list = Robolectric.buildActivity(TimeoutPieceActivity.class).setup();
        remarkSecondRow(list, p, "客户下周来取");
        list.destroy();
    }

    @Test
    public void aRemarkFromTheDetailOfAStockManageRowReachesThatParcelOnly() throws Exception {
        Store.Parcel[] p = station("13811150003", "73100000000055", "73100000000056");
        ActivityController<StockManageActivity> list = Robolectric.buildActivity(StockManageActivity.class).setup();
        remarkSecondRow(list, p, "代收点自提");
        list.destroy();
    }
}
