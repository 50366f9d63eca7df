/*
 * Scans waybills on ScanTicketNoActivity against a station holding one parcel in stock. A waybill
 * in stock is listed once, and a repeat is refused by toast. A waybill not in stock draws the
 * server's refusal, both at first and on a second scan, and the count stays at one. Finishing
 * returns RESULT_OK with the collected list in a json extra.
 */
package com.renrobex.station.ui.scan;

import android.app.Activity;

import com.renrobex.station.R;
import com.renrobex.station.ui.scan.ui.ScanTicketNoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.camera2.CameraPreviewHandler;
import stubserver.Store;

import static com.renrobex.station.Stations.*;
import static com.renrobex.station.ui.scan.ScanScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Scanning waybills for 扫码通知; the parcels found in stock go back to ScanPullActivity. */
@RunWith(RobolectricTestRunner.class)
public class InStockNotifyScanTest extends com.renrobex.station.Stations.WithServer {
    @Test
    public void scannedParcelsInStockAreListedAndReturned() throws Exception {
        Store.User user = station(server, "13900008888");
        synchronized (server.store()) {
            server.store().addParcel(user, "YT1234567890123", "13912345678");
        }
        logIn(server, user);
        ScanTicketNoActivity a = Robolectric.buildActivity(ScanTicketNoActivity.class).setup().get();
        idle();
        CameraPreviewHandler camera = new CameraPreviewHandler(a, a);
        try {
            scan(camera, "YT1234567890123", "13912345678");
            assertTrue(await(() -> "本次扫描共1条".equals(text(a, R.id.tv_number))));
            scan(camera, "YT1234567890123", "13912345678");
            // The duplicate toast is checked without await, so it must be shown as soon as scan
            // returns.
            assertEquals("已经存在该运单号了", toastText());

            // not in stock: the server says so, and a repeat is answered without asking again
            scan(camera, "YT9999999999999", "13912345678");
            assertTrue(await(() -> "此快递未入库或已出库".equals(toastText())));
            // A later(2500) wait separates the two scans of the missing waybill. The second
            // refusal is then checked at once, without await.
            later(2500);
            scan(camera, "YT9999999999999", "13912345678");
            assertEquals("此快递未入库或已出库", toastText());
            // The count is still 1, so waybills the server does not find in stock never join the
            // list.
            assertEquals("本次扫描共1条", text(a, R.id.tv_number));
        } finally {
            camera.release();
        }
        click(a, R.id.tv_finishScan);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The json extra must contain the in-stock waybill that was listed.
        assertTrue(shadowOf(a).getResultIntent().getStringExtra("json").contains("YT1234567890123"));
    }
}
