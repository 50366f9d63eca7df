/*
 * Covers the paid out-stock photo on OutStockScanActivity, and on MergePullActivity as reached
 * from OutStockScanActivity2. The helpers carry the photo along its path. camera drains started
 * activities until it finds an image-capture request. shoot writes a small JPEG to the file the
 * app asked for and returns RESULT_OK. uploaded waits until the server parcel has a photo URL,
 * checks the remaining photo count, and waits for the local ExpressImgLitePal record to be
 * cleared. The server's photo count is set under the Store lock before each step, so each branch
 * of the quota check is reached deliberately.
 */
package com.renrobex.station.ui.scan;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.renrobex.station.R;
import com.renrobex.station.Stations;
import com.renrobex.station.ui.scan.ui.MergePullActivity;
import com.renrobex.station.ui.scan.ui.OutStockScanActivity;
import com.renrobex.station.ui.scan.ui.OutStockScanActivity2;

import com.renrobex.station.bean.litepal.ExpressImgLitePal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

import app.util.AppSettings;
import app.util.CameraUtils2;
import stubserver.Store;

import static com.renrobex.station.Stations.click;
import static com.renrobex.station.Stations.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The out-stock photo. Re-take the photo of an out-stocked row; the quota is checked, the photo goes up to OSS. */
@RunWith(RobolectricTestRunner.class)
public class OutStockPhotoTest extends Stations.WithServer {
    /**
     * Runs the search inside waitFor, whose own result is ignored. found therefore stays null when
     * no capture request turns up, and callers use that null to assert that no camera opened. The
     * one-slot array lets the lambda hand the found request back.
     */
    private static ShadowActivity.IntentForResult camera(Activity activity) throws InterruptedException {
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        waitFor(() -> {
            ShadowActivity.IntentForResult next;
            // getNextStartedActivityForResult removes each intent it returns, so the non-camera
            // intents skipped here are gone for later calls.
            while (found[0] == null && (next = shadowOf(activity).getNextStartedActivityForResult()) != null) {
                if (MediaStore.ACTION_IMAGE_CAPTURE.equals(next.intent.getAction())) found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The camera writes a photo where the app asked and returns RESULT_OK. */
    private static void shoot(Activity activity, ShadowActivity.IntentForResult shot) throws Exception {
        // The file name is the last segment of CameraUtils2.photoUri. The photo therefore lands in
        // the output file the screen later reads.
        File photo = CameraUtils2.getOutputFile(activity, CameraUtils2.photoUri.getLastPathSegment());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // A null data intent is passed, which matches a camera that wrote to the output Uri it was
        // given.
        shadowOf(activity).receiveResult(shot.intent, Activity.RESULT_OK, null);
    }

    /** Waits until the server has the parcel's photo and one paid photo was used. */
    private static void uploaded(Store.User u, Store.Parcel p, int left) throws Exception {
        assertTrue(waitFor(() -> {
            synchronized (server.store()) {
                // Read under the Store lock, which guards the server's writes to the parcel.
                return !p.photoUrl.isEmpty();
            }
        }));
        synchronized (server.store()) {
            // The URL contains the parcel's yid, which ties the upload to this parcel rather than
            // to another one.
            assertTrue(p.photoUrl.contains(p.yid));
            assertEquals(left, u.pictureNum);
        }
        // the local record is gone once OSS took the photo; the upload thread then sleeps 500 ms, finds none and stops
        assertTrue(waitFor(() -> LitePal.findAll(ExpressImgLitePal.class).isEmpty()));
        // The 1500 ms wait leaves room beyond that 500 ms pause, so the thread has ended before
        // the next step or test.
        Thread.sleep(1500);
    }

    private static void login(Store.User u) throws Exception {
        Stations.logIn(server, u);
        AppSettings.setUserCurrentUid(u.uid);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @Test
    public void reTakesThePhotoOfAnOutStockedRowOnlyWithinTheQuota() throws Exception {
        Store.User u = Stations.station(server, "13900000071");
        Store.Parcel p = OutStockScanTest.parcel(server, u, "YT7134567890123", "13800007171");
        // one photo left for the out-stock with auto-photo on; the camera is backed out of, so none is used
        synchronized (server.store()) {
            u.pictureNum = 1;
        }
        login(u);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OutStockScanActivity.class).putExtra("pullType", 1);
        ActivityController<OutStockScanActivity> controller = Robolectric.buildActivity(OutStockScanActivity.class, intent).setup();
        OutStockScanActivity activity = controller.get();
        Stations.idle();
        activity.onScanResult(OutStockScanTest.scan("YT7134567890123", "YT7134567890123"));
        RecyclerView list = activity.findViewById(R.id.rv_dataList);
        // Both the row and outTime are awaited. The row shows that the screen took the scan, and
        // outTime shows that the server took the parcel out.
        assertTrue(waitFor(() -> list.getChildCount() == 1 && p.outTime != 0));
        // auto-photo is on by default: the out-stock opened the camera at once; the user backs out of it
        ShadowActivity.IntentForResult auto = camera(activity);
        assertNotNull(auto);
        shadowOf(activity).receiveResult(auto.intent, Activity.RESULT_CANCELED, null);
        Stations.idle();
        synchronized (server.store()) {
            // Backing out of the camera left the count at 1, so nothing is charged without a shot.
            // The count is then set to 0 to reach the recharge branch.
            assertEquals(1, u.pictureNum);
            u.pictureNum = 0;
        }

        // no photos left: the recharge prompt, no camera
        click(list.getChildAt(0).findViewById(R.id.tv_reCamera));
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()));
        android.app.AlertDialog recharge = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(String.valueOf(shadowOf(recharge).getMessage()).contains("请及时充值"));
        // camera waits out its timeout and returns null here, showing that the refused tap started
        // no capture.
        assertNull(camera(activity));
        recharge.dismiss();
        Stations.idle();

        // three photos bought: the camera opens, its photo reaches the server
        synchronized (server.store()) {
            u.pictureNum = 3;
        }
        click(list.getChildAt(0).findViewById(R.id.tv_reCamera));
        ShadowActivity.IntentForResult shot = camera(activity);
        assertNotNull("no camera; toast " + Stations.toastText(), shot);
        // Both screens start the photo capture with the same request code, 164.
        assertEquals(164, shot.requestCode);
        shoot(activity, shot);
        // Three photos minus this one leaves 2.
        uploaded(u, p, 2);
        // "查看": the row now carries the photo, shown in the preview dialog
        click(list.getChildAt(0).findViewById(R.id.tv_lookPic));
        assertTrue(waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof app.dialog.ImagePreviewDialog
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        controller.pause().stop().destroy();
    }

    /** The merged out-stock screen photographs the parcel taken out before it; a row's "出库" checks the quota, takes that parcel out and photographs it. */
    @Test
    public void aMergedOutStockPhotographsTheParcelItTakesOut() throws Exception {
        Store.User u = Stations.station(server, "13900000072");
        Store.Parcel a = OutStockScanTest.parcel(server, u, "YT7234567890001", "13800007272");
        Store.Parcel b = OutStockScanTest.parcel(server, u, "YT7234567890002", "13800007272");
        synchronized (server.store()) {
            u.pictureNum = 3;
        }
        login(u);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OutStockScanActivity2.class).putExtra("pullType", 1);
        ActivityController<OutStockScanActivity2> controller = Robolectric.buildActivity(OutStockScanActivity2.class, intent).setup();
        OutStockScanActivity2 activity = controller.get();
        Stations.idle();
        click(activity.findViewById(R.id.ll_out_input_ticket));
        ((EditText) activity.findViewById(R.id.et_searchText)).setText("YT7234567890001");
        click(activity.findViewById(R.id.tv_search));
        // Searching a waybill on the input tab starts MergePullActivity for a result, and that
        // intent is reused to build the merge screen.
        ShadowActivity.IntentForResult started = OutStockScan2Test.started(shadowOf(activity), MergePullActivity.class);

        ActivityController<MergePullActivity> mergeController = Robolectric.buildActivity(MergePullActivity.class, started.intent).setup();
        MergePullActivity merge = mergeController.get();
        // from the input tab (the older flow) the parcel already taken out is photographed on entry
        ShadowActivity.IntentForResult entry = camera(merge);
        assertNotNull("no camera; toast " + Stations.toastText(), entry);
        assertEquals(164, entry.requestCode);
        shoot(merge, entry);
        // Parcel a went out before the merge screen opened and is photographed on entry; 3 photos
        // minus 1 leaves 2.
        uploaded(u, a, 2);

        RecyclerView rows = merge.findViewById(R.id.rv_pullList);
        assertTrue(waitFor(() -> rows.getChildCount() == 1));
        // The row's pull button takes out the remaining parcel, b, and opens the camera for it.
        click(rows.getChildAt(0).findViewById(R.id.tv_pull));
        ShadowActivity.IntentForResult shot = camera(merge);
        assertNotNull("no camera; toast " + Stations.toastText(), shot);
        assertEquals(164, shot.requestCode);
        // b already has an outTime before its photo is taken, so the out-stock does not wait for
        // the camera.
        assertTrue(b.outTime != 0);
        shoot(merge, shot);
        // The second photo leaves 1 of the 3.
        uploaded(u, b, 1);
        mergeController.pause().stop().destroy();
        // The merge screen is torn down before the screen that started it.
        controller.pause().stop().destroy();
    }
}
