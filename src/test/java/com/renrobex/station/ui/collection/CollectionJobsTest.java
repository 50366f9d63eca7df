/*
 * Robolectric tests that drive the courier-collection screens against a stub server. Each test
 * seeds the stub store for a new station user, logs in, builds an activity, and waits for text
 * that arrives asynchronously. It then clicks and checks either the next started intent or the
 * stub store. Reads and writes of the store happen while holding the store's monitor. The static
 * helpers find RecyclerView rows by courier name after forcing a layout, and search dialog view
 * trees by type and text.
 */
package com.renrobex.station.ui.collection;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrobex.station.R;
import com.renrobex.station.bean.litepal.SettingLitepal;
import com.renrobex.station.ui.collection.ui.CollectionEditInfoActivity;
import com.renrobex.station.ui.collection.ui.CollectionEditTimeActivity;
import com.renrobex.station.ui.collection.ui.CollectionManageActivity;
import com.renrobex.station.ui.collection.ui.SetDelayTimeActivity;
import com.renrobex.station.ui.collection.ui.CollectionResultActivity;
import com.renrobex.station.ui.web.FastUrlActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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

/** Collecting parcels for couriers. */
@RunWith(RobolectricTestRunner.class)
public class CollectionJobsTest extends com.renrobex.station.Stations.WithServer {
    /** Logs in as the station's main account (account type 1). */
    static void logInMain(Store.User user) {
        // The account type is overwritten after logIn, so this assumes logIn leaves a
        // SettingLitepal row in place; findFirst returns null when there is none and the next line
        // would throw.
        logIn(server, user);
        SettingLitepal setting = LitePal.findFirst(SettingLitepal.class);
        setting.setAccountType(1);
        setting.save();
    }

    /** The station has submitted its station info, reviewed as given. */
    static Collection.Application stationInfo(Store.User user, int examine) {
        // The application is built and attached under the store's monitor, so any code that locks
        // the same object sees it only once it is filled in.
        synchronized (server.store()) {
            Collection.Application a = new Collection.Application();
            a.info.put("stage_name", "测试驿站");
            a.info.put("name", "张三");
            a.info.put("tell", "13900001111");
            a.info.put("address", "幸福路1号");
            a.info.put("time", "08:00-20:00");
            // The review state the station info starts in, such as Collection.APPROVED; the caller
            // chooses it.
            a.isExamine = examine;
            // Replaces any station application already held for this user; the returned reference
            // lets tests read what the server later writes into it.
            Collection.data(user).station = a;
            return a;
        }
    }

    /**
     * Robolectric does not lay views out by itself, so without this the RecyclerView has no
     * attached children to scan. A fixed 1080×4000 area is used, so only rows that fit in 4000
     * pixels become children.
     */
    static void layOut(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
    }

    /** The status shown on the courier's row, or null when there is no such row. */
    static String status(RecyclerView rv, String ename) {
        // A missing row yields null, so a waitFor predicate such as "去开通".equals(status(...))
        // stays false and keeps polling instead of failing.
        View row = row(rv, ename);
        return row == null ? null : ((TextView) row.findViewById(R.id.tv_express_status)).getText().toString();
    }

    static View row(RecyclerView rv, String ename) {
        // Laid out again on every call, so rows bound after a server answer arrives become
        // children before the scan.
        layOut(rv);
        // Only attached children are scanned, not adapter positions, so a row scrolled out of the
        // laid-out area is not found.
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView tv = rv.getChildAt(i).findViewById(R.id.tv_express_name);
            // Children without a name view are skipped; contentEquals compares against the
            // CharSequence directly, so span-styled text still matches by its characters.
            if (tv != null && ename.contentEquals(tv.getText())) return rv.getChildAt(i);
        }
        return null;
    }

    /**
     * Without station info, a courier row leads to the agreement page, and the "+" button leads to
     * the introduction page.
     */
    @Test
    public void withoutStationInfoACourierLeadsToTheAgreementAndAddIsForTheMainAccount() throws Exception {
        Store.User user = station(server, "13900000201");
        logIn(server, user);

        Activity activity = Robolectric.buildActivity(CollectionManageActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rv_data_list);
        // The list is filled from a stub-server reply, so the status is polled rather than read
        // once.
        assertTrue(waitFor(() -> "去开通".equals(status(rv, "中通快递"))));
        click(row(rv, "中通快递"));
        // getNextStartedActivity removes the intent from Robolectric's queue, so each call returns
        // the next launch only once.
        Intent agreement = shadowOf(activity).getNextStartedActivity();
        assertEquals(FastUrlActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("1", agreement.getStringExtra("eid"));
        assertEquals(1, agreement.getIntExtra("type", 0));


        // "+" shows the introduction while the station has no station info
        click(activity.findViewById(R.id.rl_Collection));
        Intent intro = shadowOf(activity).getNextStartedActivity();
        assertTrue(intro.getStringExtra("url").endsWith("/collection.html"));
    }

    @Test
    public void withStationInfoATapAppliesForTheCourier() throws Exception {
        Store.User user = station(server, "13900000202");
        // Approved station info plus a main-account login is the state in which tapping a courier
        // applies directly.
        stationInfo(user, Collection.APPROVED);
        logInMain(user);

        Activity activity = Robolectric.buildActivity(CollectionManageActivity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rv_data_list);
        assertTrue(waitFor(() -> "去开通".equals(status(rv, "韵达快递"))));
        click(row(rv, "韵达快递"));
        // The status changes only after the apply request round-trips, hence the second wait.
        assertTrue(waitFor(() -> "审核中".equals(status(rv, "韵达快递"))));
        assertEquals("信息审核中", toastText());
        synchronized (server.store()) {
            // Key "4" is the courier id for the 韵达快递 row, the same eid the result screen receives
            // below.
            assertEquals(Collection.REVIEWING, Collection.data(user).couriers.get("4").isExamine);
        }

        // an applied courier opens its result screen
        click(row(rv, "韵达快递"));
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(CollectionResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("4", result.getStringExtra("eid"));

        // for 申通快递 the sign-for note follows the application
        click(row(rv, "申通快递"));
        assertTrue(waitFor(() -> "审核中".equals(status(rv, "申通快递"))));
        // getLatestDialog is the most recently shown dialog, which must be the note that follows
        // the 申通快递 application.
        android.app.Dialog note = ShadowDialog.getLatestDialog();
        assertTrue(note instanceof com.renrobex.station.ui.dialog.SignForNoteDialog);
        click(note.findViewById(R.id.tv_i_know));
        // Dismissing with tv_i_know is expected to record the note as seen in the app settings.
        assertTrue(app.util.AppSettings.isSignForNote());
    }

    @Test
    public void theResultScreenSetsHowItemsAreSignedAndClosesCollection() throws Exception {
        Store.User user = station(server, "13900000203");
        stationInfo(user, Collection.APPROVED);
        // The courier object is kept so its fields can be read after the server changes them in
        // place.
        Collection.Courier yunda = new Collection.Courier();
        synchronized (server.store()) {
            yunda.isExamine = Collection.APPROVED;
            Collection.data(user).couriers.put("4", yunda);
        }
        logInMain(user);

        // The eid selects the courier; specialExamineResult is passed as an empty string.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CollectionResultActivity.class)
                .putExtra("eid", "4").putExtra("specialExamineResult", "");
        Activity activity = Robolectric.buildActivity(CollectionResultActivity.class, intent).setup().get();
        TextView signType = activity.findViewById(R.id.tv_sign_type);
        // Before any change, the approved courier shows "驿站签收" as its sign type.
        assertTrue(waitFor(() -> "驿站签收".equals(signType.getText().toString())));
        // the station name comes with another request (collection/collectionInfo)
        assertTrue(waitFor(() -> "测试驿站".equals(((TextView) activity.findViewById(R.id.tv_stage_name)).getText().toString())));

        click(activity.findViewById(R.id.rl_sign_type));
        // The storage choice in the sign-type dialog maps to signType 2 in the store.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_storage));
        assertTrue(waitFor(() -> "暂存签收".equals(signType.getText().toString())));
        synchronized (server.store()) {
            assertEquals(2, yunda.signType);
        }

        click(activity.findViewById(R.id.tv_closed_collection));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        // Closing collection finishes the screen only after the confirmation and the server reply,
        // so this is polled.
        assertTrue(waitFor(activity::isFinishing));
        synchronized (server.store()) {
            // Closing removes the courier entry from the user's couriers map.
            assertTrue(!Collection.data(user).couriers.containsKey("4"));
        }
    }

    /** Picks the wheel entry at index in the picker dialog on screen and confirms it. */
    static void pick(int index) {
        // Acts on the latest dialog, so it must be called while the picker dialog is the one most
        // recently shown.
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        // setValue takes the picker's value, which here is the entry index: 2 selects the third
        // entry.
        find(d.getWindow().getDecorView(), android.widget.NumberPicker.class, null).setValue(index);
        // The first TextView (Buttons included) reading "确定" in the dialog's tree is clicked as
        // the confirm.
        click(find(d.getWindow().getDecorView(), TextView.class, "确定"));
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T find(View v, Class<T> type, String text) {
        // Depth-first, parent before children, returning the first match. A non-null text casts
        // the view to TextView, so text may only be given when type is TextView or a subclass.
        if (type.isInstance(v) && (text == null || text.contentEquals(((TextView) v).getText()))) return (T) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                T t = find(((android.view.ViewGroup) v).getChildAt(i), type, text);
                if (t != null) return t;
            }
        }
        // No match gives null; callers dereference the result at once.
        return null;
    }

    /**
     * Mirrors status() but reads the days column; null when the courier has no row.
     */
    static String days(RecyclerView rv, String ename) {
        View row = row(rv, ename);
        return row == null ? null : ((TextView) row.findViewById(R.id.tv_express_days)).getText().toString();
    }

    @Test
    public void daysHeldAndThePushDelayAreSetPerCourier() throws Exception {
        Store.User user = station(server, "13900000204");
        stationInfo(user, Collection.APPROVED);
        Collection.Courier yunda = new Collection.Courier();
        synchronized (server.store()) {
            yunda.isExamine = Collection.APPROVED;
            Collection.data(user).couriers.put("4", yunda);
        }
        logInMain(user);

        Activity manage = Robolectric.buildActivity(CollectionManageActivity.class).setup().get();
        // The sign-time button only starts the edit screen, which is then built from that same
        // intent.
        click(manage.findViewById(R.id.btn_signtime_setting));
        Intent times = shadowOf(manage).getNextStartedActivity();
        assertEquals(CollectionEditTimeActivity.class.getName(), times.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(CollectionEditTimeActivity.class, times).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rv_data_list);
        // A courier with no collDay set shows "3天", the low end of 韵达's range.
        assertTrue(waitFor(() -> "3天".equals(days(rv, "韵达快递"))));

        // 韵达 holds 3 to 8 days; the third entry is 5
        click(row(rv, "韵达快递").findViewById(R.id.btn_editday));
        // The rb_qs_tx option in the edit dialog opens the day picker.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.rb_qs_tx));
        // With entries 3, 4, 5, …, index 2 is 5 days.
        pick(2);
        assertTrue(waitFor(() -> "5天".equals(days(rv, "韵达快递"))));
        synchronized (server.store()) {
            assertEquals(5, yunda.collDay);
        }

        // the push delay, at most 240 minutes
        click(row(rv, "韵达快递").findViewById(R.id.btn_editday));
        // The rb_yc_ds option leaves the dialog and starts SetDelayTimeActivity instead.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.rb_yc_ds));
        Intent delay = shadowOf(activity).getNextStartedActivity();
        assertEquals(SetDelayTimeActivity.class.getName(), delay.getComponent().getClassName());
        Activity delayScreen = Robolectric.buildActivity(SetDelayTimeActivity.class, delay).setup().get();
        // The cc view opens the numeric edit dialog.
        click(delayScreen.findViewById(R.id.cc));
        android.app.Dialog edit = ShadowDialog.getLatestDialog();
        // the dialog asks for the keyboard 100 ms after it opens, reading its bound field: let that
        // pass (as it does before anyone types), else it runs after the confirm has unbound the dialog
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        ((android.widget.EditText) edit.findViewById(R.id.et_num)).setText("300");
        // 300 exceeds the 240-minute limit, so a toast is shown and nothing is stored; the dialog
        // stays usable for the second entry.
        click(edit.findViewById(R.id.tv_confirm));
        assertEquals("延迟代收时间不能超过240分钟", ShadowToast.getTextOfLatestToast());
        ((android.widget.EditText) edit.findViewById(R.id.et_num)).setText("30");
        click(edit.findViewById(R.id.tv_confirm));
        TextView minutes = delayScreen.findViewById(R.id.tv_time);
        // The accepted value shows on the delay screen only after the server reply.
        assertTrue(waitFor(() -> "30".equals(minutes.getText().toString())));
        synchronized (server.store()) {
            assertEquals(30, yunda.pushMinute);
        }
    }

    @Test
    public void theStationInfoIsEditedFromTheResultScreen() throws Exception {
        Store.User user = station(server, "13900000205");
        Collection.Application info = stationInfo(user, Collection.APPROVED);
        Collection.Courier yunda = new Collection.Courier();
        synchronized (server.store()) {
            // The image URLs, province, city, district, town and their codes fill the form fields;
            // the door-photo URL must come back unchanged, as checked at the end.
            info.info.put("mt_url", "http://127.0.0.1:9/img/door.jpg");
            info.info.put("sz_url", "http://127.0.0.1:9/img/front.jpg");
            info.info.put("sf_url", "http://127.0.0.1:9/img/back.jpg");
            info.info.put("province", "浙江省");
            info.info.put("city", "杭州市");
            info.info.put("district", "西湖区");
            info.info.put("town", "北山街道");
            info.info.put("city_address", "浙江省-杭州市-西湖区-北山街道");
            info.info.put("city_code", "330100");
            info.info.put("district_code", "330106");
            info.info.put("town_code", "330106002");
            yunda.isExamine = Collection.APPROVED;
            Collection.data(user).couriers.put("4", yunda);
        }
        logInMain(user);

        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CollectionResultActivity.class)
                .putExtra("eid", "4").putExtra("specialExamineResult", "");
        Activity result = Robolectric.buildActivity(CollectionResultActivity.class, intent).setup().get();
        assertTrue(waitFor(() -> "测试驿站".equals(((TextView) result.findViewById(R.id.tv_stage_name)).getText().toString())));
        click(result.findViewById(R.id.tv_go_modify));
        Intent modify = shadowOf(result).getNextStartedActivity();
        assertEquals(CollectionEditInfoActivity.class.getName(), modify.getComponent().getClassName());
        // Type 2 opens the info form in edit mode rather than as a new application.
        assertEquals(2, modify.getIntExtra("type", 0));

        Activity edit = Robolectric.buildActivity(CollectionEditInfoActivity.class, modify).setup().get();
        android.widget.EditText address = edit.findViewById(R.id.et_address_detailed);
        // The form's fields are filled from a server reply, so the address is polled.
        assertTrue(waitFor(() -> "幸福路1号".equals(address.getText().toString())));
        click(edit.findViewById(R.id.tv_collection_info_submit));
        // Submitting with unchanged fields only shows this toast; no request is made.
        assertEquals("您尚未修改任何信息,请确认后再提交", toastText());
        address.setText("幸福路2号院");
        click(edit.findViewById(R.id.tv_collection_info_submit));
        // Each poll takes the store's monitor, since the submission is written into the same
        // Application object.
        assertTrue(waitFor(() -> {
            synchronized (server.store()) {
                return "幸福路2号院".equals(info.info.get("address"));
            }
        }));
        synchronized (server.store()) {
            // Any edit sends the info back to review, and fields the user left alone, such as the
            // photo URLs, are submitted unchanged.
            assertEquals(Collection.REVIEWING, info.isExamine);
            assertEquals("http://127.0.0.1:9/img/door.jpg", info.info.get("mt_url"));
        }
    }

    @Test
    public void anEmptyPushDelayIsNotSubmitted() throws Exception {
        Store.User user = station(server, "13900000206");
        logInMain(user);
        // The delay screen starts from the minute and eid extras, so no courier needs to exist in
        // the store.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SetDelayTimeActivity.class)
                .putExtra("minute", "30").putExtra("eid", "4");
        Activity delayScreen = Robolectric.buildActivity(SetDelayTimeActivity.class, intent).setup().get();
        click(delayScreen.findViewById(R.id.cc));
        android.app.Dialog edit = ShadowDialog.getLatestDialog();
        // Same 100 ms wait as in the delay test, so the dialog's delayed keyboard request runs
        // while the dialog is still bound.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        // the user clears the field and confirms: nothing is sent and the dialog stays open
        ((android.widget.EditText) edit.findViewById(R.id.et_num)).setText("");
        click(edit.findViewById(R.id.tv_confirm));
        // An empty field is rejected on the client: the dialog stays open and the shown minutes
        // stay at the value passed in, 30.
        assertTrue(edit.isShowing());
        assertEquals("30", ((TextView) delayScreen.findViewById(R.id.tv_time)).getText().toString());
    }

    @Test
    public void theResultScreenClosesItsLoadingDialogWhenTheStationHasNoInfo() throws Exception {
        Store.User user = station(server, "13900000207");
        synchronized (server.store()) {
            Collection.data(user).couriers.put("4", new Collection.Courier());
        }
        logInMain(user);
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), CollectionResultActivity.class)
                .putExtra("eid", "4").putExtra("specialExamineResult", "");
        org.robolectric.android.controller.ActivityController<CollectionResultActivity> controller =
                Robolectric.buildActivity(CollectionResultActivity.class, intent).setup();
        CollectionResultActivity activity = controller.get();
        TextView signType = activity.findViewById(R.id.tv_sign_type);
        // The sign type loading proves the first round of requests has finished.
        assertTrue(waitFor(() -> "驿站签收".equals(signType.getText().toString())));
        // back on the screen, only the info request (answered without info) is under way
        controller.pause().resume();
        // loadingDialog is read directly from the activity; the test passes only if the empty info
        // answer also hides it.
        assertTrue(waitFor(() -> !activity.loadingDialog.isShowing()));
    }
}
