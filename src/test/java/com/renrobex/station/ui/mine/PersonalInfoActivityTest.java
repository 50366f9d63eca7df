/*
 * Drives the personal-info screen against the stub server and checks that an edited station
 * profile reaches both the server and the phone. It logs a station in, sets the stored setting row
 * to account type 1 and saves a full local profile row, since the screen fills its fields from
 * that row. It then checks that a too-short station name is refused with a toast. A valid name and
 * address are submitted, and the test waits for the screen to finish before it reads the server's
 * profile under the store's monitor and re-reads the local row.
 */
package com.renrobex.station.ui.mine;

import android.widget.EditText;
import android.widget.TextView;

import com.renrobex.station.R;
import com.renrobex.station.Stations;
import com.renrobex.station.bean.litepal.SettingLitepal;
import com.renrobex.station.bean.litepal.UserInfoLitepal;
import com.renrobex.station.ui.mine.ui.PersonalInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PersonalInfoActivityTest extends Stations.WithServer {
    /**
     * Casts the found view to TextView, so it throws if the id is absent from the layout or names
     * a view of another kind.
     */
    private static String text(PersonalInfoActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void theMainAccountEditsTheStationProfile() throws Exception {
        Store.User u = Stations.station(server, "13811113333");
        Stations.logIn(server, u);
        // This relies on logIn having left a SettingLitepal row; if none exists, findFirst yields
        // null and the next line throws.
        SettingLitepal setting = LitePal.findFirst(SettingLitepal.class);
        setting.setAccountType(1);
        setting.save();
        // the profile user/info stored at login
        UserInfoLitepal info = new UserInfoLitepal();
        info.stage_name = "测试驿站";
        info.name = "张三";
        info.tell = "13811113333";
        info.city_address = "浙江省-杭州市-西湖区";
        info.address = "文三路100号";
        info.province = "浙江省";
        info.city = "杭州市";
        info.city_code = "330100";
        info.district = "西湖区";
        info.district_code = "330106";
        info.town = "北山街道";
        info.town_code = "330106001";
        info.longitude = "120.1234";
        info.latitude = "30.2741";
        info.save();

        // setup() runs the activity through create, start and resume, so the fields are already
        // filled from the saved row when they are read below.
        PersonalInfoActivity activity = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        assertEquals("测试驿站", text(activity, R.id.et_Station_name));
        assertEquals("13811113333", text(activity, R.id.et_contact_number));
        assertEquals("文三路100号", text(activity, R.id.et_address_detailed));

        ((EditText) activity.findViewById(R.id.et_Station_name)).setText("驿站");
        Stations.click(activity.findViewById(R.id.tv_confirm));
        assertEquals("请输入正确的驿站名称", Stations.toastText());
        ((EditText) activity.findViewById(R.id.et_Station_name)).setText("西湖文三驿站");
        ((EditText) activity.findViewById(R.id.et_address_detailed)).setText("文三路200号");
        Stations.click(activity.findViewById(R.id.tv_confirm));
        // waitFor returns false if the screen never starts finishing, which the assertion turns
        // into a failure.
        assertTrue(Stations.waitFor(activity::isFinishing));
        synchronized (server.store()) {
            assertEquals("西湖文三驿站", u.profile.get("stage_name"));
            assertEquals("文三路200号", u.profile.get("address"));
            // The name field was never edited, yet the server holds "张三", so the request carries
            // the untouched fields of the local row as well as the edited ones.
            assertEquals("张三", u.profile.get("name"));
            // no new region was picked, so the stored coordinates are sent back
            assertEquals("120.1234", u.profile.get("longitude"));
            assertEquals("30.2741", u.profile.get("latitude"));
        }
        // The save also rewrites the local profile row, not only the server's copy.
        assertEquals("西湖文三驿站", LitePal.findFirst(UserInfoLitepal.class).stage_name);
    }
}
