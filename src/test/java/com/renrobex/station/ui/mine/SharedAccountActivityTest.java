/*
 * Adds two staff sub-accounts to a station on the server, logs in as the main account and opens
 * SharedAccountActivity. The list must come to show both staff names.
 */
package com.renrobex.station.ui.mine;

import androidx.recyclerview.widget.RecyclerView;

import com.renrobex.station.R;
import com.renrobex.station.Stations;
import com.renrobex.station.bean.litepal.SettingLitepal;
import com.renrobex.station.ui.mine.ui.SharedAccountActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

import static com.renrobex.station.ui.customer.CustomerJobsTest.texts;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SharedAccountActivityTest extends Stations.WithServer {
    @Test
    public void theStationsStaffAccountsAreListed() throws Exception {
        Store.User u = Stations.station(server, "13811115555");
        synchronized (server.store()) {
            // Both sub-accounts are added under the lock and before login, so the list request
            // already sees them.
            server.store().addSubAccount(u, "01", "小李", "pass01");
            server.store().addSubAccount(u, "02", "小王", "pass02");
        }
        Stations.logIn(server, u);
        SettingLitepal setting = LitePal.findFirst(SettingLitepal.class);
        setting.setAccountType(1);
        setting.save();
        SharedAccountActivity activity = Robolectric.buildActivity(SharedAccountActivity.class).setup().get();
        RecyclerView rows = activity.findViewById(R.id.rv_data_list);
        // Only 小王 is waited for; once the list has loaded, 小李 is checked directly and the row
        // texts serve as the failure message.
        assertTrue(Stations.waitFor(() -> texts(rows).toString().contains("小王")));
        assertTrue(texts(rows).toString(), texts(rows).toString().contains("小李"));
    }
}
