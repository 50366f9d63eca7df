/*
 * Drives the stock list screens against a local test server, seeding each station's parcels and
 * templates in the server's store under its lock and then logging in. It does this before any
 * activity is built, so the first load sees the data. Each test builds an activity with
 * Robolectric, waits for the list adapter to fill, taps views found by id, and follows started
 * intents into the next activity by rebuilding it from that intent. Results are checked both on
 * screen and in the store, always read under the same lock. The tests cover the detail and notice
 * screens, the empty-record toast, the photo quota dialog and the phone call intent.
 */
package com.renrobex.station.ui.stock;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrobex.station.R;
import com.renrobex.station.Stations;
import com.renrobex.station.ui.send.ChatReplyTest;
import com.renrobex.station.ui.stock.ui.StockDetail2Activity;
import com.renrobex.station.ui.stock.ui.StockDetailActivity;
import com.renrobex.station.ui.stock.ui.StockListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

import static com.renrobex.station.ui.stock.StockManageActivityTest.rows;
import static com.renrobex.station.Stations.toastText;
import static com.renrobex.station.Stations.waitFor;
import static com.renrobex.station.Stations.click;
import static com.renrobex.station.ui.stock.StockManageActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Today's lists, one parcel's detail and its notification record. */
@RunWith(RobolectricTestRunner.class)
public class StockListAndDetailTest extends Stations.WithServer {
    /**
     * One day in milliseconds (24 × 60 × 60 × 1000 = 86,400,000), kept as a long so the product
     * cannot overflow int arithmetic.
     */
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    /**
     * Throws ClassCastException if the id is not a TextView and NullPointerException if the
     * activity has no such view.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void todaysInListOpensTheDetailWhereTheParcelIsPickedUpAndItsNoticeShown() throws Exception {
        Store.User u = Stations.station(server, "13811120001");
        Store.Parcel today;
        Store.Template sms, voice;
        // The store is also read and written by the server thread, so seeding holds its monitor.
        synchronized (server.store()) {
            Store.Parcel old = server.store().addParcel(u, "73100000000011", "13900001111");
            // Moved three days back so it drops out of the type-1 list, which then holds only the
            // parcel added today.
            old.inTime -= 3 * DAY_MS;
            today = server.store().addParcel(u, "73100000000012", "13900002222");
            // strack "B" and strano "7" are what the notice screen later joins as "B-7".
            today.eid = "1";
            today.ename = "中通快递";
            today.strack = "B";
            today.strano = "7";
            // One unit each of SMS and call balance is enough for the single SMS-plus-call send
            // below.
            u.smsAmount = 1;
            u.callAmount = 1;
            // The @~^#number#~^@ marker is replaced by the parcel's strack-strano, so this body is
            // expected to arrive as "取件码B-7".
            sms = server.store().addTemplate(u, 1, "到件", "取件码@~^#number#~^@");
            // isExamine is set to 1 on both templates before they are used to send.
            sms.isExamine = 1;
            voice = server.store().addTemplate(u, 2, "到件语音", "您的包裹到了，取件码@~^#number#~^@");
            voice.isExamine = 1;
        }
        // The returned token authorises the direct post to the send endpoint, which records the
        // notice the detail screen will show.
        String token = Stations.logIn(server, u);
        // the owner is sent an SMS and a voice call
        ChatReplyTest.post(server, token, "newsend/sendIndex", "sms_temp", sms.tid, "call_temp", voice.tid, "send_type", "3",
                "send_all", "[{\"yid\":\"" + today.yid + "\",\"mobile\":\"13900002222\"}]");
        Intent in = new Intent(RuntimeEnvironment.getApplication(), StockListActivity.class).putExtra("type", 1);
        StockListActivity list = Robolectric.buildActivity(StockListActivity.class, in).setup().get();
        RecyclerView rv = list.findViewById(R.id.sv_dataList);
        // The list loads asynchronously, so the test polls until the adapter holds the one row
        // before asserting.
        waitFor(() -> rows(rv) == 1);
        assertEquals(1, rows(rv));

        // the row opens the parcel's detail
        click(row(rv, 0).findViewById(R.id.ll_content));
        // Robolectric does not launch the next activity; the test reads the recorded intent and
        // builds the activity from it itself.
        Intent detailIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(StockDetail2Activity.class.getName(), detailIntent.getComponent().getClassName());
        StockDetail2Activity detail = Robolectric.buildActivity(StockDetail2Activity.class, detailIntent).setup().get();
        // Lets the detail's pending work run so its fields are filled before they are read.
        Stations.idle();
        assertEquals("73100000000012", text(detail, R.id.tv_ticket_no));

        // status: picked up
        click(detail.findViewById(R.id.tv_pullState));
        // The status button opens a dialog, and its tv_takePull option is what marks the parcel
        // picked up.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_takePull));
        // The pick-up is written by the server thread, so the check polls outTime under the store
        // lock until it is non-zero.
        assertTrue(waitFor(() -> {
            synchronized (server.store()) {
                return today.outTime != 0;
            }
        }));

        // the notification record
        click(detail.findViewById(R.id.ll_send_details));
        Intent noticeIntent = shadowOf(detail).getNextStartedActivity();
        assertEquals(StockDetailActivity.class.getName(), noticeIntent.getComponent().getClassName());
        StockDetailActivity notice = Robolectric.buildActivity(StockDetailActivity.class, noticeIntent).setup().get();
        click(notice.findViewById(R.id.tv_detail_sms));
        // Polls until the SMS record has loaded into tv_sendstate, then checks the joined shelf
        // number and the expanded body.
        assertTrue(waitFor(() -> "发送成功".equals(text(notice, R.id.tv_sendstate))));
        assertEquals("B-7", text(notice, R.id.tv_sendNo));
        assertEquals("取件码B-7", text(notice, R.id.tv_content));
        assertNotEquals(true, notice.isFinishing());
        // opened on its call tab (as a stock row's call record link opens it), it shows the call
        StockDetailActivity call = Robolectric.buildActivity(StockDetailActivity.class,
                new Intent(noticeIntent).putExtra("type", 2)).setup().get();
        assertTrue(waitFor(() -> "您的包裹到了，取件码B-7".equals(text(call, R.id.tv_content))));
        assertEquals("发送成功", text(call, R.id.tv_sendstate));
    }

    @Test
    public void aParcelNeverNotifiedHasNoNotificationRecord() throws Exception {
        Store.User u = Stations.station(server, "13811120002");
        synchronized (server.store()) {
            // The parcel is added with no send, so it has nothing for the notice screen to list.
            server.store().addParcel(u, "73100000000013", "13900003333");
        }
        Stations.logIn(server, u);
        com.renrobex.station.ui.stock.ui.StockManageActivity list =
                Robolectric.buildActivity(com.renrobex.station.ui.stock.ui.StockManageActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.sv_dataList);
        waitFor(() -> rows(rv) == 1);
        // The row's tv_sms link opens the notice screen for that parcel.
        click(row(rv, 0).findViewById(R.id.tv_sms));
        Intent noticeIntent = shadowOf(list).getNextStartedActivity();
        StockDetailActivity notice = Robolectric.buildActivity(StockDetailActivity.class, noticeIntent).setup().get();
        click(notice.findViewById(R.id.tv_detail_sms));
        // The toast is raised after a server reply, so the test waits for it rather than reading
        // it at once.
        assertTrue(waitFor(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null));
        assertEquals("该快件暂无短信通知记录", toastText());
    }

    @Test
    public void photographingAParcelNeedsPaidPhotoQuota() throws Exception {
        Store.User u = Stations.station(server, "13811120003");
        synchronized (server.store()) {
            server.store().addParcel(u, "73100000000014", "13900004444");
            // A photo quota of zero is the only thing that should stop the camera.
            u.pictureNum = 0;
        }
        Stations.logIn(server, u);
        // Camera permission and a camera feature are granted first, so neither of them can be the
        // reason the camera does not open.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA_ANY, true);
        Intent in = new Intent(RuntimeEnvironment.getApplication(), StockListActivity.class).putExtra("type", 1);
        StockListActivity list = Robolectric.buildActivity(StockListActivity.class, in).setup().get();
        RecyclerView rv = list.findViewById(R.id.sv_dataList);
        waitFor(() -> rows(rv) == 1);
        click(row(rv, 0).findViewById(R.id.iv_camera));
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null));
        String message = ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
        // The dialog text is trimmed before comparing, since only the message itself is asserted.
        assertEquals("你当前拍照次效已用完，请及时充值。", message.trim());
        // No activity was started, so the camera was never launched.
        assertEquals(null, shadowOf(list).getNextStartedActivity());

    }

    @Test
    public void callsTheParcelsOwnerFromItsRow() throws Exception {
        Store.User u = Stations.station(server, "13811120004");
        synchronized (server.store()) {
            server.store().addParcel(u, "73100000000015", "13900005555");
        }
        Stations.logIn(server, u);
        // Without CALL_PHONE granted the app could not start the call intent this test expects.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        Intent in = new Intent(RuntimeEnvironment.getApplication(), StockListActivity.class).putExtra("type", 3);
        StockListActivity list = Robolectric.buildActivity(StockListActivity.class, in).setup().get();
        RecyclerView rv = list.findViewById(R.id.sv_dataList);
        waitFor(() -> rows(rv) == 1);
        click(row(rv, 0).findViewById(R.id.ll_phone_call));
        // The call goes out only after the confirm button in the dialog is tapped.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        Intent call = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The intent dials the parcel owner's number as a tel: URI.
        assertEquals("tel:13900005555", call.getDataString());
    }
}
