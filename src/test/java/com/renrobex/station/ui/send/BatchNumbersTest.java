/*
 * Drives the send-record screens against the test server. A template marked isExamine 1 is created
 * in the store, and a batch of three numbers is posted straight to the send endpoint with
 * ChatReplyTest.post; one number is too short to be delivered. The records screen's batch tab then
 * shows that batch, and its row opens BatchMobileActivity. There the counters and state tabs split
 * the numbers into delivered and failed, and the search box filters by a whole phone number. A
 * ticked row brings up the resend bar, and resend leaves the ticked number in ParamFilter for
 * RepeatSendActivity.
 */
package com.renrobex.station.ui.send;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrobex.station.R;
import com.renrobex.station.ui.send.ui.BatchListFragment;
import com.renrobex.station.ui.send.ui.BatchMobileActivity;
import com.renrobex.station.ui.send.ui.RepeatSendActivity;
import com.renrobex.station.ui.send.ui.SendRecord2Activity2;
import com.renrobex.station.widget.CompleteEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

import app.util.ParamFilter;
import stubserver.Store;

import static com.renrobex.station.Stations.click;
import static com.renrobex.station.Stations.logIn;
import static com.renrobex.station.Stations.station;
import static com.renrobex.station.Stations.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A batch of the send records shows its numbers by state, searched by phone; ticked ones go to resend. */
@RunWith(RobolectricTestRunner.class)
public class BatchNumbersTest extends com.renrobex.station.Stations.WithServer {
    private static String text(BatchMobileActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Types into the search box and lets its 500 ms completion delay pass. */
    private static void search(CompleteEditText key, String text) throws InterruptedException {
        key.setText(text);
        // 600 ms of looper time clears the 500 ms delay with room to spare, so the filtering
        // request has been sent before the test waits on the list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @Test
    public void batchNumbersByStateAndPhone() throws Exception {
        Store.User u = station(server, "13900006161");
        Store.Template t;
        // authStatus, smsAmount and the template are set under the store's lock before logIn, so
        // the send below is answered with code 200.
        synchronized (server.store()) {
            u.authStatus = 2;
            u.smsAmount = 5;
            // The content marks its placeholder between the @~^# and #~^@ markers; the batch row
            // later shows it in readable form.
            t = server.store().addTemplate(u, 1, "到件", "取件码@~^#number#~^@");
            t.isExamine = 1;
        }
        String token = logIn(server, u);
        // Three rows, the last with a number too short for a phone, so two are delivered and one
        // fails; the counters checked later follow from this: 3 sent, 2 received, 1 failed.
        String sent = ChatReplyTest.post(server, token, "newsend/sendIndex", "sms_temp", t.tid, "send_type", "1", "is_third", "0",
                "entry", "2", "send_all", "[{\"listid\":1,\"mobile\":\"13866661111\",\"send_no\":\"5-1\"},"
                        + "{\"listid\":2,\"mobile\":\"13866662222\",\"send_no\":\"5-2\"},{\"listid\":3,\"mobile\":\"1386666\",\"send_no\":\"5-3\"}]");
        // The reply body is the assertion message, so a refusal shows its reason.
        assertTrue(sent, sent.contains("\"code\":200"));

        ActivityController<SendRecord2Activity2> records = Robolectric.buildActivity(SendRecord2Activity2.class,
                new Intent().putExtra("sendRecordType", 0)).setup();
        SendRecord2Activity2 r = records.get();
        click(r.findViewById(R.id.rb_batch));
        // The batch tab's fragment is added and found by its class name as tag, so its arrival is
        // awaited before its view is read.
        assertTrue(waitFor(() -> r.getSupportFragmentManager().findFragmentByTag(BatchListFragment.class.getName()) != null));
        View batchTab = r.getSupportFragmentManager().findFragmentByTag(BatchListFragment.class.getName()).getView();
        RecyclerView batches = batchTab.findViewById(R.id.sv_dataList);
        // Exactly one batch, from the single send above.
        assertTrue(waitFor(() -> ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) batches.getAdapter()).getData().size() == 1));
        // the batch row: its send time, the readable template and what it was charged (two delivered, one SMS each)
        View batchRow = StockNotifyTest.row(batches, 0);
        assertTrue(((TextView) batchRow.findViewById(R.id.tv_send_time)).getText().toString()
                .startsWith(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date())));
        assertEquals("取件码{货号}", ((TextView) batchRow.findViewById(R.id.tv_send_content)).getText().toString());
        assertEquals("发送:2/模板计费条数:2", ((TextView) batchRow.findViewById(R.id.tv_send_cost)).getText().toString());
        click(StockNotifyTest.row(batches, 0));
        // The batch row's click starts the next screen; its intent comes from the records screen's
        // queue and is used below to build that screen.
        Intent open = shadowOf(r).getNextStartedActivity();
        assertEquals(BatchMobileActivity.class.getName(), open.getComponent().getClassName());

        ActivityController<BatchMobileActivity> controller = Robolectric.buildActivity(BatchMobileActivity.class, open).setup();
        BatchMobileActivity a = controller.get();
        RecyclerView list = a.findViewById(R.id.sv_dataList);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 3));
        assertEquals("3", text(a, R.id.tv_allSends));
        assertEquals("2", text(a, R.id.tv_receives));
        assertEquals("1", text(a, R.id.tv_sendFails));

        // Each state tab reloads the list: the failed tab keeps only the short number, and the all
        // tab brings back all three.
        click(a.findViewById(R.id.ll_sendFails));
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 1));
        click(a.findViewById(R.id.ll_allSends));
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 3));

        // a part of a phone number is no search; a whole one finds its row
        CompleteEditText key = a.findViewById(R.id.et_search_key);
        search(key, "138666");
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 3));
        // A whole number narrows the list to its one row, which is then row 0 for the tick below.
        search(key, "13866662222");
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 1));

        // tick the row: the resend bar shows, and resend gets the ticked number
        click(StockNotifyTest.row(list, 0).findViewById(R.id.ll_check));
        // Ticking a row turns the bottom bar visible; tv_repeatSend sits in it.
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_bottom).getVisibility());
        click(a.findViewById(R.id.tv_repeatSend));
        Intent resend = shadowOf(a).getNextStartedActivity();
        assertEquals(RepeatSendActivity.class.getName(), resend.getComponent().getClassName());
        // The numbers for RepeatSendActivity travel in the ParamFilter singleton, not in the
        // intent, so its text is checked there.
        assertTrue(ParamFilter.getInstance().getText().contains("13866662222"));

        // Both screens are taken down so that nothing they hold outlives the test.
        controller.pause().stop().destroy();
        records.pause().stop().destroy();
    }
}
