/*
 * Robolectric tests for the pickup-code channels, keyed in the stub store as "cainiao", "jd" and
 * "pdd". Each test seeds channel applications with an open flag ("0" or "1") and a review state,
 * and logs in as main or sub account. It drives the hub, a result screen or an edit form, then
 * checks screen text, the started intent, or the Application object the server updated in place.
 * Store access is done under the store's monitor, as in the collection tests.
 */
package com.renrobex.station.ui.collection;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renrobex.station.R;
import com.renrobex.station.bean.litepal.SettingLitepal;
import com.renrobex.station.ui.collection.ui.CollectionResult2Activity;
import com.renrobex.station.ui.collection.ui.CollectionResultCommonActivity;
import com.renrobex.station.ui.collection.ui.PickupCodeCommonEditInfoActivity;
import com.renrobex.station.ui.collection.ui.PickupCodeEditInfoActivity;
import com.renrobex.station.ui.collection.ui.PickupCodePddEditInfoActivity;
import com.renrobex.station.ui.collection.ui.CollectionResultPddActivity;
import com.renrobex.station.ui.collection.ui.PickupCodeActivity;
import com.renrobex.station.ui.web.FastUrlActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.Collection;
import stubserver.Store;

import static com.renrobex.station.Stations.click;
import static com.renrobex.station.Stations.logIn;
import static com.renrobex.station.Stations.station;
import static com.renrobex.station.Stations.toastText;
import static com.renrobex.station.Stations.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pickup-code return channels. */
@RunWith(RobolectricTestRunner.class)
public class PickupCodeJobsTest extends com.renrobex.station.Stations.WithServer {
    /**
     * Forces account type 1, the main account; a bare logIn gives the account type that
     * aSubAccountMayNotTurnAChannelOn relies on to be refused.
     */
    static void logInMain(Store.User user) {
        logIn(server, user);
        SettingLitepal setting = LitePal.findFirst(SettingLitepal.class);
        setting.setAccountType(1);
        setting.save();
    }

    /**
     * Seeds one channel's application under key ch, replacing any earlier one with that key, and
     * returns it so tests can read the server's later changes.
     */
    static Collection.Application channel(Store.User user, String ch, String open, int examine) {
        synchronized (server.store()) {
            Collection.Application a = new Collection.Application();
            a.info.put("stage_name", "测试驿站");
            a.info.put("name", "张三");
            a.info.put("tell", "13900001111");
            a.info.put("time", "08:00-20:00");
            a.info.put("city_address", "浙江省-杭州市-西湖区");
            a.info.put("address", "幸福路1号");
            // isOpen is kept as a string: "1" when the channel is on, "0" when it is off.
            a.isOpen = open;
            a.isExamine = examine;
            Collection.data(user).channels.put(ch, a);
            return a;
        }
    }

    /**
     * Throws if the id is missing from the activity or is not a TextView.
     */
    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void theHubShowsEachChannelAndATapTurnsOneOn() throws Exception {
        Store.User user = station(server, "13900000301");
        // Cainiao is applied for and approved but off, so its row offers "去开通".
        Collection.Application cainiao = channel(user, "cainiao", "0", Collection.APPROVED);
        channel(user, "jd", "1", Collection.REVIEWING);
        logInMain(user);

        Activity activity = Robolectric.buildActivity(PickupCodeActivity.class).setup().get();
        // All three statuses come from server replies, so they are awaited together. PDD has no
        // seeded application and therefore shows "去开通".
        assertTrue(waitFor(() -> "去开通".equals(text(activity, R.id.tv_express_status))
                && "审核中".equals(text(activity, R.id.tv_jd_express_status))
                && "去开通".equals(text(activity, R.id.tv_pdd_express_status))));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_pdd_pickup_code).getVisibility());

        // the Cainiao row is applied for but off; a tap turns it on, to be reviewed
        click(activity.findViewById(R.id.rl_pickup_code));
        assertTrue(waitFor(() -> "审核中".equals(text(activity, R.id.tv_express_status))));
        synchronized (server.store()) {
            // Turning a channel on sets isOpen to "1" and puts it back under review.
            assertEquals("1", cainiao.isOpen);
            assertEquals(Collection.REVIEWING, cainiao.isExamine);
        }

        // no Kuaishou application yet: its agreement opens
        click(activity.findViewById(R.id.rl_kuaishou_pickup_code));
        Intent agreement = shadowOf(activity).getNextStartedActivity();
        assertEquals(FastUrlActivity.class.getName(), agreement.getComponent().getClassName());
        // Type 6 is the agreement type this row sends.
        assertEquals(6, agreement.getIntExtra("type", 0));

        // an open JD channel leads to its result screen
        click(activity.findViewById(R.id.rl_jd_pickup_code));
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(CollectionResultCommonActivity.class.getName(), result.getComponent().getClassName());
        // 11 is the edit type that opens the JD variant of the common result screen.
        assertEquals(11, result.getIntExtra("INTENT_KEY_EDIT_TYPE", 0));
    }

    @Test
    public void aSubAccountMayNotTurnAChannelOn() throws Exception {
        Store.User user = station(server, "13900000302");
        Collection.Application cainiao = channel(user, "cainiao", "0", Collection.APPROVED);
        // A plain logIn, without the main-account override, is treated as a sub-account.
        logIn(server, user);

        Activity activity = Robolectric.buildActivity(PickupCodeActivity.class).setup().get();
        assertTrue(waitFor(() -> "去开通".equals(text(activity, R.id.tv_express_status))));
        click(activity.findViewById(R.id.rl_pickup_code));
        assertEquals("子账号无权进行此操作！", toastText());
        synchronized (server.store()) {
            // The refusal happens on the client, so the channel stays off in the store.
            assertEquals("0", cainiao.isOpen);
        }
    }

    @Test
    public void theCainiaoResultScreenEditsTheInfoAndTurnsTheChannelOff() throws Exception {
        Store.User user = station(server, "13900000303");
        Collection.Application cainiao = channel(user, "cainiao", "1", Collection.APPROVED);
        logInMain(user);

        // Built with no intent extras; the Cainiao result screen loads the "cainiao" channel by
        // itself.
        Activity result = Robolectric.buildActivity(CollectionResult2Activity.class).setup().get();
        assertTrue(waitFor(() -> "测试驿站".equals(text(result, R.id.tv_stage_name))));

        // the application form in edit mode
        click(result.findViewById(R.id.tv_go_modify));
        Intent modify = shadowOf(result).getNextStartedActivity();
        assertEquals(PickupCodeEditInfoActivity.class.getName(), modify.getComponent().getClassName());
        // is_open 1 opens the form for editing an existing application.
        assertEquals(1, modify.getIntExtra("is_open", 0));
        Activity edit = Robolectric.buildActivity(PickupCodeEditInfoActivity.class, modify).setup().get();
        EditText contact = edit.findViewById(R.id.et_contact);
        assertTrue(waitFor(() -> "张三".equals(contact.getText().toString())));
        // Unchanged fields only give this toast, with no request.
        click(edit.findViewById(R.id.tv_collection_info_submit));
        assertEquals("您尚未修改任何信息,请确认后再提交", toastText());
        // A one-character name fails the contact-name check; the two-character "李四" passes.
        contact.setText("李");
        click(edit.findViewById(R.id.tv_collection_info_submit));
        assertEquals("请输入正确的联系人姓名", toastText());
        contact.setText("李四");
        click(edit.findViewById(R.id.tv_collection_info_submit));
        // A successful save closes the form, so its finishing marks the end of the round trip.
        assertTrue(waitFor(edit::isFinishing));
        synchronized (server.store()) {
            assertEquals("李四", cainiao.info.get("name"));
            // Fields the user did not touch, such as the hours, are submitted as they were.
            assertEquals("08:00-20:00", cainiao.info.get("time"));
            assertEquals("1", cainiao.isOpen);
            assertEquals(Collection.REVIEWING, cainiao.isExamine);
        }

        // close, after a confirmation
        click(result.findViewById(R.id.tv_closed_collection));
        // Closing needs the confirm dialog; the result screen finishes once the channel is
        // switched off.
        click(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        assertTrue(waitFor(result::isFinishing));
        synchronized (server.store()) {
            assertEquals("0", cainiao.isOpen);
        }
    }

    @Test
    public void theJdInfoIsEditedFromItsResultScreen() throws Exception {
        Store.User user = station(server, "13900000304");
        // A refused application with a reason, so the result screen has a failure text to show.
        Collection.Application jd = channel(user, "jd", "1", Collection.REFUSED);
        synchronized (server.store()) {
            jd.reason = "门头照不清晰";
            jd.info.put("province", "浙江省");
            jd.info.put("city", "杭州市");
            jd.info.put("district", "西湖区");
            jd.info.put("town", "北山街道");
            jd.info.put("city_code", "330100");
            jd.info.put("district_code", "330106");
            jd.info.put("town_code", "330106001");
            jd.info.put("longitude", "120.1234");
            jd.info.put("latitude", "30.2741");
        }
        logInMain(user);

        Intent open = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CollectionResultCommonActivity.class)
                .putExtra("INTENT_KEY_EDIT_TYPE", 11);
        Activity result = Robolectric.buildActivity(CollectionResultCommonActivity.class, open).setup().get();
        // The failure text contains the stored reason, perhaps with more around it, hence contains
        // rather than equals.
        assertTrue(waitFor(() -> text(result, R.id.tv_fail_reason).contains("门头照不清晰")));

        click(result.findViewById(R.id.tv_go_modify));
        Intent modify = shadowOf(result).getNextStartedActivity();
        assertEquals(PickupCodeCommonEditInfoActivity.class.getName(), modify.getComponent().getClassName());
        Activity edit = Robolectric.buildActivity(PickupCodeCommonEditInfoActivity.class, modify).setup().get();
        EditText name = edit.findViewById(R.id.et_Station_name);
        // The station name field is filled from the stored info.
        assertTrue(waitFor(() -> "测试驿站".equals(name.getText().toString())));
        name.setText("测试驿站东门店");
        click(edit.findViewById(R.id.tv_collection_info_submit));
        // Polled under the store's monitor, since the server writes the edit into the same
        // Application object.
        assertTrue(waitFor(() -> {
            synchronized (server.store()) {
                return "测试驿站东门店".equals(jd.info.get("stage_name"));
            }
        }));
        synchronized (server.store()) {
            assertEquals(Collection.REVIEWING, jd.isExamine);
            // The stored district goes back unchanged alongside the edited name.
            assertEquals("西湖区", jd.info.get("district"));
            // no new region was picked, so the stored coordinates are sent back
            assertEquals("120.1234", jd.info.get("longitude"));
            assertEquals("30.2741", jd.info.get("latitude"));
        }
    }

    @Test
    public void thePddInfoIsEditedFromItsResultScreen() throws Exception {
        Store.User user = station(server, "13900000305");
        // Approved and on, with region fields that must survive an edit of the phone number.
        Collection.Application pdd = channel(user, "pdd", "1", Collection.APPROVED);
        synchronized (server.store()) {
            pdd.info.put("province", "浙江省");
            pdd.info.put("city", "杭州市");
            pdd.info.put("district", "西湖区");
            pdd.info.put("town", "北山街道");
            pdd.info.put("city_code", "330100");
            pdd.info.put("district_code", "330106");
            pdd.info.put("town_code", "330106001");
        }
        logInMain(user);

        Activity result = Robolectric.buildActivity(CollectionResultPddActivity.class).setup().get();
        assertTrue(waitFor(() -> "测试驿站".equals(text(result, R.id.tv_stage_name))));
        click(result.findViewById(R.id.tv_go_modify));
        Intent modify = shadowOf(result).getNextStartedActivity();
        assertEquals(PickupCodePddEditInfoActivity.class.getName(), modify.getComponent().getClassName());
        Activity edit = Robolectric.buildActivity(PickupCodePddEditInfoActivity.class, modify).setup().get();
        EditText tell = edit.findViewById(R.id.et_contact_number);
        assertTrue(waitFor(() -> "13900001111".equals(tell.getText().toString())));
        // A seven-digit number fails the phone check, so nothing is sent.
        tell.setText("1390000");
        click(edit.findViewById(R.id.tv_collection_info_submit));
        assertEquals("请输入正确的手机号", toastText());
        // A full eleven-digit number passes and is saved.
        tell.setText("13900002222");
        click(edit.findViewById(R.id.tv_collection_info_submit));
        assertTrue(waitFor(() -> {
            synchronized (server.store()) {
                return "13900002222".equals(pdd.info.get("tell"));
            }
        }));
        synchronized (server.store()) {
            assertEquals(Collection.REVIEWING, pdd.isExamine);
            // The town is sent back unchanged, and any edit puts the application back under
            // review.
            assertEquals("北山街道", pdd.info.get("town"));
        }
    }

    @Test
    public void theInfoScreensCloseTheirLoadingDialogWhenThereIsNoApplication() throws Exception {
        // No channel is seeded, so every info request is answered with empty info.
        Store.User user = station(server, "13900000306");
        logInMain(user);
        Intent open = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CollectionResultCommonActivity.class)
                .putExtra("INTENT_KEY_EDIT_TYPE", 11);
        CollectionResultCommonActivity result = Robolectric.buildActivity(CollectionResultCommonActivity.class, open).setup().get();
        // loadingDialog is read directly; the screen must hide it even when the answer holds no
        // application.
        assertTrue(waitFor(() -> !result.loadingDialog.isShowing()));

        // the JD and PDD edit forms, opened to edit, get the same empty info
        Intent edit = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PickupCodeCommonEditInfoActivity.class)
                .putExtra("INTENT_KEY_EDIT_TYPE", 11).putExtra("is_open", 1);
        PickupCodeCommonEditInfoActivity jdForm = Robolectric.buildActivity(PickupCodeCommonEditInfoActivity.class, edit).setup().get();
        assertTrue(waitFor(() -> !jdForm.loadingDialog.isShowing()));
        Intent editPdd = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), PickupCodePddEditInfoActivity.class)
                .putExtra("is_open", 1);
        PickupCodePddEditInfoActivity pddForm = Robolectric.buildActivity(PickupCodePddEditInfoActivity.class, editPdd).setup().get();
        assertTrue(waitFor(() -> !pddForm.loadingDialog.isShowing()));
    }
}
