/*
 * Tests the stock-check screen against the stub server. A shelf-label reading sets the shelf
 * number, and a waybill scan checks an in-stock parcel onto that shelf and adds a row. Unknown or
 * repeated waybills are refused with toasts. Deleting a row removes the record that was chosen,
 * even when another scan arrives while the confirm dialog is open. Readings go through a
 * CameraPreviewHandler bound to the screen and released in finally.
 */
package com.renrobex.station.ui.scan;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrobex.station.R;
import com.renrobex.station.ui.dialog.MessageDialog;
import com.renrobex.station.ui.scan.ui.ArrangeStockActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.camera2.CameraPreviewHandler;
import stubserver.Store;

import static com.renrobex.station.Stations.*;
import static com.renrobex.station.ui.scan.ScanScreens.*;
import static org.junit.Assert.*;

/** 盘库, scanning a shelf label and the parcels standing on it. */
@RunWith(RobolectricTestRunner.class)
public class InStockCheckTest extends com.renrobex.station.Stations.WithServer {
    @Test
    public void scannedParcelsAreCheckedOntoTheScannedShelf() throws Exception {
        Store.User user = station(server, "13900005555");
        Store.Parcel parcel;
        synchronized (server.store()) {
            parcel = server.store().addParcel(user, "YT1234567890123", "13912345678");
            // The parcel starts on shelf A-1, so its move to B-2 shows up in the store.
            parcel.strack = "A-1";
        }
        logIn(server, user);
        ArrangeStockActivity a = Robolectric.buildActivity(ArrangeStockActivity.class).setup().get();
        RecyclerView rows = a.findViewById(R.id.rv_data_list);
        CameraPreviewHandler camera = new CameraPreviewHandler(a, a);
        try {
            // As the two asserts below show, this reading makes the screen take B-2 as the shelf
            // number.
            scan(camera, "xbdfbyB-2", "");
            assertEquals("B-2", text(a, R.id.et_storage_no));
            assertEquals("货架号已变为B-2", toastText());

            // a waybill that is not in stock
            scan(camera, "YT9999999999999", "");
            assertTrue(await(() -> "该运单号未入库或已出库".equals(toastText())));
            // A waybill the store does not hold adds no row.
            assertEquals(0, rows.getAdapter().getItemCount());

            scan(camera, "YT1234567890123", "");
            assertTrue(await(() -> rows.getAdapter().getItemCount() == 1));
            assertEquals("已扫描1件", text(a, R.id.tv_scan_num));
            synchronized (server.store()) {
                // The server's record moves to the shelf that was scanned.
                assertEquals("B-2", parcel.strack);
            }
            scan(camera, "YT1234567890123", "");
            // A repeat of the last waybill is refused at once with a toast, so this is checked
            // without waiting.
            assertEquals("连续扫描的运单号相同", toastText());
        } finally {
            camera.release();
        }
    }

    @Test
    public void theRecordChosenForDeletionIsTheOneRemoved() throws Exception {
        Store.User user = station(server, "13900005556");
        synchronized (server.store()) {
            server.store().addParcel(user, "YT1000000000001", "13912345671");
            server.store().addParcel(user, "YT1000000000002", "13912345672");
            server.store().addParcel(user, "YT1000000000003", "13912345673");
        }
        logIn(server, user);
        ArrangeStockActivity a = Robolectric.buildActivity(ArrangeStockActivity.class).setup().get();
        RecyclerView rows = a.findViewById(R.id.rv_data_list);
        CameraPreviewHandler camera = new CameraPreviewHandler(a, a);
        try {
            scan(camera, "xbdfbyB-2", "");
            scan(camera, "YT1000000000001", "");
            assertTrue(await(() -> rows.getAdapter().getItemCount() == 1));
            scan(camera, "YT1000000000002", "");
            assertTrue(await(() -> rows.getAdapter().getItemCount() == 2));
            // the first waybill (now the second row) is to go; the camera reads another one while the question is open
            row(rows, 1).findViewById(R.id.iv_delete_info).performClick();
            idle();
            MessageDialog ask = (MessageDialog) ShadowDialog.getLatestDialog();
            // This third scan puts a row on top and shifts the chosen record to index 2.
            // Confirming must still remove the first waybill, not whatever now sits at index 1.
            scan(camera, "YT1000000000003", "");
            assertTrue(await(() -> rows.getAdapter().getItemCount() == 3));
            ask.findViewById(R.id.tv_confirm).performClick();
            idle();
            assertEquals(2, rows.getAdapter().getItemCount());
            assertEquals("YT1000000000003", ticket(row(rows, 0)));
            // The third and second waybills remain, newest first, and the count drops to 2.
            assertEquals("YT1000000000002", ticket(row(rows, 1)));
            assertEquals("已扫描2件", text(a, R.id.tv_scan_num));
        } finally {
            camera.release();
        }
    }

    /**
     * Measures at an exact 1080x1920 and looks rows up by adapter position.
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, which makes
     * itemView throw.
     */
    private static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String ticket(View row) {
        String text = ((TextView) row.findViewById(R.id.tv_ticket_no)).getText().toString();
        // Keeps the text after the last space; with no space, lastIndexOf gives -1, and -1 + 1 = 0
        // returns the whole text.
        return text.substring(text.lastIndexOf(' ') + 1);
    }
}
