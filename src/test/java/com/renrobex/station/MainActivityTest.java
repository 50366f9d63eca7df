/*
 * Launches MainActivity under Robolectric and checks where it leads: to LoginActivity when no
 * token is saved, to the home tabs with a saved token, and back to login when the server refuses
 * the token. Each test sets the same reset tag, and the last two the same preference, before
 * building the activity; the main looper is then run so posted work finishes before the asserts.
 */
package com.renrobex.station;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.renrobex.station.bean.litepal.SettingLitepal;
import com.renrobex.station.service.PostService;
import com.renrobex.station.ui.login.ui.LoginActivity;
import com.renrobex.station.ui.message.ui.MessageFragment;
import com.renrobex.station.ui.mine.ui.MineFragment;
import com.renrobex.station.ui.post.ui.PostFragment;
import com.renrobex.station.widget.tablayout.CommonTabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.AppConstants;
import app.util.AppSettings;
import app.util.SpHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends Stations.WithServer {
    @Before
    public void serviceBinds() {
        // Robolectric hands bindService the component and binder that Android would.
        PostService service = Robolectric.buildService(PostService.class).create().get();
        // The binder comes from a real PostService created for each test, so a bind to that
        // component receives it.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), PostService.class), service.onBind(new Intent()));
    }

    /**
     * Hidden fragments remain in the manager's list, so isHidden is what picks out the fragment on
     * screen; null means none is showing.
     */
    private static Fragment shown(MainActivity activity, Class<?> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && !fragment.isHidden()) return fragment;
        }
        return null;
    }

    @Test
    public void withoutSessionTheLoginScreenOpens() {
        // No token is saved here; setup alone is expected to start LoginActivity.
        AppSettings.setUserResetTag(1);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void loggedInUserSeesHomeAndSwitchesTabs() {
        AppSettings.setUserResetTag(1);
        SpHelper.getPrefs(AppConstants.appPrefix, Context.MODE_PRIVATE).putBoolean("ysxy", true);
        SettingLitepal setting = new SettingLitepal();
        setting.setToken("session");
        setting.save();

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs pending main-thread tasks so work posted during setup has finished before the tabs
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();
        CommonTabLayout tabs = activity.findViewById(R.id.main_ctl_tabs);
        assertEquals(4, tabs.getTabCount());
        assertNotNull(shown(activity, PostFragment.class));

        ((ViewGroup) tabs).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, tabs.getCurrentTab());
        assertNotNull(shown(activity, MessageFragment.class));

        ((ViewGroup) tabs).getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shown(activity, MineFragment.class));
        // After the switch, no visible PostFragment remains.
        assertTrue(shown(activity, PostFragment.class) == null);
    }

    @Test
    public void sessionRefusedByServerForcesLoginAgain() throws Exception {
        AppSettings.setUserResetTag(1);
        SpHelper.getPrefs(AppConstants.appPrefix, Context.MODE_PRIVATE).putBoolean("ysxy", true);
        SettingLitepal setting = new SettingLitepal();
        setting.setToken("expired");
        setting.save();

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = null;
        // Polls up to 400 times with 25 ms sleeps, about 10 seconds, because the refusal comes
        // back from another thread; started activities other than LoginActivity are skipped.
        for (int i = 0; i < 400 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
            next = shadowOf(activity).getNextStartedActivity();
            if (next != null && !LoginActivity.class.getName().equals(next.getComponent().getClassName())) next = null;
        }
        assertNotNull(next);
        // The stored token must also be cleared, not only the screen changed.
        assertTrue(App.token().isEmpty());
    }
}
