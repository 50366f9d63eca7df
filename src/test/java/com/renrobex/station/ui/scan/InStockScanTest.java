/*
 * Tests the scan-in screen InStockScanActivity1 against the stub server. It stores a parcel from a
 * waybill scan followed by a phone scan, asks for confirmation before storing for a blacklisted
 * mobile, and revokes the last entry. It also checks that the camera preview uses a size the
 * camera lists. Before the screen opens, each scan test saves an empty profile row and hooks
 * ShadowMediaPlayer so the players created can be checked for a sound source. Scans go through a
 * CameraPreviewHandler only after the express spinner has loaded more than one item, and the
 * handler is released in finally.
 */
package com.renrobex.station.ui.scan;

import android.app.Dialog;
import android.hardware.Camera;
import android.view.SurfaceView;
import android.widget.EditText;

import com.renrobex.station.R;
import com.renrobex.station.bean.litepal.UserInfoLitepal;
import com.renrobex.station.ui.scan.ui.InStockScanActivity1;
import com.renrobex.station.view.NiceSpinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.camera2.CameraPreviewHandler;
import app.camera2.ScanCameraManager;
import app.dialog.ConfirmDialog;
import stubserver.Store;

import java.util.ArrayList;
import java.util.List;

import static com.renrobex.station.Stations.*;
import static com.renrobex.station.ui.scan.ScanScreens.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class InStockScanTest extends com.renrobex.station.Stations.WithServer {
    @Test
    public void scanWaybillThenPhoneStoresTheParcel() throws Exception {
        Store.User user = station(server, "13900001111");
        logIn(server, user);
        // the scan-in plays the company's sound/<company>.mp3
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer the screen creates is collected; any source is given 150 ms of
        // duration and no preparation delay, so playback can prepare in the test.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(150, 0));
        // An empty profile row is saved so that the screen finds one when it starts.
        new UserInfoLitepal().save();
        InStockScanActivity1 a = Robolectric.buildActivity(InStockScanActivity1.class).setup().get();
        NiceSpinner express = a.findViewById(R.id.sv_expressList);
        // Scanning starts only once the express list has loaded more than one item.
        assertTrue(waitFor(() -> NiceSpinner.getItems(express) != null && NiceSpinner.getItems(express).size() > 1));

        // a waybill too short for the code's check
        ((EditText) a.findViewById(R.id.et_ticketNo)).setText("YT123");
        // "YT123" has five characters, which is below the 7 to 24 range the message states, so
        // this button refuses it.
        a.findViewById(R.id.tv_get_privacy_mobile).performClick();
        assertEquals("请扫描或者输入长度在7~24范围内的运单号", toastText());
        ((EditText) a.findViewById(R.id.et_ticketNo)).setText("");

        CameraPreviewHandler camera = new CameraPreviewHandler(a, a);
        try {
            // A waybill with no phone stops at the "请手动输入手机号" toast and keeps the waybill in the
            // field for the phone scan that follows.
            scan(camera, "YT1234567890123", "");
            assertTrue(waitFor(() -> "请手动输入手机号".equals(toastText())));
            assertEquals("YT1234567890123", text(a, R.id.et_ticketNo));
            scan(camera, "", "13912345678");
            await(() -> "入库成功".equals(text(a, R.id.tv_repeatPut)));
            assertTrue(await(() -> "入库成功".equals(text(a, R.id.tv_repeatPut))));
            assertTrue(players.stream().anyMatch(p -> p.getDataSource() != null));
        } finally {
            camera.release();
        }
        Store.Parcel p;
        synchronized (server.store()) {
            assertEquals(1, user.parcels.size());
            p = user.parcels.get(0);
        }
        assertEquals("YT1234567890123", p.waybill);
        assertEquals("13912345678", p.mobile);
        assertEquals("圆通快递", p.ename);
        // As the station's first entry, the parcel gets number "1", and the screen then offers 2
        // as the next number.
        assertEquals("1", p.strano);
        // the screen shows the stored entry and the next code
        assertEquals("圆通快递 YT1234567890123", text(a, R.id.tv_ticket_no));
        assertEquals("13912345678", text(a, R.id.tv_mobile));
        assertEquals("1", text(a, R.id.tv_send_no));
        assertEquals("编号：编号递增(2)", text(a, R.id.tv_send_no_2));
    }

    @Test
    public void aBlacklistedMobileIsStoredOnlyAfterConfirmingAndTheEntryCanBeRevoked() throws Exception {
        Store.User user = station(server, "13900001212");
        synchronized (server.store()) {
            // A customer with blacklistAuth 1 and a remark is stored on the server before login;
            // the remark appears in the confirmation message.
            Store.Customer c = new Store.Customer();
            c.cid = "1";
            c.mobile = "13955556666";
            c.remark = "多次拒收";
            c.blacklistAuth = 1;
            user.customers.put(c.cid, c);
        }
        logIn(server, user);
        // the scan-in plays sound/新用户.mp3 (a customer not stored on the device) or sound/<company>.mp3
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(150, 0));
        new UserInfoLitepal().save();
        InStockScanActivity1 a = Robolectric.buildActivity(InStockScanActivity1.class).setup().get();
        NiceSpinner express = a.findViewById(R.id.sv_expressList);
        assertTrue(waitFor(() -> NiceSpinner.getItems(express) != null && NiceSpinner.getItems(express).size() > 1));
        CameraPreviewHandler camera = new CameraPreviewHandler(a, a);
        try {
            // A 13-digit numeric waybill is used here instead of a YT one.
            scan(camera, "7123456789012", "");
            assertTrue(waitFor(() -> "请手动输入手机号".equals(toastText())));
            scan(camera, "", "13955556666");
            // The confirm dialog is open, and no parcel exists on the server until it is
            // confirmed.
            assertTrue(await(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog().isShowing()));
            Dialog black = ShadowDialog.getLatestDialog();
            assertEquals("备注原因:多次拒收\n是否继续入库？", texts(black.findViewById(R.id.message)));
            synchronized (server.store()) {
                assertTrue(user.parcels.isEmpty());
            }
            black.findViewById(R.id.confirm).performClick();
            assertTrue(await(() -> "入库成功".equals(text(a, R.id.tv_repeatPut))));
            synchronized (server.store()) {
                assertEquals(1, user.parcels.size());
                assertEquals("13955556666", user.parcels.get(0).mobile);
            }
            assertTrue(players.stream().anyMatch(p -> p.getDataSource() != null));
        } finally {
            camera.release();
        }

        // 撤销: the last entry comes off the station's stock
        click(a, R.id.tv_revokePost);
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.tv_confirm).performClick();
        assertTrue(await(() -> {
            synchronized (server.store()) {
                return user.parcels.isEmpty();
            }
        }));
    }

    @Test
    public void theCameraPreviewTakesASizeTheCameraLists() throws Exception {
        logIn(server, station(server, "13900001313"));
        new UserInfoLitepal().save();
        InStockScanActivity1 a = Robolectric.buildActivity(InStockScanActivity1.class).setup().get();
        // Camera id 0 is registered with ShadowCamera after the screen is built and before
        // openCamera runs, so there is a camera to open.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ScanCameraManager scanner = ScanCameraManager.getCurrentInstance();
        try {
            scanner.openCamera(new SurfaceView(a).getHolder());
        } catch (RuntimeException noScanKey) {
            // the recognizer starts after the camera is set up, and fails here without the
            // manifest's scanner key; the screen's Preview catches it the same way
        }
        try {
            // the screen's size (320x470) is not among the camera's preview sizes
            Camera.Parameters parameters = scanner.getCamera().getParameters();
            Camera.Size size = parameters.getPreviewSize();
            // A failure message names the chosen width and height, for example "320x470".
            assertTrue(size.width + "x" + size.height, parameters.getSupportedPreviewSizes().contains(size));
        } finally {
            // The scanner is released even when the assertion fails.
            scanner.release();
        }
    }
}
