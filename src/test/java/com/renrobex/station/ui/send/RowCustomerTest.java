/*
 * Names the customer behind a send-list row and checks the name appears on the row. The send list
 * loads one parcel. Its role label starts the customer editor for a result, and the editor, built
 * from that intent, saves a nickname and remark to the server. Its result intent is handed back to
 * the list by hand, which reloads the row.
 */
package com.renrobex.station.ui.send;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrobex.station.R;
import com.renrobex.station.ui.customer.ui.CustomerModifyActivity;
import com.renrobex.station.ui.send.ui.SendNotificationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.Store;

import static com.renrobex.station.Stations.click;
import static com.renrobex.station.Stations.logIn;
import static com.renrobex.station.Stations.station;
import static com.renrobex.station.Stations.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A send-list row's customer label opens the customer editor; the saved name shows on the row. */
@RunWith(RobolectricTestRunner.class)
public class RowCustomerTest extends com.renrobex.station.Stations.WithServer {
    @Test
    public void nameTheCustomerOfARow() throws Exception {
        Store.User u = station(server, "13900009191");
        synchronized (server.store()) {
            server.store().addParcel(u, "YD5000000001", "13899991111");
        }
        logIn(server, u);
        // notificationType 0 is passed in the start intent of the send list.
        ActivityController<SendNotificationActivity> controller = Robolectric.buildActivity(SendNotificationActivity.class,
                new Intent().putExtra("notificationType", 0)).setup();
        SendNotificationActivity a = controller.get();
        RecyclerView rv = a.findViewById(R.id.rv_dataList);
        // The wait ends only when the adapter is a BaseQuickAdapter holding exactly one item; if
        // it times out, the last toast is shown as the message.
        assertTrue(com.renrobex.station.Stations.toastText(), waitFor(() -> rv.getAdapter() instanceof com.chad.library.adapter.base.BaseQuickAdapter && ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size() == 1));
        TextView role = StockNotifyTest.row(rv, 0).findViewById(R.id.tv_role);
        // With no customer stored for this mobile, the label reads 新客户.
        assertEquals("新客户", role.getText().toString());

        click(role);
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        Intent open = started.intent;
        assertEquals(CustomerModifyActivity.class.getName(), open.getComponent().getClassName());
        // The editor is started for a result with request code 23, which the reply below must
        // match to reach the list.
        assertEquals(23, started.requestCode);
        CustomerModifyActivity edit = Robolectric.buildActivity(CustomerModifyActivity.class, open).setup().get();
        // The editor opens already filled with the row's mobile.
        assertEquals("13899991111", ((EditText) edit.findViewById(R.id.activity_customer_modify_et_mobile)).getText().toString());
        ((EditText) edit.findViewById(R.id.activity_customer_modify_et_nickName)).setText("周八");
        ((EditText) edit.findViewById(R.id.activity_customer_modify_et_remark)).setText("下午来取");
        click(edit.findViewById(R.id.activity_customer_modify_tv_ok));
        assertTrue(waitFor(edit::isFinishing));
        synchronized (server.store()) {
            Store.Customer c = null;
            // The customers are searched by mobile number, since their map keys are not used here;
            // if several match, the last one found is kept.
            for (Store.Customer x : u.customers.values()) if (x.mobile.equals("13899991111")) c = x;
            assertNotNull(c);
            assertEquals("周八", c.nickName);
            assertEquals("下午来取", c.remark);
        }

        // the editor's result reloads the list, and the row shows the customer
        shadowOf(a).receiveResult(open, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        assertTrue(waitFor(() -> StockNotifyTest.row(rv, 0).findViewById(R.id.tv_role) != null
                && ((TextView) StockNotifyTest.row(rv, 0).findViewById(R.id.tv_role)).getText().toString().contains("周八")));
        controller.pause().stop().destroy();
    }
}
