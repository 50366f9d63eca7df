/*
 * Exercises several post-tab screens for a station that is logged in on the server. FAQ groups
 * expand an answer, customer service rows call and copy, scan settings are kept partly on the
 * server and partly in LitePal, and menu entries start other screens. Screens are built directly
 * with Robolectric, and started activities are only recorded; the helper next pops them one at a
 * time and checks their target class. Lists loaded from the server are awaited with waitFor before
 * view holders are read.
 */
package com.renrobex.station.ui.post;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrobex.station.R;
import com.renrobex.station.ui.post.ui.CustomerServiceActivity;
import com.renrobex.station.ui.post.ui.MoreFeaturesActivity;
import com.renrobex.station.ui.post.ui.PrintActivity;
import com.renrobex.station.ui.post.ui.QuestionsActivity;
import com.renrobex.station.ui.printer.BatchPrintActivity;
import com.renrobex.station.ui.printer.PickupCodeSettingsActivity1;
import com.renrobex.station.ui.send.ui.DraftBoxActivity;
import com.renrobex.station.ui.send.ui.SendNotifyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.litepal.LitePal;

import com.renrobex.station.bean.litepal.SettingLitepal;
import com.renrobex.station.bean.litepal.UserInfoLitepal;
import com.renrobex.station.ui.post.ui.ScanSettingsActivity;
import stubserver.Store;

import static com.renrobex.station.Stations.click;
import static com.renrobex.station.Stations.idle;
import static com.renrobex.station.Stations.logIn;
import static com.renrobex.station.Stations.station;
import static com.renrobex.station.Stations.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PostScreensTest extends com.renrobex.station.Stations.WithServer {
    /**
     * Each call consumes one recorded intent, so the checks must follow the click order. If
     * nothing was started, the intent is null and the next line throws.
     */
    private static Intent next(Activity a, Class<?> screen) {
        Intent it = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), it.getComponent().getClassName());
        return it;
    }

    @Test
    public void faqGroupsOpenTheirAnswers() throws Exception {
        logIn(server, station(server, "13900005555"));
        QuestionsActivity a = Robolectric.buildActivity(QuestionsActivity.class).setup().get();
        RecyclerView groups = a.findViewById(R.id.rv_data_list);
        // Two groups come from the server; the first, titled 入库, holds two questions.
        assertTrue(waitFor(() -> groups.getAdapter() != null && groups.getAdapter().getItemCount() == 2));
        idle();
        View first = groups.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("入库", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView questions = first.findViewById(R.id.rv_sub_list);
        assertEquals(2, questions.getAdapter().getItemCount());
        View q = questions.findViewHolderForAdapterPosition(1).itemView;
        // Answers start collapsed, and clicking a question's title shows its content.
        assertEquals(View.GONE, q.findViewById(R.id.ll_content).getVisibility());
        click(q.findViewById(R.id.ll_title));
        idle();
        // The holder is looked up again after the click, because the row may be rebound when it
        // expands.
        View opened = questions.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(View.VISIBLE, opened.findViewById(R.id.ll_content).getVisibility());
        assertEquals("每拍一张照片扣除一次拍照次数。", ((TextView) opened.findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void customerServiceRowsCallCopyAndChat() throws Exception {
        logIn(server, station(server, "13900006666"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        CustomerServiceActivity a = Robolectric.buildActivity(CustomerServiceActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.rv_list);
        // Exactly one service row is expected once the list has loaded.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 1));
        idle();
        View row = list.findViewHolderForAdapterPosition(0).itemView;

        click(row.findViewById(R.id.ll_call_phone));
        idle();
        // Calling goes through a confirmation dialog that shows the number first; only confirm
        // starts ACTION_CALL.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("4000000000", ((TextView) confirm.findViewById(R.id.phone)).getText().toString());
        click(confirm.findViewById(R.id.confirm));
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());

        click(row.findViewById(R.id.tv_copyWeChat));
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts the row's account text onto the system clipboard.
        assertEquals("station_service", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void scanSettingsAreSavedOnTheServerAndOnThePhone() throws Exception {
        Store.User u = station(server, "13900008888");
        logIn(server, u);
        ScanSettingsActivity a = Robolectric.buildActivity(ScanSettingsActivity.class).setup().get();
        // A new station starts with auto photo off, and the failure list row stays hidden until
        // auto photo is on.
        assertFalse(a.sbAutoPhoto.isChecked());
        assertEquals(View.GONE, a.findViewById(R.id.rl_instock_fail_list).getVisibility());

        // auto photo and the mobile tip change only once the server has taken them
        click(a.findViewById(R.id.rl_auto_photo));
        assertTrue(waitFor(() -> a.sbAutoPhoto.isChecked()));
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_instock_fail_list).getVisibility());
        click(a.findViewById(R.id.rl_privacy_mobileTip));
        assertTrue(waitFor(() -> a.sb_privacy_mobileTip.isChecked()));
        // The server's switch map holds "1" for both switches, and the auto photo value is also
        // mirrored in UserInfoLitepal.
        synchronized (server.store()) {
            assertEquals("1", u.switches.get("inStageAutoPhoto_switch"));
            assertEquals("1", u.switches.get("mobileTip_switch"));
        }
        assertEquals("1", LitePal.findFirst(UserInfoLitepal.class).inStageAutoPhoto_switch);

        // the blacklist check and the scan mode are kept on the phone
        assertTrue(a.sbBlackList.isChecked());
        click(a.findViewById(R.id.rl_black_list));
        // This is asserted right after the click with no wait, since the value goes to
        // SettingLitepal without a server round trip.
        assertEquals(0, LitePal.findFirst(SettingLitepal.class).getOpenBlack());
        click(a.findViewById(R.id.rl_scan_mode));
        idle();
        AlertDialog modes = ShadowAlertDialog.getLatestAlertDialog();
        // Picking the second entry (index 1) of the mode dialog shows 语音手机号 and leaves
        // isScanMobile false.
        shadowOf(modes).clickOnItem(1);
        idle();
        assertEquals("语音手机号", a.tvScanMode.getText().toString());
        assertFalse(LitePal.findFirst(SettingLitepal.class).isScanMobile());
    }

    @Test
    public void printerMenuAndNotifyWithoutStockIn() {
        logIn(server, station(server, "13900007777"));
        PrintActivity p = Robolectric.buildActivity(PrintActivity.class).setup().get();
        click(p.findViewById(R.id.rl_print_when_scan));
        // getIntExtra defaults to 0, so a missing extra fails these checks instead of passing
        // them.
        assertEquals(1, next(p, PickupCodeSettingsActivity1.class).getIntExtra("type", 0));
        click(p.findViewById(R.id.rl_print_batch));
        next(p, BatchPrintActivity.class);

        MoreFeaturesActivity m = Robolectric.buildActivity(MoreFeaturesActivity.class).setup().get();
        click(m.findViewById(R.id.ll_more_sms));
        // The SMS and call entries open the same screen and are told apart by sendType 1 and 2.
        assertEquals(1, next(m, SendNotifyActivity.class).getIntExtra("sendType", 0));
        click(m.findViewById(R.id.ll_more_call));
        assertEquals(2, next(m, SendNotifyActivity.class).getIntExtra("sendType", 0));
        click(m.findViewById(R.id.ll_draft_box));
        next(m, DraftBoxActivity.class);
    }
}
