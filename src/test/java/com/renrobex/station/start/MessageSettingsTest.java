/*
 * Checks the notification settings screen against both the stub server and the local LitePal
 * store. A stored NoticeSettingLitepal row with system and activity switches on is saved before
 * the activity starts, so the screen's initial switch states come from that row. Tapping each row
 * then has to flip its switch, change that user's notice map on the server, and write the new
 * value back into the same local row.
 */
package com.renrobex.station.start;

import android.widget.CompoundButton;
import android.widget.TextView;

import com.renrobex.station.R;
import com.renrobex.station.Stations;
import com.renrobex.station.bean.litepal.NoticeSettingLitepal;
import com.renrobex.station.ui.message.ui.MessageSettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The notification switches. */
@RunWith(RobolectricTestRunner.class)
public class MessageSettingsTest extends Stations.WithServer {

    @Test
    public void tappingARowSwitchesThatNoticeOnTheServer() throws Exception {
        Store.User u = Stations.station(server, "13900001212");
        Stations.logIn(server, u);
        // Saved before the activity is built, so setup() reads this row; reply_switch is left
        // unset, which is why the reply switch starts off.
        NoticeSettingLitepal stored = new NoticeSettingLitepal();
        stored.system_switch = 1;
        stored.activity_switch = 1;
        stored.save();

        MessageSettingsActivity page = Robolectric.buildActivity(MessageSettingsActivity.class).setup().get();
        assertEquals("通知设置", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        CompoundButton system = page.findViewById(R.id.sb_system_message);
        CompoundButton reply = page.findViewById(R.id.sb_Customer_response);
        assertTrue(system.isChecked());
        assertFalse(reply.isChecked());

        // Clicks go to the surrounding rows, not the switches, so the rows must forward the
        // toggle; the check is polled because the change follows a server round trip.
        Stations.click(page.findViewById(R.id.rl_system_message));
        assertTrue(Stations.waitFor(() -> !system.isChecked()));
        Stations.click(page.findViewById(R.id.rl_Customer_response));
        assertTrue(Stations.waitFor(reply::isChecked));
        // Server state is read under the store's monitor, the same lock the test holds whenever it
        // touches the stub server.
        synchronized (server.store()) {
            assertEquals(0, (int) u.notice.get("system_switch"));
            assertEquals(1, (int) u.notice.get("reply_switch"));
        }
        // findFirst assumes the screen updates the one row saved above rather than adding another,
        // so both new values must land in it.
        NoticeSettingLitepal saved = LitePal.findFirst(NoticeSettingLitepal.class);
        assertEquals(0, saved.system_switch);
        assertEquals(1, saved.reply_switch);
    }
}
