/*
 * Tests ScanExpressNumberActivity in its two modes. In the default mode, a frame with no number is
 * refused by toast, and a waybill finishes the screen with RESULT_OK and the waybill in smsNumber.
 * With scan_type 1, two wrong codes are refused with different toasts, and only a shelf code of
 * the accepted form finishes the screen, returning A-3 in scan_num.
 */
package com.renrobex.station.ui.scan;

import android.app.Activity;
import android.content.Intent;

import com.renrobex.station.ui.scan.ui.ScanExpressNumberActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import app.camera2.CameraPreviewHandler;

import static com.renrobex.station.Stations.*;
import static com.renrobex.station.ui.scan.ScanScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The picker that many screens start to read one waybill or one shelf label. */
@RunWith(RobolectricTestRunner.class)
public class InStockPickerTest extends com.renrobex.station.Stations.WithServer {
    /**
     * Builds the picker with the given intent and takes it through setup to the resumed state.
     */
    private static ScanExpressNumberActivity open(Intent intent) {
        return Robolectric.buildActivity(ScanExpressNumberActivity.class, intent).setup().get();
    }

    @Test
    public void aScannedWaybillOrShelfGoesBackAsTheResult() throws Exception {
        logIn(server, station(server, "13900003333"));
        Intent waybill = new Intent(RuntimeEnvironment.getApplication(), ScanExpressNumberActivity.class);
        ScanExpressNumberActivity a = open(waybill);
        CameraPreviewHandler camera = new CameraPreviewHandler(a, a);
        try {
            // a frame with no number read
            scan(camera, "", "");
            assertEquals("请扫描运单号", toastText());
            // An empty reading shows a toast and leaves the screen open.
            assertFalse(a.isFinishing());
            // In the default mode the waybill is returned, and the mobile read along with it is
            // not checked.
            scan(camera, "JT1234567890123", "13912345678");
            assertTrue(a.isFinishing());
            ShadowActivity shadow = shadowOf(a);
            assertEquals(Activity.RESULT_OK, shadow.getResultCode());
            assertEquals("JT1234567890123", shadow.getResultIntent().getStringExtra("smsNumber"));
        } finally {
            camera.release();
        }

        // shelf mode, as AddShelfDialog starts it
        Intent shelf = new Intent(RuntimeEnvironment.getApplication(), ScanExpressNumberActivity.class).putExtra("scan_type", 1);
        a = open(shelf);
        // A new handler is bound to the new activity, since the first one was released with its
        // screen.
        camera = new CameraPreviewHandler(a, a);
        try {
            scan(camera, "JT1234567890123", "13912345678");
            assertEquals("不是货架号，请重新扫", toastText());
            scan(camera, "xbdfbyA-3", "13912345678");
            // The second code draws the reprint toast rather than the not-a-shelf toast, and the
            // screen stays open after both refusals.
            assertEquals("货架号有误，请重新打印", toastText());
            assertFalse(a.isFinishing());
            scan(camera, "&#A-3", "13912345678");
            assertTrue(a.isFinishing());
            // The accepted code &#A-3 comes back as A-3, without its two leading characters.
            assertEquals("A-3", shadowOf(a).getResultIntent().getStringExtra("scan_num"));
        } finally {
            camera.release();
        }
    }
}
