/*
 * Tests what MainActivity does when it starts against the stub server. It syncs the config
 * version, app info and customers into LitePal and shows the unread message count on the message
 * tab, shows the newest announcement once per process, and passes a newer release to XUpdate. Each
 * test fills the shared Store under its lock, then logs in and builds the home screen, which
 * Homes.track registers so EventBus is left after the test. Results that arrive from the server
 * are polled with Stations.waitFor.
 */
package com.renrobex.station.start;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;

import com.renrobex.station.MainActivity;
import com.renrobex.station.R;
import com.renrobex.station.Stations;
import com.renrobex.station.bean.litepal.AppInfoLitepal;
import com.renrobex.station.bean.litepal.CustomerLiteapl;
import com.renrobex.station.bean.litepal.SettingLitepal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.dialog.ImagePreviewDialog2;
import com.xuexiang.xupdate.XUpdate;
import com.xuexiang.xupdate.entity.UpdateError;
import stubserver.Start;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The background sync when home starts, and the announcement pop-up. */
@RunWith(RobolectricTestRunner.class)
public class HomeStartTest extends Homes {

    @Test
    public void homeSyncsConfigAndCustomersAndShowsTheUnreadBadge() throws Exception {
        Store.User u = Stations.station(server, "13900002222");
        synchronized (server.store()) {
            // Two unread messages of different types, so the badge is expected to read 2.
            Start.message(u, 1, "通知", "一");
            Start.message(u, 3, "模板", "模板已通过");
            Store.Customer c = new Store.Customer();
            c.cid = "c1";
            c.mobile = "13700001234";
            c.nickName = "张三";
            c.rev = 5;
            u.customers.put(c.cid, c);
            // The config version the home sync is expected to store, as the string "7", in
            // SettingLitepal.
            server.store().configVersion = 7;
        }
        // a first customer sync (AppSettings keeps the last sync time of earlier tests)
        app.util.AppSettings.setCustomerLiteAplTime(0);
        Stations.logIn(server, u);
        // as after a login: the unread count is asked instead of the user info
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("login", true);
        MainActivity home = Homes.track(Robolectric.buildActivity(MainActivity.class, intent).setup().get());
        // The third child of the tab bar is the message tab.
        ViewGroup messageTab = (ViewGroup) ((ViewGroup) home.findViewById(R.id.main_ctl_tabs)).getChildAt(2);

        assertTrue(Stations.waitFor(() -> MessageCentreTest.shows(messageTab, "2")));
        assertTrue(Stations.waitFor(() -> {
            SettingLitepal setting = LitePal.findFirst(SettingLitepal.class);
            return setting != null && "7".equals(setting.getVersion());
        }));
        // App info is saved by the same config sync, so it is already present once the version is.
        assertTrue(LitePal.findFirst(AppInfoLitepal.class) != null);
        assertTrue(Stations.waitFor(() -> {
            CustomerLiteapl customer = LitePal.findFirst(CustomerLiteapl.class);
            // The customer put in the Store must end up as a LitePal row with the same mobile.
            return customer != null && "13700001234".equals(customer.getMobile());
        }));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void newestShownAnnouncementPopsUpOnce() throws Exception {
        Store.User u = Stations.station(server, "13900003333");
        String img = "http://127.0.0.1:" + server.port() + "/Public/ad/notice.png";
        synchronized (server.store()) {
            List<Object> activity = new ArrayList<>();
            // Both announcements have is_show "1"; the second one, with the image on the stub
            // server, is the newer one.
            activity.add(Map.of("title", "旧公告", "url", "", "description", "", "img", "http://127.0.0.1/old.png", "is_show", "1"));
            activity.add(Map.of("title", "新公告", "url", "", "description", "", "img", img, "is_show", "1"));
            ((Map<String, Object>) server.store().config.get("banner")).put("activity", activity);
            // A config version different from the other test's, because the Store is shared within
            // the class and test order is not fixed.
            server.store().configVersion = 8;
        }
        Stations.logIn(server, u);
        org.robolectric.android.controller.ActivityController<MainActivity> home =
                Robolectric.buildActivity(MainActivity.class).setup();
        Homes.track(home.get());
        assertTrue(Stations.waitFor(() -> ShadowDialog.getLatestDialog() instanceof ImagePreviewDialog2
                && ShadowDialog.getLatestDialog().isShowing()));
        Dialog popup = ShadowDialog.getLatestDialog();
        Stations.click(popup.findViewById(R.id.iv_closeWin));
        assertTrue(!popup.isShowing());
        // How many announcement pop-ups have been shown so far; resuming must not add to this
        // count.
        long popups = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ImagePreviewDialog2).count();

        // once per process: coming back to home shows it no more
        home.pause().resume();
        // The condition never holds, so the looper runs for the full ten seconds, leaving any
        // second pop-up time to appear.
        Stations.waitFor(() -> false);
        assertEquals(popups, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ImagePreviewDialog2).count());
        assertTrue(!popup.isShowing());
    }

    @Test
    public void newerReleaseIsHandedToTheUpdater() throws Exception {
        Store.User u = Stations.station(server, "13900004444");
        List<UpdateError> reported = new ArrayList<>();
        // Each failure XUpdate reports is collected; it is the only sign here that the updater was
        // called.
        XUpdate.get().setOnUpdateFailureListener(reported::add);
        Stations.logIn(server, u);

        // the installed build is the latest: the updater is not called
        Homes.track(Robolectric.buildActivity(MainActivity.class).setup().get());
        // A fixed wait, then an idle: an empty list after it means the version check found nothing
        // newer.
        Thread.sleep(1000);
        Stations.idle();
        assertTrue(reported.isEmpty());

        synchronized (server.store()) {
            // A version code far above the installed build's, marked mandatory, with a download
            // URL on the stub server.
            server.store().releaseVersionCode = 100000;
            server.store().releaseVersionName = "9.0.0";
            server.store().releaseMandatory = 1;
            server.store().releaseUrl = "http://127.0.0.1:" + server.port() + "/download/station.apk";
        }
        Homes.track(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertTrue(Stations.waitFor(() -> !reported.isEmpty()));
        // the stand-in updater cannot download here, and says which package it was given
        assertEquals(UpdateError.DOWNLOAD_FAILED, reported.get(0).getCode());
        assertTrue(reported.get(0).getMessage().endsWith("/download/station.apk"));
        // XUpdate is a process-wide singleton, so the listener is removed before the next test.
        XUpdate.get().setOnUpdateFailureListener(null);
    }
}
