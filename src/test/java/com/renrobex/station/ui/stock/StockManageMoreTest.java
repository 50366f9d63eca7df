/*
 * Covers more of the stock management screen: the custom date range filter, filling the search box
 * from a scan result, row helpers (copy, photo preview, customer edit, remark), the help video and
 * tip, and search by full phone number. open seeds one parcel taken in now (with a photo URL) and
 * one taken in three days earlier. It fills the caller's array so a test can check the store
 * later, logs in, and returns the controller once both rows are listed. Each test ends by pausing,
 * stopping and destroying the activity through that controller.
 */
package com.renrobex.station.ui.stock;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renrobex.station.R;
import com.renrobex.station.Stations;
import com.renrobex.station.bean.entity.TimeList;
import com.renrobex.station.ui.customer.ui.CustomerModifyActivity;
import com.renrobex.station.ui.stock.ui.StockManageActivity;
import com.renrobex.station.ui.WebUrlActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;

import app.dialog.ImagePreviewDialog;
import app.util.AppSettings;
import stubserver.Store;

import static com.renrobex.station.ui.stock.StockManageActivityTest.rows;
import static com.renrobex.station.Stations.click;
import static com.renrobex.station.Stations.waitFor;
import static com.renrobex.station.ui.stock.StockManageActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Custom-date filter, scan search, row helpers, help video. */
@RunWith(RobolectricTestRunner.class)
public class StockManageMoreTest extends Stations.WithServer {
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    /** A station with a parcel taken in now (photographed) and one taken in three days ago. */
    private static ActivityController<StockManageActivity> open(String mobile, Store.Parcel[] parcels) throws Exception {
        Store.User u = Stations.station(server, mobile);
        synchronized (server.store()) {
            parcels[0] = server.store().addParcel(u, "73100000000071", "13900001111");
            parcels[0].eid = "1";
            parcels[0].ename = "中通快递";
            // A photo URL on this parcel gives the row's tv_look_pic link something to preview.
            parcels[0].photoUrl = "http://127.0.0.1:9/station-photos/yzuploads/miandan/p.png";
            parcels[1] = server.store().addParcel(u, "YT1000000000072", "13900002222");
            // Three days back keeps this parcel out of a today-only range.
            parcels[1].inTime -= 3 * DAY_MS;
        }
        Stations.logIn(server, u);
        ActivityController<StockManageActivity> c = Robolectric.buildActivity(StockManageActivity.class).setup();
        RecyclerView list = c.get().findViewById(R.id.sv_dataList);
        waitFor(() -> rows(list) == 2);
        assertEquals(2, rows(list));
        return c;
    }

    /** Picks a date in the open date picker and confirms it. */
    private static void pickDate(Calendar day) throws Exception {
        Dialog picker = ShadowDialog.getLatestDialog();
        // The picker's DatePicker is reached through its private "wheel" field, so renaming that
        // field breaks this helper with NoSuchFieldException.
        java.lang.reflect.Field f = picker.getClass().getDeclaredField("wheel");
        f.setAccessible(true);
        ((android.widget.DatePicker) f.get(picker)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // The confirm button is found by position as the third child of the first child under the
        // content root, so any change to the dialog's layout order breaks it.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        click(((ViewGroup) root.getChildAt(0)).getChildAt(2));
    }

    @Test
    public void filtersByCustomDatesWithinOneMonth() throws Exception {
        Store.Parcel[] p = new Store.Parcel[2];
        ActivityController<StockManageActivity> c = open("13811170001", p);
        StockManageActivity a = c.get();
        RecyclerView list = a.findViewById(R.id.sv_dataList);
        click(a.findViewById(R.id.btn_filter_send_record));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        RecyclerView types = content.findViewById(R.id.rv_data_time);
        int custom = -1;
        for (int i = 0; i < types.getAdapter().getItemCount(); i++) {
            // The custom-range entry is found by date_type 7, and choosing it must reveal the
            // ll_time start and end fields.
            if (((TimeList) ((BaseQuickAdapter) types.getAdapter()).getItem(i)).getDate_type() == 7) custom = i;
        }
        click(row(types, custom));
        assertEquals(View.VISIBLE, content.findViewById(R.id.ll_time).getVisibility());

        // a span over two months is refused
        Calendar longAgo = Calendar.getInstance();
        // A start 40 days back spans more than a month to the end date, so confirm shows the span
        // toast and does not query.
        longAgo.add(Calendar.DAY_OF_YEAR, -40);
        click(content.findViewById(R.id.rl_start_time));
        pickDate(longAgo);
        click(content.findViewById(R.id.tv_send_confirm));
        assertEquals("查询跨度不能超过一个月，请更改起始日期或截止日期", Stations.toastText());

        // today only
        click(content.findViewById(R.id.rl_start_time));
        // Start and end both today leaves only parcels[0], since parcels[1] was taken in three
        // days ago.
        pickDate(Calendar.getInstance());
        click(content.findViewById(R.id.tv_send_confirm));
        assertTrue(waitFor(() -> rows(list) == 1));
        assertEquals("1", ((TextView) a.findViewById(R.id.tv_allNum)).getText().toString());
        // Takes the activity through pause, stop and destroy.
        c.pause().stop().destroy();
    }

    @Test
    public void aScannedWaybillIsSearchedFor() throws Exception {
        Store.Parcel[] p = new Store.Parcel[2];
        ActivityController<StockManageActivity> c = open("13811170002", p);
        StockManageActivity a = c.get();
        click(a.findViewById(R.id.rl_show_search));
        click(a.findViewById(R.id.iv_scan));
        ShadowActivity.IntentForResult scan = shadowOf(a).getNextStartedActivityForResult();
        // The scan screen is started for a result with request code 222, and that code is what the
        // result is delivered back under.
        assertEquals(222, scan.requestCode);
        // The scan result comes back in the "smsNumber" extra and is written into the search box.
        shadowOf(a).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("smsNumber", "YT1000000000072"));
        assertEquals("YT1000000000072", ((EditText) a.findViewById(R.id.et_search_key)).getText().toString());
        // Advancing the looper by 1.1 s lets the search scheduled after the text change run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        RecyclerView list = a.findViewById(R.id.sv_dataList);
        assertTrue(waitFor(() -> rows(list) == 1));
        assertEquals("YT1000000000072", ((com.renrobex.station.bean.entity.PostStage) ((BaseQuickAdapter) list.getAdapter()).getItem(0)).getTicket_no());
        c.pause().stop().destroy();
    }

    @Test
    public void rowHelpersCopyShowEditAndRemark() throws Exception {
        Store.Parcel[] p = new Store.Parcel[2];
        ActivityController<StockManageActivity> c = open("13811170003", p);
        StockManageActivity a = c.get();
        RecyclerView list = a.findViewById(R.id.sv_dataList);
        int at = 0;
        while (!"73100000000071".equals(((com.renrobex.station.bean.entity.PostStage) ((BaseQuickAdapter) list.getAdapter()).getItem(at)).getTicket_no())) at++;
        View first = row(list, at);

        click(first.findViewById(R.id.tv_ticketNo));
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        // Tapping the ticket number puts it on the clipboard as the first item of the primary
        // clip.
        assertEquals("73100000000071", clip.getPrimaryClip().getItemAt(0).getText().toString());

        click(first.findViewById(R.id.tv_look_pic));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ImagePreviewDialog);
        // The preview is dismissed so later getLatestDialog calls return the remark dialog, not
        // this one.
        ShadowDialog.getLatestDialog().dismiss();

        click(first.findViewById(R.id.ll_groupName));
        ShadowActivity.IntentForResult customer = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(CustomerModifyActivity.class.getName(), customer.intent.getComponent().getClassName());
        // The customer edit screen is started for a result with code 23, carrying the parcel's
        // mobile in the "mobile" extra.
        assertEquals(23, customer.requestCode);
        assertEquals("13900001111", customer.intent.getStringExtra("mobile"));

        click(first.findViewById(R.id.tv_remark));
        Dialog remark = ShadowDialog.getLatestDialog();
        ((EditText) remark.findViewById(R.id.et_remark)).setText("放在柜台下");
        click(remark.findViewById(R.id.tv_confirm));
        // The remark is saved by the server thread, so the check polls parcels[0].remark under the
        // store lock.
        assertTrue(waitFor(() -> {
            synchronized (server.store()) {
                return "放在柜台下".equals(p[0].remark);
            }
        }));
        c.pause().stop().destroy();
    }

    @Test
    public void theHelpVideoOpensAndTheTipIsClosedForGood() throws Exception {
        Store.Parcel[] p = new Store.Parcel[2];
        ActivityController<StockManageActivity> c = open("13811170004", p);
        StockManageActivity a = c.get();
        click(a.findViewById(R.id.iv_video));
        Intent video = shadowOf(a).getNextStartedActivity();
        assertEquals(WebUrlActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("https://station.example/Public/vues/video/detial.html?id=7", video.getStringExtra("url"));
        click(a.findViewById(R.id.iv_take_closed));
        // Closing the tip hides rl_take_bottom and also records in AppSettings that it was closed,
        // so it stays closed.
        assertEquals(View.GONE, a.findViewById(R.id.rl_take_bottom).getVisibility());
        assertTrue(AppSettings.isStockManage());
        c.pause().stop().destroy();
    }

    @Test
    public void searchesByTheFullPhoneOnceItIsAMobileNumber() throws Exception {
        Store.Parcel[] p = new Store.Parcel[2];
        ActivityController<StockManageActivity> c = open("13811170005", p);
        StockManageActivity a = c.get();
        RecyclerView list = a.findViewById(R.id.sv_dataList);
        click(a.findViewById(R.id.rl_show_search));
        click(a.findViewById(R.id.ll_search_mode));
        RecyclerView modes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.rv_send_record_list);
        int phone = -1;
        for (int i = 0; i < modes.getAdapter().getItemCount(); i++) {
            // The phone-number mode is found by its title "手机号", not by position.
            if ("手机号".equals(((com.renrobex.station.bean.entity.GridBean) ((BaseQuickAdapter) modes.getAdapter()).getItem(i)).getTitle())) phone = i;
        }
        click(row(modes, phone));
        // the chosen mode is remembered
        assertTrue(waitFor(() -> org.litepal.LitePal.findFirst(com.renrobex.station.bean.litepal.SettingLitepal.class).getStockManageIndex2() == 4));

        EditText box = a.findViewById(R.id.et_search_key);
        // Ten digits are not a full mobile number in this mode, so the list must stay at both
        // rows.
        box.setText("1390000222");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // The sleep and idle give any request the short input might have started time to finish,
        // so an unfiltered list is not asserted too early.
        Thread.sleep(500);
        Stations.idle();
        assertEquals(2, rows(list));
        // Eleven digits match parcels[1]'s number exactly and filter the list to that single row.
        box.setText("13900002222");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(waitFor(() -> rows(list) == 1));
        c.pause().stop().destroy();
    }
}
