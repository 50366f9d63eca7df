/*
 * Checks LoginActivity's two outcomes against a StubServer shared by the class. A number with no
 * account logs in by texted code, gets a token and is sent to ImproveInfoActivity. A wrong
 * password leaves no token, starts nothing and shows the server's message as a toast, which textOf
 * reads out of the toast's view.
 */
package com.renrobex.station.ui.login;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.renrobex.station.App;
import com.renrobex.station.R;
import com.renrobex.station.ui.login.ui.ImproveInfoActivity;
import com.renrobex.station.ui.login.ui.LoginActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start(0);
        System.setProperty("station.base.url", "http://127.0.0.1:" + server.port());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("station.base.url");
    }

    /**
     * Up to 400 rounds of looper idle plus a 25 ms sleep, about 10 seconds, returning quietly on
     * timeout.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    /**
     * Returns the first TextView text found depth-first, or null when the tree holds none. The
     * toast's message is read through its view, which may be a TextView itself or a layout that
     * wraps one.
     */
    private static String textOf(View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = textOf(((ViewGroup) view).getChildAt(i));
                if (text != null) return text;
            }
        }
        return null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newNumberLogsInWithSmsCodeAndIsSentToCompleteTheProfile() throws Exception {
        String mobile = "13812345678";
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.tv_change_login).performClick();
        idle();
        ((EditText) activity.findViewById(R.id.et_mobile1)).setText(mobile);
        activity.findViewById(R.id.tv_code).performClick();
        // The code request is asynchronous, so the test waits until the server has recorded a code
        // for this number.
        waitFor(() -> server.lastSmsCode(mobile) != null);
        String code = server.lastSmsCode(mobile);
        assertNotNull(code);

        ((EditText) activity.findViewById(R.id.et_password1)).setText(code);
        ((CheckBox) activity.findViewById(R.id.cb_protocol)).setChecked(true);
        idle();
        activity.findViewById(R.id.tv_login).performClick();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertNotNull(next[0]);
        assertEquals(ImproveInfoActivity.class.getName(), next[0].getComponent().getClassName());
        // The token is saved as soon as the code login succeeds, before the profile is completed.
        assertFalse(App.token().isEmpty());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_mobile)).setText("13900000000");
        ((EditText) activity.findViewById(R.id.et_password)).setText("wrong-password");
        ((CheckBox) activity.findViewById(R.id.cb_protocol)).setChecked(true);
        idle();
        activity.findViewById(R.id.tv_login).performClick();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("手机号或密码错误", textOf(ShadowToast.getLatestToast().getView()));
        // On failure no screen is started and the token stays empty.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(App.token().isEmpty());
    }
}
