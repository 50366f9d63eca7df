/*
 * Robolectric tests for the parcel detail screen, StockDetail2Activity, which is reached by
 * clicking a row in the type-1 StockListActivity. The first test presses the detail's main button
 * three times. The first press fails against an unreachable address, the second takes the parcel
 * out, and the third, now on the photo button, opens the camera. The photo result is then
 * uploaded, which uses up the station's picture quota. The second test edits the remark and the
 * mobile number through their dialogs. Both tests check each change by polling the stub store
 * under its lock, and both destroy their controllers at the end.
 */
package com.renrobex.station.ui.stock;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrobex.station.R;
import com.renrobex.station.Stations;
import com.renrobex.station.ui.stock.ui.StockDetail2Activity;
import com.renrobex.station.ui.stock.ui.StockListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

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

/** One parcel's detail, its main button: take it out, then photograph it (uploaded at once). */
@RunWith(RobolectricTestRunner.class)
public class StockDetailActionsTest extends Stations.WithServer {
    /**
     * Reads a TextView's current text as a plain String.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void theDetailsMainButtonTakesTheParcelOutThenPhotographsIt() throws Exception {
        Store.User u = Stations.station(server, "13811140001");
        Store.Parcel parcel;
        synchronized (server.store()) {
            parcel = server.store().addParcel(u, "73100000000041", "13900007777");
            // The station gets one unit of picture quota, and the photo upload at the end is
            // expected to take it down to 0.
            parcel.eid = "1";
            parcel.ename = "中通快递";
            u.pictureNum = 1;
        }
        Stations.logIn(server, u);
        AppSettings.setUserCurrentUid(u.uid);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        Intent in = new Intent(RuntimeEnvironment.getApplication(), StockListActivity.class).putExtra("type", 1);
        ActivityController<StockListActivity> listController = Robolectric.buildActivity(StockListActivity.class, in).setup();
        RecyclerView rv = listController.get().findViewById(R.id.sv_dataList);
        waitFor(() -> rows(rv) == 1);
        click(row(rv, 0).findViewById(R.id.ll_content));
        // Robolectric only records the detail screen's start, so the captured intent is used to
        // build the detail activity directly.
        Intent detailIntent = shadowOf(listController.get()).getNextStartedActivity();
        ActivityController<StockDetail2Activity> controller = Robolectric.buildActivity(StockDetail2Activity.class, detailIntent).setup();
        StockDetail2Activity detail = controller.get();
        Stations.idle();

        // a waiting parcel: the main button takes it out
        assertEquals("出库", text(detail, R.id.tv_pull));
        // with the server out of reach (nothing listens on port 1) the take-out fails and closes its loading dialog
        System.setProperty("station.base.url", "http://127.0.0.1:1");
        try {
            click(detail.findViewById(R.id.tv_pull));
            // The failed request must still dismiss the loading dialog. waitFor returns whether
            // its condition came true, and the test asserts on that.
            assertTrue(waitFor(() -> !detail.loadingDialog.isShowing()));
        } finally {
            System.setProperty("station.base.url", "http://127.0.0.1:" + server.port());
        }
        // The same button, pressed again with the server reachable, takes the parcel out, and the
        // store's out time becomes non-zero.
        click(detail.findViewById(R.id.tv_pull));
        assertTrue(waitFor(() -> {
            synchronized (server.store()) {
                return parcel.outTime != 0;
            }
        }));

        // now out: the main button photographs it, after the paid-quota check
        assertTrue(waitFor(() -> "拍照".equals(text(detail, R.id.tv_pull))));
        click(detail.findViewById(R.id.tv_pull));
        // the camera, not a screen opened earlier
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        // The started-for-result queue can still hold screens opened earlier. Each of up to two
        // waits drains that queue and keeps the first image-capture intent it finds. The
        // one-element array lets the lambda set the match.
        for (int i = 0; i < 2 && started[0] == null; i++) {
            waitFor(() -> {
                ShadowActivity.IntentForResult next;
                while (started[0] == null && (next = shadowOf(detail).getNextStartedActivityForResult()) != null) {
                    if (android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(next.intent.getAction())) started[0] = next;
                }
                return started[0] != null;
            });
        }
        ShadowActivity.IntentForResult camera = started[0];
        // If no camera was found, the failure message includes the latest toast and dialog to show
        // what happened instead.
        org.junit.Assert.assertNotNull("no camera; toast " + Stations.toastText() + ", dialog " + org.robolectric.shadows.ShadowDialog.getLatestDialog(), camera);
        assertEquals(164, camera.requestCode);
        // The Robolectric camera writes no file, so the test puts a small 40x30 JPEG at the path
        // behind the app's photoUri before returning the result.
        File photo = CameraUtils2.getOutputFile(detail, CameraUtils2.photoUri.getLastPathSegment());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result carries no data intent, so the app has to read the photo from that file.
        shadowOf(detail).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertTrue(waitFor(() -> {
            synchronized (server.store()) {
                return !parcel.photoUrl.isEmpty();
            }
        }));
        synchronized (server.store()) {
            assertEquals(0, u.pictureNum);
        }
        // Both screens are torn down so that their work does not reach into the next test.
        controller.pause().stop().destroy();
        listController.pause().stop().destroy();
    }

    @Test
    public void theDetailEditsTheParcelAndItsRemark() throws Exception {
        Store.User u = Stations.station(server, "13811140002");
        Store.Parcel parcel;
        synchronized (server.store()) {
            parcel = server.store().addParcel(u, "73100000000042", "13900007778");
            // The parcel is given a shelf and a number before the list loads.
            parcel.strack = "C";
            parcel.strano = "9";
        }
        Stations.logIn(server, u);
        Intent in = new Intent(RuntimeEnvironment.getApplication(), StockListActivity.class).putExtra("type", 1);
        ActivityController<StockListActivity> listController = Robolectric.buildActivity(StockListActivity.class, in).setup();
        RecyclerView rv = listController.get().findViewById(R.id.sv_dataList);
        waitFor(() -> rows(rv) == 1);
        click(row(rv, 0).findViewById(R.id.ll_content));
        ActivityController<StockDetail2Activity> controller = Robolectric.buildActivity(StockDetail2Activity.class,
                shadowOf(listController.get()).getNextStartedActivity()).setup();
        StockDetail2Activity detail = controller.get();
        Stations.idle();

        click(detail.findViewById(R.id.iv_remark));
        android.app.Dialog remark = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) remark.findViewById(R.id.et_remark)).setText("易碎");
        // Confirming the remark dialog sends the remark to the server, and the store's parcel
        // shows it once the request completes.
        click(remark.findViewById(R.id.tv_confirm));
        assertTrue(waitFor(() -> {
            synchronized (server.store()) {
                return "易碎".equals(parcel.remark);
            }
        }));

        click(detail.findViewById(R.id.ll_stage_edit));
        android.app.Dialog edit = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) edit.findViewById(R.id.et_phone)).setText("13900006789");
        // The edit dialog's phone field changes the parcel's mobile on the server.
        click(edit.findViewById(R.id.tv_ok));
        assertTrue(waitFor(() -> {
            synchronized (server.store()) {
                return "13900006789".equals(parcel.mobile);
            }
        }));
        controller.pause().stop().destroy();
        listController.pause().stop().destroy();
    }
}
