/*
 * Checks the home tab's counters against parcels placed directly in the server's store for one
 * station. The test builds the logged-in state by hand: the login token is saved in
 * SettingLitepal, and the consent flag and reset tag are set. It binds PostService to a
 * Robolectric-built instance, then opens MainActivity and idles the main looper until the stock
 * counter arrives before asserting each counter. The @After hook resets the consent flag that
 * SpHelper keeps between tests.
 */
package com.renrobex.station.ui.post;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.renrobex.station.MainActivity;
import com.renrobex.station.R;
import com.renrobex.station.bean.litepal.SettingLitepal;
import com.renrobex.station.service.PostService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.AppConstants;
import app.util.AppSettings;
import app.util.SpHelper;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PostFragmentTest extends com.renrobex.station.Stations.WithServer {
    /**
     * The product is 24 × 60 × 60 × 1000 = 86,400,000 ms. The long literal makes offsets such as
     * now - 5 * DAY_MS long arithmetic.
     */
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    @After
    public void forgetConsent() {
        // SpHelper keeps its preferences across tests; a later first-open test expects no consent.
        SpHelper.getPrefs(AppConstants.appPrefix, Context.MODE_PRIVATE).putBoolean("ysxy", false);
    }

    /**
     * Only the in and out times and the notice value are set; every other parcel field keeps its
     * default.
     */
    private static Store.Parcel parcel(long inTime, long outTime, int notice) {
        Store.Parcel p = new Store.Parcel();
        p.inTime = inTime;
        p.outTime = outTime;
        p.notice = notice;
        return p;
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsTheStationsCountersFromTheServer() throws Exception {
        long now = System.currentTimeMillis();
        String token;
        Store store = server.store();
        synchronized (store) {
            Store.User u = store.createUser("13822223333");
            u.password = "pass";
            u.profile.put("stage_name", "测试驿站");
            // in today, not notified; in today, notified; in 2 days ago, failed; in 5 days ago, notified
            u.parcels.add(parcel(now, 0, 0));
            u.parcels.add(parcel(now, 0, 1));
            u.parcels.add(parcel(now - 2 * DAY_MS, 0, 2));
            u.parcels.add(parcel(now - 5 * DAY_MS, 0, 1));
            // in 3 days ago and taken out now
            u.parcels.add(parcel(now - 3 * DAY_MS, now, 1));
            // The token returned by login is the one saved into SettingLitepal below.
            token = store.login(u, null).token;
        }
        AppSettings.setUserResetTag(1);
        SpHelper.getPrefs(AppConstants.appPrefix, Context.MODE_PRIVATE).putBoolean("ysxy", true);
        SettingLitepal setting = new SettingLitepal();
        setting.setToken(token);
        setting.save();
        // Robolectric does not run a service on bindService by itself. Registering this instance's
        // binder for PostService's component makes the activity's bind reach it.
        PostService service = Robolectric.buildService(PostService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), PostService.class), service.onBind(new Intent()));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Polls up to 400 times with 25 ms sleeps, about 10 s in all. Each round idles the main
        // looper so results posted to it are applied, and the loop stops early once stock shows 4.
        for (int i = 0; i < 400 && !"4".equals(text(activity, R.id.tv_stock)); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        // One more idle applies work queued after the stock update before the other counters are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // The five parcels give these numbers. Two came in today, so put is 2. One has outTime set
        // to now, so pull is 1. Four have outTime 0, so stock is 4. Among those four, one has
        // notice 0 and one has notice 2, giving 1 each.
        assertEquals("2", text(activity, R.id.tv_today_put));
        assertEquals("1", text(activity, R.id.tv_today_pull));
        assertEquals("4", text(activity, R.id.tv_stock));
        assertEquals("1", text(activity, R.id.tv_none_notification));
        assertEquals("1", text(activity, R.id.tv_send_fail));
        // days in stock 1-3 (the default ranges): only the parcel from 2 days ago
        assertEquals("1", text(activity, R.id.tv_already_notification));
        assertEquals("1", text(activity, R.id.tv_today_reply));
    }
}
