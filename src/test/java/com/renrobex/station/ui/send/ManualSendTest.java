/*
 * Sends one SMS from the manual-send editor to two typed numbers and checks the balance charged on
 * the server. Under the store lock the station gets authStatus 2, a balance of 3 and a template
 * with isExamine 1. Each typed number becomes a list row, the template comes from a picker reply
 * fed straight back, and send plus confirm finish the editor and open the send records.
 */
package com.renrobex.station.ui.send;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrobex.station.R;
import com.renrobex.station.bean.litepal.UserInfoLitepal;
import com.renrobex.station.ui.send.ui.SendNotifyActivity;
import com.renrobex.station.ui.send.ui.SendRecord2Activity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

import static com.renrobex.station.Stations.idle;
import static com.renrobex.station.Stations.logIn;
import static com.renrobex.station.Stations.station;
import static com.renrobex.station.Stations.toastText;
import static com.renrobex.station.Stations.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An SMS to numbers typed by hand (更多 → 短信通知). */
@RunWith(RobolectricTestRunner.class)
public class ManualSendTest extends com.renrobex.station.Stations.WithServer {
    @Test
    public void smsToTypedNumbers() throws Exception {
        Store.User u = station(server, "13900004444");
        Store.Template t;
        synchronized (server.store()) {
            u.authStatus = 2;
            u.smsAmount = 3;
            t = server.store().addTemplate(u, 1, "通知", "请到驿站取件，编号@~^#number#~^@");
            t.isExamine = 1;
        }
        logIn(server, u);
        // what the login screen keeps of the station
        UserInfoLitepal info = new UserInfoLitepal();
        info.mobile = u.mobile;
        info.voice_switch = "0";
        info.save();
        SendNotifyActivity a = Robolectric.buildActivity(SendNotifyActivity.class,
                new Intent().putExtra("sendType", 1)).setup().get();
        idle();
        EditText mobile = a.findViewById(R.id.et_mobile);
        // Each number is entered and handled on its own, so the two entries give two rows, as the
        // adapter count checks.
        mobile.setText("13877778888");
        idle();
        mobile.setText("13877779999");
        idle();
        RecyclerView rv = a.findViewById(R.id.rv_dataList);
        assertEquals(2, rv.getAdapter().getItemCount());

        a.findViewById(R.id.tv_smsTitle).performClick();
        idle();
        Intent picker = shadowOf(a).getNextStartedActivity();
        // The picker's reply is built by hand with type "1" and the template's tid and content, so
        // no picker screen is created.
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("type", "1")
                .putExtra("json", "{\"tid\":\"" + t.tid + "\",\"title\":\"通知\",\"content\":\"" + t.content + "\",\"num\":1}"));
        idle();
        a.findViewById(R.id.tv_send).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The send button only opens a confirm dialog; the send itself starts from
        // tv_send_confirm.
        dialog.findViewById(R.id.tv_send_confirm).performClick();
        assertTrue(waitFor(() -> a.isFinishing()));
        assertEquals("发送成功", toastText());
        assertEquals(SendRecord2Activity2.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        synchronized (server.store()) {
            // One credit per number: two sends take the balance from 3 to 1.
            assertEquals(1, u.smsAmount);
        }
    }
}
