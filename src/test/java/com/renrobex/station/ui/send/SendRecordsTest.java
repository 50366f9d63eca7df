/*
 * Checks the send-records screen's per-state counts and lists for one batch with one delivered and
 * one failed message, then taps the batch header's resend. The batch is posted directly with
 * `post`. The records screen then loads its counts, and its tabs filter the list. The header is
 * not an ordinary row, so the list is measured, laid out and drawn first, and the tap point is
 * worked out from the header layout.
 */
package com.renrobex.station.ui.send;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrobex.station.R;
import com.renrobex.station.ui.send.ui.RepeatSendActivity;
import com.renrobex.station.ui.send.ui.SendRecord2Activity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import stubserver.Store;

import static com.renrobex.station.Stations.idle;
import static com.renrobex.station.Stations.logIn;
import static com.renrobex.station.Stations.station;
import static com.renrobex.station.Stations.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The send records list what the station sent, by state. */
@RunWith(RobolectricTestRunner.class)
public class SendRecordsTest extends com.renrobex.station.Stations.WithServer {
    /** A form POST to the stand-in server with the session token; answers the reply's text. */
    static String post(String token, String path, String... kv) throws Exception {
        // Builds a form body from key/value pairs in order, URL-encoding only the values; an odd
        // number of arguments fails on the missing value.
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) {
            if (body.length() > 0) body.append('&');
            body.append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        // The request goes to the local server's port under /api/mobile/, with the login token in
        // a "token" header.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/api/mobile/" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("token", token);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream os = c.getOutputStream()) {
            os.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // The \A delimiter reads the whole reply as one token; an error status makes
        // `getInputStream` throw instead of returning the body.
        try (Scanner s = new Scanner(c.getInputStream(), "UTF-8")) {
            return s.useDelimiter("\\A").next();
        }
    }

    /**
     * Reads a TextView's current text by id from the records screen.
     */
    private static String text(SendRecord2Activity2 a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void recordsShowEachMessageByState() throws Exception {
        Store.User u = station(server, "13900002222");
        Store.Template t;
        synchronized (server.store()) {
            u.authStatus = 2;
            u.smsAmount = 5;
            t = server.store().addTemplate(u, 1, "到件", "您的包裹到了，取件码@~^#number#~^@");
            t.isExamine = 1;
        }
        String token = logIn(server, u);
        // one send of two typed numbers; the second is no mobile and fails at the gateway
        String reply = post(token, "newsend/sendIndex", "sms_temp", t.tid, "send_type", "1", "is_third", "0",
                "entry", "2", "is_check_auth", "1",
                "send_all", "[{\"listid\":1,\"mobile\":\"13855556666\",\"send_no\":\"8-1\"},{\"listid\":2,\"mobile\":\"1385555\",\"send_no\":\"8-2\"}]");
        assertTrue(reply, reply.contains("\"code\":200"));

        SendRecord2Activity2 a = Robolectric.buildActivity(SendRecord2Activity2.class,
                new Intent().putExtra("sendRecordType", 0)).setup().get();
        // The total count is waited on as the sign that the records have loaded; the delivered and
        // failed counts are then read directly.
        assertTrue(waitFor(() -> "2".equals(text(a, R.id.tv_allSends))));
        assertEquals("1", text(a, R.id.tv_receives));
        assertEquals("1", text(a, R.id.tv_sendFails));
        RecyclerView list = a.findViewById(R.id.sv_dataList);
        assertEquals(2, list.getAdapter().getItemCount());

        // the failed tab lists the one message that failed
        a.findViewById(R.id.ll_sendFails).performClick();
        idle();
        // The failed tab reloads the list, so the wait is for it to drop from 2 items to 1.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 1));
        synchronized (server.store()) {
            // Only the delivered message is charged: the balance goes from 5 to 4.
            assertEquals(4, u.smsAmount);
        }

        // a tap on the batch header's 重新发送 opens the batch's resend
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));
        View header = LayoutInflater.from(a).inflate(R.layout.item_send_record_title2, null, false);
        // The space above the first row is the header's height; if the first row starts at 120,
        // the header is laid out 1080 by 120 and the tap lands at y 60.
        int height = list.getChildAt(0).getTop();
        header.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        header.layout(0, 0, 1080, height);
        View repeat = header.findViewById(R.id.tv_repeatSend);
        // The tap's x is the middle of the resend button in the inflated header, and its y is the
        // middle of the header.
        float x = (repeat.getLeft() + repeat.getRight()) / 2f, y = height / 2f;
        // A down and an up at the same point, 10 ms apart, form a tap that the list receives as a
        // click.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        Intent resend = shadowOf(a).getNextStartedActivity();
        assertEquals(RepeatSendActivity.class.getName(), resend.getComponent().getClassName());
        // The resend screen is opened for this batch, so the intent carries a sendId.
        assertTrue(resend.hasExtra("sendId"));
    }
}
