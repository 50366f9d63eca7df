package com.renrobex.station.start;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.renrobex.station.MainActivity;
import com.renrobex.station.R;
import com.renrobex.station.Stations;
import com.renrobex.station.ui.statistics.BusinessStatisticsFragment;
import com.renrobex.station.ui.dialog.ShareBottomDialog;
import com.renrobex.station.ui.scan.ui.FastStorageActivity1;
import com.renrobex.station.ui.stock.ui.StockManageActivity;
import com.renrobex.station.ui.web.FastUrlActivity;
import com.renrobex.station.ui.wechat.ui.ApplyPosterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The business statistics tab, the general H5 page and its watch-to-earn task, and the rule viewer. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest extends Homes {

    @Test
    public void statisticsTabShowsTheStationsPageAndOpensStockFromIt() throws Exception {
        Store.User u = Stations.station(server, "13900008888");
        String token = Stations.logIn(server, u);
        MainActivity home = Homes.track(Robolectric.buildActivity(MainActivity.class).setup().get());
        Stations.click(((ViewGroup) home.findViewById(R.id.main_ctl_tabs)).getChildAt(1));
        Stations.idle();
        BusinessStatisticsFragment stats = null;
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof BusinessStatisticsFragment) stats = (BusinessStatisticsFragment) f;
        }
        assertNotNull(stats);
        WebView web = stats.webView;
        assertEquals("https://station.example/Public/vues/ywtj2/index.html?token=" + token, shadowOf(web).getLastLoadedUrl());

        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "yzxbd://ywtj?ename=中通&eid=3&date_type=1&start_time=2026-12-01&end_time=2026-12-14");
        Intent stock = shadowOf(home).getNextStartedActivity();
        assertEquals(StockManageActivity.class.getName(), stock.getComponent().getClassName());
        assertEquals("3", stock.getStringExtra("eid"));
        assertEquals("2026-12-01", stock.getStringExtra("start_time"));
    }

    @Test
    public void watchTaskAsksBeforeLeavingEarlyAndPaysItsReward() throws Exception {
        Store.User u = Stations.station(server, "13900009999");
        String token = Stations.logIn(server, u);
        int smsBefore;
        synchronized (server.store()) {
            smsBefore = u.smsAmount;
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.renrobex.station.ui.WebUrlActivity.class)
                .putExtra("url", "https://station.example/Public/vues/video/index.html?put_token=1")
                .putExtra("title", "视频教程")
                .putExtra("taskId", "7")
                .putExtra("isLoadNet", true)
                .putExtra("isDsGl", true);
        com.renrobex.station.ui.WebUrlActivity page = Robolectric.buildActivity(com.renrobex.station.ui.WebUrlActivity.class, intent).setup().get();
        assertEquals("视频教程", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(Stations.waitFor(() -> ((TextView) page.findViewById(R.id.tv_count_time)).getText().toString().endsWith("S")));

        // leaving while the countdown runs asks first; "否" stays
        page.onBackPressed();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertNotNull(Views.withText(ask.getWindow().getDecorView(), "观看时间暂未完成，返回则无积分奖励，是否返回"));
        Stations.click(Views.withText(ask.getWindow().getDecorView(), "否"));
        assertTrue(!page.isFinishing());

        // when the countdown ends the task is reported and rewarded, once
        page.completeWelfareTask();
        assertTrue(Stations.waitFor(() -> ShadowToast.shownToastCount() > 0
                && "任务完成，短信+5条".equals(Stations.toastText())));
        synchronized (server.store()) {
            assertEquals(smsBefore + 5, u.smsAmount);
        }
        page.completeWelfareTask();
        assertTrue(Stations.waitFor(() -> "任务已完成".equals(Stations.toastText())));
        synchronized (server.store()) {
            assertEquals(smsBefore + 5, u.smsAmount);
        }
        assertTrue(token.length() > 0);
    }

    @Test
    public void ruleViewerShowsTheArticleAndClosesWithoutAPath() throws Exception {
        Store.User u = Stations.station(server, "13900001010");
        Stations.logIn(server, u);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.renrobex.station.ui.web.WebUrlActivity.class)
                .putExtra("url", "relevant/illegalityInfo").putExtra("id", "MDAwMDAwMDAwMLOHc54");
        com.renrobex.station.ui.web.WebUrlActivity rules = Robolectric.buildActivity(com.renrobex.station.ui.web.WebUrlActivity.class, intent).setup().get();
        TextView title = rules.findViewById(R.id.tv_title);
        assertTrue(Stations.waitFor(() -> "短信模板违规说明".equals(title.getText().toString())));
        String content = ((TextView) rules.findViewById(R.id.tv_content)).getText().toString();
        assertTrue(content, content.contains("营销、广告、诱导点击的链接"));
        assertTrue(!content.contains("<p>"));

        com.renrobex.station.ui.web.WebUrlActivity none = Robolectric.buildActivity(com.renrobex.station.ui.web.WebUrlActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), com.renrobex.station.ui.web.WebUrlActivity.class)).setup().get();
        assertTrue(none.isFinishing());
    }

    @Test
    public void activityPageBridgesOpenTheAppsScreens() throws Exception {
        Store.User u = Stations.station(server, "13900001717");
        Stations.logIn(server, u);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FastUrlActivity.class)
                .putExtra("url", "https://station.example/Public/vues/bdqh5/station.html").putExtra("title", "活动");
        FastUrlActivity page = Robolectric.buildActivity(FastUrlActivity.class, intent).setup().get();
        WebView web = page.webView;
        assertEquals("https://station.example/Public/vues/bdqh5/station.html", shadowOf(web).getLastLoadedUrl());
        // an https page loads no plain-http content
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());

        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "yzxbd://applyPoster");
        assertEquals(ApplyPosterActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "yzxbd://showShare?webUrl=https%3A%2F%2Fstation.example%2Fa&title=%E9%82%80%E8%AF%B7&description=d&imageUrl=");
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareBottomDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // a photo link that is no web address asks nothing
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "yzxbd://savaPhoto?url=not-a-link");
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());

        // a photo the page offers is saved once the user confirms; one whose host cannot be reached says so
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File photo = new File(page.getCacheDir(), "poster.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "saveimage://" + Uri.fromFile(photo));
        Stations.click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        assertTrue(Stations.waitFor(() -> "保存成功".equals(Stations.toastText())));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "yzxbd://savaPhoto?url=http://127.0.0.1:1/poster.png");
        Stations.click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        assertTrue(Stations.waitFor(() -> "下载失败".equals(Stations.toastText())));

        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "yzxbd://fastPush");
        assertEquals(FastStorageActivity1.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }
}
