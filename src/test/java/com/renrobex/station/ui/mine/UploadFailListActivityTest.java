/*
 * Seeds failed photo rows in LitePal and drives UploadFailListActivity over them. The default tab
 * must list only rows with two failures, taken at in-stock, within the shown week. Submitting with
 * nothing selected must toast. With no photo quota, tapping a row's status brings a recharge
 * prompt that leads to PhotoStorageActivity and leaves the row failed. Once the server grants
 * quota, select-all plus submit must move both rows to status 1 (上传中). The out-stock tab must list
 * only the type "1" row. The adapter's data list is read live, so status changes show up in the
 * same list object.
 */
package com.renrobex.station.ui.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renrobex.station.R;
import com.renrobex.station.Stations;
import com.renrobex.station.bean.entity.ExpressImgBean;
import com.renrobex.station.bean.litepal.ExpressImgLitePal;
import com.renrobex.station.ui.mine.ui.UploadFailListActivity;
import com.renrobex.station.ui.recharge.ui.PhotoStorageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.util.AppSettings;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The failed parcel photos, the paid photo quota before re-uploading them, and handing them on. */
@RunWith(RobolectricTestRunner.class)
public class UploadFailListActivityTest extends Stations.WithServer {
    /**
     * Defaults give a listed in-stock row: type "0", two failures, taken one minute ago.
     */
    private static void failedPhoto(String uid, String yid, String waybill) {
        failedPhoto(uid, yid, waybill, "0", 2, 60_000);
    }

    /**
     * Every row is saved as failed (status 2); create_time is the current epoch millis minus age,
     * written as a string.
     */
    private static void failedPhoto(String uid, String yid, String waybill, String type, int failTimes, long age) {
        ExpressImgLitePal row = new ExpressImgLitePal();
        row.setUid(uid);
        row.setYid(yid);
        row.setEname("中通快递");
        row.setExpress_number(waybill);
        row.setUpload_type(type);
        row.setUpload_status(2);
        row.setFail_times(failTimes);
        row.setCreate_time(String.valueOf(System.currentTimeMillis() - age));
        row.save();
    }

    @Test
    public void reuploadNeedsPhotoQuotaThenHandsTheRowsOn() throws Exception {
        Store.User u = Stations.station(server, "13811110001");
        Stations.logIn(server, u);
        // The screen loads rows for the current uid, so it must match the seeded uid.
        AppSettings.setUserCurrentUid(u.uid);
        AppSettings.setAtUploadShowDialog(true);
        failedPhoto(u.uid, "y1", "7300000001");
        failedPhoto(u.uid, "y2", "7300000002");
        // not listed: still retried automatically (one failure), older than the week shown, taken at out-stock
        failedPhoto(u.uid, "y3", "7300000003", "0", 1, 60_000);
        // Ten days is 864,000,000 ms, older than the week the list shows.
        failedPhoto(u.uid, "y4", "7300000004", "0", 2, 10L * 24 * 3600 * 1000);
        // Type "1" marks an out-stock photo, which appears only on the out-stock tab.
        failedPhoto(u.uid, "y5", "7300000005", "1", 2, 60_000);

        ActivityController<UploadFailListActivity> controller = Robolectric.buildActivity(UploadFailListActivity.class).setup();
        UploadFailListActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.rv_data_list);
        // A forced measure and layout bind the rows, so getChildAt(0) below has a view.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        @SuppressWarnings("unchecked")
        List<ExpressImgBean> rows = ((BaseQuickAdapter<ExpressImgBean, ?>) list.getAdapter()).getData();
        // Only y1 and y2 pass every filter.
        assertEquals(2, rows.size());
        TextView status = list.getChildAt(0).findViewById(R.id.tv_upload_status);
        assertEquals("手动上传", status.getText().toString());

        // nothing selected
        Stations.click(activity.findViewById(R.id.btn_submit));
        assertEquals("请先选择失败图片", Stations.toastText());

        // no photo quota left: the recharge prompt, and the row stays failed
        Stations.click(status);
        assertTrue(Stations.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        // The prompt must not change the row: it stays at status 2.
        assertEquals(2, rows.get(0).getUpload_status());
        Stations.click(prompt.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(PhotoStorageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // with quota: select all and re-upload; both rows go to the uploader
        synchronized (server.store()) {
            // Quota is granted under the lock; the app reads it on its next request.
            u.pictureNum = 10;
        }
        // tv_total selects every listed row.
        Stations.click(activity.findViewById(R.id.tv_total));
        Stations.click(activity.findViewById(R.id.btn_submit));
        // Status 1 is the uploading state shown as 上传中 below.
        assertTrue(Stations.waitFor(() -> rows.get(0).getUpload_status() == 1 && rows.get(1).getUpload_status() == 1));
        // Laying out again rebinds the row so its status text reflects the new value.
        list.layout(0, 0, 1080, 2000);
        assertEquals("上传中", ((TextView) list.getChildAt(0).findViewById(R.id.tv_upload_status)).getText().toString());

        // the out-stock tab lists the photos taken at out-stock
        Stations.click(activity.findViewById(R.id.tv_type_outstock));
        @SuppressWarnings("unchecked")
        List<ExpressImgBean> outRows = ((BaseQuickAdapter<ExpressImgBean, ?>) list.getAdapter()).getData();
        assertEquals(1, outRows.size());
        assertEquals("7300000005", outRows.get(0).getExpress_number());
        controller.pause().stop().destroy();
    }
}
