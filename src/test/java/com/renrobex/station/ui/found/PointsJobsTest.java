/*
 * Checks the welfare page's daily sign-in and its points exchange against the stub server. The
 * user's score and message balance are seeded in the Store, the page is opened after login, and
 * each click is followed by polling until the view or toast changes; the Store is then read under
 * its lock. Signing in adds 5 points (98 to 103). The first gift costs 100 points and adds 10
 * messages, taking the score from 103 to 3 and the message balance from 3 to 13.
 */
package com.renrobex.station.ui.found;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrobex.station.R;
import com.renrobex.station.Stations;
import com.renrobex.station.bean.litepal.UserInfoLitepal;
import com.renrobex.station.ui.found.ui.FoundActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PointsJobsTest extends Stations.WithServer {
    /**
     * Re-reads a TextView's text by id each time it is called, so it can sit inside waitFor
     * conditions that are polled.
     */
    private static String text(FoundActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void dailySignInEarnsPointsOnceAndPointsBuyAGift() throws Exception {
        Store.User u = Stations.station(server, "13855560001");
        synchronized (server.store()) {
            u.score = 98;
            u.smsAmount = 3;
        }
        Stations.logIn(server, u);
        // the home tab has saved the user's row from user/info before the welfare page opens
        new UserInfoLitepal().save();

        FoundActivity activity = Robolectric.buildActivity(FoundActivity.class).setup().get();
        // The result of this wait is not asserted; the next line repeats the check with the latest
        // toast in its message, so a failed load shows what the page reported.
        Stations.waitFor(() -> "今日签到".equals(text(activity, R.id.btn_sign)));
        assertEquals("toast " + Stations.toastText(), "今日签到", text(activity, R.id.btn_sign));
        assertEquals("98", text(activity, R.id.tv_score));

        Stations.click(activity.findViewById(R.id.btn_sign));
        // The new score together with a disabled button shows that the sign-in was taken and
        // cannot be repeated from this screen.
        assertTrue(Stations.waitFor(() -> "103".equals(text(activity, R.id.tv_score)) && !activity.findViewById(R.id.btn_sign).isEnabled()));
        assertEquals("已签到", text(activity, R.id.btn_sign));
        synchronized (server.store()) {
            assertEquals(103, u.score);
        }

        // 103 points buy the 100-point gift of 10 messages
        Stations.click(activity.findViewById(R.id.ll_exchange));
        assertTrue(Stations.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.rv_exchange_score) != null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView gifts = dialog.findViewById(R.id.rv_exchange_score);
        // getChildCount counts laid-out rows only, so waiting for two ensures getChildAt(0) is a
        // real row before it is clicked.
        assertTrue(Stations.waitFor(() -> gifts.getChildCount() == 2));
        View first = gifts.getChildAt(0);
        Stations.click(first.findViewById(R.id.rl_item));
        assertTrue(Stations.waitFor(() -> "兑换成功".equals(Stations.toastText())));
        synchronized (server.store()) {
            assertEquals(3, u.score);
            assertEquals(13, u.smsAmount);
        }
    }
}
