/*
 * Opens SettingsActivity for a logged-in main account. The update check must show a dialog saying
 * the app is already the newest version, because the server publishes nothing newer. Signing out
 * through the confirmation dialog must then toast 退出成功 and remove the login token from the
 * server's session map.
 */
package com.renrobex.station.ui.mine;

import android.app.Dialog;

import com.renrobex.station.R;
import com.renrobex.station.Stations;
import com.renrobex.station.bean.litepal.SettingLitepal;
import com.renrobex.station.ui.mine.ui.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

import static com.renrobex.station.ui.customer.CustomerJobsTest.clickText;
import static com.renrobex.station.ui.customer.CustomerJobsTest.textOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest extends Stations.WithServer {
    @Test
    public void theUpdateCheckSaysLatestAndLogOutEndsTheSession() throws Exception {
        Store.User u = Stations.station(server, "13811114444");
        // The token returned by logIn is the session key whose removal is checked at the end.
        String token = Stations.logIn(server, u);
        SettingLitepal setting = LitePal.findFirst(SettingLitepal.class);
        setting.setAccountType(1);
        setting.save();
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        // nothing newer is published on the server
        activity.findViewById(R.id.tv_Check_updates).performClick();
        assertTrue(Stations.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && textOf(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您的APP已经是最新版本了！")));
        // Dismissing the update dialog lets the sign-out confirmation become the latest dialog.
        ShadowDialog.getLatestDialog().dismiss();

        Stations.idle();
        activity.findViewById(R.id.tv_sign_out).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        Stations.idle();
        // clickText reports whether a view with that text was found and clicked.
        assertTrue(clickText(confirm.getWindow().getDecorView(), "确定"));
        assertTrue(Stations.waitFor(() -> "退出成功".equals(Stations.toastText())));
        synchronized (server.store()) {
            // Sessions are read under the store's lock because server threads change them.
            assertFalse(server.store().sessions.containsKey(token));
        }
    }
}
