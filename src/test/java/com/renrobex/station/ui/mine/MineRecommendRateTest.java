/*
 * Checks the fourth and fifth rows of the main screen's fourth tab against the stub server,
 * driving the app through Robolectric. A station logs in and the test waits for the
 * DownInfoLitepal row that the app syncs after start. It then finds the MineFragment's
 * RecyclerView and forces a layout before each click, because a window layout pass may shorten the
 * list. The fourth row must open a ShareBottomDialog whose WeChat share fails with a toast. The
 * fifth row must start a market ACTION_VIEW intent for this package, with no target package
 * normally and Huawei's market package once the manufacturer reads HUAWEI.
 */
package com.renrobex.station.ui.mine;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.renrobex.station.MainActivity;
import com.renrobex.station.R;
import com.renrobex.station.Stations;
import com.renrobex.station.bean.litepal.DownInfoLitepal;
import com.renrobex.station.ui.dialog.ShareBottomDialog;
import com.renrobex.station.ui.mine.ui.MineFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineRecommendRateTest extends Stations.WithServer {
    @Test
    public void recommendOpensTheShareSheetAndRateOpensTheMarket() throws Exception {
        Store.User u = Stations.station(server, "13811114444");
        Stations.logIn(server, u);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ViewGroup tabs = activity.findViewById(R.id.main_ctl_tabs);
        tabs.getChildAt(3).performClick();
        Stations.idle();
        // the download link comes from open/config, which PostService syncs after the start
        assertTrue(Stations.waitFor(() -> LitePal.findFirst(DownInfoLitepal.class) != null));
        // If no MineFragment is attached, mine stays null and the getView call below throws
        // NullPointerException instead of failing an assertion.
        Fragment mine = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) mine = f;
        }
        RecyclerView list = mine.getView().findViewById(R.id.rv_data_list);
        // a layout pass of the window may shorten the list again, so each click lays out all rows first
        Runnable allRows = () -> {
            // getChildAt counts only rows that have been laid out, so an exact 1080 by 4000 pixel
            // pass is used to get rows up to index 4 bound as children.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
        };
        allRows.run();

        // 软件推荐 (fourth row): the share sheet with the download link; sharing to WeChat fails here
        list.getChildAt(3).performClick();
        Stations.idle();
        Dialog dialog = null;
        // Later matches overwrite earlier ones, so the last shown ShareBottomDialog is the one
        // checked.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ShareBottomDialog) dialog = d;
        }
        assertTrue(dialog.isShowing());
        Dialog sheet = dialog;
        Stations.click(sheet.findViewById(R.id.layout_share_wechat));
        // The toast is read only after the sheet has closed, so the share attempt has finished by
        // then.
        assertTrue(Stations.waitFor(() -> !sheet.isShowing()));
        // The expected toast text starts with a space and must match exactly.
        assertEquals(" 分享失败", Stations.toastText());

        // 给个好评 (fifth row): the app market's page of this app
        allRows.run();
        list.getChildAt(4).performClick();
        Stations.idle();
        Intent market = shadowOf(activity).getNextStartedActivity();
        // Earlier clicks may have queued other started activities, so the queue is drained until
        // the first ACTION_VIEW intent; if there is none, market ends up null and the next line
        // throws.
        while (market != null && !Intent.ACTION_VIEW.equals(market.getAction())) {
            market = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals("market://details?id=" + activity.getPackageName(), String.valueOf(market.getData()));
        // A null package leaves the choice of app to whatever handles market: links.
        assertEquals(null, market.getPackage());
        // on a Huawei phone, Huawei's own market
        ShadowBuild.setManufacturer("HUAWEI");
        allRows.run();
        list.getChildAt(4).performClick();
        Stations.idle();
        // No draining this time: the Huawei market intent must be the very next one started.
        market = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.huawei.appmarket", market.getPackage());
        controller.pause().stop().destroy();
    }
}
