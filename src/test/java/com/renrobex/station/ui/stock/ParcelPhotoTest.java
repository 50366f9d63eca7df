/*
 * Takes a parcel out with a photo from the stock list and checks both on the stub server. The
 * setup seeds a parcel and a photo quota and saves a local user-info row. It also grants the
 * camera permission and feature. Because no real camera exists, camera() finds the recorded
 * capture intent, and the test writes a JPEG where the app asked and returns RESULT_OK. The test
 * then waits for the server to hold the photo URL, the out time and the reduced quota, and for the
 * local upload record to be cleared.
 */
package com.renrobex.station.ui.stock;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import com.renrobex.station.R;
import com.renrobex.station.Stations;
import com.renrobex.station.bean.litepal.ExpressImgLitePal;
import com.renrobex.station.bean.litepal.UserInfoLitepal;
import com.renrobex.station.ui.stock.ui.StockListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import app.util.AppSettings;
import app.util.CameraUtils2;
import stubserver.Store;

import static com.renrobex.station.ui.stock.StockManageActivityTest.rows;
import static com.renrobex.station.Stations.click;
import static com.renrobex.station.Stations.waitFor;
import static com.renrobex.station.ui.stock.StockManageActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Photograph a parcel and pick it up; the photo goes up to the OSS host the server hands out. */
@RunWith(RobolectricTestRunner.class)
public class ParcelPhotoTest extends Stations.WithServer {
    /** The camera the screen started, skipping screens it opened earlier; null when none came. */
    static ShadowActivity.IntentForResult camera(Activity list) throws InterruptedException {
        // A one-element array holds the match because the lambda can only capture effectively
        // final locals.
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // Runs up to two waitFor rounds. Each round drains every recorded start, skips intents
        // that are not image captures, and stops at the first capture. The result is null when
        // neither round sees one.
        for (int i = 0; i < 2 && started[0] == null; i++) {
            waitFor(() -> {
                ShadowActivity.IntentForResult next;
                while (started[0] == null && (next = shadowOf(list).getNextStartedActivityForResult()) != null) {
                    if (android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(next.intent.getAction())) started[0] = next;
                }
                return started[0] != null;
            });
        }
        return started[0];
    }

    @Test
    public void photographsAParcelAndPicksItUpUploadingThePhoto() throws Exception {
        Store.User u = Stations.station(server, "13811130001");
        Store.Parcel parcel;
        synchronized (server.store()) {
            parcel = server.store().addParcel(u, "73100000000021", "13900006666");
            parcel.eid = "1";
            parcel.ename = "中通快递";
            // A quota of 3 lets the later check show exactly one photo consumed.
            u.pictureNum = 3;
        }
        Stations.logIn(server, u);
        // The current uid and a saved UserInfoLitepal with photoPull_switch "1" are set before the
        // list opens, so the screen reads them when it needs them.
        AppSettings.setUserCurrentUid(u.uid);
        UserInfoLitepal info = new UserInfoLitepal();
        info.photoPull_switch = "1";
        info.save();
        // The camera permission and the camera feature are both granted, so neither check turns
        // the tap away before the camera starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA_ANY, true);
        Intent in = new Intent(RuntimeEnvironment.getApplication(), StockListActivity.class).putExtra("type", 1);
        ActivityController<StockListActivity> controller = Robolectric.buildActivity(StockListActivity.class, in).setup();
        StockListActivity list = controller.get();
        RecyclerView rv = list.findViewById(R.id.sv_dataList);
        waitFor(() -> rows(rv) == 1);
        assertEquals(1, rows(rv));

        // "拍照出库": a tip first (until it is confirmed once), then the quota check, then the camera
        AppSettings.setOutStockAutoNotMind(false);
        click(row(rv, 0).findViewById(R.id.tv_camera));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        // the camera, not a screen opened earlier
        ShadowActivity.IntentForResult camera = camera(list);
        org.junit.Assert.assertNotNull("no camera; toast " + Stations.toastText() + ", dialog " + org.robolectric.shadows.ShadowDialog.getLatestDialog(), camera);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The test fixes the request code the list uses for this capture.
        assertEquals(165, camera.requestCode);

        // the camera writes its photo where the app asked
        File photo = CameraUtils2.getOutputFile(list, CameraUtils2.photoUri.getLastPathSegment());
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The data intent is null because the photo goes to the output file, not into the result.
        shadowOf(list).receiveResult(camera.intent, Activity.RESULT_OK, null);

        // Both conditions must hold at once, meaning the photo is uploaded and the parcel is out.
        assertTrue(waitFor(() -> {
            synchronized (server.store()) {
                return !parcel.photoUrl.isEmpty() && parcel.outTime != 0;
            }
        }));
        synchronized (server.store()) {
            // one paid photo used (isCharge=1)
            assertEquals(2, u.pictureNum);
            assertTrue(parcel.photoUrl.contains("/yzuploads/miandan/" + parcel.yid));
        }
        // the local upload record is gone once OSS took the photo
        assertTrue(waitFor(() -> LitePal.findAll(ExpressImgLitePal.class).isEmpty()));
        controller.pause().stop().destroy();
        // The setting is reset so it does not carry into later tests.
        AppSettings.setOutStockAutoNotMind(false);
    }
}
