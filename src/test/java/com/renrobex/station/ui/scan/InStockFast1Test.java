/*
 * Checks that one camera reading carrying a waybill, a mobile and a frame bitmap stores a parcel
 * on the stub server. The same reading also fills the result rows of FastStorageActivity1. The
 * reading is posted straight to the CameraPreviewHandler as a MSG_DECODE_SUCCEEDED message. This
 * is done instead of using the shared scan helper, so that a bitmap can travel with the result.
 */
package com.renrobex.station.ui.scan;

import android.graphics.Bitmap;
import android.os.Message;

import com.renrobex.station.R;
import com.renrobex.station.ui.scan.ui.FastStorageActivity1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.camera2.CameraPreviewHandler;
import app.camera2.RecognizeResult;
import stubserver.Store;

import static com.renrobex.station.Stations.*;
import static com.renrobex.station.ui.scan.ScanScreens.*;
import static org.junit.Assert.*;

/** The fast-storage variant, a label read with waybill and mobile together puts the parcel into stock. */
@RunWith(RobolectricTestRunner.class)
public class InStockFast1Test extends com.renrobex.station.Stations.WithServer {
    @Test
    public void aLabelReadStoresTheParcel() throws Exception {
        Store.User user = station(server, "13900001414");
        logIn(server, user);
        FastStorageActivity1 a = Robolectric.buildActivity(FastStorageActivity1.class).setup().get();
        // the company list loads first; a label read before it arrives has nothing to match
        assertTrue(waitFor(() -> com.renrobex.station.view.NiceSpinner.getItems(a.getSpinner()) != null
                && !com.renrobex.station.view.NiceSpinner.getItems(a.getSpinner()).isEmpty()));
        CameraPreviewHandler camera = new CameraPreviewHandler(a, a);
        try {
            // resumeScan is called before the decode message is sent, so the handler is in its
            // scanning state when the result arrives.
            camera.resumeScan();
            // in this mode the recognizer hands on the frame crop with the reading
            RecognizeResult r = new RecognizeResult();
            r.barcode = "YT1234567890123";
            r.expNumber = "13912345678";
            r.bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
            Message.obtain(camera, CameraPreviewHandler.MSG_DECODE_SUCCEEDED, r).sendToTarget();
            idle();
            // The store is polled under its lock until a parcel appears. The UI checks follow only
            // once the server side is known to hold the parcel.
            boolean stored = await(() -> {
                synchronized (server.store()) {
                    return !user.parcels.isEmpty();
                }
            });
            assertTrue(stored);
            assertTrue(await(() -> "入库成功".equals(text(a, R.id.tv_repeatPut))));
            // The ticket row joins the company name and the waybill with a single space.
            assertEquals("圆通快递 YT1234567890123", text(a, R.id.tv_ticket_no));
            assertEquals("13912345678", text(a, R.id.tv_mobile));
        } finally {
            camera.release();
        }
        // After the camera is released, the stored mobile is read once more under the same lock.
        synchronized (server.store()) {
            assertEquals("13912345678", user.parcels.get(0).mobile);
        }
    }
}
