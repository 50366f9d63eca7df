/*
 * Tests the WeChat notice fragment, the WeChat and station guide activities and the tutorial web
 * fragment. Fragments are placed in a bare FragmentActivity by host, and the notice test logs in a
 * station whose WeChat record on the server has preset counts. The notice screen has to show those
 * counts and get the server to store a queue QR URL. The guide screens are driven by their type
 * and title extras, and the tutorial fragment by the URL it is given.
 */
package com.renrobex.station.start;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.renrobex.station.R;
import com.renrobex.station.Stations;
import com.renrobex.station.ui.WebUrlActivity;
import com.renrobex.station.ui.WebUrlFragment;
import com.renrobex.station.ui.wechat.ui.WeChatActivity;
import com.renrobex.station.ui.wechat.ui.WeChatFragment2;
import com.renrobex.station.ui.wechat.ui.WeChatShowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Start;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The WeChat notice QR, the WeChat and station guides, and the tutorial page. */
@RunWith(RobolectricTestRunner.class)
public class GuidesTest extends Stations.WithServer {

    /**
     * commitNow attaches the fragment at once, and the idle then runs what its creation posted, so
     * its view can be read directly afterwards.
     */
    private static FragmentActivity host(androidx.fragment.app.Fragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        Stations.idle();
        return host;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void weChatNoticeShowsTheStationsFollowersAndMakesTheQueueCode() throws Exception {
        // Each test uses its own mobile, as the server and its Store are shared by the whole
        // class.
        Store.User u = Stations.station(server, "13900001818");
        synchronized (server.store()) {
            // Start.weChat(u) is the server's WeChat record for this user, and the fragment's
            // labels are built from these counts.
            Start.weChat(u).followers = 12;
            Start.weChat(u).boundMobiles = 7;
        }
        Stations.logIn(server, u);
        WeChatFragment2 notice = WeChatFragment2.newInstance();
        host(notice);
        View root = notice.getView();
        // The counts arrive from the server, so the label is polled; followers 12 shows as
        // 关注人数:12.
        assertTrue(Stations.waitFor(() -> "关注人数:12".equals(text(root, R.id.tv_gz_num))));
        assertEquals("绑定手机号人数:7", text(root, R.id.tv_bdsj_code));
        // The server records the queue QR URL once the app has asked for the code; the file name
        // ends with bdq_ followed by the user's uid.
        assertTrue(Stations.waitFor(() -> {
            synchronized (server.store()) {
                return Start.weChat(u).queueQrUrl.endsWith("/bdq_" + u.uid + ".png");
            }
        }));
        // the queue tab hides the follower counts
        Stations.click(root.findViewById(R.id.tv_wjcqj));
        assertEquals(View.INVISIBLE, root.findViewById(R.id.tv_gz_num).getVisibility());
        // After the switch, the explanation link carries the queue tab's text.
        assertEquals("扁担码排队取件操作说明 >>", text(root, R.id.tv_wxtz_sm));
    }

    @Test
    public void guidesShowTheBundledPicturesAndLeadOn() {
        // Type 2 selects the station guide, whose title is 驿站说明.
        WeChatActivity station = Robolectric.buildActivity(WeChatActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WeChatActivity.class).putExtra("type", 2)).setup().get();
        assertEquals("驿站说明", ((TextView) station.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView steps = station.findViewById(R.id.rv_data_list);
        // At least four bundled picture steps are expected; more still pass.
        assertTrue(steps.getAdapter().getItemCount() >= 4);

        WeChatShowActivity show = Robolectric.buildActivity(WeChatShowActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WeChatShowActivity.class).putExtra("title", "微信通知")).setup().get();
        assertEquals("微信通知", ((TextView) show.findViewById(R.id.tv_title)).getText().toString());
        Stations.click(show.findViewById(R.id.tv_jump));
        Intent next = shadowOf(show).getNextStartedActivity();
        assertEquals(WebUrlActivity.class.getName(), next.getComponent().getClassName());
        // The link leads to WebUrlActivity with the WeChat notice tutorial URL.
        assertTrue(next.getStringExtra("url").endsWith("/Public/vues/wxtzjc/"));
    }

    @Test
    public void tutorialPageHidesBackOnItsIndex() {
        WebUrlFragment tutorial = WebUrlFragment.newInstance("https://station.example/Public/vues/video/index.html", "使用教程", false);
        host(tutorial);
        View root = tutorial.getView();
        assertEquals("使用教程", text(root, R.id.tv_title));
        // The index URL of the tutorial hides the back row.
        assertEquals(View.GONE, root.findViewById(R.id.ll_back).getVisibility());

        WebUrlFragment other = WebUrlFragment.newInstance("https://station.example/Public/vues/wxtzjc/", "微信通知", false);
        host(other);
        // Any other URL keeps the back row visible.
        assertEquals(View.VISIBLE, other.getView().findViewById(R.id.ll_back).getVisibility());
    }
}
