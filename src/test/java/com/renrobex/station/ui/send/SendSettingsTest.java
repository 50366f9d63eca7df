/*
 * Drives the stock and send settings screens under Robolectric against the stub server and checks
 * that each switch lands in three places: the local LitePal user row, the server's per-user switch
 * map and the on-screen toggle. Two tests then open a second screen to confirm that a saved
 * preference changes its layout. The tariff test needs no login, because it reads its price only
 * from a saved AppInfoLitepal row. Every read of stub-server objects happens while holding the
 * store's monitor.
 */
package com.renrobex.station.ui.send;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.renrobex.station.R;
import com.renrobex.station.bean.litepal.AppInfoLitepal;
import com.renrobex.station.bean.litepal.UserInfoLitepal;
import com.renrobex.station.ui.send.ui.SendNotificationActivity;
import com.renrobex.station.ui.send.ui.SendSettingActivity;
import com.renrobex.station.ui.send.ui.StockOutSettingActivity;
import com.renrobex.station.ui.send.ui.StockSettingActivity;
import com.renrobex.station.ui.send.ui.TariffDescriptionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

import static com.renrobex.station.Stations.idle;
import static com.renrobex.station.Stations.logIn;
import static com.renrobex.station.Stations.station;
import static com.renrobex.station.Stations.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The stock screen's setting, the send/scan preferences and the tariff text. */
@RunWith(RobolectricTestRunner.class)
public class SendSettingsTest extends com.renrobex.station.Stations.WithServer {
    /**
     * Reads one switch value from the server-side user record while holding the store lock, the
     * same lock the tests take around every other read or write of store objects.
     */
    private static String sw(Store.User u, String key) {
        synchronized (server.store()) {
            return u.switches.get(key);
        }
    }

    @Test
    public void hidingTheReminderButtonHidesTheNotifiedTab() throws Exception {
        Store.User u = station(server, "13900005555");
        logIn(server, u);
        StockSettingActivity s = Robolectric.buildActivity(StockSettingActivity.class).setup().get();
        // One click on the row is expected to save the switch both locally and on the server, with
        // no separate save step.
        s.findViewById(R.id.rl_hide_notify).performClick();
        // Only the local row is polled. The server value is read directly once the local row reads
        // "1", so the local write is expected to follow the server's answer.
        assertTrue(waitFor(() -> "1".equals(LitePal.findFirst(UserInfoLitepal.class).hideNotify_switch)));
        assertEquals("1", sw(u, "hideNotify_switch"));
        assertTrue(waitFor(() -> ((CompoundButton) s.findViewById(R.id.sb_hide_notify)).isChecked()));

        // A fresh notification screen built after the switch is saved must pick it up at setup and
        // hide its notified tab (ll_notify).
        SendNotificationActivity a = Robolectric.buildActivity(SendNotificationActivity.class).setup().get();
        idle();
        assertEquals(View.GONE, a.findViewById(R.id.ll_notify).getVisibility());
    }

    @Test
    public void voiceReadBackIsSwitchedOnTheServer() throws Exception {
        Store.User u = station(server, "13900006666");
        logIn(server, u);
        SendSettingActivity s = Robolectric.buildActivity(SendSettingActivity.class).setup().get();
        CompoundButton voice = s.findViewById(R.id.sb_voice);
        // A newly logged-in station starts with voice read-back off, so the click below turns it
        // on rather than off.
        assertEquals(false, voice.isChecked());
        s.findViewById(R.id.rl_voice).performClick();
        assertTrue(waitFor(voice::isChecked));
        assertEquals("1", sw(u, "voice_switch"));
        assertEquals("1", LitePal.findFirst(UserInfoLitepal.class).voice_switch);
    }

    @Test
    public void tariffShowsTheWeChatFirstPrice() {
        // The price is saved locally before the screen is built, because the tariff screen reads
        // it from the first AppInfoLitepal row at setup.
        AppInfoLitepal info = new AppInfoLitepal();
        info.setWx_first_money("0.02");
        info.save();
        // Type 0 selects the WeChat text. The saved price "0.02" is expected to appear as "2分/条",
        // 100 times the stored figure. The third block (ll_third) stays hidden for this type.
        TariffDescriptionActivity t = Robolectric.buildActivity(TariffDescriptionActivity.class,
                new Intent().putExtra("type", 0)).setup().get();
        assertEquals("资费说明", ((TextView) t.findViewById(R.id.include_header_ll_title)).getText().toString());
        assertTrue(((TextView) t.findViewById(R.id.tv_content2)).getText().toString().contains("2分/条"));
        assertEquals(View.GONE, t.findViewById(R.id.ll_third).getVisibility());
    }

    /** The out-stock scan preferences; pullType 2 hides the server-kept switches. */
    @Test
    public void outStockSimilarMobileSwitch() throws Exception {
        Store.User u = station(server, "13900009999");
        logIn(server, u);
        // With pullType 1 the similar-mobile switch is visible and clickable. A second screen
        // built with pullType 2 must hide its card (cv_similar) entirely.
        StockOutSettingActivity s = Robolectric.buildActivity(StockOutSettingActivity.class,
                new Intent().putExtra("pullType", 1)).setup().get();
        CompoundButton similar = s.findViewById(R.id.sb_similar);
        s.findViewById(R.id.rl_out_similar).performClick();
        assertTrue(waitFor(similar::isChecked));
        assertEquals("1", sw(u, "outStageSimilarMobile_switch"));

        StockOutSettingActivity hidden = Robolectric.buildActivity(StockOutSettingActivity.class,
                new Intent().putExtra("pullType", 2)).setup().get();
        assertEquals(View.GONE, hidden.findViewById(R.id.cv_similar).getVisibility());
    }
}
