/*
 * Robolectric tests for the claim setup screen that runs before claim scanning, each run against a
 * stub server. Each test logs a new station in, opens ClaimSettingActivity, chooses re-storage and
 * fills in its fields, then presses start scan. The first test checks the validation messages one
 * at a time and answers the template screen's result by hand. The second test starts from a saved
 * default-storage row. Both tests read the ClaimBean row that LitePal stored, and the first also
 * checks which scanning screen opens next.
 */
package com.renrobex.station.ui.scan;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import com.renrobex.station.R;
import com.renrobex.station.Stations;
import com.renrobex.station.bean.litepal.ClaimBean;
import com.renrobex.station.ui.claim.ClaimSettingActivity;
import com.renrobex.station.ui.template.ui.TemplateManage2Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static com.renrobex.station.Stations.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Claim settings (认领设置) before claim scanning. */
@RunWith(RobolectricTestRunner.class)
public class OutStockClaimTest extends Stations.WithServer {
    @Test
    public void reStorageNeedsAStartNumberAndATemplateThenOpensClaimScanning() throws Exception {
        // Each test passes its own mobile number to Stations.station, so the station accounts the
        // two tests create on the stub server stay apart.
        Stations.logIn(server, Stations.station(server, "13900000041"));
        ClaimSettingActivity activity = Robolectric.buildActivity(ClaimSettingActivity.class).setup().get();
        Stations.idle();
        ((RadioButton) activity.findViewById(R.id.rb_again_storage)).setChecked(true);
        ((EditText) activity.findViewById(R.id.et_storage_no)).setText("C3");
        // The storage number is filled but the start number is still empty, so this first click
        // must stop at the start-number message before anything else is checked.
        activity.findViewById(R.id.tv_start_scan).performClick();
        Stations.idle();
        assertEquals("请填写起始编号！", toastText());

        ((EditText) activity.findViewById(R.id.et_starting_number)).setText("1");
        // With the start number now set, the next missing piece is the notification template, so
        // the message changes.
        activity.findViewById(R.id.tv_start_scan).performClick();
        Stations.idle();
        assertEquals("请选择通知模板！", toastText());

        // the template comes back from the template screen
        activity.findViewById(R.id.tv_temp_content).performClick();
        Stations.idle();
        ShadowActivity shadow = shadowOf(activity);
        // Robolectric records the template screen's start but never runs it. The test finds that
        // started-for-result intent and hands back the JSON under the "json" extra, as the
        // template screen would.
        ShadowActivity.IntentForResult started = OutStockScan2Test.started(shadow, TemplateManage2Activity.class);
        shadow.receiveResult(started.intent, android.app.Activity.RESULT_OK,
                new Intent().putExtra("json", "{\"tid\":\"7\",\"title\":\"取件通知\",\"content\":\"请凭{取件码}取件\"}"));
        activity.findViewById(R.id.tv_start_scan).performClick();
        Stations.idle();

        // After all three inputs are set, start scan stores the setup. Type 2 belongs to the
        // re-storage radio button, strack takes the storage number and strano takes the start
        // number.
        ClaimBean saved = LitePal.findFirst(ClaimBean.class);
        assertEquals(2, saved.getType());
        assertEquals("C3", saved.getStrack());
        assertEquals("1", saved.getStrano());
        assertTrue(saved.getSmsTemplate().contains("\"tid\":\"7\""));
        assertEquals("com.renrobex.station.ui.scan.ui.ClaimScanActivity", shadow.getNextStartedActivity().getComponent().getClassName());
        // Starting claim scanning also closes the settings screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aDefaultStorageSetupCanBeSwitchedToReStorage() throws Exception {
        Stations.logIn(server, Stations.station(server, "13900000042"));
        // the row a default-storage setup saved
        ClaimBean claim = new ClaimBean();
        // The seeded template lets start scan pass the template check with no template pick, so
        // only the storage fields need filling.
        claim.setType(1);
        claim.setSmsTemplate("{\"tid\":\"7\",\"title\":\"取件通知\",\"content\":\"请凭{取件码}取件\"}");
        claim.save();
        ClaimSettingActivity activity = Robolectric.buildActivity(ClaimSettingActivity.class).setup().get();
        Stations.idle();
        ((RadioButton) activity.findViewById(R.id.rb_again_storage)).setChecked(true);
        ((EditText) activity.findViewById(R.id.et_storage_no)).setText("C4");
        ((EditText) activity.findViewById(R.id.et_starting_number)).setText("2");
        activity.findViewById(R.id.tv_start_scan).performClick();
        Stations.idle();

        // LitePal's findFirst returns the lowest-id row, which is the seeded one, so these asserts
        // pass only if that same row now holds type 2 and C4.
        ClaimBean saved = LitePal.findFirst(ClaimBean.class);
        assertEquals(2, saved.getType());
        assertEquals("C4", saved.getStrack());
    }
}
