/*
 * Runs the hand-over screen for one customer against the test server. Three parcels are stored,
 * two for the customer named in the mobile extra and one for someone else, so the screen should
 * report two in stock. Decodes are posted through read to a CameraPreviewHandler bound to the
 * activity, and each carries a frame so that the matched parcel goes out with a photo. The
 * remaining rows are then taken out in bulk with select all and the create button. The server's
 * Store is read under its lock after each stage.
 */
package com.renrobex.station.ui.scan;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;

import androidx.recyclerview.widget.RecyclerView;

import com.renrobex.station.R;
import com.renrobex.station.ui.bdq.ui.PickupListScanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.camera2.CameraPreviewHandler;
import app.camera2.RecognizeResult;
import stubserver.Store;

import static com.renrobex.station.Stations.*;
import static com.renrobex.station.ui.scan.ScanScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Handing a customer's requested parcels over on PickupListScanActivity (scan, mark out, waybill photo). */
@RunWith(RobolectricTestRunner.class)
public class OutStockHandOverTest extends com.renrobex.station.Stations.WithServer {
    @Test
    public void aScannedWaybillOfTheCustomerGoesOutWithItsPhoto() throws Exception {
        Store.User u = station(server, "13900000041");
        Store.Parcel p = OutStockScanTest.parcel(server, u, "7123456780011", "13800007777");
        Store.Parcel second = OutStockScanTest.parcel(server, u, "7123456780012", "13800007777");
        OutStockScanTest.parcel(server, u, "7123456780013", "13700007777");
        logIn(server, u);
        // The camera permission is granted before setup, so the screen does not meet a denied
        // permission when it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PickupListScanActivity.class).putExtra("mobile", "13800007777");
        ActivityController<PickupListScanActivity> c = Robolectric.buildActivity(PickupListScanActivity.class, intent).setup();
        PickupListScanActivity a = c.get();
        // The count line is polled because it only fills in after the server returns the
        // customer's parcels.
        assertTrue(waitFor(() -> "当前在库包裹：2个".equals(text(a, R.id.tv_all_num))));

        CameraPreviewHandler camera = new CameraPreviewHandler(a, a);
        try {
            // another customer's waybill is not in this list
            read(camera, "7123456780013");
            assertTrue(await(() -> "在库包裹没有相符合的运单号".equals(toastText())));
            // the same code again at once is refused before any lookup
            read(camera, "7123456780013");
            assertTrue(await(() -> "连续扫描的运单号相同".equals(toastText())));
            read(camera, "7123456780011");
            assertTrue(await(() -> "上传成功".equals(toastText())));
        } finally {
            camera.release();
        }
        // Reads are made under the Store lock so they see the server's writes. Index 2 is the
        // third parcel, the other customer's, and it must stay in stock.
        synchronized (server.store()) {
            assertTrue(p.outTime != 0);
            assertTrue(p.photoUrl.startsWith("https://oss.station.example/miandan/"));
            assertEquals(0, u.parcels.get(2).outTime);
        }
        RecyclerView list = a.findViewById(R.id.rv_list);
        // The parcel that went out stays listed, so the list still holds both of the customer's
        // parcels.
        assertEquals(2, list.getAdapter().getItemCount());

        // the rest by hand: select all, then mark them as picked up by the customer
        click(a.findViewById(R.id.tv_all_select));
        assertEquals("全选(2)", text(a, R.id.tv_all_select));
        click(a.findViewById(R.id.tv_create));
        // The select label falls back to plain 全选 once the bulk out-stock has finished and the
        // selection is cleared.
        assertTrue(waitFor(() -> "全选".equals(text(a, R.id.tv_all_select))));
        synchronized (server.store()) {
            assertTrue(second.outTime != 0);
            assertEquals("示例平台用户自主取件", second.remark);
        }
        // Tearing the activity down ends its work before the next test.
        c.pause().stop().destroy();
    }

    /** A reading with its frame, as the recognizer hands it on in this mode. */
    private static void read(CameraPreviewHandler camera, String barcode) {
        camera.resumeScan();
        RecognizeResult r = new RecognizeResult();
        r.barcode = barcode;
        r.expNumber = "";
        // The frame is a blank 40 by 20 bitmap; it is what ends up behind the parcel's photo URL.
        r.bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        // Posting MSG_DECODE_SUCCEEDED to the handler follows the same path as a real decode. idle
        // then runs the looper so the activity has reacted before the caller checks a toast.
        Message.obtain(camera, CameraPreviewHandler.MSG_DECODE_SUCCEEDED, r).sendToTarget();
        idle();
    }
}
