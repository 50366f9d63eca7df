/*
 * Runs the older InStockScanActivity end to end against the stub server. The starting number is
 * set in SettingLitepal, and MediaPlayer sources are made acceptable. A label is chosen through
 * ExpressSettingDialog. Then a waybill reading with a bitmap and a mobile-only reading are posted,
 * which together store one parcel with its photo, number and label. A second instance of the
 * screen must show the label the last entry was given.
 */
package com.renrobex.station.ui.scan;

import com.renrobex.station.R;
import com.renrobex.station.bean.litepal.SettingLitepal;
import com.renrobex.station.ui.dialog.ExpressSettingDialog;
import com.renrobex.station.ui.scan.ui.InStockScanActivity;
import com.renrobex.station.view.NiceSpinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.litepal.LitePal;

import android.graphics.Bitmap;
import android.os.Message;

import androidx.recyclerview.widget.RecyclerView;

import app.camera2.CameraPreviewHandler;
import app.camera2.RecognizeResult;
import stubserver.Store;

import static com.renrobex.station.Stations.*;
import static com.renrobex.station.ui.scan.ScanScreens.*;
import static org.junit.Assert.*;

/** The older scan-in screen InStockScanActivity with PutPostPresenter (stage/index). */
@RunWith(RobolectricTestRunner.class)
public class InStockOldScanTest extends com.renrobex.station.Stations.WithServer {
    @Test
    public void scanWaybillThenPhoneStoresTheParcel() throws Exception {
        Store.User user = station(server, "13900001616");
        logIn(server, user);
        // the number the station's codes start from, as its number setup screen saves it
        SettingLitepal setting = LitePal.findFirst(SettingLitepal.class);
        // findFirst can return null on a fresh database, in which case a new row is made, so
        // setStrano always has a row to save into.
        if (setting == null) setting = new SettingLitepal();
        setting.setStrano("1");
        setting.save();
        // Robolectric's MediaPlayer takes only sources it is told of: the scan-in plays sound/新用户.mp3
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(150, 0));
        ActivityController<InStockScanActivity> c = Robolectric.buildActivity(InStockScanActivity.class).setup();
        InStockScanActivity a = c.get();
        NiceSpinner express = a.findViewById(R.id.sv_expressList);
        assertTrue(waitFor(() -> NiceSpinner.getItems(express) != null && NiceSpinner.getItems(express).size() > 1));
        // the label row and the label dialog show the station's last label: none yet
        assertTrue(waitFor(() -> "不标记".equals(text(a, R.id.tv_express_label))));
        click(a, R.id.rl_express_label);
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof ExpressSettingDialog && ShadowDialog.getLatestDialog().isShowing()));
        ExpressSettingDialog labels = (ExpressSettingDialog) ShadowDialog.getLatestDialog();
        // Both the activity's row and the dialog's tvLabel must read 不标记 before any label is
        // chosen.
        assertTrue(waitFor(() -> "不标记".equals(labels.tvLabel.getText().toString())));
        // 标签2 marks the entries that follow
        labels.findViewById(R.id.rl_label).performClick();
        RecyclerView grid = labels.findViewById(R.id.rv_label);
        // The label grid opened by rl_label must lay out all four rows before row 1 is clicked.
        assertTrue(waitFor(() -> grid.getChildCount() == 4));
        grid.getChildAt(1).findViewById(R.id.rl_item).performClick();
        // Choosing row 1 updates the activity's label row at once, before the dialog is dismissed.
        assertEquals("标签2", text(a, R.id.tv_express_label));
        labels.dismiss();
        idle();

        CameraPreviewHandler camera = new CameraPreviewHandler(a, a);
        try {
            // the frame of this reading is the parcel's waybill photo (auto photo is on by default)
            RecognizeResult r = new RecognizeResult();
            r.barcode = "YT3234567890123";
            r.expNumber = "";
            r.bitmap = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
            camera.resumeScan();
            // The reading is posted directly after resumeScan, instead of through scan, so the
            // bitmap travels along with it.
            Message.obtain(camera, CameraPreviewHandler.MSG_DECODE_SUCCEEDED, r).sendToTarget();
            idle();
            // A waybill without a mobile is not stored yet. It only fills et_ticketNo, and the
            // mobile-only scan that follows completes the entry.
            assertTrue(await(() -> "YT3234567890123".equals(text(a, R.id.et_ticketNo))));
            scan(camera, "", "13912345673");
            assertTrue(await(() -> "入库成功".equals(text(a, R.id.tv_repeatPut))));
            // The one-slot array lets the lambda hand the parcel out, since a local captured by a
            // lambda must be effectively final.
            Store.Parcel[] stored = new Store.Parcel[1];
            assertTrue(await(() -> {
                synchronized (server.store()) {
                    stored[0] = user.parcels.isEmpty() ? null : user.parcels.get(0);
                    // The wait goes on until the parcel also carries a non-empty photo URL, not
                    // just until it exists.
                    return stored[0] != null && !stored[0].photoUrl.isEmpty();
                }
            }));
        } finally {
            camera.release();
        }
        synchronized (server.store()) {
            assertEquals(1, user.parcels.size());
            assertEquals("YT3234567890123", user.parcels.get(0).waybill);
            assertEquals("13912345673", user.parcels.get(0).mobile);
            // Number 1 is the starting value saved in SettingLitepal before the screen opened.
            assertEquals("1", user.parcels.get(0).strano);
            assertEquals("标签2", user.parcels.get(0).label);
        }
        c.pause().stop().destroy();

        // the screen opened again shows the label the last entry was given
        ActivityController<InStockScanActivity> again = Robolectric.buildActivity(InStockScanActivity.class).setup();
        assertTrue(waitFor(() -> "标签2".equals(text(again.get(), R.id.tv_express_label))));
        again.pause().stop().destroy();
    }
}
