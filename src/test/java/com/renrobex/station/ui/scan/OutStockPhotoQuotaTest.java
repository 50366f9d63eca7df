/*
 * Scans a parcel on OutStockScanActivity with pullType 1 after the user's photo count on the
 * server has been set to zero. It then checks the refusal in full. The alert names the used-up
 * count, the parcel's outTime and the photo count are both unchanged, and the dialog's positive
 * button opens PhotoStorageActivity. The scan goes straight to onScanResult, so only the server
 * exchange has to be waited for.
 */
package com.renrobex.station.ui.scan;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.renrobex.station.Stations;
import com.renrobex.station.ui.recharge.ui.PhotoStorageActivity;
import com.renrobex.station.ui.scan.ui.OutStockScanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.Store;

import static com.renrobex.station.Stations.click;
import static com.renrobex.station.Stations.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The paid photo quota on out-stock: with auto-photo on and no photos left the server refuses (421) and the app offers the recharge. */
@RunWith(RobolectricTestRunner.class)
public class OutStockPhotoQuotaTest extends Stations.WithServer {
    @Test
    public void anAutoPhotoOutStockWithNoPhotosLeftIsRefusedWithTheRechargeDialog() throws Exception {
        Store.User u = Stations.station(server, "13900000081");
        Store.Parcel p = OutStockScanTest.parcel(server, u, "YT8134567890123", "13800008181");
        synchronized (server.store()) {
            // Changed under the Store lock so that the server sees the zero before the scan
            // reaches it.
            u.pictureNum = 0;
        }
        Stations.logIn(server, u);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OutStockScanActivity.class).putExtra("pullType", 1);
        ActivityController<OutStockScanActivity> controller = Robolectric.buildActivity(OutStockScanActivity.class, intent).setup();
        OutStockScanActivity activity = controller.get();
        Stations.idle();
        // auto-photo is on by default
        activity.onScanResult(OutStockScanTest.scan("YT8134567890123", "YT8134567890123"));
        // The dialog is polled until it is both created and showing, because it only appears after
        // the server answers.
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(String.valueOf(shadowOf(dialog).getMessage()).contains("拍照次数已用完"));
        synchronized (server.store()) {
            // An outTime of 0 means the parcel never went out, and the count stays at 0, so the
            // refused request changed nothing.
            assertEquals(0, p.outTime);
            assertEquals(0, u.pictureNum);
        }
        // "去充值" opens the photo recharge
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoStorageActivity.class.getName(), next.getComponent().getClassName());
        // Tearing the activity down ends its work before the next test.
        controller.pause().stop().destroy();
    }
}
