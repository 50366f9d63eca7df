/*
 * Tests the two parcel search screens against the stub server. The first test seeds three parcels,
 * two of them with mobiles ending in 2222. It opens LongSearch2Activity from the home tab's search
 * bar and checks the toasts for empty and over-long input, then searches "2222" and expects two
 * rows. One row is handed out through its status button, shown by its outTime on the server, and
 * the other owner is called after a confirm dialog. The second test opens LongSearchActivity on
 * one problem parcel and checks that its status control opens a PullStatusDialog.
 */
package com.renrobex.station.ui.post;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.text.InputFilter;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrobex.station.MainActivity;
import com.renrobex.station.R;
import com.renrobex.station.bean.litepal.UserInfoLitepal;
import com.renrobex.station.ui.dialog.PullStatusDialog;
import com.renrobex.station.ui.post.ui.LongSearch2Activity;
import com.renrobex.station.ui.post.ui.LongSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import org.litepal.LitePal;

import stubserver.Store;

import static com.renrobex.station.Stations.click;
import static com.renrobex.station.Stations.idle;
import static com.renrobex.station.Stations.logIn;
import static com.renrobex.station.Stations.station;
import static com.renrobex.station.Stations.toastText;
import static com.renrobex.station.Stations.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LongSearchTest extends com.renrobex.station.Stations.WithServer {
    @Test
    public void lastFourDigitsFindTheParcelsThatCanThenBeHandedOutOrCalled() throws Exception {
        Store.User u = station(server, "13900009999");
        Store.Parcel a, b;
        synchronized (server.store()) {
            // Parcel a is given shelf "A" and number "1", and is edited while the store's monitor
            // is still held.
            a = server.store().addParcel(u, "YT1234567890123", "13811112222");
            a.strack = "A";
            a.strano = "1";
            b = server.store().addParcel(u, "YT1234567890456", "13933332222");
            // The third mobile ends in 5555, so a "2222" search leaves it out and returns a and b
            // only.
            server.store().addParcel(u, "YT1234567890789", "13700005555");
        }
        logIn(server, u);
        // CALL_PHONE is granted beforehand, so the call at the end of the test is placed as an
        // ACTION_CALL intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // from the home tab's search bar, once the station's profile is on the phone
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The search bar is tapped only once the station's profile row has been saved on the
        // phone.
        assertTrue(waitFor(() -> LitePal.findFirst(UserInfoLitepal.class) != null));
        click(home.findViewById(R.id.ll_post_search));
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(LongSearch2Activity.class.getName(), open.getComponent().getClassName());
        // The intent captured from the home screen is reused, so the search screen starts with any
        // extras the home screen set.
        LongSearch2Activity s = Robolectric.buildActivity(LongSearch2Activity.class, open).setup().get();
        idle();

        // nothing typed
        click(s.findViewById(R.id.tv_search));
        idle();
        assertEquals("请输入查询内容", toastText());

        // the default mode takes four digits at most: more (such as a whole mobile that the list
        // puts into the field past its length filter) are refused
        s.etSearchKey.setFilters(new InputFilter[0]);
        s.etSearchKey.setText("877777");
        click(s.findViewById(R.id.tv_search));
        idle();
        assertEquals("搜索模式为手机后四位，请输入4位数字", toastText());

        s.etSearchKey.setText("2222");
        click(s.findViewById(R.id.tv_search));
        RecyclerView list = s.findViewById(R.id.rv_dataList);
        // Waits for the adapter to be set and to hold exactly two rows; waitFor returns false if
        // that never happens.
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2));
        idle();

        // lay the list out tall enough to hold both rows
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // the newest first: b, then a; a is handed out from its status button
        View rowA = list.findViewHolderForAdapterPosition(1).itemView;
        click(rowA.findViewById(R.id.tv_stock_state));
        assertTrue(waitFor(() -> {
            synchronized (server.store()) {
                // A nonzero outTime on the server's parcel marks a as handed out, and b's outTime
                // stays 0.
                return a.outTime != 0;
            }
        }));
        synchronized (server.store()) {
            assertEquals(0, b.outTime);
        }

        // b's owner is called after a confirmation
        View rowB = list.findViewHolderForAdapterPosition(0).itemView;
        click(rowB.findViewById(R.id.ll_phone_call));
        idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirm dialog shows the mobile of the row that was tapped; the call intent is
        // started only after its confirm button is pressed.
        assertEquals("13933332222", ((TextView) confirm.findViewById(R.id.phone)).getText().toString());
        click(confirm.findViewById(R.id.confirm));
        Intent call = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13933332222", call.getDataString());
    }

    @Test
    public void theMonthSearchRowStatusOpensItsChoicesWithNoRowTicked() throws Exception {
        Store.User u = station(server, "13900009999");
        synchronized (server.store()) {
            // The one parcel is flagged as a problem parcel; its mobile ends in 2222, so the
            // search below finds it.
            server.store().addParcel(u, "YT1234567890123", "13811112222").problem = true;
        }
        logIn(server, u);
        LongSearchActivity s = Robolectric.buildActivity(LongSearchActivity.class).setup().get();
        idle();
        ((TextView) s.findViewById(R.id.et_key)).setText("2222");
        click(s.findViewById(R.id.tv_search));
        RecyclerView list = s.findViewById(R.id.rv_dataList);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        // the problem parcel's status control, with no row ticked, offers the statuses for that row
        click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cv_notifyState));
        // The current toast text is the failure message, so a refusal shown instead of the dialog
        // appears in the report.
        assertTrue(toastText(), ShadowDialog.getLatestDialog() instanceof PullStatusDialog);
    }
}
