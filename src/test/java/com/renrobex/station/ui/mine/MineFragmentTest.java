/*
 * Opens the main screen, switches to the fourth tab and checks what the mine tab shows and does.
 * The first test puts a name, wallet, photo balance, score and level into the server store and
 * checks how each is formatted. It then follows the balance button into the web page screen. The
 * second test puts a customer on the server and resets the last-sync time. It then checks that the
 * sync row writes the customer into the local database and stores a new sync time.
 */
package com.renrobex.station.ui.mine;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrobex.station.MainActivity;
import com.renrobex.station.R;
import com.renrobex.station.Stations;
import com.renrobex.station.bean.litepal.CustomerLiteapl;
import com.renrobex.station.bean.litepal.SettingLitepal;
import com.renrobex.station.ui.web.FastUrlActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.util.AppSettings;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest extends Stations.WithServer {
    /**
     * Returns null instead of throwing when the view is missing, so waitFor can poll before the
     * tab's views exist.
     */
    private static String text(MainActivity a, int id) {
        TextView view = a.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    @Test
    public void mineTabShowsTheStationsProfileFromTheServer() throws Exception {
        Store.User u = Stations.station(server, "13811112222");
        synchronized (server.store()) {
            u.profile.put("name", "张站长");
            u.walletCents = 1234;
            u.pictureNum = 56;
            u.score = 78;
            u.bdqLevel = "金扁担";
        }
        Stations.logIn(server, u);
        SettingLitepal setting = LitePal.findFirst(SettingLitepal.class);
        // Account type 1 is set before the main screen is built; the grid checked below is the
        // main account's.
        setting.setAccountType(1);
        setting.save();

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup tabs = activity.findViewById(R.id.main_ctl_tabs);
        // Index 3 is the mine tab; idling lets the fragment switch run before the views are read.
        tabs.getChildAt(3).performClick();
        Stations.idle();
        assertTrue(Stations.waitFor(() -> "张站长".equals(text(activity, R.id.tv_mine_nickName))));
        // walletCents of 1234 is shown as 12.34, with two decimals.
        assertEquals("12.34", text(activity, R.id.tv_wallet_balance));
        assertEquals("56", text(activity, R.id.tv_photo_Balance));
        assertEquals("积分:78", text(activity, R.id.tv_point));
        // the station's level icon
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_level_img).getVisibility());
        // the main account's shortcut grid: staff, real-name, web version, inviting friends
        RecyclerView grid = activity.findViewById(R.id.rv_mine_list);
        assertEquals(4, grid.getAdapter().getItemCount());

        // the balance button opens the fee page full-screen, with its own back button over the page
        Stations.click(activity.findViewById(R.id.iv_balance));
        Intent page = shadowOf(activity).getNextStartedActivity();
        // The recorded intent is replayed into a new FastUrlActivity, because Robolectric only
        // records started activities and does not start them.
        FastUrlActivity fee = Robolectric.buildActivity(FastUrlActivity.class, page).setup().get();
        assertEquals(View.VISIBLE, fee.rl_back_only.getVisibility());
    }

    @Test
    public void syncDataBringsTheServersCustomersToThePhone() throws Exception {
        Store.User u = Stations.station(server, "13811112223");
        synchronized (server.store()) {
            Store.Customer c = new Store.Customer();
            c.cid = "c9";
            c.mobile = "13900000009";
            c.nickName = "孙八";
            c.gid = "0";
            // The customer takes the store's next revision number.
            c.rev = server.store().nextRev();
            u.customers.put(c.cid, c);
        }
        Stations.logIn(server, u);
        // Resetting the last sync time to 0 makes the later check that it is above 0 show the sync
        // stored a new time.
        AppSettings.setCustomerLiteAplTime(0);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup tabs = activity.findViewById(R.id.main_ctl_tabs);
        tabs.getChildAt(3).performClick();
        Stations.idle();
        // the mine tab's own function list (the post tab has a list with the same id)
        RecyclerView list = null;
        // The list is taken from the MineFragment's own view, since activity.findViewById could
        // return the other tab's list with the same id.
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.renrobex.station.ui.mine.ui.MineFragment) list = f.getView().findViewById(R.id.rv_data_list);
        }
        // 4000 pixels tall so the eighth row is laid out and getChildAt(7) exists.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // 同步数据 is the eighth row of the function list
        list.getChildAt(7).performClick();
        assertTrue(Stations.waitFor(() -> LitePal.where("mobile=?", "13900000009").findFirst(CustomerLiteapl.class) != null));
        assertEquals("孙八", LitePal.where("mobile=?", "13900000009").findFirst(CustomerLiteapl.class).getNick_name());
        // The sync time is stored after the customer is written, so it is polled for separately.
        assertTrue(Stations.waitFor(() -> AppSettings.getCustomerLiteAplTime() > 0));
    }
}
