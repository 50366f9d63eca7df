/*
 * Checks the scanner screen's result contract with its host. Camera permission is granted, and the
 * screen is started with no extras. Readings are fed through a CameraPreviewHandler bound to the
 * screen. An empty reading is ignored, and the first non-empty code finishes the screen with
 * RESULT_OK and the code under "codedContent".
 */
package com.renrobex.station.ui.scan;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.renrobex.station.zxing.android.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import app.camera2.CameraPreviewHandler;

import static com.renrobex.station.ui.scan.ScanScreens.scan;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CaptureScanTest {

    @Test
    public void scannedCodeIsReturnedToTheHost() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before setup, so the screen starts with the camera permission already in place.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // as InStockScanActivity1 starts it (ll_yzk_scan, request code 4352): no extras
        Intent intent = new Intent(app, CaptureActivity.class);
        ActivityController<CaptureActivity> c = Robolectric.buildActivity(CaptureActivity.class, intent).setup();
        CaptureActivity a = c.get();
        // The handler is bound to the screen itself, so readings passed to scan() reach it.
        CameraPreviewHandler camera = new CameraPreviewHandler(a, a);
        try {
            // an empty reading is not returned: scanning goes on
            scan(camera, "", "");
            assertFalse(a.isFinishing());
            scan(camera, "YT1234567890123", "");
        } finally {
            // Releasing in finally frees the handler even when an assertion inside the block
            // fails.
            camera.release();
        }
        // Finishing was requested by the non-empty scan, so it still holds after the handler is
        // released.
        assertTrue(a.isFinishing());
        ShadowActivity s = shadowOf(a);
        assertEquals(Activity.RESULT_OK, s.getResultCode());
        // the host reads the code under "codedContent"
        assertEquals("YT1234567890123", s.getResultIntent().getStringExtra("codedContent"));
        c.pause().stop().destroy();
    }
}
