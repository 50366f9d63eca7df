package com.renrobex.station.ui.scan;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrobex.station.R;
import com.renrobex.station.Stations;
import com.renrobex.station.ui.scan.ui.OutStockScanActivity2;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Store;
import stubserver.StubServer;

import static com.renrobex.station.Stations.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OutStockScan2Test {
    private static StubServer server;

    @BeforeClass
    public static void start() {
        server = Stations.startServer();
    }

    @AfterClass
    public static void stop() {
        Stations.stopServer(server);
    }

    @Test
    public void waybillTabTakesTheParcelOut() throws Exception {
        Store.User u = Stations.station(server, "13900000001");
        Store.Parcel p;
        synchronized (server.store()) {
            p = server.store().addParcel(u, "YT1234567890123", "13800001111");
            p.eid = "2";
            p.ename = "圆通速递";
            p.strack = "A1";
            p.strano = "5";
        }
        Stations.logIn(server, u);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OutStockScanActivity2.class).putExtra("pullType", 1);
        OutStockScanActivity2 activity = Robolectric.buildActivity(OutStockScanActivity2.class, intent).setup().get();
        Stations.idle();
        activity.findViewById(R.id.ll_out_input_ticket).performClick();
        Stations.idle();
        EditText input = activity.findViewById(R.id.et_searchText);
        // empty input is ignored: nothing is sent
        activity.findViewById(R.id.tv_search).performClick();
        Stations.idle();
        input.setText("YT1234567890123");
        activity.findViewById(R.id.tv_search).performClick();
        RecyclerView list = OutStockScanActivity2.getInputFragment(activity).rvDataList;
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1));
        assertTrue(p.outTime != 0);
        TextView status = list.getChildAt(0).findViewById(R.id.tv_pullStatus);
        assertEquals("出库成功", status.getText().toString());
    }
}
