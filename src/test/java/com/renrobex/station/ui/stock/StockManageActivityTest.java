/*
 * Exercises the stock management screen: status counts, status tabs, company filter, phone search,
 * marking status, reminders and editing a parcel's number. stockedStation seeds four parcels (two
 * waiting, one picked up, one returned), so every test starts from the same known counts. The
 * static row and rows helpers are shared with the other stock tests. row lays a RecyclerView out
 * large enough that the wanted view holder exists, and rows tells "no adapter yet" (-1) apart from
 * an empty list (0). Store state is always read under the store's lock because the server thread
 * writes it.
 */
package com.renrobex.station.ui.stock;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrobex.station.R;
import com.renrobex.station.Stations;
import com.renrobex.station.ui.stock.ui.StockManageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import com.chad.library.adapter.base.BaseQuickAdapter;

import stubserver.Store;

import static com.renrobex.station.Stations.click;
import static com.renrobex.station.Stations.toastText;
import static com.renrobex.station.Stations.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The stock management screen against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class StockManageActivityTest extends Stations.WithServer {
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    /** A station with two waiting parcels, one picked up and one returned. */
    private static Store.User stockedStation(String mobile) {
        Store.User u = Stations.station(server, mobile);
        synchronized (server.store()) {
            Store.Parcel a = server.store().addParcel(u, "73100000000001", "13900001111");
            a.eid = "1";
            a.ename = "中通快递";
            a.strack = "A";
            a.strano = "101";
            Store.Parcel b = server.store().addParcel(u, "YT1000000000002", "13900002222");
            b.eid = "2";
            b.ename = "圆通快递";
            Store.Parcel c = server.store().addParcel(u, "73100000000003", "13900003333");
            // Setting outTime with returned left false counts as picked up (tv_takePull "1").
            c.outTime = System.currentTimeMillis();
            Store.Parcel d = server.store().addParcel(u, "73100000000004", "13900004444");
            d.outTime = System.currentTimeMillis();
            // Both outTime and returned are set, yet it counts under tv_exitPull, not tv_takePull.
            d.returned = true;
        }
        return u;
    }

    private static String text(StockManageActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int rows(StockManageActivity a) {
        RecyclerView list = a.findViewById(R.id.sv_dataList);
        // Returns -1 until the adapter is attached, so waiting for a count never mistakes an
        // unloaded list for an empty one.
        return list.getAdapter() == null ? -1 : ((BaseQuickAdapter) list.getAdapter()).getData().size();
    }

    @Test
    public void browsesStockByStatusWithCounts() throws Exception {
        Store.User u = stockedStation("13811110001");
        Stations.logIn(server, u);
        StockManageActivity a = Robolectric.buildActivity(StockManageActivity.class).setup().get();
        // Counts load asynchronously; once the total reads "4", the other counters from the same
        // reply are checked directly.
        assertTrue(waitFor(() -> "4".equals(text(a, R.id.tv_allNum))));
        assertEquals("2", text(a, R.id.tv_waitPull));
        assertEquals("1", text(a, R.id.tv_takePull));
        assertEquals("1", text(a, R.id.tv_exitPull));
        assertEquals("0", text(a, R.id.tv_questionPost));
        waitFor(() -> rows(a) == 4);
        assertEquals(4, rows(a));

        // The waiting tab narrows the list to a and b.
        click(a.findViewById(R.id.ll_waitPull));
        waitFor(() -> rows(a) == 2);
        assertEquals(2, rows(a));
    }

    /** The row view at position, after laying the list out tall enough to hold it. */
    static View row(RecyclerView list, int position) {
        // An exact 1080×20000 measure and layout makes the RecyclerView bind enough rows for
        // findViewHolderForAdapterPosition to return one; without layout it returns null and this
        // throws NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The rows a list's adapter holds (not its empty view), or -1 before it has an adapter. */
    static int rows(RecyclerView list) {
        // The list may be null when looked up before the view exists, and that also yields -1.
        return list == null || list.getAdapter() == null ? -1 : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    private static StockManageActivity open(String mobile) throws Exception {
        Stations.logIn(server, stockedStation(mobile));
        StockManageActivity a = Robolectric.buildActivity(StockManageActivity.class).setup().get();
        // Returns only once all four seeded parcels are listed, so callers start from a full list.
        waitFor(() -> rows(a) == 4);
        assertEquals(4, rows(a));
        return a;
    }

    @Test
    public void filtersByExpressCompany() throws Exception {
        StockManageActivity a = open("13811110002");
        click(a.findViewById(R.id.btn_filter_send_record));
        PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        RecyclerView companies = content.findViewById(R.id.rv_data_express);
        BaseQuickAdapter adapter = (BaseQuickAdapter) companies.getAdapter();
        int zto = -1;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // The company's position is looked up by name rather than assumed, so the order of the
            // list may change.
            if ("中通快递".equals(((com.renrobex.station.bean.entity.PostExpress) adapter.getItem(i)).getName())) zto = i;
        }
        // Index 0 is not accepted as a match, so the company must appear after the list's first
        // entry.
        assertTrue(zto > 0);
        click(row(companies, zto));
        // The filter applies only on confirm; afterwards only parcel a (eid 1) remains, and the
        // total follows it.
        click(content.findViewById(R.id.tv_send_confirm));
        waitFor(() -> rows(a) == 1);
        assertEquals(1, rows(a));
        assertEquals("1", text(a, R.id.tv_allNum));
    }

    @Test
    public void searchesByTheLastFourDigitsOfThePhone() throws Exception {
        StockManageActivity a = open("13811110003");
        click(a.findViewById(R.id.rl_show_search));
        EditText box = a.findViewById(R.id.et_search_key);
        // two digits are not searched for in this mode
        box.setText("22");
        // Advances the main looper's clock by 1.1 s so any search scheduled after typing gets to
        // run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Stations.idle();
        assertEquals(4, rows(a));
        // Four digits matching parcel b's last four filter the list to that one parcel.
        box.setText("2222");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        waitFor(() -> rows(a) == 1);
        assertEquals(1, rows(a));
        assertEquals("1", text(a, R.id.tv_allNum));
    }

    @Test
    public void marksOneParcelPickedUpFromItsRow() throws Exception {
        Store.User u = stockedStation("13811110004");
        Stations.logIn(server, u);
        StockManageActivity a = Robolectric.buildActivity(StockManageActivity.class).setup().get();
        waitFor(() -> rows(a) == 4);
        assertEquals(4, rows(a));
        click(a.findViewById(R.id.ll_waitPull));
        waitFor(() -> rows(a) == 2);
        assertEquals(2, rows(a));
        // Row 0 of the waiting tab is b, the newer waiting parcel, and its quick pick-up button
        // acts on that row alone.
        click(row(a.findViewById(R.id.sv_dataList), 0).findViewById(R.id.tv_speed_pull));
        assertTrue(waitFor(() -> "1".equals(text(a, R.id.tv_waitPull))));
        synchronized (server.store()) {
            // the newest waiting parcel (the list is newest first)
            assertNotEquals(0, u.parcels.get(1).outTime);
            assertEquals(0, u.parcels.get(0).outTime);
        }
        // Picked-up rises from 1 to 2 as b joins c.
        assertEquals("2", text(a, R.id.tv_takePull));
    }

    @Test
    public void marksSelectedParcelsAsProblemParcels() throws Exception {
        Store.User u = stockedStation("13811110005");
        Stations.logIn(server, u);
        StockManageActivity a = Robolectric.buildActivity(StockManageActivity.class).setup().get();
        waitFor(() -> rows(a) == 4);
        assertEquals(4, rows(a));
        click(a.findViewById(R.id.ll_waitPull));
        waitFor(() -> rows(a) == 2);
        assertEquals(2, rows(a));
        // nothing selected yet
        click(a.findViewById(R.id.btn_pullState));
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.tv_questionPull));
        Stations.idle();
        assertEquals("请先选择需要标记的出库件", toastText());

        // tv_total selects every row shown, here the two waiting parcels.
        click(a.findViewById(R.id.tv_total));
        click(a.findViewById(R.id.btn_pullState));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_questionPull));
        // Both waiting parcels become problem parcels, and the store flags a and b.
        assertTrue(waitFor(() -> "2".equals(text(a, R.id.tv_questionPost))));
        synchronized (server.store()) {
            assertTrue(u.parcels.get(0).problem);
            assertTrue(u.parcels.get(1).problem);
        }

        // 重新入库 of every parcel: the problem parcels, the picked-up and the returned one wait again
        click(a.findViewById(R.id.ll_allNum));
        waitFor(() -> rows(a) == 4);
        // The select-all state may carry over from the earlier selection, so it is clicked only
        // when iv_check is not already selected, since another click would clear it.
        if (!a.findViewById(R.id.iv_check).isSelected()) click(a.findViewById(R.id.tv_total));
        click(a.findViewById(R.id.btn_pullState));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_waitPull));
        // Setting all four back to waiting moves the problem, picked-up and returned parcels into
        // tv_waitPull and empties tv_questionPost.
        assertTrue(waitFor(() -> "4".equals(text(a, R.id.tv_waitPull))));
        assertEquals("0", text(a, R.id.tv_questionPost));
    }

    @Test
    public void sendsAReminderForTheSelectedParcels() throws Exception {
        Store.User u = stockedStation("13811110006");
        synchronized (server.store()) {
            // came in as a third-party (platform) parcel
            u.parcels.get(1).isThird = 1;
        }
        Stations.logIn(server, u);
        StockManageActivity a = Robolectric.buildActivity(StockManageActivity.class).setup().get();
        waitFor(() -> rows(a) == 4);
        click(a.findViewById(R.id.ll_waitPull));
        waitFor(() -> rows(a) == 2);
        click(a.findViewById(R.id.btn_send));
        // Sending with nothing selected is refused with a toast before any screen opens.
        assertEquals("请先选择需要发送的库存", toastText());
        click(a.findViewById(R.id.tv_total));
        click(a.findViewById(R.id.btn_send));
        android.content.Intent reminder = shadowOf(a).getNextStartedActivity();
        assertEquals(com.renrobex.station.ui.send.ui.SendReminderActivity.class.getName(), reminder.getComponent().getClassName());
        // the reminder screen sorts them by their own is_third
        android.app.Activity r = Robolectric.buildActivity(com.renrobex.station.ui.send.ui.SendReminderActivity.class, reminder).setup().get();
        assertEquals("1", ((TextView) r.findViewById(R.id.tv_ordinary_send)).getText().toString());
        assertEquals("1", ((TextView) r.findViewById(R.id.tv_tripartite_send)).getText().toString());
    }

    @Test
    public void editsAParcelFromItsRowConfirmingABlacklistedNumber() throws Exception {
        Store.User u = stockedStation("13811110007");
        synchronized (server.store()) {
            Store.Customer black = new Store.Customer();
            black.cid = "1";
            black.mobile = "13900009999";
            black.blacklistAuth = 1;
            // This customer's number, held with blacklistAuth 1, is what the edit below tries to
            // set.
            u.customers.put(black.cid, black);
        }
        Stations.logIn(server, u);
        StockManageActivity a = Robolectric.buildActivity(StockManageActivity.class).setup().get();
        waitFor(() -> rows(a) == 4);
        // Row 3 is parcel a (the oldest in a newest-first list), which is why the store is checked
        // at parcels.get(0).
        click(row(a.findViewById(R.id.sv_dataList), 3).findViewById(R.id.ll_item_modify));
        Dialog edit = ShadowDialog.getLatestDialog();
        EditText phone = edit.findViewById(R.id.et_phone);
        // A two-digit number fails the app's own check, so no request is sent and only a toast
        // appears.
        phone.setText("12");
        click(edit.findViewById(R.id.tv_ok));
        assertEquals("请输入联系方式", toastText());

        phone.setText("13900009999");
        click(edit.findViewById(R.id.tv_ok));
        // the server refuses a blacklisted number (416) until the station confirms it
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof app.dialog.ConfirmDialog));
        synchronized (server.store()) {
            // While the confirm dialog is showing, the stored number is still the old one.
            assertEquals("13900001111", u.parcels.get(0).mobile);
        }
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        // After confirming, the change is written by the server thread, so the check polls under
        // the store lock.
        assertTrue(waitFor(() -> {
            synchronized (server.store()) {
                return "13900009999".equals(u.parcels.get(0).mobile);
            }
        }));
    }
}
