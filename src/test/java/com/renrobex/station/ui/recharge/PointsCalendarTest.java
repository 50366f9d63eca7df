/*
 * Drives the points screen end to end against the stub server. The test seeds a station user with
 * 100 points and a local app record whose sign-in value is 5. It opens the screen twice to show
 * that the sign-in credits only once per day, then spends 100 points on an SMS gift through the
 * confirm dialog. Finally it follows the history button into the record screen. The server's store
 * is shared with the app under test, so every read or write of it happens inside a block
 * synchronized on the store.
 */
package com.renrobex.station.ui.recharge;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrobex.station.R;
import com.renrobex.station.Stations;
import com.renrobex.station.bean.litepal.AppInfoLitepal;
import com.renrobex.station.bean.litepal.UserInfoLitepal;
import com.renrobex.station.ui.found.ui.PointsSignInActivity;
import com.renrobex.station.ui.found.ui.ScoreRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The points calendar (PointsSignInActivity, signing in on opening), a gift, and the exchange history. */
@RunWith(RobolectricTestRunner.class)
public class PointsCalendarTest extends Stations.WithServer {
    /**
     * Measures and lays the list out at a fixed 1000x3000 before reading a child, because a
     * RecyclerView creates no row views until it has been laid out. The position is a child index,
     * so it reaches only rows that fit in that area.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return list.getChildAt(position);
    }

    @Test
    public void openingSignsInOnceAndAGiftShowsInTheHistory() throws Exception {
        Store.User u = Stations.station(server, "13855570061");
        synchronized (server.store()) {
            u.score = 100;
        }
        Stations.logIn(server, u);
        new UserInfoLitepal().save();
        AppInfoLitepal app = new AppInfoLitepal();
        // Together with the 100 starting points, this gives the 105 expected after signing in and
        // the 5 left after the 100-point gift.
        app.setSing_num(5);
        app.save();

        ActivityController<PointsSignInActivity> c = Robolectric.buildActivity(PointsSignInActivity.class).setup();
        PointsSignInActivity a = c.get();
        assertTrue(Stations.waitFor(() -> a.tvCurrentScore.getText().toString().contains("105")
                && a.rvPointRecord.getAdapter().getItemCount() == 2));
        // Waits for the most recent dialog to close, so the sign-in label below is read in its
        // finished state.
        assertTrue(Stations.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
        assertEquals("已签到 +5积分", a.tvSignPoints.getText().toString());
        synchronized (server.store()) {
            assertEquals(105, u.score);
            assertEquals(1, u.signDays.size());
        }
        c.pause().stop().destroy();

        // opened again the same day: no second sign-in
        ActivityController<PointsSignInActivity> c2 = Robolectric.buildActivity(PointsSignInActivity.class).setup();
        PointsSignInActivity b = c2.get();
        // Two records and an unchanged score of 105 show that the second opening did not sign in
        // again.
        assertTrue(Stations.waitFor(() -> b.rvPointRecord.getAdapter().getItemCount() == 2 && !ShadowDialog.getLatestDialog().isShowing()));
        synchronized (server.store()) {
            assertEquals(105, u.score);
        }

        // a gift for 100 points
        Stations.click(row(b.rvPointRecord, 0).findViewById(R.id.adapter_list_point_list_tv_exchange));
        assertTrue(Stations.waitFor(() -> ShadowDialog.getLatestDialog().isShowing()));
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("是否用100积分兑换短信10条?", ((TextView) d.findViewById(R.id.tv_content)).getText().toString());
        Stations.click(d.findViewById(R.id.tv_confirm));
        assertTrue(Stations.waitFor(() -> "兑换成功".equals(Stations.toastText())));
        synchronized (server.store()) {
            // 105 minus 100 leaves 5 points, and the gift adds 10 SMS.
            assertEquals(5, u.score);
            assertEquals(10, u.smsAmount);
        }

        Stations.click(b.tvExchangeHistory);
        // Under Robolectric the click only records the intent, so the record screen is built from
        // that intent by hand below.
        Intent history = shadowOf(b).getNextStartedActivity();
        assertEquals(ScoreRecordActivity.class.getName(), history.getComponent().getClassName());
        c2.pause().stop().destroy();
        ActivityController<ScoreRecordActivity> hc = Robolectric.buildActivity(ScoreRecordActivity.class, history).setup();
        RecyclerView records = hc.get().rvList;
        // The adapter is checked for null first because it may not be set yet when the screen
        // starts.
        assertTrue(Stations.waitFor(() -> records.getAdapter() != null && records.getAdapter().getItemCount() >= 1));
        View first = row(records, 0);
        assertEquals("兑换短信10条", ((TextView) first.findViewById(R.id.tv_record)).getText().toString());
        // The first record is the exchange just made, shown as a 100-point deduction.
        assertEquals("-100积分", ((TextView) first.findViewById(R.id.tv_change_score)).getText().toString());
        assertFalse(hc.get().isFinishing());
        hc.pause().stop().destroy();
    }
}
