package com.renrobex.station.ui.collection;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.renrobex.station.R;
import com.renrobex.station.ui.collection.ui.PickupCodeActivity;
import com.renrobex.station.ui.collection.ui.PickupCodeEditInfoActivity;
import com.renrobex.station.ui.web.FastUrlActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Collection;
import stubserver.Store;

import static com.renrobex.station.Stations.station;
import static com.renrobex.station.Stations.toastText;
import static com.renrobex.station.Stations.waitFor;
import static com.renrobex.station.Stations.click;
import static com.renrobex.station.ui.collection.PickupCodeJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A first application (Cainiao), the region chosen on the province-city-county picker. */
@RunWith(RobolectricTestRunner.class)
public class CollectionApplyTest extends com.renrobex.station.Stations.WithServer {
    /** Turns the n-th wheel of the picker on screen to index, as a swipe would. */
    static void turn(Dialog d, int n, int index) {
        java.util.List<NumberPicker> wheels = new java.util.ArrayList<>();
        collect(d.getWindow().getDecorView(), wheels);
        NumberPicker wheel = wheels.get(n);
        int old = wheel.getValue();
        wheel.setValue(index);
        NumberPicker.OnValueChangeListener l = shadowOf(wheel).getOnValueChangeListener();
        if (l != null) l.onValueChange(wheel, old, index);
    }

    static void collect(android.view.View v, java.util.List<NumberPicker> out) {
        if (v instanceof NumberPicker) out.add((NumberPicker) v);
        else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), out);
        }
    }

    static void confirm() {
        Dialog d = ShadowDialog.getLatestDialog();
        click(CollectionJobsTest.find(d.getWindow().getDecorView(), TextView.class, "确定"));
    }

    @Test
    public void aFirstCainiaoApplicationPicksItsRegionAndGoesToReview() throws Exception {
        Store.User user = station(server, "13900000351");
        com.renrobex.station.Stations.logIn(server, user);
        com.renrobex.station.bean.litepal.SettingLitepal setting = org.litepal.LitePal.findFirst(com.renrobex.station.bean.litepal.SettingLitepal.class);
        setting.setAccountType(1);
        setting.save();

        Activity hub = Robolectric.buildActivity(PickupCodeActivity.class).setup().get();
        assertTrue(waitFor(() -> "去开通".equals(text(hub, R.id.tv_express_status))));
        click(hub.findViewById(R.id.rl_pickup_code));
        Intent agreement = shadowOf(hub).getNextStartedActivity();
        assertEquals(FastUrlActivity.class.getName(), agreement.getComponent().getClassName());
        FastUrlActivity page = Robolectric.buildActivity(FastUrlActivity.class, agreement).setup().get();
        WebView web = CollectionJobsTest.find(page.getWindow().getDecorView(), WebView.class, null);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "yzxbd://cainiao_coll_agree");
        Intent apply = shadowOf(page).getNextStartedActivity();
        assertEquals(PickupCodeEditInfoActivity.class.getName(), apply.getComponent().getClassName());

        Activity form = Robolectric.buildActivity(PickupCodeEditInfoActivity.class, apply).setup().get();
        EditText stage = form.findViewById(R.id.et_Station_name);
        assertTrue(waitFor(() -> "测试驿站".equals(stage.getText().toString())));
        ((EditText) form.findViewById(R.id.et_contact)).setText("王五");
        ((EditText) form.findViewById(R.id.et_contact_number)).setText("13900003333");
        ((EditText) form.findViewById(R.id.et_address_detailed)).setText("文一西路100号");
        click(form.findViewById(R.id.rl_start_time));
        turn(ShadowDialog.getLatestDialog(), 0, 8);
        turn(ShadowDialog.getLatestDialog(), 1, 0);
        confirm();
        click(form.findViewById(R.id.rl_end_time));
        turn(ShadowDialog.getLatestDialog(), 0, 21);
        turn(ShadowDialog.getLatestDialog(), 1, 30);
        confirm();
        // no region yet
        click(form.findViewById(R.id.tv_collection_info_submit));
        assertEquals("请选择省市区", toastText());

        // the picker reads the bundled city.json: 浙江省 - 杭州市 - 西湖区
        click(form.findViewById(R.id.rl_choice_area));
        Dialog picker = ShadowDialog.getLatestDialog();
        turn(picker, 0, 10);
        turn(picker, 1, 0);
        turn(picker, 2, 2);
        confirm();
        assertEquals("浙江省-杭州市-西湖区", text(form, R.id.tv_choice_area));

        click(form.findViewById(R.id.tv_collection_info_submit));
        assertTrue(waitFor(form::isFinishing));
        synchronized (server.store()) {
            Collection.Application a = Collection.data(user).channels.get("cainiao");
            assertEquals("浙江省-杭州市-西湖区", a.info.get("city_address"));
            assertEquals("08:00-21:30", a.info.get("time"));
            assertEquals("王五", a.info.get("name"));
            assertEquals(Collection.REVIEWING, a.isExamine);
        }
        assertTrue(waitFor(() -> {
            synchronized (server.store()) {
                return "1".equals(Collection.data(user).channels.get("cainiao").isOpen);
            }
        }));
    }

    /** Taps the row named text on the address dialog's page on screen, once its list has loaded. */
    static void tapRegion(Dialog d, String text) throws Exception {
        assertTrue(waitFor(() -> {
            TextView row = CollectionJobsTest.find(d.getWindow().getDecorView(), TextView.class, text);
            if (row == null) {
                // the dialog's window lays the scrolled list out at its own size
                scrollTo(d.getWindow().getDecorView(), text);
            }
            return row != null && row.isShown();
        }));
        android.view.View v = CollectionJobsTest.find(d.getWindow().getDecorView(), TextView.class, text);
        while (!(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) v = (android.view.View) v.getParent();
        click(v);
    }

    /** Scrolls the address list that holds the row named text to that row, as a swipe would. */
    static void scrollTo(android.view.View v, String text) {
        if (v instanceof androidx.recyclerview.widget.RecyclerView) {
            java.util.List<?> rows = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) ((androidx.recyclerview.widget.RecyclerView) v).getAdapter()).getData();
            for (int p = 0; p < rows.size(); p++) {
                if (text.equals(((com.renrobex.addresspicker.bean.AddressBaseBean) rows.get(p)).getName())) ((androidx.recyclerview.widget.RecyclerView) v).scrollToPosition(p);
            }
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) scrollTo(((android.view.ViewGroup) v).getChildAt(i), text);
        }
    }

    @Test
    public void aFirstPddApplicationPicksItsAreaDownToTheStreet() throws Exception {
        Store.User user = station(server, "13900000352");
        com.renrobex.station.Stations.logIn(server, user);
        com.renrobex.station.bean.litepal.SettingLitepal setting = org.litepal.LitePal.findFirst(com.renrobex.station.bean.litepal.SettingLitepal.class);
        setting.setAccountType(1);
        setting.save();

        Intent apply = new Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                com.renrobex.station.ui.collection.ui.PickupCodePddEditInfoActivity.class).putExtra("is_open", 0);
        Activity form = Robolectric.buildActivity(com.renrobex.station.ui.collection.ui.PickupCodePddEditInfoActivity.class, apply).setup().get();
        EditText stage = form.findViewById(R.id.et_Station_name);
        assertTrue(waitFor(() -> "测试驿站".equals(stage.getText().toString())));
        ((EditText) form.findViewById(R.id.et_contact)).setText("王五");
        ((EditText) form.findViewById(R.id.et_contact_number)).setText("13900003333");
        ((EditText) form.findViewById(R.id.et_address_detailed)).setText("文一西路100号");
        click(form.findViewById(R.id.rl_start_time));
        turn(ShadowDialog.getLatestDialog(), 0, 8);
        turn(ShadowDialog.getLatestDialog(), 1, 0);
        confirm();
        click(form.findViewById(R.id.rl_end_time));
        turn(ShadowDialog.getLatestDialog(), 0, 21);
        turn(ShadowDialog.getLatestDialog(), 1, 30);
        confirm();

        click(form.findViewById(R.id.rl_choice_area));
        Dialog area = ShadowDialog.getLatestDialog();
        tapRegion(area, "浙江省");
        tapRegion(area, "杭州市");
        tapRegion(area, "西湖区");
        tapRegion(area, "北山街道");
        assertTrue(waitFor(() -> !area.isShowing()));

        assertEquals("浙江省-杭州市-西湖区-北山街道", text(form, R.id.tv_choice_area));
        click(form.findViewById(R.id.tv_collection_info_submit));
        assertTrue(toastText(), waitFor(() -> {
            synchronized (server.store()) {
                return Collection.data(user).channels.get("pdd") != null;
            }
        }));
        synchronized (server.store()) {
            Collection.Application a = Collection.data(user).channels.get("pdd");
            assertEquals("浙江省", a.info.get("province"));
            assertEquals("西湖区", a.info.get("district"));
            assertEquals("北山街道", a.info.get("town"));
            assertEquals(Collection.REVIEWING, a.isExamine);
        }
    }

    @Test
    public void aPlacePickedOnTheMapShowsItsDistrictAndStreet() throws Exception {
        Store.User user = station(server, "13900000353");
        com.renrobex.station.Stations.logIn(server, user);
        Intent apply = new Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                com.renrobex.station.ui.collection.ui.PickupCodePddEditInfoActivity.class).putExtra("is_open", 0);
        Activity form = Robolectric.buildActivity(com.renrobex.station.ui.collection.ui.PickupCodePddEditInfoActivity.class, apply).setup().get();
        app.poi.PoiInfo place = new app.poi.PoiInfo();
        place.setProvince("浙江省");
        place.setCity("杭州市");
        place.setDistrict("西湖区");
        place.setAdCode("330106");
        place.setTownship("北山街道");
        org.greenrobot.eventbus.EventBus.getDefault().post(place);
        assertEquals("浙江省-杭州市-西湖区-北山街道", text(form, R.id.tv_choice_area));
    }
}
