/*
 * Tests claim scanning on ClaimScanActivity, together with the claim settings, against the stub
 * server. Each scan test saves a ClaimBean as the settings screen would, opens the scan screen and
 * feeds scans through a CameraPreviewHandler with ScanScreens.scan. It then checks the parcels
 * recorded for the server's user and the texts on screen. The camera handler is released in
 * finally. The last test opens the home screen first so that the profile row exists before
 * ClaimSettingActivity cycles through each notice method.
 */
package com.renrobex.station.ui.scan;

import android.app.Dialog;
import android.widget.RadioButton;
import android.widget.TextView;

import com.renrobex.station.MainActivity;
import com.renrobex.station.R;
import com.renrobex.station.bean.litepal.ClaimBean;
import com.renrobex.station.bean.litepal.UserInfoLitepal;
import com.renrobex.station.ui.claim.ClaimSettingActivity;
import com.renrobex.station.ui.scan.ui.ClaimScanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.camera2.CameraPreviewHandler;
import stubserver.Store;

import static com.renrobex.station.Stations.*;
import static com.renrobex.station.ui.scan.ScanScreens.*;
import static org.junit.Assert.*;

/** 认领快递, scanned waybills are claimed onto the shelf set up in ClaimSettingActivity. */
@RunWith(RobolectricTestRunner.class)
public class InStockClaimTest extends com.renrobex.station.Stations.WithServer {
    @Test
    public void aScannedWaybillIsClaimedOntoTheShelf() throws Exception {
        Store.User user = station(server, "13900007777");
        logIn(server, user);
        // what ClaimSettingActivity saves: claim onto shelf A-1 with increasing numbers from 5
        ClaimBean claim = new ClaimBean();
        // The bean is saved before the scan screen is built, so the screen reads these values when
        // it starts.
        claim.setType(2);
        claim.setNo_type(0);
        claim.setStrack("A-1");
        claim.setStrano("5");
        claim.save();
        ClaimScanActivity a = Robolectric.buildActivity(ClaimScanActivity.class).setup().get();
        idle();
        CameraPreviewHandler camera = new CameraPreviewHandler(a, a);
        try {
            // Only a waybill is passed, with an empty phone string, and that is enough for a
            // claim.
            scan(camera, "JT1234567890123", "");
            // await polls until the result line reads "认领成功"; the server's parcel list is read
            // only after that.
            assertTrue(await(() -> "认领成功".equals(text(a, R.id.tv_repeatPut))));
            Store.Parcel p;
            synchronized (server.store()) {
                assertEquals(1, user.parcels.size());
                p = user.parcels.get(0);
            }
            assertEquals("JT1234567890123", p.waybill);
            assertEquals("A-1", p.strack);
            assertEquals("5", p.strano);
            // For this JT waybill the stored parcel carries the company name "极兔快递", which the
            // test never sets.
            assertEquals("极兔快递", p.ename);

            // The shown code joins shelf and number with no separator: "A-1" followed by "5" reads
            // "A-15".
            assertEquals("A-15", text(a, R.id.tv_send_no));

            // the same waybill again: the server refuses a second claim
            scan(camera, "JT1234567890123", "");
            // The server refuses a repeated waybill with a toast, and the user's parcel count
            // stays at 1.
            assertTrue(await(() -> "该快递已入库，无需认领".equals(toastText())));
            synchronized (server.store()) {
                assertEquals(1, user.parcels.size());
            }

            // rule 日期+递增 chosen in the settings: with no number from the server the next
            // one counts up from 0
            click(a, R.id.ll_again_code);
            Dialog dialog = ShadowDialog.getLatestDialog();
            click(dialog.findViewById(R.id.tv_rules_num));
            click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dzms_yz));
            click(dialog.findViewById(R.id.tv_confirm));
            scan(camera, "JT1234567890126", "");
            assertTrue(await(() -> text(a, R.id.tv_send_num).startsWith("编号：日期+递增(")));
            // The counter shown in brackets starts at 0 because the server sent no number for this
            // rule.
            assertEquals("编号：日期+递增(0)", text(a, R.id.tv_send_num));
        } finally {
            camera.release();
        }
    }

    @Test
    public void theSettingsDialogShowsTheStoredRule() throws Exception {
        Store.User user = station(server, "13900007779");
        logIn(server, user);
        // claim onto shelf B-2 numbered by the phone's last four digits (rule 2)
        ClaimBean claim = new ClaimBean();
        claim.setType(2);
        // Rule value 2 with no starting number is shown in the dialog as "手机后四位".
        claim.setNo_type(2);
        claim.setStrack("B-2");
        claim.save();
        ClaimScanActivity a = Robolectric.buildActivity(ClaimScanActivity.class).setup().get();
        idle();
        click(a, R.id.ll_again_code);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("手机后四位", ((TextView) dialog.findViewById(R.id.tv_rules_num)).getText().toString());
    }

    @Test
    public void aDefaultStorageCanBeSwitchedToReStorageInTheSettings() throws Exception {
        Store.User user = station(server, "13900007781");
        logIn(server, user);
        ClaimBean claim = new ClaimBean();
        claim.setType(1);
        claim.save();
        ClaimScanActivity a = Robolectric.buildActivity(ClaimScanActivity.class).setup().get();
        idle();
        CameraPreviewHandler camera = new CameraPreviewHandler(a, a);
        try {
            // re-storage chosen, confirmed without a starting number, then the dialog is closed:
            // the claims stay default storage
            click(a, R.id.ll_default_code);
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((RadioButton) dialog.findViewById(R.id.rb_again_storage)).setChecked(true);
            click(dialog.findViewById(R.id.tv_confirm));
            assertEquals("请输入编号", toastText());
            dialog.cancel();
            idle();
            scan(camera, "JT1234567890124", "");
            assertTrue(await(() -> "认领成功".equals(text(a, R.id.tv_repeatPut))));
            synchronized (server.store()) {
                assertEquals(1, user.parcels.size());
                // The first claim is stored with noType 0, so the cancelled choice did not apply.
                assertEquals(0, user.parcels.get(0).noType);
            }

            // The dialog object from the first tap is reused, which relies on the screen showing
            // the same dialog instance again.
            click(a, R.id.ll_default_code);
            ((RadioButton) dialog.findViewById(R.id.rb_again_storage)).setChecked(true);
            ((TextView) dialog.findViewById(R.id.et_storage_no)).setText("D-4");
            ((TextView) dialog.findViewById(R.id.et_starting_number)).setText("8");
            click(dialog.findViewById(R.id.tv_confirm));
            scan(camera, "JT1234567890125", "");
            // Waits for the second parcel to reach the server; shelf "D-4" and number "8" come
            // from this confirmed re-storage.
            assertTrue(await(() -> { synchronized (server.store()) { return user.parcels.size() == 2; } }));
            synchronized (server.store()) {
                assertEquals("D-4", user.parcels.get(1).strack);
                assertEquals("8", user.parcels.get(1).strano);
            }
        } finally {
            camera.release();
        }
    }

    @Test
    public void eachNoticeMethodCanBeChosenInTheSettings() throws Exception {
        Store.User user = station(server, "13900007778");
        logIn(server, user);
        // the dialog shows the balance that the home screen brings to the phone
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(waitFor(() -> LitePal.findFirst(UserInfoLitepal.class) != null));
        ClaimSettingActivity a = Robolectric.buildActivity(ClaimSettingActivity.class).setup().get();
        idle();
        // The two arrays are read in parallel, so radio button i must produce words[i]; both hold
        // five entries.
        int[] choices = {R.id.rb_priority_wechat, R.id.rb_sms_wechat, R.id.rb_sms_call_wechat, R.id.rb_call_wechat, R.id.rb_call_fail};
        String[] words = {"微信优先", "短信+微信", "短信+电话", "电话+微信", "电话失败转微信"};
        for (int i = 0; i < choices.length; i++) {
            // The method dialog is opened again in each round, so every choice is made from a
            // freshly shown dialog.
            click(a.findViewById(R.id.rl_send_method));
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((RadioButton) dialog.findViewById(choices[i])).setChecked(true);
            click(dialog.findViewById(R.id.tv_send_confirm));
            assertEquals(words[i], text(a, R.id.tv_send_method));
        }
    }
}
