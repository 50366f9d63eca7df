/*
 * Runs the speed out-stock screen against the test server, with auto-photo turned off in the app
 * settings. Each decoder result goes straight to onScanResult, and the test checks the parcel's
 * outTime in the store and the success toast. A too-short code is dropped before any request. A
 * second scan after the loading dialog closes shows that marks follow one another.
 */
package com.renrobex.station.ui.scan;

import android.Manifest;

import com.renrobex.station.Stations;
import com.renrobex.station.ui.scan.ui.SpeedOutBoundActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.AppSettings;
import stubserver.Store;

import static com.renrobex.station.Stations.toastText;
import static com.renrobex.station.Stations.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Speed out-stock (极速出库): a scanned waybill is marked out. */
@RunWith(RobolectricTestRunner.class)
public class OutStockSpeedTest extends Stations.WithServer {
    @Test
    public void aScannedWaybillIsMarkedOut() throws Exception {
        Store.User u = Stations.station(server, "13900000051");
        // Two parcels, so that a second mark can follow the first.
        Store.Parcel p = OutStockScanTest.parcel(server, u, "YT7234567890123", "13800007777");
        Store.Parcel p2 = OutStockScanTest.parcel(server, u, "YT7234567890124", "13800007778");
        Stations.logIn(server, u);
        // Set after logIn and before the screen is built.
        AppSettings.setAutoCamera(false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Built without an intent, unlike the other out-stock screens.
        SpeedOutBoundActivity activity = Robolectric.buildActivity(SpeedOutBoundActivity.class).setup().get();
        Stations.idle();
        // a code of 7 characters or fewer is no waybill: nothing is sent
        activity.onScanResult(OutStockScanTest.scan("1234567", "1234567"));
        // Only idle, no wait: the short code sends nothing, so there is nothing to wait for before
        // outTime is checked.
        Stations.idle();
        assertEquals(0, p.outTime);

        activity.onScanResult(OutStockScanTest.scan("YT7234567890123", "YT7234567890123"));
        assertTrue(waitFor(() -> p.outTime != 0));
        assertTrue(waitFor(() -> "标记成功".equals(toastText())));
        // with auto-photo off a mark ends there: its loading dialog closes and the next scan is marked
        assertTrue(waitFor(() -> !activity.loadingDialog.isShowing()));
        activity.onScanResult(OutStockScanTest.scan("YT7234567890124", "YT7234567890124"));
        // p2 going out shows the screen took the next code after the first mark had ended.
        assertTrue(waitFor(() -> p2.outTime != 0));
    }
}
