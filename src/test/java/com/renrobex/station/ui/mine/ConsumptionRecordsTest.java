/*
 * Exercises three money screens against the test server, with data put straight into the store or
 * sent through the real HTTP API. The first test records a recharge and an SMS purchase in the
 * wallet flow. It then checks the bill statistics page and the fund detail list, before and after
 * the end date is moved to yesterday. The second test sends SMS from a staff session and from the
 * station session, then checks the consumption total, the per-account filter and an empty range.
 * The helpers drive the date dialog as a user would and post sends as another device would.
 */
package com.renrobex.station.ui.mine;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.renrobex.station.R;
import com.renrobex.station.Stations;
import com.renrobex.station.bean.litepal.SettingLitepal;
import com.renrobex.station.ui.mine.ui.BillActivity;
import com.renrobex.station.ui.mine.ui.FundDetailsActivity;
import com.renrobex.station.ui.mine.ui.SendConsumeActivity;
import com.renrobex.station.view.NiceSpinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;

import stubserver.Mine;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Consumption statistics, fund details, and SMS and group-call consumption records. */
@RunWith(RobolectricTestRunner.class)
public class ConsumptionRecordsTest extends Stations.WithServer {
    /**
     * Throws if the id is missing or is not a TextView.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Picks yesterday in the date picker the screen opened and confirms it. */
    private static void pickYesterday() {
        // Relies on the latest dialog's layout: under content, the first child holds a row at
        // index 0 and the DatePicker at index 1, and the third view in that row is the confirming
        // button.
        Dialog picker = ShadowDialog.getLatestDialog();
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
        Calendar day = Calendar.getInstance();
        // Subtracting from DAY_OF_YEAR rolls across month and year ends, so 1 March gives the last
        // day of February.
        day.add(Calendar.DAY_OF_YEAR, -1);
        ((DatePicker) root.getChildAt(1)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        Stations.click(((ViewGroup) root.getChildAt(0)).getChildAt(2));
    }

    /** Sends SMS notices to the mobiles as the session of token would (newsend/sendIndex). */
    private static void send(String token, String tid, String... mobiles) throws Exception {
        StringBuilder all = new StringBuilder("[");
        // Builds a JSON array of mobile objects; a comma goes in only once something follows the
        // opening bracket, so two mobiles give two objects with one comma between them.
        for (String m : mobiles) all.append(all.length() > 1 ? "," : "").append("{\"mobile\":\"").append(m).append("\"}");
        // The whole array travels as one URL-encoded form field, since the body is form-encoded.
        String body = "send_type=1&sms_temp=" + tid + "&send_all=" + URLEncoder.encode(all + "]", "UTF-8");
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/api/mobile/newsend/sendIndex").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // The token header picks the session, so the same helper sends as the staff account or as
        // the station.
        c.setRequestProperty("token", token);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response completes the request. A reply without the success text fails the
        // test here rather than later at the screen.
        assertTrue(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("发送成功"));
    }

    @Test
    public void statisticsAndFundDetailsFollowTheWalletAndTheDateRange() throws Exception {
        Store.User u = Stations.station(server, "13811118888");
        synchronized (server.store()) {
            // The flow amounts are in cents, as the shown values bear out: 5000 in and 4500 out
            // leave 500, shown as 5元, with the purchase shown as 45.00元.
            u.score = 30;
            Mine.flow(u, 5000, "1", "微信充值", 0, 0);
            Mine.flow(u, -4500, "2", "购买短信1000条", 1000, 0);
        }
        Stations.logIn(server, u);

        // 消费账单 -> 统计报表: today's purchase and what the station holds
        ActivityController<BillActivity> bill = Robolectric.buildActivity(BillActivity.class).setup();
        BillActivity billActivity = bill.get();
        ((ViewPager) billActivity.findViewById(R.id.vp_bill)).setCurrentItem(1);
        assertTrue(Stations.waitFor(() -> "1000条".equals(text(billActivity, R.id.tv_buySmsNum))));
        assertEquals("45.00元", text(billActivity, R.id.tv_buyMoney));
        synchronized (server.store()) {
            // smsAmount is read under the store lock because the server thread may change it.
            assertEquals(u.smsAmount + "条", text(billActivity, R.id.tv_HSmsNum));
        }
        assertEquals("30分", text(billActivity, R.id.tv_Score));
        assertEquals("5元", text(billActivity, R.id.tv_AMoney));
        // an end date before the purchase: nothing bought in the range
        Stations.click(billActivity.findViewById(R.id.tv_end_time));
        pickYesterday();
        Stations.click(billActivity.findViewById(R.id.tv_search));
        assertTrue(Stations.waitFor(() -> "0条".equals(text(billActivity, R.id.tv_buySmsNum))));
        bill.pause().stop().destroy();

        // 资金明细: yesterday to today lists both changes, newest first; an end date of yesterday none
        ActivityController<FundDetailsActivity> funds = Robolectric.buildActivity(FundDetailsActivity.class).setup();
        FundDetailsActivity fundActivity = funds.get();
        RecyclerView list = fundActivity.findViewById(R.id.rv_data_list);
        // Both flow entries load for the default range; a count of two shows that range includes
        // today.
        assertTrue(Stations.waitFor(() -> list.getAdapter().getItemCount() == 2));
        // Laying the list out makes getChildAt(0) the first row, which is the newest entry, the
        // purchase.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        View first = list.getChildAt(0);
        assertEquals("购买短信1000条", ((TextView) first.findViewById(R.id.tv_record)).getText().toString());
        assertEquals("-45.00元", ((TextView) first.findViewById(R.id.tv_change_money)).getText().toString());
        // The balance after the purchase is 50.00 − 45.00 = 5.00.
        assertEquals("余额:5.00元", ((TextView) first.findViewById(R.id.tv_money)).getText().toString());
        Stations.click(fundActivity.findViewById(R.id.tv_end_time));
        // Unlike the bill page, picking the date here requeries with no search tap.
        pickYesterday();
        // Emptiness is read from the adapter data rather than from the laid-out children.
        assertTrue(Stations.waitFor(() -> ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().isEmpty()));
        funds.pause().stop().destroy();
    }

    @Test
    public void sendConsumptionCountsTodaysMessagesPerAccount() throws Exception {
        Store.User u = Stations.station(server, "13811119999");
        String tid, subToken;
        synchronized (server.store()) {
            Store.Template t = server.store().addTemplate(u, 1, "取件通知", "您的快递已到");
            // The template's isExamine is set to 1 and the station is given 100 SMS before any
            // send uses them.
            t.isExamine = 1;
            tid = t.tid;
            u.smsAmount = 100;
            Store.SubAccount sub = server.store().addSubAccount(u, "01", "小王", "sub123");
            // The staff account gets its own session, logged in directly in the store; its token
            // lets send act as staff.
            subToken = server.store().login(u, sub).token;
        }
        send(subToken, tid, "13900000001");
        String token = Stations.logIn(server, u);
        // The station sends to three mobiles, one of them the short "123". The total of 4 below is
        // 1 staff send plus these 3, so the short number is counted too.
        send(token, tid, "13900000002", "13900000003", "123");
        SettingLitepal setting = LitePal.findFirst(SettingLitepal.class);
        // The account type is set before the screen is built, as the screen reads it at creation.
        setting.setAccountType(1);
        setting.save();

        ActivityController<SendConsumeActivity> controller = Robolectric.buildActivity(SendConsumeActivity.class).setup();
        SendConsumeActivity activity = controller.get();
        // The total text loads asynchronously and is polled for.
        assertTrue(Stations.waitFor(() -> "短信/群呼合计消费：4(条)".equals(text(activity, R.id.tv_all_success))));
        // the main account filters by staff account: only the staff account's sends
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_template_filter).getVisibility());
        Stations.click(activity.findViewById(R.id.iv_template_filter));
        NiceSpinner accounts = activity.findViewById(R.id.ns_account);
        // The spinner's click handler is called directly with position 1. The total then drops to
        // 1, the staff account's single send.
        accounts.onItemClick(null, null, 1, 1);
        assertTrue(Stations.waitFor(() -> "短信/群呼合计消费：1(条)".equals(text(activity, R.id.tv_all_success))));
        // the end of the range moved to yesterday: no records
        Stations.click(activity.findViewById(R.id.ll_end_time));
        pickYesterday();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, -1);
        // %tF formats the day as year-month-day with dashes, the form the date fields show.
        String yesterday = String.format("%tF", day);
        assertEquals(yesterday, text(activity, R.id.tv_end_time));
        // The start field is expected to follow the end back to yesterday.
        assertEquals(yesterday, text(activity, R.id.tv_start_time));
        Stations.click(activity.findViewById(R.id.tv_search));
        // An empty result is reported only by a toast, which is polled for.
        assertTrue(Stations.waitFor(() -> "没有数据！".equals(Stations.toastText())));
        controller.pause().stop().destroy();
    }
}
