/*
 * Feeds waybills to ScanPullActivity in two ways: through the search field, and as a JSON list
 * returned as the result for request 19. The rows are read back through ListScanPullAdapter. Each
 * test saves an empty UserInfoLitepal first, so that a local user record exists when the screen
 * starts. The second test shows that the list only holds rows of the selected tab. Of a
 * third-party parcel and a plain one, only the plain one is shown, and tapping its role field
 * opens CustomerModifyActivity for that parcel's mobile.
 */
package com.renrobex.station.ui.scan;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.renrobex.station.R;
import com.renrobex.station.Stations;
import com.renrobex.station.adapter.ListScanPullAdapter;
import com.renrobex.station.bean.litepal.UserInfoLitepal;
import com.renrobex.station.ui.customer.ui.CustomerModifyActivity;
import com.renrobex.station.ui.scan.ui.ScanPullActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

import static com.renrobex.station.Stations.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 扫码通知: parcels in stock are put on the notify list by typed or scanned waybill. */
@RunWith(RobolectricTestRunner.class)
public class OutStockNotifyScanTest extends Stations.WithServer {
    /**
     * Reads the ticket from the adapter's data rather than from views, so it also works for rows
     * not yet laid out. The cast holds only while the list uses ListScanPullAdapter.
     */
    private static String ticket(RecyclerView list, int row) {
        return ((ListScanPullAdapter) list.getAdapter()).getData().get(row).getTicket_no();
    }

    @Test
    public void typedAndScannedWaybillsAreListedForNotice() throws Exception {
        Store.User u = Stations.station(server, "13900000041");
        OutStockScanTest.parcel(server, u, "YT7234567890001", "13800007777");
        Store.Parcel scanned = OutStockScanTest.parcel(server, u, "YT7234567890002", "13800007778");
        Stations.logIn(server, u);
        new UserInfoLitepal().save();
        ScanPullActivity a = Robolectric.buildActivity(ScanPullActivity.class).setup().get();
        Stations.idle();
        RecyclerView list = a.findViewById(R.id.rv_dataList);

        // too short a waybill is refused before asking the server
        a.etSearch.setText("YT72345");
        Stations.click(a.findViewById(R.id.tv_search));
        // The toast appears at once, with no waiting, because the length check runs before any
        // request.
        assertEquals("请填写正常的运单号", Stations.toastText());

        a.etSearch.setText("YT7234567890001");
        Stations.click(a.findViewById(R.id.tv_search));
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 1));
        // The search field is cleared after a successful lookup, ready for the next waybill.
        assertEquals("", a.etSearch.getText().toString());
        assertTrue(ticket(list, 0).contains("YT7234567890001"));

        // the scan screen hands back its list of scanned stages (request 19)
        String json = "[{\"yid\":\"" + scanned.yid + "\",\"ticket_no\":\"YT7234567890002\",\"mobile\":\"13800007778\","
                + "\"eid\":\"2\",\"ename\":\"圆通快递\",\"send_no\":\"A1-2\",\"type\":\"1\",\"is_third\":\"0\"}]";
        // onActivityResult is called directly, as if the scan screen had returned. The yid ties
        // the JSON entry to the stored parcel.
        a.onActivityResult(19, Activity.RESULT_OK, new Intent().putExtra("json", json));
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 2));
        // The returned parcel lands at row 0, ahead of the typed one, so new entries go to the top
        // of the list.
        assertTrue(ticket(list, 0).contains("YT7234567890002"));
    }

    @Test
    public void theCustomerOfTheTappedRowIsOpened() throws Exception {
        Store.User u = Stations.station(server, "13900000042");
        Store.Parcel third = OutStockScanTest.parcel(server, u, "YT7234567890003", "13800007779");
        Store.Parcel local = OutStockScanTest.parcel(server, u, "YT7234567890004", "13800007780");
        Stations.logIn(server, u);
        new UserInfoLitepal().save();
        ScanPullActivity a = Robolectric.buildActivity(ScanPullActivity.class).setup().get();
        Stations.idle();
        RecyclerView list = a.findViewById(R.id.rv_dataList);
        // a third-party parcel ahead of a plain one; the screen opens on the plain tab
        String json = "[{\"yid\":\"" + third.yid + "\",\"ticket_no\":\"YT7234567890003\",\"mobile\":\"13800007779\","
                + "\"eid\":\"2\",\"ename\":\"圆通快递\",\"send_no\":\"A1-3\",\"type\":\"1\",\"is_third\":\"1\"},"
                + "{\"yid\":\"" + local.yid + "\",\"ticket_no\":\"YT7234567890004\",\"mobile\":\"13800007780\","
                + "\"eid\":\"2\",\"ename\":\"圆通快递\",\"send_no\":\"A1-4\",\"type\":\"1\",\"is_third\":\"0\"}]";
        a.onActivityResult(19, Activity.RESULT_OK, new Intent().putExtra("json", json));
        // A count of 1 from two entries shows that the is_third 1 entry was kept off the plain
        // tab.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 1));
        assertTrue(ticket(list, 0).contains("YT7234567890004"));
        // A measure and a layout at phone size are needed before getChildAt returns the row,
        // because setting the adapter alone creates no child views.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).findViewById(R.id.tv_role).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(CustomerModifyActivity.class.getName(), started.getComponent().getClassName());
        // The customer screen opens for the tapped row's mobile, which here belongs to the second
        // JSON entry.
        assertEquals("13800007780", started.getStringExtra("mobile"));
    }
}
