/*
 * Runs the stock screen's SMS notification flow end to end against the stub server: it loads a
 * station's parcels, picks a template, sends, and checks how the server's counters and parcel
 * flags change. The row helper lays a RecyclerView out at a fixed phone size so that view holders
 * exist to be clicked. The pickSmsTemplate and sendAndConfirm helpers shorten the common steps of
 * the refusal test. Every read or write of stub-server fields happens while holding the store's
 * monitor, because the server updates the same objects when answering.
 */
package com.renrobex.station.ui.send;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrobex.station.R;
import com.renrobex.station.ui.send.ui.SendNotificationActivity;
import com.renrobex.station.ui.send.ui.SendRecord2Activity2;
import com.renrobex.station.ui.template.ui.TemplateManage2Activity;
import com.renrobex.station.ui.verify.ui.VerifyListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

import static com.renrobex.station.Stations.idle;
import static com.renrobex.station.Stations.logIn;
import static com.renrobex.station.Stations.station;
import static com.renrobex.station.Stations.toastText;
import static com.renrobex.station.Stations.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The stock screen lists the station's unnotified parcels and sends them an SMS. */
@RunWith(RobolectricTestRunner.class)
public class StockNotifyTest extends com.renrobex.station.Stations.WithServer {
    /** The row view at position (null while the list has none there), after laying the list out on a phone-sized area. */
    static View row(RecyclerView rv, int position) {
        // A RecyclerView creates no view holders until it has been measured and laid out. Without
        // these two calls, findViewHolderForAdapterPosition would keep returning null even after
        // the data has loaded.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        // Only rows that fit in the 1080x1920 area get a holder, so a position beyond what is
        // bound also yields null.
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /**
     * Reads a TextView's current text as a String. It throws ClassCastException if the id is not a
     * TextView.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void notifyInStockParcelsBySms() throws Exception {
        Store.User u = station(server, "13900001111");
        Store.Parcel p1, p2, p3;
        Store.Template t;
        // Sets up the server state for the send: the station is verified (authStatus 2) with 10
        // SMS credits. p1 and p2 are unnotified, and p3 is already notified (notice 1). The
        // template is marked examined (isExamine 1).
        synchronized (server.store()) {
            u.authStatus = 2;
            u.smsAmount = 10;
            p1 = server.store().addParcel(u, "YT1000000001", "13811112222");
            p1.ename = "圆通";
            p1.eid = "7";
            p1.strack = "A";
            p1.strano = "101";
            p2 = server.store().addParcel(u, "YT1000000002", "13811113333");
            p2.strack = "A";
            p2.strano = "102";
            p3 = server.store().addParcel(u, "YT1000000003", "13811114444");
            p3.notice = 1;
            // The content carries the express-name and number placeholders in the server's marker
            // syntax, which the app fills in per parcel.
            t = server.store().addTemplate(u, 1, "取件通知", "您的@~^#express#~^@包裹到了，取件码@~^#number#~^@");
            t.isExamine = 1;
        }
        logIn(server, u);

        Intent start = new Intent().putExtra("notificationType", 0);
        SendNotificationActivity a = Robolectric.buildActivity(SendNotificationActivity.class, start).setup().get();
        // Expected counts follow from the setup: two parcels with notice 0 are unnotified, and p3
        // alone is notified. The send button shows the unnotified count, 2.
        assertTrue(waitFor(() -> "2".equals(text(a, R.id.tv_noalreadNotify))));
        assertEquals("1", text(a, R.id.tv_notify));
        assertEquals("立即发送(2)", text(a, R.id.tv_send));

        // no template chosen yet
        a.findViewById(R.id.tv_send).performClick();
        idle();
        // Sending before any template is chosen is stopped on the client with this toast. Nothing
        // reaches the server.
        assertEquals("请选择短信模板", toastText());

        // the template screen lists the station's templates and hands back the one picked
        a.findViewById(R.id.tv_sms_title).performClick();
        idle();
        // Clicking the title only starts the picker. Robolectric does not run it, so the test
        // builds the picker from the captured intent itself.
        Intent picker = shadowOf(a).getNextStartedActivity();
        assertEquals(TemplateManage2Activity.class.getName(), picker.getComponent().getClassName());
        Activity templates = Robolectric.buildActivity(TemplateManage2Activity.class, picker).setup().get();
        RecyclerView list = templates.findViewById(R.id.rv_temp_list);
        assertTrue(waitFor(() -> row(list, 0) != null));
        // Tapping a template row is expected to set a result and finish the picker. The test feeds
        // that result back into the stock screen itself, since Robolectric does not deliver
        // results between activities.
        row(list, 0).findViewById(R.id.ll_content).performClick();
        idle();
        assertTrue(templates.isFinishing());
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, shadowOf(templates).getResultIntent());
        assertEquals("取件通知", text(a, R.id.tv_sms_title));

        a.findViewById(R.id.tv_send).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The confirm dialog repeats the number of messages about to go out, here the two
        // unnotified parcels.
        assertEquals("共2条", ((TextView) dialog.findViewById(R.id.tv_pieces_number)).getText().toString());
        dialog.findViewById(R.id.tv_send_confirm).performClick();
        idle();

        // After a successful send the screen finishes and opens the send record screen. On the
        // server, both parcels are flagged notified, the balance drops from 10 to 8, and
        // smsConsume counts the 2 sent.
        assertTrue(waitFor(() -> a.isFinishing()));
        assertEquals("发送成功", toastText());
        assertEquals(SendRecord2Activity2.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        synchronized (server.store()) {
            assertEquals(1, p1.notice);
            assertEquals(1, p2.notice);
            assertEquals(8, u.smsAmount);
            assertEquals(2, u.smsConsume);
        }
    }

    /** A row's mobile is edited before sending, and another row leaves the send list. */
    @Test
    public void editOneRowAndDropAnother() throws Exception {
        Store.User u = station(server, "13900003333");
        Store.Parcel p1, p2;
        synchronized (server.store()) {
            p1 = server.store().addParcel(u, "ZT2000000001", "13822221111");
            p2 = server.store().addParcel(u, "ZT2000000002", "13822223333");
        }
        logIn(server, u);
        SendNotificationActivity a = Robolectric.buildActivity(SendNotificationActivity.class,
                new Intent().putExtra("notificationType", 1)).setup().get();
        assertEquals("未通知件", text(a, R.id.tv_title));
        assertTrue(waitFor(() -> "2".equals(text(a, R.id.tv_noalreadNotify))));
        RecyclerView rv = a.findViewById(R.id.rv_dataList);
        // Waiting for position 1, not 0, ensures both rows are bound before the first one is
        // clicked.
        assertTrue(waitFor(() -> row(rv, 1) != null));

        // edit the first row's mobile; a wrong number is refused by the dialog first
        row(rv, 0).findViewById(R.id.ll_content).performClick();
        idle();
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.et_phone)).setText("1382222");
        // "1382222" has only 7 digits and is refused with a toast. The dialog stays open, so the
        // same EditText is reused for the valid 11-digit number.
        edit.findViewById(R.id.tv_ok).performClick();
        idle();
        assertEquals("请输入联系方式", ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.et_phone)).setText("13822229999");
        edit.findViewById(R.id.tv_ok).performClick();
        // The edited mobile is saved on the server for p1 itself. The list then reloads, which is
        // why row 1 is waited for again.
        assertTrue(waitFor(() -> {
            synchronized (server.store()) {
                return "13822229999".equals(p1.mobile);
            }
        }));

        // drop the second row (once the list has reloaded): it moves to the "do not notify" tab
        assertTrue(waitFor(() -> row(rv, 1) != null));
        // Dropping a row moves it from the unnotified tab (2 to 1) to the do-not-notify tab (0 to
        // 1). The adapter and the send button both shrink to one. p2's notice stays 0, so dropping
        // is not a send.
        row(rv, 1).findViewById(R.id.ll_image).performClick();
        assertTrue(waitFor(() -> "1".equals(text(a, R.id.tv_noNotify))));
        assertEquals("1", text(a, R.id.tv_noalreadNotify));
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("立即发送(1)", text(a, R.id.tv_send));
        synchronized (server.store()) {
            assertEquals(0, p2.notice);
        }
    }

    /**
     * Skips the template screen: it clicks the title and feeds back a result of type "1". That
     * result's JSON is assembled from the store template's tid, title and content.
     */
    private static void pickSmsTemplate(SendNotificationActivity a, Store.Template t) {
        a.findViewById(R.id.tv_sms_title).performClick();
        idle();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("type", "1")
                .putExtra("json", "{\"tid\":\"" + t.tid + "\",\"title\":\"" + t.title + "\",\"content\":\"" + t.content + "\",\"num\":1}"));
        idle();
    }

    /**
     * Clicks send and confirms the count dialog. The outcome depends on the server's answer, so
     * callers poll for it afterwards.
     */
    private static void sendAndConfirm(SendNotificationActivity a) {
        a.findViewById(R.id.tv_send).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_send_confirm).performClick();
        idle();
    }

    /** The server's refusals: no real-name verification (421), too little SMS quota (422), a repeat send (420, confirmed). */
    @Test
    public void realNameQuotaAndRepeatChecks() throws Exception {
        Store.User u = station(server, "13900007777");
        Store.Parcel p1;
        Store.Template t;
        synchronized (server.store()) {
            // The station is left unverified with only 1 credit for its two unnotified parcels.
            // The first send therefore fails the verification check, and the second fails the
            // quota check.
            u.smsAmount = 1;
            p1 = server.store().addParcel(u, "SF3000000001", "13833331111");
            server.store().addParcel(u, "SF3000000002", "13833332222");
            t = server.store().addTemplate(u, 1, "到件", "取件码@~^#number#~^@");
            t.isExamine = 1;
        }
        logIn(server, u);
        SendNotificationActivity a = Robolectric.buildActivity(SendNotificationActivity.class).setup().get();
        assertTrue(waitFor(() -> "2".equals(text(a, R.id.tv_noalreadNotify))));
        pickSmsTemplate(a, t);

        // not verified: the real-name dialog leads to verification
        sendAndConfirm(a);
        // The refusal arrives asynchronously, so the test polls until the latest dialog is the one
        // with a confirm button.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm) != null));
        Dialog verify = ShadowDialog.getLatestDialog();
        assertEquals("去认证", ((TextView) verify.findViewById(R.id.tv_confirm)).getText().toString());
        verify.findViewById(R.id.tv_confirm).performClick();
        idle();
        assertEquals(VerifyListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // verified, but one SMS left for two parcels
        synchronized (server.store()) {
            // Verification is flipped on the server only. The screen is not reopened, so the next
            // send is checked against the new server state.
            u.authStatus = 2;
        }
        sendAndConfirm(a);
        // With 1 credit for 2 parcels, the server refuses the send with a toast starting with this
        // text. Nothing is charged or flagged. The test then tops up to 10 credits and marks p1
        // notified to set up the repeat check.
        assertTrue(waitFor(() -> String.valueOf(toastText()).startsWith("短信余额不足")));
        synchronized (server.store()) {
            assertEquals(0, p1.notice);
            assertEquals(1, u.smsAmount);
            u.smsAmount = 10;
            p1.notice = 1;
        }

        // the notified tab: sending again asks first, and goes ahead once confirmed
        a.findViewById(R.id.ll_notify).performClick();
        // The notified tab now holds p1 alone, so the button reads (1).
        assertTrue(waitFor(() -> "立即发送(1)".equals(text(a, R.id.tv_send))));
        sendAndConfirm(a);
        // A repeat send first comes back with a question dialog saying the parcel was already
        // notified. Confirming it sends anyway, charging one credit: 10 - 1 = 9.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_content) != null
                && String.valueOf(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText()).contains("已经通知过")));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertTrue(waitFor(() -> a.isFinishing()));
        synchronized (server.store()) {
            assertEquals(9, u.smsAmount);
        }
    }
}
