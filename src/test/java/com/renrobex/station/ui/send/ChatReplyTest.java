/*
 * Checks the reply flow of the send records against the test server. post sends form requests
 * straight to its API. The test uses it to send two messages, one to a number too short to
 * deliver, and to post the owner's reply as the SMS gateway would. The records screen then shows
 * one reply, refuses a conversation for the failed row, and opens ChatActivity for the delivered
 * one. There an answer is sent, charged and stored on the server, and the call button leads
 * through a confirm dialog to a call intent.
 */
package com.renrobex.station.ui.send;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrobex.station.R;
import com.renrobex.station.ui.send.ui.ChatActivity;
import com.renrobex.station.ui.send.ui.SendRecord2Activity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import stubserver.Store;
import stubserver.StubServer;

import static com.renrobex.station.Stations.click;
import static com.renrobex.station.Stations.logIn;
import static com.renrobex.station.Stations.station;
import static com.renrobex.station.Stations.toastText;
import static com.renrobex.station.Stations.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A record's row opens the conversation with the owner, who replied; the station answers and can call. */
@RunWith(RobolectricTestRunner.class)
public class ChatReplyTest extends com.renrobex.station.Stations.WithServer {
    /** A form POST to the stand-in server (token may be null); answers the reply's text. */
    public static String post(StubServer server, String token, String path, String... kv) throws Exception {
        // Reads kv as key, value, key, value. Values are URL-encoded in UTF-8 and keys are sent as
        // given; an odd count throws ArrayIndexOutOfBoundsException on the last key.
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            if (body.length() > 0) body.append('&');
            body.append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        // Every path goes under the server's mobile API on the loopback port it listens on.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/api/mobile/" + path).openConnection();
        // setDoOutput turns the request into a POST, and the body is written before the response
        // is read.
        c.setDoOutput(true);
        // A null token sends no token header, as for the gateway call below.
        if (token != null) c.setRequestProperty("token", token);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream os = c.getOutputStream()) {
            os.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws on an error status, and the \A delimiter reads the whole body as
        // one token; an empty body makes next throw NoSuchElementException.
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8")) {
            return s.useDelimiter("\\A").next();
        }
    }

    @Test
    public void readTheOwnersReplyAndAnswer() throws Exception {
        Store.User u = station(server, "13900005151");
        Store.Template t;
        synchronized (server.store()) {
            // Set before logIn so the send is accepted; smsAmount 5 is the balance the charge
            // check later counts down from.
            u.authStatus = 2;
            u.smsAmount = 5;
            t = server.store().addTemplate(u, 1, "到件", "您的包裹到了，取件码@~^#number#~^@");
            t.isExamine = 1;
        }
        String token = logIn(server, u);
        // The second number is too short, so that row fails and later gives the failed-row toast.
        String sent = post(server, token, "newsend/sendIndex", "sms_temp", t.tid, "send_type", "1", "is_third", "0",
                "entry", "2", "send_all", "[{\"listid\":1,\"mobile\":\"13855557777\",\"send_no\":\"3-1\"},{\"listid\":2,\"mobile\":\"138555\",\"send_no\":\"3-2\"}]");
        assertTrue(sent, sent.contains("\"code\":200"));
        // the owner answers the SMS; the gateway hands it to the server
        assertTrue(post(server, null, "gateway/smsReply", "mobile", "13855557777", "content", "明天来取").contains("\"code\":200"));

        ActivityController<SendRecord2Activity2> records = Robolectric.buildActivity(SendRecord2Activity2.class,
                new Intent().putExtra("sendRecordType", 0)).setup();
        SendRecord2Activity2 a = records.get();
        RecyclerView list = a.findViewById(R.id.sv_dataList);
        // Two rows, one per posted number; tv_replays counts the single reply the gateway call
        // added.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 2));
        assertEquals("1", ((TextView) a.findViewById(R.id.tv_replays)).getText().toString());

        // the failed message has no conversation
        click(StockNotifyTest.row(list, 1).findViewById(R.id.ll_send_content));
        assertEquals("发送已失败，不能跳转回复界面", toastText());

        // Row 0 is the delivered number; tapping its content starts ChatActivity, whose intent is
        // read from the records screen's queue.
        click(StockNotifyTest.row(list, 0).findViewById(R.id.ll_send_content));
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<ChatActivity> chatController = Robolectric.buildActivity(ChatActivity.class, open).setup();
        ChatActivity chat = chatController.get();
        assertEquals("13855557777", ((TextView) chat.findViewById(R.id.tv_mobile)).getText().toString());
        RecyclerView talk = chat.findViewById(R.id.rv_replayList);
        // The conversation loads after setup, so its first two items are awaited.
        assertTrue(waitFor(() -> talk.getAdapter().getItemCount() == 2));

        ((EditText) chat.findViewById(R.id.et_content)).setText("好的，给您留着");
        // Sending clears the input and adds the answer as a third item once the server confirms.
        click(chat.findViewById(R.id.tv_send));
        assertTrue(waitFor(() -> talk.getAdapter().getItemCount() == 3));
        assertEquals("", ((EditText) chat.findViewById(R.id.et_content)).getText().toString());
        synchronized (server.store()) {
            // 5 at the start, less one for each of the two messages that reached the number,
            // leaves 3.
            assertEquals(3, u.smsAmount);
        }
        // reopened, the conversation comes from the server with the answer in it
        assertTrue(post(server, token, "record/replyTwoList", "", open.getStringExtra(""), "page", "1", "num", "5").contains("好的，给您留着"));

        // call the owner
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // The call permission is granted first, so the tap leads to the confirm dialog checked
        // next.
        click(chat.findViewById(R.id.ll_callPhone));
        Dialog phone = ShadowDialog.getLatestDialog();
        // Confirming starts the call intent from the chat screen, so it is read from that screen's
        // queue.
        click(phone.findViewById(R.id.confirm));
        Intent call = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13855557777", call.getData().toString());

        // Both controllers are taken down, in the reverse order of their creation.
        chatController.pause().stop().destroy();
        records.pause().stop().destroy();
    }
}
