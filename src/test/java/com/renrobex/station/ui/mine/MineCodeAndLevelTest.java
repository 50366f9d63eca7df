/*
 * Two small screen checks. The QR-code screen loads the station's name from the server and has
 * nothing to share before its image loads. The member-level screen's download button starts a view
 * intent for a web page.
 */
package com.renrobex.station.ui.mine;

import android.content.Intent;
import android.widget.TextView;

import com.renrobex.station.R;
import com.renrobex.station.Stations;
import com.renrobex.station.ui.mine.ui.MemberLevelActivity;
import com.renrobex.station.ui.mine.ui.ShowCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The member-level page, and the station's QR code. */
@RunWith(RobolectricTestRunner.class)
public class MineCodeAndLevelTest extends Stations.WithServer {
    @Test
    public void theStationCodeShowsTheStationNameAndSharingWaitsForTheImage() throws Exception {
        Store.User u = Stations.station(server, "13811130001");
        Stations.logIn(server, u);
        ShowCodeActivity code = Robolectric.buildActivity(ShowCodeActivity.class).setup().get();
        TextView name = code.findViewById(R.id.tv_station_name);
        // The name arrives from the server asynchronously, so it is polled for before the second
        // name field is read.
        assertTrue(Stations.waitFor(() -> "测试驿站".equals(name.getText().toString())));
        assertEquals("测试驿站", ((TextView) code.findViewById(R.id.tv_station_name2)).getText().toString());
        synchronized (server.store()) {
            // The QR image address kept in the store ends with the station's uid and .png, tying
            // the image to this station.
            assertTrue(stubserver.Start.weChat(u).queueQrUrl.endsWith(u.uid + ".png"));
        }
        // the QR image cannot load here, so there is nothing to share yet
        Stations.click(code.findViewById(R.id.ll_shared_code));
        assertEquals("未获取到二维码信息", Stations.toastText());
    }

    @Test
    public void theMemberLevelPageOpensTheDownloadPage() {
        // Needs no login or server data; the tap only starts an intent, which the shadow records
        // rather than runs.
        MemberLevelActivity level = Robolectric.buildActivity(MemberLevelActivity.class).setup().get();
        Stations.click(level.findViewById(R.id.iv_download));
        Intent next = shadowOf(level).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("http://apps.example/biz/download", next.getDataString());
    }
}
