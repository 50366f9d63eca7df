/*
 * Checks the claim scan list: scanned parcels arrive as PostStage objects in the start intent, and
 * the screen shows the template stored in a local ClaimBean. A row edit sends the new phone number
 * to the server and puts the row back into the list. The checkboxes then decide whether sending
 * reports nothing to send or moves on to the reminder screen.
 */
package com.renrobex.station.ui.stock;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrobex.station.R;
import com.renrobex.station.adapter.ClaimScanListAdapter;
import com.renrobex.station.Stations;
import com.renrobex.station.bean.entity.PostStage;
import com.renrobex.station.bean.litepal.ClaimBean;
import com.renrobex.station.ui.send.ui.SendReminderActivity;
import com.renrobex.station.ui.stock.ui.ClaimScanListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import stubserver.Store;

import static com.renrobex.station.Stations.toastText;
import static com.renrobex.station.Stations.waitFor;
import static com.renrobex.station.Stations.click;
import static com.renrobex.station.ui.stock.StockManageActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The list of scanned claim parcels, edited and sent the stock-in notice. */
@RunWith(RobolectricTestRunner.class)
public class ClaimScanListTest extends Stations.WithServer {
    /**
     * Builds the PostStage the scanner would pass for a stub parcel. strano is the waybill's last
     * character ("...41" gives "1"), and create_time is the parcel's inTime converted from
     * milliseconds to seconds.
     */
    private static PostStage stage(Store.Parcel p) {
        PostStage s = new PostStage();
        s.setYid(p.yid);
        s.setTicket_no(p.waybill);
        s.setMobile(p.mobile);
        s.setEid("1");
        s.setEname("中通快递");
        s.setType("1");
        s.setStrack("C");
        s.setStrano(p.waybill.substring(p.waybill.length() - 1));
        s.setCreate_time(String.valueOf(p.inTime / 1000));
        return s;
    }

    @Test
    public void scannedParcelsAreEditedAndSentTheNotice() throws Exception {
        Store.User u = Stations.station(server, "13811160001");
        Store.Parcel a, b;
        synchronized (server.store()) {
            a = server.store().addParcel(u, "73100000000041", "13900001111");
            b = server.store().addParcel(u, "73100000000042", "13900002222");
        }
        Stations.logIn(server, u);
        // The screen reads its send method and template from a saved ClaimBean. The title "到件通知"
        // from this JSON is what tv_send_temp_title must show.
        ClaimBean claim = new ClaimBean();
        claim.setSend_method(0);
        claim.setSmsTemplate("{\"title\":\"到件通知\",\"content\":\"请取件\"}");
        claim.save();
        ArrayList<PostStage> scanned = new ArrayList<>();
        scanned.add(stage(a));
        scanned.add(stage(b));
        // The scanned list travels as a parcelable ArrayList extra named "postStages". Its order
        // puts parcel b at position 1.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), ClaimScanListActivity.class)
                .putParcelableArrayListExtra("postStages", scanned);
        ClaimScanListActivity list = Robolectric.buildActivity(ClaimScanListActivity.class, in).setup().get();
        Stations.idle();
        assertEquals("到件通知", ((TextView) list.findViewById(R.id.tv_send_temp_title)).getText().toString());

        // a row opens the edit dialog; the new phone goes to stage/editInfo
        RecyclerView rv = list.findViewById(R.id.rv_data_list);
        // Row 1 is parcel b, so the phone edit must land on b's mobile on the server.
        click(row(rv, 1));
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.et_phone)).setText("13900007777");
        click(edit.findViewById(R.id.tv_ok));
        assertTrue(waitFor(() -> {
            synchronized (server.store()) {
                return "13900007777".equals(b.mobile);
            }
        }));
        // the answer puts the edited row (checked) back into the list: wait for it before clearing the checks
        assertTrue(waitFor(() -> "13900007777".equals(((ClaimScanListAdapter) rv.getAdapter()).getItem(1).getMobile())));

        // every scanned parcel starts checked; cancel clears the checks
        click(list.findViewById(R.id.tv_cancel));
        // Cancel unchecks every row, so sending now stops at the nothing-to-send toast.
        click(list.findViewById(R.id.btn_send));
        assertEquals("没有要发送的数据", toastText());
        // Tapping the total checks the rows again, and a send with checked rows opens the reminder
        // screen instead of sending directly.
        click(list.findViewById(R.id.tv_total));
        click(list.findViewById(R.id.btn_send));
        assertEquals(SendReminderActivity.class.getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }
}
