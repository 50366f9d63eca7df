/*
 * Checks two stock rules against the local test server's Store. In the first, an overdue parcel
 * reached through statistics-link extras is not taken out: a CoyUrlDialog copies the configured
 * webUrl to the clipboard instead. In the second, a photo taken at out-stock is uploaded with
 * cached OSS credentials, and the endpoint refuses it. The photo stays in the local
 * ExpressImgLitePal queue with a reason, and the Store shows neither a photo nor a charge. Every
 * read or write of server.store() holds its monitor because server threads change the same
 * objects.
 */
package com.renrobex.station.ui.stock;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.recyclerview.widget.RecyclerView;

import com.renrobex.station.R;
import com.renrobex.station.Stations;
import com.renrobex.station.bean.litepal.AppInfoLitepal;
import com.renrobex.station.bean.litepal.ExpressImgLitePal;
import com.renrobex.station.bean.litepal.UserInfoLitepal;
import com.renrobex.station.service.PostService;
import com.renrobex.station.ui.dialog.CoyUrlDialog;
import com.renrobex.station.ui.stock.ui.StockListActivity;
import com.renrobex.station.ui.stock.ui.StockManageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.util.AppSettings;
import app.util.CameraUtils2;
import app.util.MmkvStore;
import stubserver.Store;

import static com.renrobex.station.ui.stock.StockManageActivityTest.rows;
import static com.renrobex.station.Stations.click;
import static com.renrobex.station.Stations.waitFor;
import static com.renrobex.station.ui.stock.StockManageActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Stock rules: overdue parcels go to the web console; a photo refused by the OSS host stays queued, uncharged. */
@RunWith(RobolectricTestRunner.class)
public class StockRulesTest extends Stations.WithServer {
    /**
     * One day in milliseconds (86,400,000). It is a long, so 100 * DAY_MS cannot overflow int
     * arithmetic.
     */
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    @Test
    public void anOverdueParcelFromTheStatisticsLinkIsSentToTheWebConsole() throws Exception {
        Store.User u = Stations.station(server, "13811180001");
        Store.Parcel old;
        // Puts the in-time 100 days in the past, the age this test treats as overdue.
        long inTime = System.currentTimeMillis() - 100 * DAY_MS;
        synchronized (server.store()) {
            old = server.store().addParcel(u, "73100000000081", "13900001111");
            old.eid = "1";
            old.ename = "中通快递";
            old.inTime = inTime;
            // A second parcel on the same day with eid "2" must be filtered out by the eid "1"
            // extra. The later rows == 1 check depends on that.
            Store.Parcel other = server.store().addParcel(u, "YT1000000000082", "13900002222");
            other.eid = "2";
            other.ename = "圆通快递";
            other.inTime = inTime;
        }
        Stations.logIn(server, u);
        // Start and end are the same formatted day, so the range covers exactly the day that holds
        // inTime.
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(inTime));
        // the extras the statistics page's ywtj link hands over (FastUrlActivity)
        Intent link = new Intent(RuntimeEnvironment.getApplication(), StockManageActivity.class)
                .putExtra("ename", "中通快递").putExtra("eid", "1").putExtra("date_type", "4")
                .putExtra("start_time", day).putExtra("end_time", day);
        // setup() runs create, start and resume, so the list starts loading at once.
        ActivityController<StockManageActivity> c = Robolectric.buildActivity(StockManageActivity.class, link).setup();
        RecyclerView list = c.get().findViewById(R.id.sv_dataList);
        // waitFor returns false if the condition never holds, and assertTrue turns that into a
        // failure.
        assertTrue(waitFor(() -> rows(list) == 1));
        // the server's configuration, as home loads it, names the web console
        Robolectric.buildService(PostService.class).create().get().syncConfig(c.get(), "-1");
        assertTrue(waitFor(() -> LitePal.findFirst(AppInfoLitepal.class) != null));
        String webUrl;
        synchronized (server.store()) {
            // The expected URL is read from the Store's appInfo map rather than written out here,
            // so the assertion follows whatever the server configures.
            webUrl = (String) ((java.util.Map<?, ?>) server.store().config.get("appInfo")).get("webUrl");
        }

        // On this overdue row, the speed-pull button opens the copy-URL dialog instead of taking
        // the parcel out.
        click(row(list, 0).findViewById(R.id.tv_speed_pull));
        assertTrue(ShadowDialog.getLatestDialog() instanceof CoyUrlDialog);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        ClipboardManager clip = (ClipboardManager) c.get().getSystemService(Context.CLIPBOARD_SERVICE);
        // The first clip item must be exactly the console URL.
        assertEquals(webUrl, clip.getPrimaryClip().getItemAt(0).getText().toString());
        synchronized (server.store()) {
            // outTime still 0 proves the parcel was never marked out on the server.
            assertEquals(0, old.outTime);
        }
        c.pause().stop().destroy();
    }

    @Test
    public void aPhotoRefusedByTheOssHostStaysQueuedAndIsNotCharged() throws Exception {
        Store.User u = Stations.station(server, "13811180002");
        Store.Parcel parcel;
        synchronized (server.store()) {
            parcel = server.store().addParcel(u, "73100000000083", "13900003333");
            // Three pictures are credited before the upload. The final assertion that 3 remain
            // shows the failed upload took none.
            u.pictureNum = 3;
        }
        Stations.logIn(server, u);
        AppSettings.setUserCurrentUid(u.uid);
        // credentials cached from an earlier run of the server, which no longer knows them
        MmkvStore.get().setOssConfig("{\"code\":200,\"message\":\"\",\"data\":{\"ossConfig\":{\"accessKeyId\":\"STS.old\","
                + "\"accessKeySecret\":\"old\",\"securityToken\":\"old\",\"endpoint\":\"http://127.0.0.1:" + server.port()
                + "\",\"bucketName\":\"station-photos\",\"expiration\":" + (System.currentTimeMillis() / 1000 + 3600) + "}}}");
        UserInfoLitepal info = new UserInfoLitepal();
        info.photoPull_switch = "1";
        info.save();
        // Both the permission grant and the camera feature are set, so tapping the camera button
        // can start the capture intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA_ANY, true);
        Intent in = new Intent(RuntimeEnvironment.getApplication(), StockListActivity.class).putExtra("type", 1);
        ActivityController<StockListActivity> controller = Robolectric.buildActivity(StockListActivity.class, in).setup();
        StockListActivity list = controller.get();
        RecyclerView rv = list.findViewById(R.id.sv_dataList);
        // The result is not asserted. If the row never appears, row(rv, 0) below fails instead.
        waitFor(() -> rows(rv) == 1);
        // the tip was confirmed before: the camera opens at once
        AppSettings.setOutStockAutoNotMind(true);
        click(row(rv, 0).findViewById(R.id.tv_camera));
        // the camera, not a screen opened earlier
        ShadowActivity.IntentForResult camera = ParcelPhotoTest.camera(list);
        org.junit.Assert.assertNotNull("no camera; toast " + Stations.toastText() + ", dialog " + org.robolectric.shadows.ShadowDialog.getLatestDialog(), camera);
        // Writes a 40x30 JPEG at quality 90 to the file that photoUri names, as the camera would
        // have saved it before returning RESULT_OK.
        try (FileOutputStream out = new FileOutputStream(CameraUtils2.getOutputFile(list, CameraUtils2.photoUri.getLastPathSegment()))) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(list).receiveResult(camera.intent, Activity.RESULT_OK, null);

        // tried twice, then left for the failed-upload list with the host's reason
        assertTrue(waitFor(() -> {
            List<ExpressImgLitePal> queued = LitePal.findAll(ExpressImgLitePal.class);
            return queued.size() == 1 && queued.get(0).getFail_times() == 2;
        }));
        assertTrue(LitePal.findAll(ExpressImgLitePal.class).get(0).getFail_reason().isEmpty() == false);
        synchronized (server.store()) {
            // An empty photoUrl means no photo was recorded for the parcel.
            assertEquals("", parcel.photoUrl);
            assertEquals(3, u.pictureNum);
        }
        controller.pause().stop().destroy();
        // The setting is static app state, so it is switched back so later tests see the tip
        // again.
        AppSettings.setOutStockAutoNotMind(false);
    }
}
