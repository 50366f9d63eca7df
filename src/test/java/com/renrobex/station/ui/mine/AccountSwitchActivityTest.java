/*
 * Drives the account-switch screen through real logins against the test server. The station and
 * one of its staff accounts are created in the server store, four entries are saved to the local
 * switch list, and rows are clicked in turn. Each click is judged by its toast and the
 * current-account setting. The successful click is also judged by the started main screen and by a
 * server session owned by the staff account. The refused rows are clicked first because a
 * successful switch finishes the activity.
 */
package com.renrobex.station.ui.mine;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.renrobex.station.MainActivity;
import com.renrobex.station.R;
import com.renrobex.station.Stations;
import com.renrobex.station.ui.mine.ui.AccountSwitchActivity;
import com.renrobex.station.util.SwitchUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.util.AppSettings;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Switching to another saved account (a staff account of the station) from the account list. */
@RunWith(RobolectricTestRunner.class)
public class AccountSwitchActivityTest extends Stations.WithServer {
    @Test
    public void aSavedStaffAccountLogsInAndUnknownOnesAreRefused() throws Exception {
        Store.User u = Stations.station(server, "13811117777");
        Store.SubAccount sub;
        // The store is shared with the server thread, so it is locked while it is changed.
        synchronized (server.store()) {
            sub = server.store().addSubAccount(u, "01", "小王", "sub123");
        }
        Stations.logIn(server, u);
        // Clearing first makes the adapter count below exactly the four entries saved here, with
        // nothing left over from the login.
        SwitchUtils.clearUsers();
        SwitchUtils.saveUser("13811117777", "pass123", "", "测试驿站", 1, SwitchUtils.EditMode.LOGIN);
        SwitchUtils.saveUser("01@13811117777", "sub123", "", "小王", 0, SwitchUtils.EditMode.LOGIN);
        SwitchUtils.saveUser("02", "sub456", "", "小李", 0, SwitchUtils.EditMode.LOGIN);
        SwitchUtils.saveUser("03@13811117777", "old456", "", "小赵", 0, SwitchUtils.EditMode.LOGIN);
        // The main account is made current so the refused rows can be shown to leave it unchanged.
        AppSettings.setUserAccountCurrent("13811117777");

        ActivityController<AccountSwitchActivity> controller = Robolectric.buildActivity(AccountSwitchActivity.class).setup();
        AccountSwitchActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.rv_data_list);
        // Robolectric lays nothing out by itself, so the list is measured and laid out before
        // getChildAt can return rows; 2000 pixels is tall enough for all four.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        assertEquals(4, list.getAdapter().getItemCount());

        // a staff account saved without "@station" cannot log in
        list.getChildAt(2).performClick();
        // Idling the main looper is enough before reading this toast, while the next row's answer
        // is polled for because it comes back from the server.
        Stations.idle();
        assertEquals("登录失败!", Stations.toastText());
        // a staff account the station no longer has: the server's refusal, and the list stays
        list.getChildAt(3).performClick();
        assertTrue(Stations.waitFor(() -> "编号、手机号或密码错误".equals(Stations.toastText())));
        assertEquals("13811117777", AppSettings.getUserAccountCurrent());

        list.getChildAt(1).performClick();
        // Success is seen as the activity finishing, so the test polls isFinishing instead of a
        // toast.
        assertTrue(Stations.waitFor(activity::isFinishing));
        assertEquals("登录成功", Stations.toastText());
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("01@13811117777", AppSettings.getUserAccountCurrent());
        synchronized (server.store()) {
            boolean staffSession = false;
            // A session whose sub is the very staff object created above shows the login went in
            // as that staff account, not as the station.
            for (Store.Session s : server.store().sessions.values()) staffSession |= s.sub == sub;
            assertTrue(staffSession);
        }
        // Tears the activity down so it does not outlive the test.
        controller.pause().stop().destroy();
    }
}
