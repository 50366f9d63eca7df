/*
 * Covers the scan-to-call screen CallPhoneActivity2 and the screens it leads to. OCR results are
 * fed straight into onSuccess and camera frames into onTextureChanged. The daily free count, use
 * charges, the VIP order and the dial mode in AppSettings are then checked on the screen, in the
 * server's store and in the started intents. The second test also switches to the classic dial pad
 * CallPhoneActivity and back, a choice remembered through AppSettings.isCallUseOld. Each test
 * first creates and logs in a station with camera and call permissions granted.
 */
package com.renrobex.station.ui.post;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvaren.ocr.entity.OcrRecData;
import com.renrobex.station.R;
import com.renrobex.station.ui.post.ui.CallPhoneActivity;
import com.renrobex.station.ui.post.ui.CallPhoneActivity2;
import com.renrobex.station.ui.post.ui.CallSettingsActivity;
import com.renrobex.station.ui.recharge.ui.ScanCallVipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.util.AppSettings;
import stubserver.Store;

import static com.renrobex.station.Stations.click;
import static com.renrobex.station.Stations.idle;
import static com.renrobex.station.Stations.logIn;
import static com.renrobex.station.Stations.station;
import static com.renrobex.station.Stations.toastText;
import static com.renrobex.station.Stations.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScanCallTest extends com.renrobex.station.Stations.WithServer {
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** What the phone-number OCR engine hands the screen when it reads a number in a frame. */
    private static OcrRecData read(String phone, String extension) {
        OcrRecData d = new OcrRecData();
        d.phone = phone;
        d.extension = extension;
        return d;
    }

    /**
     * Creates a station, logs it in and grants CAMERA and CALL_PHONE. Tests call it before
     * building any screen.
     */
    private static Store.User caller(String mobile) {
        Store.User u = station(server, mobile);
        logIn(server, u);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.CALL_PHONE);
        return u;
    }

    @Test
    public void scannedNumberIsDialledAndTheFreeUseCharged() throws Exception {
        Store.User u = caller("13900003333");
        // In mode 1 a scanned number fills the fields but dials only on the submit button. Later
        // the settings screen switches to 2 (scan with auto-dial) and 0 (manual).
        AppSettings.setCallSettings(1);
        ActivityController<CallPhoneActivity2> ac = Robolectric.buildActivity(CallPhoneActivity2.class).setup();
        CallPhoneActivity2 a = ac.get();
        // The free count comes from the server, so it is awaited: 10 tries a day, all 10 left for
        // a new station.
        assertTrue(waitFor(() -> text(a, R.id.tv_vip_sub_title).equals("每天免费体验10次，剩余10次")));

        // nothing scanned or typed yet
        click(a.findViewById(R.id.btn_scan_submit));
        idle();
        assertEquals("请扫描或输入手机号", toastText());
        assertNull(shadowOf(a).getNextStartedActivity());

        // a number with an extension is read from the parcel, then dialled
        a.onSuccess(read("13812345678", "123"));
        assertEquals("13812345678", ((EditText) a.findViewById(R.id.et_rec_mobile)).getText().toString());
        assertEquals("123", ((EditText) a.findViewById(R.id.et_rec_extension)).getText().toString());
        assertNull(shadowOf(a).getNextStartedActivity());
        click(a.findViewById(R.id.btn_scan_submit));
        idle();
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The extension follows a comma in the tel: URI, the dial-string pause before extra
        // digits.
        assertEquals("tel:13812345678,123", call.getDataString());
        // One call uses one free try: the title drops to 9, and the server counts scanFreeUsed as
        // 1.
        assertTrue(waitFor(() -> text(a, R.id.tv_vip_sub_title).equals("每天免费体验10次，剩余9次")));
        synchronized (server.store()) {
            assertEquals(1, u.scanFreeUsed);
        }
        // dialling the same scan again costs nothing more
        click(a.findViewById(R.id.btn_scan_submit));
        idle();
        assertEquals("tel:13812345678,123", shadowOf(a).getNextStartedActivity().getDataString());
        // The sleep gives any charge request time to reach the server before the test checks that
        // scanFreeUsed is still 1.
        Thread.sleep(300);
        synchronized (server.store()) {
            assertEquals(1, u.scanFreeUsed);
        }

        // the gear opens the dial modes; scan with auto-dial is saved at once
        click(a.findViewById(R.id.ll_setting));
        Intent settings = shadowOf(a).getNextStartedActivity();
        assertEquals(CallSettingsActivity.class.getName(), settings.getComponent().getClassName());
        ActivityController<CallSettingsActivity> sc = Robolectric.buildActivity(CallSettingsActivity.class, settings).setup();
        // Choosing scan and then auto-dial stores 2 at once, and manual stores 0. Choosing the
        // pair again restores 2, so the rest of the test runs in mode 2.
        click(sc.get().findViewById(R.id.rl_scan_dial));
        click(sc.get().findViewById(R.id.rl_scan_auto_dial));
        assertEquals(2, AppSettings.getCallSettings());
        click(sc.get().findViewById(R.id.rl_Manual_dial));
        assertEquals(0, AppSettings.getCallSettings());
        click(sc.get().findViewById(R.id.rl_scan_dial));
        click(sc.get().findViewById(R.id.rl_scan_auto_dial));
        assertEquals(2, AppSettings.getCallSettings());
        sc.pause().stop();

        // back on the scan screen, a new number now dials by itself
        ac.pause().resume();
        a.onSuccess(read("13987654321", null));
        idle();
        // In mode 2 the scan dials without pressing submit. A null extension leaves no comma in
        // the URI, and the free count drops to 8.
        assertEquals("tel:13987654321", shadowOf(a).getNextStartedActivity().getDataString());
        assertTrue(waitFor(() -> text(a, R.id.tv_vip_sub_title).equals("每天免费体验10次，剩余8次")));
    }

    @Test
    public void usedUpFreeTrialStopsTheScannerAndTheVipStaysUnpaid() throws Exception {
        Store.User u = caller("13900004444");
        synchronized (server.store()) {
            u.scanFreeDay = 0;
        }
        AppSettings.setCallSettings(1);
        ActivityController<CallPhoneActivity2> c = Robolectric.buildActivity(CallPhoneActivity2.class).setup();
        CallPhoneActivity2 a = c.get();
        assertTrue(waitFor(() -> text(a, R.id.tv_vip_sub_title).endsWith("剩余10次")));
        // While tries remain, a frame is accepted (true) even when it is null and 0×0.
        assertTrue(a.onTextureChanged(null, 0, 0));
        synchronized (server.store()) {
            // Using up all ten tries on the server shows only in a screen built afterwards, so the
            // first screen is stopped and a second one is opened.
            u.scanFreeUsed = 10;
        }
        c.pause().stop();

        CallPhoneActivity2 b = Robolectric.buildActivity(CallPhoneActivity2.class).setup().get();
        assertTrue(waitFor(() -> text(b, R.id.tv_vip_sub_title).endsWith("剩余0次")));
        // frames no longer go to the OCR engine
        assertFalse(b.onTextureChanged(new byte[16], 2, 2));

        // buy a package; the order is made and sent to the payment app, which never pays here
        click(b.findViewById(R.id.tv_vip_submit));
        Intent vip = shadowOf(b).getNextStartedActivity();
        assertEquals(ScanCallVipActivity.class.getName(), vip.getComponent().getClassName());
        // The VIP screen is given its data list as a serializable extra.
        assertNotNull(vip.getSerializableExtra("INTENT_KEY_DATA_LIST"));
        ScanCallVipActivity v = Robolectric.buildActivity(ScanCallVipActivity.class, vip).setup().get();
        idle();
        assertEquals("开通扫描拨号会员", text(v, R.id.tv_vip_time));
        // Choosing rb_pay_ali gives the order payType 1, and the wait ends once any order with a
        // nonzero payType exists.
        click(v.findViewById(R.id.rb_pay_ali));
        click(v.findViewById(R.id.tv_submit));
        assertTrue(waitFor(() -> {
            synchronized (server.store()) {
                return server.store().orders.values().stream().anyMatch(o -> o.payType != 0);
            }
        }));
        // Alipay cannot be reached here: the stand-in answers "not paid"
        assertTrue(waitFor(() -> "Alipay is not installed here".equals(toastText())));
        synchronized (server.store()) {
            // There is exactly one order, for item "1". It stays unpaid and the VIP end stays 0;
            // the VIP screen stays open and reports RESULT_CANCELED.
            assertEquals(1, server.store().orders.size());
            Store.Order o = server.store().orders.values().iterator().next();
            assertEquals(1, o.payType);
            assertEquals("1", o.itemId);
            assertFalse(o.paid);
            assertEquals(0, u.scanVipEnd);
        }
        assertFalse(v.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(v).getResultCode());

        // the version switch keeps the classic dial pad from now on
        click(b.findViewById(R.id.ll_version_switch));
        // Switching to the classic pad stores isCallUseOld, starts CallPhoneActivity and finishes
        // the scan screen.
        assertTrue(AppSettings.isCallUseOld());
        Intent old = shadowOf(b).getNextStartedActivity();
        assertEquals(CallPhoneActivity.class.getName(), old.getComponent().getClassName());
        assertTrue(b.isFinishing());
        CallPhoneActivity p = Robolectric.buildActivity(CallPhoneActivity.class, old).setup().get();
        click(p.findViewById(R.id.activity_call_phone_ll_call));
        // Pressing call with an empty number starts nothing.
        assertNull(shadowOf(p).getNextStartedActivity());
        // The keys typed are 1, 3, 8, 0, segment (-), 2, delete and 5. Delete removes the 2, which
        // gives 1380-5 as the tel: number.
        for (int id : new int[]{R.id.activity_call_phone_tv_one, R.id.activity_call_phone_tv_three,
                R.id.activity_call_phone_tv_eight, R.id.activity_call_phone_tv_zero, R.id.activity_call_phone_tv_segment,
                R.id.activity_call_phone_tv_two, R.id.activity_call_phone_tv_delete, R.id.activity_call_phone_tv_five}) {
            click(p.findViewById(id));
        }
        click(p.findViewById(R.id.activity_call_phone_ll_call));
        idle();
        Intent dial = shadowOf(p).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:1380-5", dial.getDataString());
        // its scan icon goes back to scanning
        click(p.findViewById(R.id.activity_call_phone_iv_scan));
        // The scan icon clears isCallUseOld before it opens the scan screen again.
        assertFalse(AppSettings.isCallUseOld());
        assertEquals(CallPhoneActivity2.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
    }
}
