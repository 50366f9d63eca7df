/*
 * Walks one pickup-code channel application end to end. It covers the hub screen, the agreement
 * page's bridge link, the form with its four-level area picker and time checks, the record the
 * server stores, and the hub's status afterwards. The hub controller is kept so the hub can be
 * paused and resumed after the form and page are destroyed. After that resume the hub shows the
 * new status.
 */
package com.renrobex.station.ui.collection;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.renrobex.station.R;
import com.renrobex.station.bean.litepal.SettingLitepal;
import com.renrobex.station.ui.collection.ui.PickupCodeActivity;
import com.renrobex.station.ui.collection.ui.PickupCodeCommonEditInfoActivity;
import com.renrobex.station.ui.web.FastUrlActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Collection;
import stubserver.Store;

import static com.renrobex.station.Stations.click;
import static com.renrobex.station.Stations.station;
import static com.renrobex.station.Stations.toastText;
import static com.renrobex.station.Stations.waitFor;
import static com.renrobex.station.ui.collection.CollectionApplyTest.tapRegion;
import static com.renrobex.station.ui.collection.StationInfoTest.pickTime;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A first Kuaishou application, from the hub through the agreement to the form; the JD row of a station that never applied opens its agreement. */
@RunWith(RobolectricTestRunner.class)
public class ChannelApplyTest extends com.renrobex.station.Stations.WithServer {
    @Test
    public void aFirstKuaishouApplicationGoesToReview() throws Exception {
        Store.User user = station(server, "13900000361");
        com.renrobex.station.Stations.logIn(server, user);
        // Account type 1 is set in the local settings row after logging in, as logInMain in
        // CollectionJobsTest does. The hub and form are built only after the row is saved.
        SettingLitepal setting = LitePal.findFirst(SettingLitepal.class);
        setting.setAccountType(1);
        setting.save();

        ActivityController<PickupCodeActivity> hubController = Robolectric.buildActivity(PickupCodeActivity.class).setup();
        PickupCodeActivity hub = hubController.get();
        // never applied for: the statuses load, the Kuaishou row has no info
        assertTrue(waitFor(() -> "去开通".equals(((android.widget.TextView) hub.findViewById(R.id.tv_express_status)).getText().toString())));
        click(hub.findViewById(R.id.rl_kuaishou_pickup_code));
        Intent agreement = shadowOf(hub).getNextStartedActivity();
        assertEquals(FastUrlActivity.class.getName(), agreement.getComponent().getClassName());
        // Type 6 picks which agreement the page shows; the other channel row below sends 7.
        assertEquals(6, agreement.getIntExtra("type", 0));
        ActivityController<FastUrlActivity> pageController = Robolectric.buildActivity(FastUrlActivity.class, agreement).setup();
        FastUrlActivity page = pageController.get();
        // Finds the first WebView in the page's view tree, going through the decor view instead of
        // a field.
        WebView web = CollectionJobsTest.find(page.getWindow().getDecorView(), WebView.class, null);
        // The agree link is what moves the user from the agreement to the form.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "yzxbd://kuaishou_coll_agree");
        Intent apply = shadowOf(page).getNextStartedActivity();
        assertEquals(PickupCodeCommonEditInfoActivity.class.getName(), apply.getComponent().getClassName());

        ActivityController<PickupCodeCommonEditInfoActivity> formController = Robolectric.buildActivity(PickupCodeCommonEditInfoActivity.class, apply).setup();
        PickupCodeCommonEditInfoActivity form = formController.get();
        assertEquals("快手取件码回传信息", form.tvTitle.getText().toString());
        EditText stage = form.findViewById(R.id.et_Station_name);
        // The station name is filled after the form loads it, so it is polled. The other fields
        // are typed straight into their EditTexts.
        assertTrue(waitFor(() -> "测试驿站".equals(stage.getText().toString())));
        ((EditText) form.findViewById(R.id.et_contact)).setText("赵六");
        ((EditText) form.findViewById(R.id.et_contact_number)).setText("13900004444");
        ((EditText) form.findViewById(R.id.et_address_detailed)).setText("文一西路200号");

        // Each tapRegion waits for its level's list, so the four taps must go province, city,
        // district, street. The dialog closes itself after the street.
        click(form.findViewById(R.id.rl_choice_area));
        Dialog area = ShadowDialog.getLatestDialog();
        tapRegion(area, "浙江省");
        tapRegion(area, "杭州市");
        tapRegion(area, "西湖区");
        tapRegion(area, "北山街道");
        assertTrue(waitFor(() -> !area.isShowing()));

        // closing before opening is refused
        pickTime(form, R.id.rl_start_time, 20, 0);
        pickTime(form, R.id.rl_end_time, 9, 0);
        // pickTime with 9 and 0 shows as 09:00, because hours and minutes are zero-padded to two
        // digits.
        assertEquals("20:00", form.etThirdStartTime.getText().toString());
        assertEquals("09:00", form.etThirdEndTime.getText().toString());
        click(form.findViewById(R.id.tv_collection_info_submit));
        assertEquals("结束时间必须大于开始时间！", toastText());
        // The refusal is checked in the store too: there is no record for this channel, so nothing
        // was sent.
        synchronized (server.store()) {
            assertNull(Collection.data(user).channels.get("kuaishou"));
        }

        pickTime(form, R.id.rl_start_time, 8, 30);
        pickTime(form, R.id.rl_end_time, 21, 0);
        click(form.findViewById(R.id.tv_collection_info_submit));
        // The latest toast is the failure message, so a refused submit shows why the form did not
        // close.
        assertTrue(toastText(), waitFor(form::isFinishing));
        synchronized (server.store()) {
            Collection.Application a = Collection.data(user).channels.get("kuaishou");
            // The saved time joins start and end with a dash, and city_address joins the four
            // chosen levels with dashes. The record starts under review and with isOpen "1".
            assertEquals("08:30-21:00", a.info.get("time"));
            assertEquals("赵六", a.info.get("name"));
            assertEquals("北山街道", a.info.get("town"));
            assertEquals("浙江省-杭州市-西湖区-北山街道", a.info.get("city_address"));
            assertEquals(Collection.REVIEWING, a.isExamine);
            assertEquals("1", a.isOpen);
        }
        // Destroying the form and the agreement page first leaves the hub as the only live screen
        // when it is paused and resumed below.
        formController.pause().stop().destroy();
        pageController.pause().stop().destroy();

        // back on the hub the channel is under review
        hubController.pause().resume();
        assertTrue(waitFor(() -> "审核中".equals(((android.widget.TextView) hub.findViewById(R.id.tv_kuaishou_express_status)).getText().toString())));

        // the JD row, never applied for, opens its agreement
        click(hub.findViewById(R.id.rl_jd_pickup_code));
        Intent jdAgreement = shadowOf(hub).getNextStartedActivity();
        assertEquals(FastUrlActivity.class.getName(), jdAgreement.getComponent().getClassName());
        assertEquals(7, jdAgreement.getIntExtra("type", 0));
        hubController.pause().stop().destroy();
    }
}
