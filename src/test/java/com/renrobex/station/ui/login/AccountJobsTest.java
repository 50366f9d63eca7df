/*
 * Exercises password reset, staff login, logout and password change against one StubServer started
 * for the class on a free port. The app reaches that server through the station.base.url system
 * property. All tests share the server, so each uses its own mobile number for its Store user. A
 * texted code is read back with lastSmsCode, and screens the app launches are found through the
 * shadow's next started intent and rebuilt with Robolectric. The two settings tests first fake a
 * logged-in state before MainActivity is built: a server session, the local token row, preference
 * flags and a bound PostService.
 */
package com.renrobex.station.ui.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.renrobex.station.App;
import com.renrobex.station.MainActivity;
import com.renrobex.station.R;
import com.renrobex.station.bean.litepal.SettingLitepal;
import com.renrobex.station.service.PostService;
import com.renrobex.station.ui.login.ui.ForgetActivity;
import com.renrobex.station.ui.login.ui.LoginActivity;
import com.renrobex.station.ui.login.ui.ShareLoginActivity;
import com.renrobex.station.ui.mine.ui.SettingsActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import app.core.AppConstants;
import app.util.AppSettings;
import app.util.SpHelper;
import stubserver.Store;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Set in startServer before any test runs, and used by the tests and by the station helper.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        // Port 0 lets the server choose a free port, which port() reports. The property is set
        // here, before any test builds an activity, so requests go to this server.
        server = StubServer.start(0);
        System.setProperty("station.base.url", "http://127.0.0.1:" + server.port());
    }

    @AfterClass
    public static void stopServer() {
        // Clearing the property keeps this class's server address from reaching other test classes
        // that run in the same JVM.
        server.stop();
        System.clearProperty("station.base.url");
    }

    /**
     * Polls up to 400 times with a 25 ms sleep, about 10 seconds in all. Each round runs queued
     * main-looper work so callbacks posted from network threads are delivered. It returns quietly
     * on timeout, so callers assert the condition afterwards.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    /**
     * Runs everything queued on the paused main looper, such as work posted by setText or by
     * clicks.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Creates the Store user under the Store's lock, since the server thread reads the same data,
     * and gives the profile a station name.
     */
    private static Store.User station(String mobile, String password) {
        Store store = server.store();
        synchronized (store) {
            Store.User u = store.createUser(mobile);
            u.password = password;
            u.profile.put("stage_name", "测试驿站一号");
            return u;
        }
    }

    @Test
    public void forgottenPasswordIsResetWithTheTextedCode() throws Exception {
        String mobile = "13811112222";
        station(mobile, "old-pass");
        ForgetActivity activity = Robolectric.buildActivity(ForgetActivity.class,
                new Intent().putExtra("type", 1)).setup().get();
        ((EditText) activity.findViewById(R.id.et_mobile)).setText(mobile);
        activity.findViewById(R.id.tv_sign).performClick();
        // The code is sent by an asynchronous request, so the test waits until the server has
        // recorded one for this number.
        waitFor(() -> server.lastSmsCode(mobile) != null);
        String code = server.lastSmsCode(mobile);
        assertNotNull(code);

        ((EditText) activity.findViewById(R.id.et_sign)).setText(code);
        ((EditText) activity.findViewById(R.id.et_password)).setText("new-pass");
        idle();
        activity.findViewById(R.id.tv_forget).performClick();
        // Finishing with RESULT_OK marks a successful reset; the login that follows proves the
        // server stored the new password.
        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_mobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_password)).setText("new-pass");
        ((CheckBox) login.findViewById(R.id.cb_protocol)).setChecked(true);
        idle();
        login.findViewById(R.id.tv_login).performClick();
        // getNextStartedActivity removes the intent it returns, so a second call would give null.
        // The one-element array keeps the intent the lambda consumed.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertNotNull(next[0]);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        // A non-empty token shows the login response was saved by the app.
        assertFalse(App.token().isEmpty());
    }

    @Test
    public void staffLogsInWithNumberStationMobileAndPassword() throws Exception {
        String mobile = "13833334444";
        Store.User u = station(mobile, "station-pass");
        synchronized (server.store()) {
            // The sub-account belongs to the station user, so staff log in with its number 007,
            // the station's mobile and the staff password.
            server.store().addSubAccount(u, "007", "店员", "staff-pass");
        }
        ShareLoginActivity activity = Robolectric.buildActivity(ShareLoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_number)).setText("007");
        ((EditText) activity.findViewById(R.id.et_mobile)).setText(mobile);
        ((EditText) activity.findViewById(R.id.et_password)).setText("staff-pass");
        idle();
        activity.findViewById(R.id.tv_login).performClick();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertNotNull(next[0]);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertFalse(App.token().isEmpty());
    }

    @Test
    public void logOutFromSettingsEndsTheSession() throws Exception {
        String mobile = "13855556666";
        Store.User u = station(mobile, "station-pass");
        String token;
        synchronized (server.store()) {
            // A server session is opened directly so the token the app holds is one the server
            // knows; logging out must later remove it from sessions.
            token = server.store().login(u, null).token;
        }
        // The reset tag, the ysxy flag and the saved SettingLitepal token form the local state the
        // app starts from. App.token() is checked below to equal this token once MainActivity is
        // up.
        AppSettings.setUserResetTag(1);
        SpHelper.getPrefs(AppConstants.appPrefix, Context.MODE_PRIVATE).putBoolean("ysxy", true);
        SettingLitepal setting = new SettingLitepal();
        setting.setToken(token);
        setting.save();
        // Robolectric does not run a real bindService, so a created PostService's binder is
        // registered for its component name before MainActivity binds it.
        PostService service = Robolectric.buildService(PostService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), PostService.class), service.onBind(new Intent()));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertEquals(token, App.token());

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.tv_sign_out).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.findViewById(R.id.tv_confirm).performClick();
        Intent[] next = new Intent[1];
        // Other activities may be started from main first, so the loop keeps draining intents
        // until one targets LoginActivity.
        waitFor(() -> {
            Intent i = shadowOf(main).getNextStartedActivity();
            if (i != null && LoginActivity.class.getName().equals(i.getComponent().getClassName())) next[0] = i;
            return next[0] != null;
        });
        assertNotNull(next[0]);
        assertTrue(App.token().isEmpty());
        synchronized (server.store()) {
            // The old token's session is gone from the server, so logging out reached the server
            // and did not only clear local state.
            assertFalse(server.store().sessions.containsKey(token));
        }
    }

    @Test
    public void passwordIsChangedFromSettingsWithTheTextedCode() throws Exception {
        String mobile = "13877778888";
        Store.User u = station(mobile, "old-pass");
        String token;
        synchronized (server.store()) {
            token = server.store().login(u, null).token;
        }
        AppSettings.setUserResetTag(1);
        SpHelper.getPrefs(AppConstants.appPrefix, Context.MODE_PRIVATE).putBoolean("ysxy", true);
        SettingLitepal setting = new SettingLitepal();
        setting.setToken(token);
        setting.save();
        PostService service = Robolectric.buildService(PostService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), PostService.class), service.onBind(new Intent()));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertEquals(token, App.token());

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.rl_change_Password).performClick();
        // The change-password row starts ForgetActivity rather than changing the password in
        // place; its intent is replayed to build that screen.
        Intent open = shadowOf(settings).getNextStartedActivity();
        assertNotNull(open);
        assertEquals(ForgetActivity.class.getName(), open.getComponent().getClassName());
        ForgetActivity activity = Robolectric.buildActivity(ForgetActivity.class, open).setup().get();
        ((EditText) activity.findViewById(R.id.et_mobile)).setText(mobile);
        activity.findViewById(R.id.tv_sign).performClick();
        waitFor(() -> server.lastSmsCode(mobile) != null);
        String code = server.lastSmsCode(mobile);
        assertNotNull(code);

        ((EditText) activity.findViewById(R.id.et_sign)).setText(code);
        ((EditText) activity.findViewById(R.id.et_password)).setText("changed-pass");
        idle();
        activity.findViewById(R.id.tv_forget).performClick();
        Intent[] next = new Intent[1];
        // After the change the app returns to login from the main screen and the old session is
        // dropped, the same checks as for logout.
        waitFor(() -> {
            Intent i = shadowOf(main).getNextStartedActivity();
            if (i != null && LoginActivity.class.getName().equals(i.getComponent().getClassName())) next[0] = i;
            return next[0] != null;
        });
        assertNotNull(next[0]);
        assertTrue(App.token().isEmpty());
        synchronized (server.store()) {
            assertFalse(server.store().sessions.containsKey(token));
        }

        // Logging in with the changed password proves the server stored it.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_mobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_password)).setText("changed-pass");
        ((CheckBox) login.findViewById(R.id.cb_protocol)).setChecked(true);
        idle();
        login.findViewById(R.id.tv_login).performClick();
        Intent[] home = new Intent[1];
        waitFor(() -> (home[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertNotNull(home[0]);
        assertEquals(MainActivity.class.getName(), home[0].getComponent().getClassName());
        assertFalse(App.token().isEmpty());
    }
}
