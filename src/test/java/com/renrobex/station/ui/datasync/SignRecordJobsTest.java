/*
 * Drives the sign-record and data-sync screens against the stub server behind Stations.WithServer.
 * Each test seeds the server's Store, logs the station user in, builds an activity with
 * Robolectric and clicks through its views. It then checks both the toast or result and the Store
 * fields the request changed. The Store objects are shared with the server's request threads, so
 * every read and write of them is wrapped in synchronized (server.store()). openGroup and
 * signFirstRow hold the steps the sign-out test repeats: opening one day's detail list for company
 * id 1, and signing its first row through the confirm dialog.
 */
package com.renrobex.station.ui.datasync;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrobex.station.R;
import com.renrobex.station.Stations;
import com.renrobex.station.ui.datasync.ui.DataSyncActivity;
import com.renrobex.station.ui.datasync.ui.EditUploadInfoActivity;
import com.renrobex.station.ui.datasync.ui.SignRecordActivity;
import com.renrobex.station.ui.datasync.ui.SignRecordDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignRecordJobsTest extends Stations.WithServer {
    /**
     * Builds the detail screen for one group. The one timestamp is formatted three ways (full day,
     * month, day of month), so the three extras always agree with each other. The locale is pinned
     * so the output does not follow the JVM default.
     */
    private static SignRecordDetailActivity openGroup(long outTime) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignRecordDetailActivity.class);
        intent.putExtra("eid", "1");
        intent.putExtra("createD", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(outTime));
        intent.putExtra("createMonth", new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(outTime));
        intent.putExtra("collDay", new SimpleDateFormat("dd", Locale.CHINA).format(outTime));
        return Robolectric.buildActivity(SignRecordDetailActivity.class, intent).setup().get();
    }

    /**
     * Idles first so the adapter has bound its rows; findViewHolderForAdapterPosition returns null
     * for a position not yet bound, and the next line would then throw. The sign button only opens
     * a confirm dialog, and the request is sent from its OK view, so the latest dialog must be the
     * one this click opened.
     */
    private static void signFirstRow(RecyclerView list) {
        Stations.idle();
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        Stations.click(row.findViewById(R.id.btn_signfor));
        Dialog confirm = ShadowDialog.getLatestDialog();
        Stations.click(confirm.findViewById(R.id.dialog_modify_temp_tv_ok));
    }

    @Test
    public void oneParcelOfAGroupIsSignedOutsideTheBanWindow() throws Exception {
        Store.User u = Stations.station(server, "13855550101");
        long now = System.currentTimeMillis();
        Store.Parcel a, b;
        // Both parcels are edited inside the lock because the server thread reads the same
        // objects. They share eid and outTime, so they fall into the one group that openGroup(now)
        // opens below.
        synchronized (server.store()) {
            a = server.store().addParcel(u, "73100000000101", "13900001111");
            b = server.store().addParcel(u, "73100000000102", "13900002222");
            for (Store.Parcel p : new Store.Parcel[]{a, b}) {
                p.eid = "1";
                p.ename = "中通快递";
                p.outTime = now;
            }
        }
        Stations.logIn(server, u);

        SignRecordDetailActivity activity = openGroup(now);
        RecyclerView list = activity.findViewById(R.id.rv_detail);
        // The list loads asynchronously; waitFor polls until both seeded parcels are shown before
        // any row is touched.
        assertTrue(Stations.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2));
        signFirstRow(list);
        assertTrue(Stations.waitFor(() -> list.getAdapter().getItemCount() == 1));
        assertEquals("签收成功1件", Stations.toastText());
        synchronized (server.store()) {
            // Checking the sum rather than one parcel proves exactly one was marked signed,
            // without depending on which parcel the server listed first.
            assertEquals(1, a.signStatus + b.signStatus);
        }

        // inside the server's ban window: the server refuses a screen that loaded before it was set
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        synchronized (server.store()) {
            // Setting the window two hours either side of the current hour puts now inside it. The
            // list above was loaded with no window, so the client still sends the request and the
            // refusal must come from the server.
            server.store().signBanStart = hour - 2;
            server.store().signBanEnd = hour + 2;
        }
        signFirstRow(list);
        assertTrue(Stations.waitFor(() -> "当前时段不可手动签收".equals(Stations.toastText())));
        // a screen that loaded the window refuses on its own, without asking the server
        SignRecordDetailActivity again = openGroup(now);
        RecyclerView list2 = again.findViewById(R.id.rv_detail);
        assertTrue(Stations.waitFor(() -> list2.getAdapter() != null && list2.getAdapter().getItemCount() == 1));
        signFirstRow(list2);
        assertEquals(String.format("下午%s点-%s点期间不可操作手动签收，请在库存管理中出库", hour - 2, hour + 2), Stations.toastText());
        synchronized (server.store()) {
            // Still exactly one signed parcel shows that neither refused attempt reached the
            // Store. The window is then reset to 0 so the Store carries no ban window into later
            // use.
            assertEquals(1, a.signStatus + b.signStatus);
            server.store().signBanStart = 0;
            server.store().signBanEnd = 0;
        }
    }

    @Test
    public void dailySignReminderTimeIsReadAndChanged() throws Exception {
        Store.User u = Stations.station(server, "13855550102");
        synchronized (server.store()) {
            // The Store keeps the time with seconds, while the dialog title shows only hours and
            // minutes, so 19:00:00 is shown as 19:00.
            u.signRemindTime = "19:00:00";
        }
        Stations.logIn(server, u);

        SignRecordActivity activity = Robolectric.buildActivity(SignRecordActivity.class).setup().get();
        Stations.idle();
        Stations.click(activity.findViewById(R.id.tv_option));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("当前提醒时间19:00", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView times = dialog.findViewById(R.id.rl_data_list);
        Stations.idle();
        // Picking the first entry of the time list and confirming sends the new time; the check
        // below shows that this first entry is saved as 08:00:00.
        Stations.click(times.findViewHolderForAdapterPosition(0).itemView);
        Stations.click(dialog.findViewById(R.id.tv_confirm));
        assertTrue(Stations.waitFor(() -> "设置成功".equals(Stations.toastText())));
        synchronized (server.store()) {
            assertEquals("08:00:00", u.signRemindTime);
        }
    }

    @Test
    public void failedUploadRecordIsCorrected() throws Exception {
        Store.User u = Stations.station(server, "13855550103");
        Store.Parcel p;
        synchronized (server.store()) {
            p = server.store().addParcel(u, "73100000000201", "13900001111");
            p.eid = "1";
            p.ename = "中通快递";
            p.strack = "A";
            p.strano = "1";
            p.noType = 1;
            // pushStatus 2 with a reason is the failed-upload state the data sync list is expected
            // to show as its single row.
            p.pushStatus = 2;
            p.pushReason = "单号不存在";
        }
        Stations.logIn(server, u);

        DataSyncActivity list = Robolectric.buildActivity(DataSyncActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_data_list);
        assertTrue(Stations.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1));
        Stations.idle();
        Stations.click(rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_data_modify));
        // The modify button starts the edit screen instead of showing it in place. The started
        // intent, which carries the record's fields, is taken from the shadow and replayed into a
        // new EditUploadInfoActivity.
        Intent edit = shadowOf(list).getNextStartedActivity();
        EditUploadInfoActivity activity = Robolectric.buildActivity(EditUploadInfoActivity.class, edit).setup().get();
        EditText mobile = activity.findViewById(R.id.et_mobile);
        assertEquals("13900001111", mobile.getText().toString());

        // A seven-digit number is rejected on the client with a toast before any request is made,
        // so the Store stays untouched until the valid edit below.
        mobile.setText("1390000");
        Stations.click(activity.findViewById(R.id.tv_confirm));
        assertEquals("请输入联系方式", Stations.toastText());

        mobile.setText("13900002222");
        ((EditText) activity.findViewById(R.id.et_ticket_no)).setText("73100000000299");
        ((EditText) activity.findViewById(R.id.et_storage_no)).setText("B");
        ((EditText) activity.findViewById(R.id.et_send_no)).setText("7");
        Stations.click(activity.findViewById(R.id.tv_confirm));
        // Finishing with RESULT_OK is how the screen reports a successful save; the Store must
        // then hold all four edited fields.
        assertTrue(Stations.waitFor(activity::isFinishing));
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(activity).getResultCode());
        synchronized (server.store()) {
            assertEquals("13900002222", p.mobile);
            assertEquals("73100000000299", p.waybill);
            assertEquals("B", p.strack);
            assertEquals("7", p.strano);
        }
    }
}
