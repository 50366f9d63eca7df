/*
 * Feeds two decodes to PreviewSMSActivity through a CameraPreviewHandler bound to it. The first
 * decode contains letters, so it is refused with a toast and the screen stays open. The second is
 * all digits; it finishes the screen with RESULT_OK and passes the number back in the smsNumber
 * extra.
 */
package com.renrobex.station.ui.scan;

import android.app.Activity;

import com.renrobex.station.ui.scan.PreviewSMSActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.camera2.CameraPreviewHandler;

import static com.renrobex.station.Stations.*;
import static com.renrobex.station.ui.scan.ScanScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Scanning one number for a batch SMS (BatchMobileActivity's scan button). */
@RunWith(RobolectricTestRunner.class)
public class InStockSmsScanTest extends com.renrobex.station.Stations.WithServer {
    @Test
    public void aScannedNumberGoesBackAsTheResult() throws Exception {
        logIn(server, station(server, "13900009999"));
        PreviewSMSActivity a = Robolectric.buildActivity(PreviewSMSActivity.class).setup().get();
        idle();
        // The handler is built on the activity itself so that decodes reach it. release runs in
        // finally, so the handler is freed even when an assertion fails.
        CameraPreviewHandler camera = new CameraPreviewHandler(a, a);
        try {
            // a code with letters is no number here
            scan(camera, "YT1234567890123", "");
            assertEquals("请扫描运单号", toastText());
            assertFalse(a.isFinishing());
            // The same kind of decode as the refused one, but digits only; this time the screen
            // closes instead of showing a toast.
            scan(camera, "773012345678901", "");
            assertTrue(await(a::isFinishing));
        } finally {
            camera.release();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("773012345678901", shadowOf(a).getResultIntent().getStringExtra("smsNumber"));
    }
}
