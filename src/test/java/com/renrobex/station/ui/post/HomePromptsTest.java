/*
 * Exercises the home tab (the PostFragment inside MainActivity) against the stub server: banner
 * taps, configured activity entries, the welfare float, the first-run guide popup and the
 * notification prompt. Helpers find the fragment, append banners to the store's per-place lists
 * under its monitor, dig the first page out of a banner, and read the next started intent. The
 * second test is one ordered script: it resets the prompt flags first, so that the guide popup
 * appears after the clock is advanced and the notification prompt appears on the following resume.
 * Each later step depends on the state left by the one before it.
 */
package com.renrobex.station.ui.post;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.renrobex.station.MainActivity;
import com.renrobex.station.R;
import com.renrobex.station.bean.entity.HttpConfigResult;
import com.renrobex.station.bean.litepal.BannerConfigLiteapl;
import com.renrobex.station.ui.WebUrlActivity;
import com.renrobex.station.ui.collection.ui.CollectionManageActivity;
import com.renrobex.station.ui.post.ui.PostFragment;
import com.renrobex.station.ui.post.ui.WelfareActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.event.ValueSlot;
import app.util.AppSettings;

import static com.renrobex.station.Stations.click;
import static com.renrobex.station.Stations.idle;
import static com.renrobex.station.Stations.logIn;
import static com.renrobex.station.Stations.station;
import static com.renrobex.station.Stations.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomePromptsTest extends com.renrobex.station.Stations.WithServer {
    /**
     * Returns the first PostFragment the support fragment manager holds, and fails the test with
     * an AssertionError when the home tab was never added.
     */
    private static PostFragment post(MainActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof PostFragment) return (PostFragment) f;
        }
        throw new AssertionError("no home tab");
    }

    @SuppressWarnings("unchecked")
    private static void banner(String place, String url, String title) {
        Map<String, Object> b = new LinkedHashMap<>();
        // The image URL points at the stub server's own port, so the banner loads its picture
        // locally; the path is built from the place name, for example "/index.png".
        b.put("img", "http://127.0.0.1:" + server.port() + "/" + place + ".png");
        b.put("url", url);
        b.put("title", title);
        // The store is shared with the stub server, so the list is changed only while holding the
        // store's monitor.
        synchronized (server.store()) {
            ((List<Object>) server.store().banners.get(place)).add(b);
        }
    }

    /** The banner's first page (the pager inside the banner holds one view per image). */
    private static View firstPage(ViewGroup banner) {
        // Only direct children are searched; the first ViewPager found supplies child 0, and a
        // banner without one fails the test.
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (banner.getChildAt(i) instanceof androidx.viewpager.widget.ViewPager) {
                return ((ViewGroup) banner.getChildAt(i)).getChildAt(0);
            }
        }
        throw new AssertionError("banner has no pages");
    }

    private static String next(MainActivity activity) {
        Intent it = shadowOf(activity).getNextStartedActivity();
        assertNotNull(it);
        // An explicit intent yields the started class name, and an implicit one (no component)
        // yields its action string, so callers can compare either against one expected string.
        return it.getComponent() == null ? it.getAction() : it.getComponent().getClassName();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void activityImageWithOneConfiguredEntryOpensTheGuidePage() throws Exception {
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("title", "春季活动");
        entry.put("is_show", "1");
        // The cast assumes the store's config holds a "banner" map with an "activity" list; the
        // entry has is_show "1", which makes it the single shown entry.
        List<Object> activities = (List<Object>) ((Map<String, Object>) server.store().config.get("banner")).get("activity");
        synchronized (server.store()) {
            activities.add(entry);
        }
        // The entry is removed in finally, so the store no longer holds it after this test whether
        // the assertions pass or fail.
        try {
            logIn(server, station(server, "13900002223"));
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            // Waits until the config saved on the phone holds exactly this one entry, so the tap
            // below is handled with the one-entry configuration.
            assertTrue(waitFor(() -> BannerConfigLiteapl.Companion.loadConfig() != null
                    && BannerConfigLiteapl.Companion.loadConfig().getActivity().size() == 1));
            // Intents started during setup are dropped, so next() sees only the intent started by
            // the tap.
            shadowOf(activity).clearNextStartedActivities();
            click(activity.findViewById(R.id.iv_post_img));
            assertEquals(WebUrlActivity.class.getName(), next(activity));
        } finally {
            synchronized (server.store()) {
                activities.remove(entry);
            }
        }
    }

    @Test
    public void bannersWelfareFloatAndFirstRunPrompts() throws Exception {
        // One banner per place: the activity banner gets an absolute web URL and the home banner a
        // relative route.
        banner("indexActivity", "https://station.example/Public/activity/spring.html", "春季活动");
        banner("index", "/User/daishou", "代收");
        // These flags are reset so that the guide popup and the notification prompt are both due
        // later in this script, and the welfare float is not hidden.
        AppSettings.setGuide(false);
        AppSettings.setNotifyTips(false);
        AppSettings.clearHideIndexWelfare();
        logIn(server, station(server, "13900002222"));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        PostFragment home = post(activity);
        // Both banners become visible only after their lists arrive from the server, so this also
        // waits for the banner requests.
        assertTrue(waitFor(() -> home.banner1.getVisibility() == View.VISIBLE && home.banner2.getVisibility() == View.VISIBLE));

        // the activity banner opens its web page, the home banner its in-app route
        shadowOf(activity).clearNextStartedActivities();
        click(firstPage(home.banner1));
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebUrlActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://station.example/Public/activity/spring.html", web.getStringExtra("url"));
        assertEquals("春季活动", web.getStringExtra("title"));
        // The relative route "/User/daishou" opens CollectionManageActivity, not a web page.
        click(firstPage(home.banner2));
        assertEquals(CollectionManageActivity.class.getName(), next(activity));

        // configured banners take the activity banner's place, and its page opens the configured entry
        HttpConfigResult.BannerInfo configured = new HttpConfigResult.BannerInfo();
        configured.setImg("http://127.0.0.1:" + server.port() + "/configured.png");
        configured.setUrl("https://station.example/Public/activity/summer.html");
        configured.setTitle("夏季活动");
        // The configured list is posted on the default EventBus under
        // PostFragment.MSG_CONFIG_BANNERS, and idle() runs the main looper so the fragment
        // rebuilds banner1 before its first page is tapped.
        EventBus.getDefault().post(new ValueSlot(PostFragment.MSG_CONFIG_BANNERS, Collections.singletonList(configured)));
        idle();
        click(firstPage(home.banner1));
        web = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://station.example/Public/activity/summer.html", web.getStringExtra("url"));
        assertEquals("夏季活动", web.getStringExtra("title"));

        // without an activity config the activity image opens the guide page
        click(activity.findViewById(R.id.iv_post_img));
        assertEquals(WebUrlActivity.class.getName(), next(activity));

        // the welfare float: its body opens 福利, its close button hides it for good
        assertEquals(View.VISIBLE, home.dvWelfare.getVisibility());
        // Tapping the float's body starts WelfareActivity, while the close button hides it and
        // stores the hidden flag, which is checked next.
        click(activity.findViewById(R.id.rl_welfare));
        assertEquals(WelfareActivity.class.getName(), next(activity));
        click(activity.findViewById(R.id.iv_close));
        assertEquals(View.GONE, home.dvWelfare.getVisibility());
        assertTrue(AppSettings.isHideIndexWelfare());

        // first run: the collection-manager tip comes up by itself; until it is read a tap shows it again
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNotNull(home.guidePopup);
        assertTrue(home.guidePopup.isShowing());
        assertTrue(shadowOf(activity).getNextStartedActivity() == null);
        View decor = activity.getWindow().getDecorView();
        click(decor.findViewById(R.id.ivIsee));
        assertFalse(home.guidePopup.isShowing());
        assertTrue(AppSettings.isGuide());
        // Once the guide is read, the same tap opens the collection manager directly instead of
        // showing the popup again.
        click(activity.findViewById(R.id.rl_coll_manager));
        assertEquals(CollectionManageActivity.class.getName(), next(activity));

        // next time the tab shows, the notification prompt comes (notifications are off here)
        shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        // Pausing and resuming the controller makes the tab show again, which is when the prompt
        // is raised; 100 ms of looper time lets it post.
        controller.pause().resume();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // Showing the prompt sets the notify-tips flag that was cleared at the start of the test.
        assertTrue(AppSettings.isNotifyTips());
        // The positive button leads to the app's notification settings, an implicit intent that is
        // matched by its action.
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        idle();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
