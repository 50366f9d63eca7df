/*
 * Checks the move flow on MovePullActivity. A scan before any shelf is typed only raises a toast.
 * A scan with shelf B2 typed lists the parcel while the server record keeps shelf A1. The move
 * button then moves the parcel to B2 and clears the list. Scans are handed straight to
 * onScanResult, so no camera runs.
 */
package com.renrobex.station.ui.scan;

import android.Manifest;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrobex.station.R;
import com.renrobex.station.Stations;
import com.renrobex.station.ui.scan.ui.MovePullActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Store;

import static com.renrobex.station.Stations.toastText;
import static com.renrobex.station.Stations.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Moving parcels to another shelf (移库). */
@RunWith(RobolectricTestRunner.class)
public class OutStockMoveTest extends Stations.WithServer {
    @Test
    public void scannedParcelsMoveToTheNewShelf() throws Exception {
        Store.User u = Stations.station(server, "13900000021");
        Store.Parcel p = OutStockScanTest.parcel(server, u, "YT5234567890123", "13800005555");
        Stations.logIn(server, u);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MovePullActivity activity = Robolectric.buildActivity(MovePullActivity.class).setup().get();
        Stations.idle();
        // no shelf typed yet
        activity.onScanResult(OutStockScanTest.scan("YT5234567890123", "YT5234567890123"));
        assertEquals("请先输入货架号", toastText());

        ((EditText) activity.findViewById(R.id.et_stageNo)).setText("B2");
        activity.onScanResult(OutStockScanTest.scan("YT5234567890123", "YT5234567890123"));
        RecyclerView list = activity.findViewById(R.id.rv_dataList);
        // The adapter may not exist until the first lookup returns, which is why it is checked for
        // null before counting.
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1));
        assertEquals("本次扫描共1条", ((TextView) activity.findViewById(R.id.tv_number)).getText().toString());
        // Listing alone leaves the stored shelf at A1; only the move button changes it.
        assertEquals("A1", p.strack);

        activity.findViewById(R.id.ll_okMove).performClick();
        // Both conditions are polled together because the server update and the list clear arrive
        // asynchronously.
        assertTrue(waitFor(() -> "B2".equals(p.strack) && list.getAdapter().getItemCount() == 0));
    }
}
