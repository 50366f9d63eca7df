/*
 * Resends messages from one batch, first through the batch's resend with status "2", then through
 * a handed-over ticked row with a new template. The batch is made by posting directly to the
 * server, and its id is read from the reply. Both resend screens are built from intents or
 * `ParamFilter` text, sent with a confirm dialog, and checked against the station's remaining
 * balance.
 */
package com.renrobex.station.ui.send;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.renrobex.station.R;
import com.renrobex.station.ui.send.ui.RepeatSendActivity;
import com.renrobex.station.ui.template.ui.TemplateManage2Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.util.ParamFilter;
import stubserver.Store;

import static com.renrobex.station.Stations.click;
import static com.renrobex.station.Stations.logIn;
import static com.renrobex.station.Stations.station;
import static com.renrobex.station.Stations.toastText;
import static com.renrobex.station.Stations.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Resend a batch's failed messages (from the batch header) and ticked messages (from the lists). */
@RunWith(RobolectricTestRunner.class)
public class ResendTest extends com.renrobex.station.Stations.WithServer {
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The send button opens a confirm dialog, and only its confirm button sends.
     */
    private static void sendAndConfirm(RepeatSendActivity a) {
        click(a.findViewById(R.id.tv_send));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_send_confirm));
    }

    @Test
    public void resendFromTheBatchAndFromTickedRows() throws Exception {
        Store.User u = station(server, "13900007171");
        Store.Template t, t2;
        synchronized (server.store()) {
            u.authStatus = 2;
            u.smsAmount = 10;
            t = server.store().addTemplate(u, 1, "到件", "取件码@~^#number#~^@");
            t.isExamine = 1;
            t2 = server.store().addTemplate(u, 1, "催件", "请尽快取件@~^#number#~^@");
            t2.isExamine = 1;
        }
        String token = logIn(server, u);
        // Three numbers in one batch; the third, "1387777", is too short to be a mobile number.
        String sent = ChatReplyTest.post(server, token, "newsend/sendIndex", "sms_temp", t.tid, "send_type", "1", "is_third", "0",
                "entry", "2", "send_all", "[{\"listid\":1,\"mobile\":\"13877771111\",\"send_no\":\"7-1\"},"
                        + "{\"listid\":2,\"mobile\":\"13877772222\",\"send_no\":\"7-2\"},{\"listid\":3,\"mobile\":\"1387777\",\"send_no\":\"7-3\"}]");
        assertTrue(sent, sent.contains("\"code\":200"));
        // The greedy leading `.*` takes the last "id" field in the reply, quoted or not, so a
        // reply ending in "id":"57"} gives "57". If nothing matches, the whole reply is kept
        // unchanged.
        String batchId = sent.replaceAll(".*\"id\":\"?(\\d+)\"?.*", "$1");

        // (b) the batch header's resend, on the "received" tab: the two delivered messages with the batch's template
        ActivityController<RepeatSendActivity> c1 = Robolectric.buildActivity(RepeatSendActivity.class,
                new Intent().putExtra("sendId", batchId).putExtra("status", "2")).setup();
        RepeatSendActivity a = c1.get();
        // Status "2" loads only the two delivered messages, so the count appears as 立即发送(2) once
        // loading is done.
        assertTrue(waitFor(() -> "立即发送(2)".equals(text(a, R.id.tv_send))));
        assertEquals("到件", text(a, R.id.tv_sms_title));
        // The batch's own template is restored, with its marker shown as {货号}.
        assertEquals("取件码{货号}", text(a, R.id.tv_smsContent));
        sendAndConfirm(a);
        assertTrue(waitFor(a::isFinishing));
        assertEquals("发送成功", toastText());
        synchronized (server.store()) {
            // Ten credits, minus two for the batch's delivered numbers, minus two for this resend,
            // leaves 6.
            assertEquals(6, u.smsAmount);
        }
        c1.pause().stop().destroy();

        // (a) ticked rows handed over
        ParamFilter.getInstance().setText("[{\"rid\":\"" + batchId + "-3\",\"mobile\":\"13877773333\",\"send_no\":\"7-3\",\"ticket_no\":\"\",\"is_third\":\"0\"}]");
        ActivityController<RepeatSendActivity> c2 = Robolectric.buildActivity(RepeatSendActivity.class).setup();
        RepeatSendActivity b = c2.get();
        assertEquals("1", text(b, R.id.tv_ordinary_send));
        // the last send's template is kept; another is picked on the template screen
        assertEquals("到件", text(b, R.id.tv_sms_title));
        click(b.findViewById(R.id.tv_sms_title));
        Intent picker = shadowOf(b).getNextStartedActivity();
        assertEquals(TemplateManage2Activity.class.getName(), picker.getComponent().getClassName());
        // The template screen's reply is fed back by hand, replacing the kept template with the
        // second one.
        shadowOf(b).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("type", "1")
                .putExtra("json", "{\"tid\":\"" + t2.tid + "\",\"title\":\"催件\",\"content\":\"" + t2.content + "\",\"num\":1}"));
        assertEquals("催件", text(b, R.id.tv_sms_title));
        sendAndConfirm(b);
        assertTrue(waitFor(b::isFinishing));
        synchronized (server.store()) {
            // One more message costs one more credit, from 6 to 5.
            assertEquals(5, u.smsAmount);
        }
        c2.pause().stop().destroy();
    }
}
