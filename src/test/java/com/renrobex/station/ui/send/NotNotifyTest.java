/*
 * Marks a station's two stocked parcels as "do not notify" from the stock screen and checks that
 * the counts move between tabs. The stock screen loads both parcels. Its presenter's `openMore`
 * starts the not-notified screen, which is built from that intent. Its result is fed back to the
 * stock screen by hand, because Robolectric does not carry it over between the two screens.
 */
package com.renrobex.station.ui.send;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.renrobex.station.R;
import com.renrobex.station.ui.send.ui.NotNotifiedActivity;
import com.renrobex.station.ui.send.ui.SendNotificationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

import static com.renrobex.station.Stations.idle;
import static com.renrobex.station.Stations.logIn;
import static com.renrobex.station.Stations.station;
import static com.renrobex.station.Stations.toastText;
import static com.renrobex.station.Stations.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The stock screen's more → 设为不通知 marks the ticked parcels "do not notify". */
@RunWith(RobolectricTestRunner.class)
public class NotNotifyTest extends com.renrobex.station.Stations.WithServer {
    @Test
    public void markAllAsDoNotNotify() throws Exception {
        Store.User u = station(server, "13900008888");
        synchronized (server.store()) {
            server.store().addParcel(u, "JD4000000001", "13844441111");
            server.store().addParcel(u, "JD4000000002", "13844442222");
        }
        logIn(server, u);
        SendNotificationActivity a = Robolectric.buildActivity(SendNotificationActivity.class).setup().get();
        // The "not yet notified" count shows 2 once the list has loaded from the server.
        assertTrue(waitFor(() -> "2".equals(((TextView) a.findViewById(R.id.tv_noalreadNotify)).getText().toString())));
        // Waiting for row index 1 makes sure both rows are bound before the menu is opened.
        assertTrue(waitFor(() -> StockNotifyTest.row(a.findViewById(R.id.rv_dataList), 1) != null));
        // the more menu's 设为不通知 entry
        SendNotificationActivity.getPresenter(a).openMore();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(NotNotifiedActivity.class.getName(), open.getComponent().getClassName());

        NotNotifiedActivity n = Robolectric.buildActivity(NotNotifiedActivity.class, open).setup().get();
        idle();
        // With nothing ticked, the button only toasts and opens no dialog.
        n.findViewById(R.id.tv_noNotice).performClick();
        idle();
        assertEquals("没有需要设置的快递", toastText());
        // Select-all ticks both parcels, so the second click opens the confirm dialog.
        n.findViewById(R.id.ll_allSelect).performClick();
        idle();
        n.findViewById(R.id.tv_noNotice).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertTrue(waitFor(n::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(n).getResultCode());
        // The returned extra "json" is exactly "1"; this reply is what the stock screen receives
        // below.
        assertEquals("1", shadowOf(n).getResultIntent().getStringExtra("json"));

        // back on the stock screen the parcels sit on the "do not notify" tab
        shadowOf(a).receiveResult(open, Activity.RESULT_OK, shadowOf(n).getResultIntent());
        // After the result, the "do not notify" tab is opened and its count is waited on, because
        // it changes only after a reload.
        a.findViewById(R.id.ll_noNotify).performClick();
        assertTrue(waitFor(() -> "2".equals(((TextView) a.findViewById(R.id.tv_noNotify)).getText().toString())));
        // Both parcels have left the "not yet notified" count, which drops from 2 to 0.
        assertEquals("0", ((TextView) a.findViewById(R.id.tv_noalreadNotify)).getText().toString());
    }
}
