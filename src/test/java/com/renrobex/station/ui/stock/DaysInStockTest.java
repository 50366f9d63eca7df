/*
 * Robolectric tests for the overdue-parcel list (TimeoutPieceActivity) and the reminder list
 * (RequiresReminderActivity), each backed by parcels seeded in the stub server's store. station()
 * seeds four parcels with back-dated in-stock times so that the default 1 to 3 day range matches
 * exactly one of them. The tests then check list contents, dialing a row's mobile, the template
 * check before sending, and the two rule screens. Robolectric does not launch the rule screens, so
 * each test builds the rule activity from the captured intent and hands its result back by hand.
 */
package com.renrobex.station.ui.stock;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renrobex.station.R;
import com.renrobex.station.Stations;
import com.renrobex.station.ui.stock.ui.RequiresReminderActivity;
import com.renrobex.station.ui.stock.ui.TimeoutPieceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

import static com.renrobex.station.ui.stock.StockManageActivityTest.rows;
import static com.renrobex.station.Stations.toastText;
import static com.renrobex.station.Stations.waitFor;
import static com.renrobex.station.Stations.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Parcels that need a reminder, and overdue parcels (days in stock 1-3 by default). */
@RunWith(RobolectricTestRunner.class)
public class DaysInStockTest extends Stations.WithServer {
    /**
     * One day in milliseconds, 24*60*60*1000 = 86,400,000. The 24L keeps the product and the later
     * multiples in long arithmetic.
     */
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    /** In stock 0, 2 and 5 days, and one taken out after 2 days. */
    private static Store.User station(String mobile) {
        Store.User u = Stations.station(server, mobile);
        // Every test in these files locks the store while it touches parcels, and the waits on
        // server state lock the same monitor.
        synchronized (server.store()) {
            server.store().addParcel(u, "73100000000021", "13900001111");
            // Back-dated by 2 days plus 1 second, so the parcel is past a full 2 days and sits
            // well inside the 1 to 3 day range. The first parcel, at 0 days, is below the range,
            // and the next one, at 5 days, is above it.
            server.store().addParcel(u, "73100000000022", "13900002222").inTime -= 2 * DAY_MS + 1000;
            server.store().addParcel(u, "73100000000023", "13900003333").inTime -= 5 * DAY_MS;
            Store.Parcel out = server.store().addParcel(u, "73100000000024", "13900004444");
            out.inTime -= 2 * DAY_MS + 1000;
            // This parcel is also 2 days old, but it has an out time, so the single-row assertions
            // below show that parcels already out are left off the lists.
            out.outTime = System.currentTimeMillis();
        }
        Stations.logIn(server, u);
        return u;
    }

    @Test
    public void overdueListShowsTheParcelsInStockOneToThreeDays() throws Exception {
        station("13811140001");
        TimeoutPieceActivity a = Robolectric.buildActivity(TimeoutPieceActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.sv_dataList);
        // The list fills in after an asynchronous server call, so waitFor polls for the row before
        // the assertions run.
        waitFor(() -> rows(list) == 1);
        assertEquals(1, rows(list));
        assertEquals("73100000000022", ((com.renrobex.station.bean.entity.PostStage)
                ((BaseQuickAdapter) list.getAdapter()).getData().get(0)).getTicket_no());
    }

    @Test
    public void overdueRowCallsItsMobileThroughTheDialer() throws Exception {
        station("13811140005");
        // The permission is granted so that confirming the dialog can start ACTION_CALL, which the
        // test asserts below.
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .grantPermissions(android.Manifest.permission.CALL_PHONE);
        TimeoutPieceActivity a = Robolectric.buildActivity(TimeoutPieceActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.sv_dataList);
        waitFor(() -> rows(list) == 1);
        click(StockManageActivityTest.row(list, 0).findViewById(R.id.ll_phone_call));
        Stations.idle();
        click(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        android.content.Intent call = org.robolectric.Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_CALL, call.getAction());
        // The number dialed is the mobile of the one listed parcel, 73100000000022.
        assertEquals("tel:13900002222", call.getDataString());
    }

    @Test
    public void reminderListNeedsATemplateBeforeSending() throws Exception {
        station("13811140002");
        RequiresReminderActivity a = Robolectric.buildActivity(RequiresReminderActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.sv_dataList);
        waitFor(() -> rows(list) == 1);
        assertEquals(1, rows(list));
        click(a.findViewById(R.id.btn_pullState));
        // Sending from the reminder list with no template chosen gives a toast and sends nothing.
        assertEquals("请选择需要发送的模板", toastText());
    }

    @Test
    public void overdueRuleChangedInItsSettingReloadsTheList() throws Exception {
        station("13811140003");
        TimeoutPieceActivity a = Robolectric.buildActivity(TimeoutPieceActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.sv_dataList);
        waitFor(() -> rows(list) == 1);
        click(a.findViewById(R.id.tv_rule));
        // The rule screen is started for a result. The test builds it from that same intent so
        // that receiveResult below can match the request.
        android.content.Intent ruleIntent = org.robolectric.Shadows.shadowOf(a).getNextStartedActivityForResult().intent;
        com.renrobex.station.ui.stock.ui.TimeoutPieceSettingActivity rule =
                Robolectric.buildActivity(com.renrobex.station.ui.stock.ui.TimeoutPieceSettingActivity.class, ruleIntent).setup().get();
        // Before any change, the start of the range shows the default of 1 day.
        assertEquals("入库1天", ((android.widget.TextView) rule.findViewById(R.id.tv_storage_time_start)).getText().toString());

        // a start of 5 days is past the end (3): the end moves to 6
        click(rule.findViewById(R.id.rl_start_time));
        android.app.Dialog picker = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((com.renrobex.station.widget.DateView) picker.findViewById(R.id.wv_time)).setSeletion(4);
        click(picker.findViewById(R.id.tv_confirm));
        assertEquals("开始时间不能大于结束时间！系统已自动调整", toastText());
        assertEquals("入库6天", ((android.widget.TextView) rule.findViewById(R.id.tv_storage_time_end)).getText().toString());
        click(rule.findViewById(R.id.tv_rule_save));
        assertTrue(rule.isFinishing());
        org.robolectric.shadows.ShadowActivity ruleShadow = org.robolectric.Shadows.shadowOf(rule);
        // The rule screen's result code and intent are passed back to the list screen, which
        // reloads with the 5 to 6 day range. Only the 5-day parcel 73100000000023 falls in that
        // range.
        org.robolectric.Shadows.shadowOf(a).receiveResult(ruleIntent, ruleShadow.getResultCode(), ruleShadow.getResultIntent());
        // The wait checks the waybill as well as the count, because the list held one row before
        // the reload too.
        waitFor(() -> rows(list) == 1 && "73100000000023".equals(((com.renrobex.station.bean.entity.PostStage)
                ((BaseQuickAdapter) list.getAdapter()).getData().get(0)).getTicket_no()));
        assertEquals("73100000000023", ((com.renrobex.station.bean.entity.PostStage)
                ((BaseQuickAdapter) list.getAdapter()).getData().get(0)).getTicket_no());
    }

    @Test
    public void reminderRuleNeedsATemplateAndIsSaved() throws Exception {
        station("13811140004");
        RequiresReminderActivity a = Robolectric.buildActivity(RequiresReminderActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.sv_dataList);
        waitFor(() -> rows(list) == 1);
        click(a.findViewById(R.id.tv_rule));
        android.content.Intent ruleIntent = org.robolectric.Shadows.shadowOf(a).getNextStartedActivityForResult().intent;
        com.renrobex.station.ui.stock.ui.RequiresReminderSettingActivity rule =
                Robolectric.buildActivity(com.renrobex.station.ui.stock.ui.RequiresReminderSettingActivity.class, ruleIntent).setup().get();
        click(rule.findViewById(R.id.tv_rule_save));
        // The reminder rule cannot be saved until a send template is chosen.
        assertEquals("请选择发送模板！", toastText());

        click(rule.findViewById(R.id.rl_send_name));
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = org.robolectric.Shadows.shadowOf(rule).getNextStartedActivityForResult();
        // The template picker is started for a result with request code 17.
        assertEquals(17, pick.requestCode);
        org.robolectric.Shadows.shadowOf(rule).receiveResult(pick.intent, android.app.Activity.RESULT_OK,
                new android.content.Intent().putExtra("json", "{\"title\":\"催取件\",\"content\":\"请尽快取件\"}"));
        click(rule.findViewById(R.id.tv_rule_save));
        assertTrue(rule.isFinishing());
        com.renrobex.station.bean.litepal.SettingLitepal saved =
                org.litepal.LitePal.findFirst(com.renrobex.station.bean.litepal.SettingLitepal.class);
        // Once a template is returned and the rule saved, the first SettingLitepal row holds the
        // template JSON, which includes its title.
        assertTrue(saved.getSendTemp().contains("催取件"));
    }
}
