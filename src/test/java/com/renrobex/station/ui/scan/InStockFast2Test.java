/*
 * Runs fast storage on FastStorageActivity2 against the stub server. A parcel already in stock is
 * seeded first. A typed waybill that is too short is then rejected by toast. After that, a new
 * waybill with its mobile is scanned and stored, and the seeded waybill is scanned again, which
 * must show 重复入库 and add nothing. A second test opens PrivacyMatchingDialog with an empty number
 * list and checks that submitting keeps it open.
 */
package com.renrobex.station.ui.scan;

import android.widget.EditText;

import com.renrobex.station.R;
import com.renrobex.station.ui.dialog.PrivacyMatchingDialog;
import com.renrobex.station.ui.scan.ui.FastStorageActivity2;
import com.renrobex.station.view.NiceSpinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import app.camera2.CameraPreviewHandler;
import stubserver.Store;

import static com.renrobex.station.Stations.*;
import static com.renrobex.station.ui.scan.ScanScreens.*;
import static org.junit.Assert.*;

/** Fast storage (极速入库) on FastStorageActivity2 with FastStoragePresenter2. */
@RunWith(RobolectricTestRunner.class)
public class InStockFast2Test extends com.renrobex.station.Stations.WithServer {
    @Test
    public void aLabelReadWithWaybillAndMobileStoresTheParcel() throws Exception {
        Store.User user = station(server, "13900001515");
        // Seeding happens under the store's lock and before login. This makes the seeded parcel
        // index 0, so the new one lands at index 1.
        synchronized (server.store()) {
            // a parcel the station already has in stock
            server.store().addParcel(user, "YT2234567890999", "13912345679");
        }
        logIn(server, user);
        ActivityController<FastStorageActivity2> c = Robolectric.buildActivity(FastStorageActivity2.class).setup();
        FastStorageActivity2 a = c.get();
        NiceSpinner express = a.findViewById(R.id.sv_expressList);
        // The test waits for a company list of more than one entry before any input is made.
        assertTrue(waitFor(() -> NiceSpinner.getItems(express) != null && NiceSpinner.getItems(express).size() > 1));

        // a typed waybill too short for the code's check
        ((EditText) a.findViewById(R.id.et_express_no)).setText("YT12");
        // Requesting the privacy number with the 4-character YT12 fails the 7 to 24 length check,
        // so a toast is shown. The field is then cleared so that the following scan starts empty.
        click(a.findViewById(R.id.ll_get_privacy));
        assertEquals("请扫描或者输入长度在7~24范围内的运单号", toastText());
        ((EditText) a.findViewById(R.id.et_express_no)).setText("");

        CameraPreviewHandler camera = new CameraPreviewHandler(a, a);
        try {
            scan(camera, "YT2234567890123", "13912345671");
            assertTrue(await(() -> "入库成功".equals(text(a, R.id.tv_repeatPut))));
            synchronized (server.store()) {
                // Two parcels are expected: the seeded one at index 0 and the newly scanned one at
                // index 1.
                assertEquals(2, user.parcels.size());
                assertEquals("YT2234567890123", user.parcels.get(1).waybill);
                assertEquals("13912345671", user.parcels.get(1).mobile);
            }
            assertEquals("13912345671", text(a, R.id.tv_mobile));

            // the server answers type 1 for a waybill already in stock: nothing new is stored
            scan(camera, "YT2234567890999", "13912345679");
            assertTrue(await(() -> "重复入库".equals(text(a, R.id.tv_repeatPut))));
        } finally {
            camera.release();
        }
        synchronized (server.store()) {
            // The count is still 2 after the repeat scan, which confirms the type 1 answer stored
            // nothing.
            assertEquals(2, user.parcels.size());
        }
        // The controller pauses, stops and destroys the activity only after the camera handler is
        // released.
        c.pause().stop().destroy();
    }

    @Test
    public void matchingDialogSubmitWithEveryNumberDeletedKeepsTheDialogOpen() {
        logIn(server, station(server, "13900001516"));
        ActivityController<FastStorageActivity2> c = Robolectric.buildActivity(FastStorageActivity2.class).setup();
        // the number list as left once the user has deleted every number in it
        PrivacyMatchingDialog dialog = new PrivacyMatchingDialog(c.get(), new ArrayList<>(), c.get(), c.get());
        dialog.show();
        click(dialog.findViewById(R.id.tv_privacy_submit));
        // Submitting with no number chosen shows a toast and leaves the dialog showing, so the
        // test dismisses it itself before tearing the activity down.
        assertTrue(dialog.isShowing());
        assertEquals("请先选择使用的号码", toastText());
        dialog.dismiss();
        c.pause().stop().destroy();
    }
}
