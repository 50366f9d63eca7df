package com.renrobex.station.ui.scan;

import androidx.recyclerview.widget.RecyclerView;

import com.renrobex.station.R;
import com.renrobex.station.ui.scan.ui.ArrangeStockActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.camera2.CameraPreviewHandler;
import stubserver.Store;

import static com.renrobex.station.Stations.*;
import static com.renrobex.station.ui.scan.ScanScreens.*;
import static org.junit.Assert.*;

/** Job E: 盘库, scanning a shelf label and the parcels standing on it. */
@RunWith(RobolectricTestRunner.class)
public class InStockCheckTest extends com.renrobex.station.Stations.WithServer {
    @Test
    public void scannedParcelsAreCheckedOntoTheScannedShelf() throws Exception {
        Store.User user = station(server, "13900005555");
        Store.Parcel parcel;
        synchronized (server.store()) {
            parcel = server.store().addParcel(user, "YT1234567890123", "13912345678");
            parcel.strack = "A-1";
        }
        logIn(server, user);
        ArrangeStockActivity a = Robolectric.buildActivity(ArrangeStockActivity.class).setup().get();
        RecyclerView rows = a.findViewById(R.id.rv_data_list);
        CameraPreviewHandler camera = new CameraPreviewHandler(a, a);
        try {
            scan(camera, "xbdfbyB-2", "");
            assertEquals("B-2", text(a, R.id.et_storage_no));
            assertEquals("货架号已变为B-2", toastText());

            // a waybill that is not in stock
            scan(camera, "YT9999999999999", "");
            assertTrue(await(() -> "该运单号未入库或已出库".equals(toastText())));
            assertEquals(0, rows.getAdapter().getItemCount());

            scan(camera, "YT1234567890123", "");
            assertTrue(await(() -> rows.getAdapter().getItemCount() == 1));
            assertEquals("已扫描1件", text(a, R.id.tv_scan_num));
            synchronized (server.store()) {
                assertEquals("B-2", parcel.strack);
            }
            scan(camera, "YT1234567890123", "");
            assertEquals("连续扫描的运单号相同", toastText());
        } finally {
            camera.release();
        }
    }
}
