/*
 * Checks PickupListActivity against pickup requests stored on the server. Two customers have
 * asked, but the second customer's only parcel is already out, so only the first customer appears.
 * That row shows the mobile in grouped digits and counts the two parcels in stock. Tapping the row
 * opens PickupListScanActivity with that customer's mobile as its extra.
 */
package com.renrobex.station.ui.scan;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrobex.station.R;
import com.renrobex.station.Stations;
import com.renrobex.station.ui.bdq.ui.PickupListActivity;
import com.renrobex.station.ui.bdq.ui.PickupListScanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

import static com.renrobex.station.Stations.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The customers' pickup requests (扁担码取件). */
@RunWith(RobolectricTestRunner.class)
public class OutStockPickupTest extends Stations.WithServer {
    @Test
    public void theListShowsWhoAskedWithTheirParcelsInStockAndOpensTheHandOver() throws Exception {
        Store.User u = Stations.station(server, "13900000031");
        OutStockScanTest.parcel(server, u, "YT6234567890001", "13800006666");
        OutStockScanTest.parcel(server, u, "YT6234567890002", "13800006666");
        Store.Parcel gone = OutStockScanTest.parcel(server, u, "YT6234567890003", "13700006666");
        synchronized (server.store()) {
            // A non-zero outTime marks the parcel as out, and this is what drops the second
            // request from the list.
            gone.outTime = System.currentTimeMillis();
            u.pickupRequests.put("13800006666", System.currentTimeMillis());
            // this customer's parcel is already out: no request row
            u.pickupRequests.put("13700006666", System.currentTimeMillis());
        }
        Stations.logIn(server, u);
        PickupListActivity activity = Robolectric.buildActivity(PickupListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_data_list);
        // The list fills after the server answers, so the child count is polled. One child means
        // the request with no parcels in stock was left out.
        assertTrue(waitFor(() -> list.getChildCount() == 1));
        assertEquals("138-0000-6666", ((TextView) list.getChildAt(0).findViewById(R.id.tv_mobile)).getText().toString());
        // The count covers only this customer's two parcels, not the third parcel, which belongs
        // to someone else.
        assertEquals("2件", ((TextView) list.getChildAt(0).findViewById(R.id.tv_count)).getText().toString());

        list.getChildAt(0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PickupListScanActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800006666", next.getStringExtra("mobile"));
    }
}
