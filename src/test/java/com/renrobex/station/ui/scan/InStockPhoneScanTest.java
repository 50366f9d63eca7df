/*
 * Collects mobiles by camera for a notification batch on ScanActivity. A station settings row and
 * an empty draft SendNotifyLiteapl are saved first, and the activity is started with the batch's
 * base id and the switches the caller passes. Two identical mobiles in a row are refused by toast.
 * Both distinct mobiles must end up in the batch's saved text, and back press must finish with
 * RESULT_OK and success true.
 */
package com.renrobex.station.ui.scan;

import android.app.Activity;
import android.content.Intent;

import com.renrobex.station.bean.litepal.SendNotifyLiteapl;
import com.renrobex.station.bean.litepal.UserInfoLitepal;
import com.renrobex.station.ui.scan.ScanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.camera2.CameraPreviewHandler;

import static com.renrobex.station.Stations.*;
import static com.renrobex.station.ui.scan.ScanScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Collecting mobiles by camera for a notification batch (SendNotifyActivity's "add by scan"). */
@RunWith(RobolectricTestRunner.class)
public class InStockPhoneScanTest extends com.renrobex.station.Stations.WithServer {
    @Test
    public void scannedMobilesAreAddedToTheBatch() throws Exception {
        logIn(server, station(server, "13900001313"));
        // the station's settings, which the app keeps after user/info
        UserInfoLitepal info = new UserInfoLitepal();
        info.newold_switch = "0";
        info.cuohao_switch = "0";
        info.voice_switch = "0";
        // The row is saved before ScanActivity is built, so it already exists when the screen
        // starts.
        info.save();
        // the draft batch SendNotifyPresenter saves before it opens the scanner
        SendNotifyLiteapl batch = new SendNotifyLiteapl();
        // save() gives the batch its base id, which the intent passes as cacheId and which the
        // test later queries by.
        batch.save();
        // as SendNotifyPresenter starts it: no numbers, both compare switches off ("0")
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanActivity.class)
                .putExtra("cacheId", batch.getBaseId()).putExtra("num_model", 0).putExtra("i_Huohao", "无")
                .putExtra("isPhoneCompare", "0").putExtra("isMobileCompare", "0");
        ScanActivity a = Robolectric.buildActivity(ScanActivity.class, intent).setup().get();
        idle();
        CameraPreviewHandler camera = new CameraPreviewHandler(a, a);
        try {
            scan(camera, "", "13912345678");
            scan(camera, "", "13912345678");
            // The same mobile twice in a row is refused by toast. The third reading differs, so it
            // is accepted.
            assertEquals("连续两次扫描的手机号不能一致", toastText());
            scan(camera, "", "13987654321");
        } finally {
            camera.release();
        }
        // The batch row is read back by its base id. If either mobile is missing, the assertion
        // message prints the saved text.
        String saved = LitePal.where("id=?", "" + batch.getBaseId()).findFirst(SendNotifyLiteapl.class).getText();
        assertTrue(saved, saved.contains("13912345678") && saved.contains("13987654321"));
        // Back press finishes the activity, and idle() lets that finish run before the result is
        // checked.
        a.onBackPressed();
        idle();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(shadowOf(a).getResultIntent().getBooleanExtra("success", false));
    }
}
