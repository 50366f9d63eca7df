/*
 * Follows a new number from SMS-code login through the profile screen to the main screen. It runs
 * against a StubServer shared by the class through the station.base.url property. smsLogin drives
 * LoginActivity's code mode and returns the intent it launches. The test rebuilds that intent as
 * ImproveInfoActivity, fills the fields, feeds an address straight into the picker's listener and
 * submits. It then checks the launch extras and the profile the server stored. Finally it binds a
 * PostService and builds MainActivity from the same intent to show the home tabs come up.
 */
package com.renrobex.station.ui.login;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.renrobex.addresspicker.bean.AddressBean;
import com.renrobex.addresspicker.viewpager.AddressPickerDialog;
import com.renrobex.station.MainActivity;
import com.renrobex.station.R;
import com.renrobex.station.service.PostService;
import com.renrobex.station.ui.login.ui.ImproveInfoActivity;
import com.renrobex.station.ui.login.ui.LoginActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import address.picker.core.OnAddressSelectedListener;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImproveInfoActivityTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start(0);
        System.setProperty("station.base.url", "http://127.0.0.1:" + server.port());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("station.base.url");
    }

    /**
     * Up to 400 rounds of looper idle plus a 25 ms sleep; it returns whether or not the condition
     * held, so callers assert afterwards.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs a new number in with its SMS code and returns the screen the login opens. */
    private static Intent smsLogin(String mobile) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Switches the form to code login; after this toggle the code fields et_mobile1 and
        // et_password1 are the ones filled.
        login.findViewById(R.id.tv_change_login).performClick();
        idle();
        ((EditText) login.findViewById(R.id.et_mobile1)).setText(mobile);
        login.findViewById(R.id.tv_code).performClick();
        waitFor(() -> server.lastSmsCode(mobile) != null);
        ((EditText) login.findViewById(R.id.et_password1)).setText(server.lastSmsCode(mobile));
        ((CheckBox) login.findViewById(R.id.cb_protocol)).setChecked(true);
        idle();
        login.findViewById(R.id.tv_login).performClick();
        Intent[] next = new Intent[1];
        // getNextStartedActivity consumes the intent, so the lambda keeps it in the array.
        waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertNotNull(next[0]);
        return next[0];
    }

    @Test
    public void newNumberCompletesTheProfileAndReachesHome() throws Exception {
        String mobile = "13712345678";
        Intent improve = smsLogin(mobile);
        assertEquals(ImproveInfoActivity.class.getName(), improve.getComponent().getClassName());

        ImproveInfoActivity activity = Robolectric.buildActivity(ImproveInfoActivity.class, improve).setup().get();
        assertEquals(mobile, ((EditText) activity.findViewById(R.id.et_two_phone)).getText().toString());
        ((EditText) activity.findViewById(R.id.et_website_address)).setText("幸福小区驿站");
        ((EditText) activity.findViewById(R.id.et_contact_name)).setText("王小明");

        // The region comes from the address picker: its listener gets the picked four levels.
        activity.findViewById(R.id.tv_address).performClick();
        idle();
        AddressBean address = new AddressBean();
        address.setProvince("广东省");
        address.setProvinceCode("44");
        address.setProvinceLongCode("440000");
        address.setCity("广州市");
        address.setCityCode("4401");
        address.setCityLongCode("440100");
        address.setDistrict("天河区");
        address.setAdCode("440106");
        address.setTownship("石牌街道");
        address.setTowncode("440106006");
        // The picker's own UI is not driven. Its private listener is read by reflection and called
        // with a built address, the same callback a real pick makes. This relies on the field name
        // addressSelectedListener in AddressPickerDialog.
        Field listener = AddressPickerDialog.class.getDeclaredField("addressSelectedListener");
        listener.setAccessible(true);
        ((OnAddressSelectedListener) listener.get(activity.addressPicker)).onAddressSelected(address);
        // The screen joins the four level names with dashes for display, and the same string is
        // stored as city_address.
        assertEquals("广东省-广州市-天河区-石牌街道", ((TextView) activity.findViewById(R.id.tv_address)).getText().toString());
        ((EditText) activity.findViewById(R.id.et_address_detailed)).setText("天河路88号一楼");

        activity.findViewById(R.id.tv_confirm).performClick();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertNotNull(next[0]);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        // The three boolean extras are checked on the home intent the profile screen starts.
        assertTrue(next[0].getBooleanExtra("login", false));
        assertTrue(next[0].getBooleanExtra("show_new_gift", false));
        assertTrue(next[0].getBooleanExtra("show_anti_fraud", false));

        Map<String, String> profile = server.store().user(mobile).profile;
        assertEquals("幸福小区驿站", profile.get("stage_name"));
        assertEquals("王小明", profile.get("name"));
        assertEquals(mobile, profile.get("tell"));
        assertEquals("广东省-广州市-天河区-石牌街道", profile.get("city_address"));
        assertEquals("天河路88号一楼", profile.get("address"));
        // The district code stored is the AdCode 440106, not the province, city or town code set
        // above.
        assertEquals("440106", profile.get("district_code"));
        // The stored password equals the last six digits of the mobile: 13712345678 gives 345678.
        assertEquals("345678", server.store().user(mobile).password);

        // A created PostService's binder is registered for its component name so MainActivity's
        // bind succeeds under Robolectric.
        PostService service = Robolectric.buildService(PostService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), PostService.class), service.onBind(new Intent()));
        MainActivity home = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        idle();
        assertNotNull(home.findViewById(R.id.main_ctl_tabs));
    }
}
