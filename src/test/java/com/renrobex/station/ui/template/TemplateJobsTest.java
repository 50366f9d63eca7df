/*
 * Drives the template, signature and third-party info screens against Store and Collection records
 * seeded on the test server. The seeding helpers mutate those records under the Store lock. The
 * row helpers measure and lay out each RecyclerView first, because children exist only after
 * layout. Robolectric does not chain activities, so each test reads the next started intent,
 * builds that activity itself, and hands its result back with receiveResult. Server-side effects
 * are then checked under the lock.
 */
package com.renrobex.station.ui.template;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrobex.station.R;
import com.renrobex.station.ui.template.ui.CreateSignActivity;
import com.renrobex.station.ui.template.ui.EditTemplateActivity;
import com.renrobex.station.ui.template.ui.SignatureActivity;
import com.renrobex.station.ui.template.ui.TemplateExampleActivity;
import com.renrobex.station.ui.template.ui.TemplateManage2Activity;
import com.renrobex.station.ui.template.ui.ThirdInfoSelectActivity;
import com.renrobex.station.ui.template.ui.ThirdInfoActivity;
import com.renrobex.station.ui.template.ui.ThirdInfoCreateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

/** The station's message templates on the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class TemplateJobsTest extends com.renrobex.station.Stations.WithServer {
    /**
     * The tid is "t" plus created, so created must differ per template; for example, 100 gives
     * "t100", which a later test finds in the returned JSON. The type starts at 2, and tests that
     * need an SMS template set it to 1. zid ties the template to its owner's uid.
     */
    static Store.Template template(Store.User user, String title, String content, int examine, long created) {
        synchronized (server.store()) {
            Store.Template t = new Store.Template();
            t.tid = "t" + created;
            t.title = title;
            t.content = content;
            t.type = 2;
            t.zid = user.uid;
            t.isExamine = examine;
            t.createTime = created;
            user.templates.add(t);
            return t;
        }
    }

    /** The list rows' titles, top to bottom. */
    static String titles(RecyclerView rv) {
        // Titles are joined with commas in child order, for example "催取通知,到件通知". Children without
        // a title view are skipped.
        layOut(rv);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView tv = rv.getChildAt(i).findViewById(R.id.tv_temp_title);
            if (tv != null) sb.append(sb.length() > 0 ? "," : "").append(tv.getText());
        }
        return sb.toString();
    }

    /** Lays the list out at phone size (the refresh layout around it is not measured here). */
    static void layOut(RecyclerView rv) {
        // Measures at 1080x4000 exactly, tall enough for every row of these short lists to be
        // bound. Only bound children are returned by getChildAt.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
    }

    /**
     * Unlike signRow, this throws rather than returning null, and the error lists the titles
     * present.
     */
    static View row(RecyclerView rv, String title) {
        layOut(rv);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView tv = rv.getChildAt(i).findViewById(R.id.tv_temp_title);
            // contentEquals compares any CharSequence, so styled text in the view still matches.
            if (tv != null && title.contentEquals(tv.getText())) return rv.getChildAt(i);
        }
        throw new AssertionError("no row " + title + " in " + titles(rv));
    }

    @Test
    public void pickerListsTheStationsTemplatesAndReturnsAnApprovedOne() throws Exception {
        Store.User user = station(server, "13900000101");
        // Created at 100 and 200. The expected order puts 200 first, so the list is newest first.
        Store.Template sms = template(user, "到件通知", "您的包裹已到驿站，取件码{货号}", Collection.APPROVED, 100);
        template(user, "催取通知", "您的包裹还未取走，请尽快来取", Collection.REVIEWING, 200);
        synchronized (server.store()) {
            // Only this template is switched to type 1, yet both are expected in the list.
            sms.type = 1;
        }
        logIn(server, user);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TemplateManage2Activity.class).putExtra("type", "1");
        Activity activity = Robolectric.buildActivity(TemplateManage2Activity.class, intent).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rv_temp_list);
        waitFor(() -> titles(rv).equals("催取通知,到件通知"));
        // The failure message carries the adapter's item count and the last toast, to tell an
        // empty load from an error.
        assertEquals("rows " + rv.getAdapter().getItemCount() + " toast " + toastText(),
                "催取通知,到件通知", titles(rv));

        // an SMS template without a signature shows no empty 【】 before its content
        assertEquals("*您的包裹已到驿站，取件码{货号}",
                ((TextView) row(rv, "到件通知").findViewById(R.id.tv_temp_content)).getText().toString());

        // one under review cannot be picked
        click(row(rv, "催取通知").findViewById(R.id.ll_content));
        // A template under review gives this toast and leaves the picker open.
        assertEquals("请选择审核通过的模板", toastText());
        assertTrue(!activity.isFinishing());

        click(row(rv, "到件通知").findViewById(R.id.ll_content));
        // An approved pick finishes with RESULT_OK and returns the template as JSON, containing
        // tid "t100".
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String json = shadowOf(activity).getResultIntent().getStringExtra("json");
        assertTrue(json, json.contains("\"tid\":\"t100\""));
    }

    @Test
    public void editFromTheListSendsTheChangedTemplateBackToReview() throws Exception {
        Store.User user = station(server, "13900000102");
        // The Store keeps the placeholder @~^#number#~^@. The editor is expected to show it as
        // {货号} and to convert it back on submit.
        Store.Template t = template(user, "到件通知", "您的包裹已到驿站@~^#number#~^@", Collection.REFUSED, 300);
        synchronized (server.store()) {
            t.type = 1;
            t.sid = "s1";
            t.reason = "内容不规范";
        }
        logIn(server, user);

        Activity list = Robolectric.buildActivity(TemplateManage2Activity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv_temp_list);
        assertTrue(waitFor(() -> titles(rv).equals("到件通知")));
        click(row(rv, "到件通知").findViewById(R.id.ll_edit));
        // The edit button only starts EditTemplateActivity, which is built here from that intent.
        Intent edit = shadowOf(list).getNextStartedActivity();
        assertEquals(EditTemplateActivity.class.getName(), edit.getComponent().getClassName());

        EditTemplateActivity activity = Robolectric.buildActivity(EditTemplateActivity.class, edit).setup().get();
        EditText title = activity.findViewById(R.id.et_temp_name);
        EditText content = activity.findViewById(R.id.et_temp_content);
        assertTrue(waitFor(() -> "您的包裹已到驿站{货号}".equals(content.getText().toString())));
        // No signature is seeded for sid "s1" in this test, yet the editor shows this label.
        assertEquals("【驿站通知】", ((TextView) activity.findViewById(R.id.tv_sign_name)).getText().toString());
        assertEquals("内容不规范", ((TextView) activity.findViewById(R.id.tv_reason)).getText().toString());

        // A title of a single space is refused, so the check looks past blanks. Restoring the old
        // title with unchanged content is refused next.
        title.setText(" ");
        click(activity.findViewById(R.id.tv_submit));
        assertEquals("请输入模板名称", toastText());
        title.setText("到件通知");
        click(activity.findViewById(R.id.tv_submit));
        assertEquals("请先修改模板再提交", toastText());

        // Only the content changes. After submit, the Store holds the placeholder form, REVIEWING
        // status and the unchanged sid "s1".
        content.setText("您好，您的包裹已到驿站，凭{货号}取件");
        click(activity.findViewById(R.id.tv_submit));
        assertTrue(waitFor(() -> {
            synchronized (server.store()) {
                return t.content.equals("您好，您的包裹已到驿站，凭@~^#number#~^@取件");
            }
        }));
        synchronized (server.store()) {
            assertEquals(Collection.REVIEWING, t.isExamine);
            assertEquals("s1", t.sid);
        }
    }

    /**
     * Adds a personal signature to the user's Collection data under the Store lock and returns it,
     * so tests can check it afterwards.
     */
    static Collection.Sign sign(Store.User user, String sid, String name, int examine) {
        synchronized (server.store()) {
            Collection.Sign g = new Collection.Sign();
            g.sid = sid;
            g.name = name;
            g.isExamine = examine;
            Collection.data(user).signs.add(g);
            return g;
        }
    }

    /** The row of the personal signature list that shows name. */
    static View signRow(RecyclerView rv, String name) {
        layOut(rv);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            if (name.contentEquals(((TextView) row.findViewById(R.id.tv_signName)).getText())) return row;
        }
        return null;
    }

    @Test
    public void aTemplateTakesAnApprovedPersonalSignature() throws Exception {
        Store.User user = station(server, "13900000103");
        Store.Template t = template(user, "到件通知", "您的包裹已到驿站@~^#number#~^@", Collection.APPROVED, 400);
        synchronized (server.store()) {
            t.type = 1;
            t.sid = "s1";
        }
        // One approved and one reviewing signature, so the picker must tell them apart.
        sign(user, "g1", "快乐驿站", Collection.APPROVED);
        sign(user, "g2", "好运驿站", Collection.REVIEWING);
        logIn(server, user);

        Intent edit = new Intent(RuntimeEnvironment.getApplication(), EditTemplateActivity.class)
                .putExtra("tid", t.tid).putExtra("tempType", "1");
        EditTemplateActivity activity = Robolectric.buildActivity(EditTemplateActivity.class, edit).setup().get();
        TextView signName = activity.findViewById(R.id.tv_sign_name);
        // The label starts from the template's sid "s1".
        assertTrue(waitFor(() -> "【驿站通知】".equals(signName.getText().toString())));

        click(activity.findViewById(R.id.rl_signature));
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(SignatureActivity.class.getName(), pick.getComponent().getClassName());
        // The current sid is handed to the picker.
        assertEquals("s1", pick.getStringExtra("sid"));
        SignatureActivity signs = Robolectric.buildActivity(SignatureActivity.class, pick).setup().get();
        // This switches the picker to the personal list, where the seeded signatures appear.
        click(signs.findViewById(R.id.tv_sign_custom));
        RecyclerView rv = signs.findViewById(R.id.rv_signList);
        assertTrue(waitFor(() -> signRow(rv, "好运驿站") != null));
        // one under review is not taken
        click(signRow(rv, "好运驿站"));
        assertTrue(!signs.isFinishing());
        click(signRow(rv, "快乐驿站"));
        assertTrue(signs.isFinishing());
        // Hands the picker's result to the editor, which updates the label to the approved name.
        shadowOf(activity).receiveResult(pick, shadowOf(signs).getResultCode(), shadowOf(signs).getResultIntent());
        assertEquals("【快乐驿站】", signName.getText().toString());

        // Submitting stores the new sid "g1" and sets the template back to REVIEWING.
        click(activity.findViewById(R.id.tv_submit));
        assertTrue(waitFor(() -> {
            synchronized (server.store()) {
                return t.sid.equals("g1");
            }
        }));
        synchronized (server.store()) {
            assertEquals(Collection.REVIEWING, t.isExamine);
        }
    }

    @Test
    public void aRefusedSignatureIsRenamedAndGoesBackToReview() throws Exception {
        Store.User user = station(server, "13900000104");
        Collection.Sign g = sign(user, "g3", "坏名字", Collection.REFUSED);
        logIn(server, user);

        SignatureActivity signs = Robolectric.buildActivity(SignatureActivity.class).setup().get();
        click(signs.findViewById(R.id.tv_sign_custom));
        RecyclerView rv = signs.findViewById(R.id.rv_signList);
        assertTrue(waitFor(() -> signRow(rv, "坏名字") != null));
        // Modify on the refused row opens CreateSignActivity for renaming.
        click(signRow(rv, "坏名字").findViewById(R.id.tv_modify_sign));
        Intent rename = shadowOf(signs).getNextStartedActivity();
        assertEquals(CreateSignActivity.class.getName(), rename.getComponent().getClassName());

        CreateSignActivity create = Robolectric.buildActivity(CreateSignActivity.class, rename).setup().get();
        EditText name = create.findViewById(R.id.et_sign_name);
        // "好运" has two characters, below the 3–8 range in the toast. "好运来驿站" has five and is
        // accepted.
        name.setText("好运");
        click(create.findViewById(R.id.tv_submit));
        assertEquals("请输入3~8个字符的签名", toastText());
        name.setText("好运来驿站");
        click(create.findViewById(R.id.tv_submit));
        assertTrue(waitFor(create::isFinishing));
        synchronized (server.store()) {
            assertEquals("好运来驿站", g.name);
            assertEquals(Collection.REVIEWING, g.isExamine);
        }
        // back on the list, the new name shows under review
        shadowOf(signs).receiveResult(rename, shadowOf(create).getResultCode(), shadowOf(create).getResultIntent());
        assertTrue(waitFor(() -> signRow(rv, "好运来驿站") != null));
    }

    @Test
    public void theThirdPartyTabPicksAThirdPartyTemplateOnly() throws Exception {
        Store.User user = station(server, "13900000105");
        logIn(server, user);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TemplateManage2Activity.class).putExtra("type", "3");
        Activity activity = Robolectric.buildActivity(TemplateManage2Activity.class, intent).setup().get();
        RecyclerView rv = tripartiteList(activity);
        assertTrue(waitFor(() -> titles(rv).equals("三方取件通知,拼多多买家取件码")));
        // This template only gives its toast, and the screen stays open.
        click(row(rv, "拼多多买家取件码").findViewById(R.id.ll_content));
        assertEquals("此模板仅供拼多多买家主动获取短信使用！", toastText());
        click(row(rv, "三方取件通知").findViewById(R.id.ll_content));
        assertTrue(activity.isFinishing());
        String tid;
        synchronized (server.store()) {
            tid = user.templates.get(0).tid;
        }
        assertTrue(shadowOf(activity).getResultIntent().getStringExtra("json").contains("\"tid\":\"" + tid + "\""));
    }

    /** The list of the third-party tab (the second list inside fl_fragment). */
    static RecyclerView tripartiteList(Activity activity) {
        // Assumes the fragment is attached and its view created. Otherwise this throws a
        // NullPointerException.
        androidx.fragment.app.Fragment f = ((androidx.fragment.app.FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag(com.renrobex.station.ui.template.ui.TripartiteTemplateFragment.class.getName());
        return f.getView().findViewById(R.id.rv_temp_list);
    }

    /** Picks the wheel entry at index in the picker dialog on screen and confirms it. */
    static void pick(int index) {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.NumberPicker wheel = find(d.getWindow().getDecorView(), android.widget.NumberPicker.class, null);
        wheel.setValue(index);
        find(d.getWindow().getDecorView(), TextView.class, "确定").performClick();
        com.renrobex.station.Stations.idle();
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T find(View v, Class<T> type, String text) {
        if (type.isInstance(v) && (text == null || text.contentEquals(((TextView) v).getText()))) return (T) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                T t = find(((android.view.ViewGroup) v).getChildAt(i), type, text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /**
     * Same as titles, but reads tv_info_title from third-party info rows.
     */
    static String infoTitles(RecyclerView rv) {
        layOut(rv);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView tv = rv.getChildAt(i).findViewById(R.id.tv_info_title);
            if (tv != null) sb.append(sb.length() > 0 ? "," : "").append(tv.getText());
        }
        return sb.toString();
    }

    @Test
    public void thirdPartyInfoIsAddedFromTheThirdPartyTab() throws Exception {
        Store.User user = station(server, "13900000106");
        logIn(server, user);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TemplateManage2Activity.class).putExtra("type", "4");
        Activity templates = Robolectric.buildActivity(TemplateManage2Activity.class, intent).setup().get();
        click(((androidx.fragment.app.FragmentActivity) templates).getSupportFragmentManager()
                .findFragmentByTag(com.renrobex.station.ui.template.ui.TripartiteTemplateFragment.class.getName())
                .getView().findViewById(R.id.ll_third_info));
        Intent manage = shadowOf(templates).getNextStartedActivity();
        assertEquals(ThirdInfoActivity.class.getName(), manage.getComponent().getClassName());
        ThirdInfoActivity list = Robolectric.buildActivity(ThirdInfoActivity.class, manage).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv_data_list);

        click(list.findViewById(R.id.tv_right_title));
        Intent add = shadowOf(list).getNextStartedActivity();
        assertEquals(ThirdInfoCreateActivity.class.getName(), add.getComponent().getClassName());
        ThirdInfoCreateActivity create = Robolectric.buildActivity(ThirdInfoCreateActivity.class, add).setup().get();
        ((EditText) create.findViewById(R.id.et_info_name)).setText("幸福驿站");
        ((EditText) create.findViewById(R.id.et_info_tell)).setText("13900001234");
        click(create.findViewById(R.id.tv_submit_info));
        // Submitting before a start time is picked is refused with this toast.
        assertEquals("请选择开始营业时间！", toastText());
        click(create.findViewById(R.id.tv_info_startTime));
        // Wheel indices 8 and 20 give the stored time "08:00-20:00", so an index maps to that
        // hour.
        pick(8);
        click(create.findViewById(R.id.tv_info_endTime));
        pick(20);
        ((EditText) create.findViewById(R.id.et_info_address)).setText("幸福路1号");
        click(create.findViewById(R.id.tv_submit_info));
        assertTrue(waitFor(create::isFinishing));
        synchronized (server.store()) {
            Collection.ThirdInfo t = Collection.data(user).thirdInfos.get(0);
            // All fields are joined into one string so a single assertion covers them; the examine
            // value ends up as 2.
            assertEquals("幸福驿站|13900001234|08:00-20:00|幸福路1号|2",
                    t.title + "|" + t.tell + "|" + t.time + "|" + t.address + "|" + t.isExamine);
        }
        shadowOf(list).receiveResult(add, shadowOf(create).getResultCode(), shadowOf(create).getResultIntent());
        assertTrue(waitFor(() -> infoTitles(rv).equals("幸福驿站")));
    }

    @Test
    public void anExampleTextFillsTheTemplateContent() throws Exception {
        Store.User user = station(server, "13900000107");
        Store.Template t = template(user, "语音通知", "您的包裹已到驿站，请来取件", Collection.APPROVED, 500);
        logIn(server, user);

        Intent edit = new Intent(RuntimeEnvironment.getApplication(), EditTemplateActivity.class)
                .putExtra("tid", t.tid).putExtra("tempType", "2");
        EditTemplateActivity activity = Robolectric.buildActivity(EditTemplateActivity.class, edit).setup().get();
        EditText content = activity.findViewById(R.id.et_temp_content);
        assertTrue(waitFor(() -> content.getText().length() > 0));
        click(activity.findViewById(R.id.tv_template_example));
        Intent examples = shadowOf(activity).getNextStartedActivity();
        assertEquals(TemplateExampleActivity.class.getName(), examples.getComponent().getClassName());
        Activity list = Robolectric.buildActivity(TemplateExampleActivity.class, examples).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv_data_template);
        layOut(rv);
        // Takes the fourth example (index 3). Its text must then appear inside the editor content.
        click(rv.getChildAt(3).findViewById(R.id.tv_modify));
        assertTrue(list.isFinishing());
        shadowOf(activity).receiveResult(examples, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertTrue(content.getText().toString(), content.getText().toString().contains("请到幸福里小区10号楼2号车库取快递"));
    }

    /**
     * Seeds an info record with fixed phone, hours and address. The hours string returns as
     * third_time in the select JSON.
     */
    static Collection.ThirdInfo thirdInfo(Store.User user, int id, String title, int examine) {
        synchronized (server.store()) {
            Collection.ThirdInfo t = new Collection.ThirdInfo();
            t.id = id;
            t.title = title;
            t.tell = "13900001234";
            t.time = "08:00-20:00";
            t.address = "幸福路1号";
            t.isExamine = examine;
            Collection.data(user).thirdInfos.add(t);
            return t;
        }
    }

    /**
     * Throws with the title when no row matches, instead of returning null.
     */
    static View infoRow(RecyclerView rv, String title) {
        layOut(rv);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView tv = rv.getChildAt(i).findViewById(R.id.tv_info_title);
            if (tv != null && title.contentEquals(tv.getText())) return rv.getChildAt(i);
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void aSendPicksThirdPartyInfoAndOneIsDeleted() throws Exception {
        Store.User user = station(server, "13900000108");
        thirdInfo(user, 91, "东门驿站", Collection.APPROVED);
        thirdInfo(user, 92, "西门驿站", Collection.REFUSED);
        logIn(server, user);

        ThirdInfoSelectActivity select = Robolectric.buildActivity(ThirdInfoSelectActivity.class).setup().get();
        RecyclerView rv = select.findViewById(R.id.rv_data_list);
        assertTrue(waitFor(() -> infoTitles(rv).equals("东门驿站,西门驿站")));

        // Deleting through the confirm dialog removes the row and also the Store record.
        click(infoRow(rv, "西门驿站").findViewById(R.id.ll_delete));
        click(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        assertTrue(waitFor(() -> infoTitles(rv).equals("东门驿站")));
        synchronized (server.store()) {
            assertEquals(1, Collection.data(user).thirdInfos.size());
        }

        // Picking the remaining row finishes the screen with JSON holding id 91 and the hours.
        click(infoRow(rv, "东门驿站").findViewById(R.id.cc_content));
        assertTrue(select.isFinishing());
        String json = shadowOf(select).getResultIntent().getStringExtra(ThirdInfoSelectActivity.EXTRA_THIRD_INFO);
        assertTrue(json, json.contains("\"id\":91") && json.contains("\"third_time\":\"08:00-20:00\""));
    }

    @Test
    public void aFailedDeleteDoesNotBlockTheScreen() throws Exception {
        Store.User user = station(server, "13900000111");
        thirdInfo(user, 93, "南门驿站", Collection.APPROVED);
        logIn(server, user);

        ThirdInfoSelectActivity select = Robolectric.buildActivity(ThirdInfoSelectActivity.class).setup().get();
        RecyclerView rv = select.findViewById(R.id.rv_data_list);
        assertTrue(waitFor(() -> infoTitles(rv).equals("南门驿站")));

        // Points the base URL at port 1 on the local host, where the connection is refused, so the
        // delete fails. The finally block restores the URL so later requests reach the server
        // again.
        String base = System.getProperty("station.base.url");
        System.setProperty("station.base.url", "http://127.0.0.1:1");
        try {
            click(infoRow(rv, "南门驿站").findViewById(R.id.ll_delete));
            click(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
            // Passes once the loading dialog exists and is no longer shown after the failure.
            assertTrue(waitFor(() -> select.loadingDialog != null && !select.loadingDialog.isShowing()));
        } finally {
            System.setProperty("station.base.url", base);
        }
    }

    @Test
    public void theMainAccountFiltersTemplatesBySubAccount() throws Exception {
        Store.User user = station(server, "13900000109");
        Store.SubAccount sub;
        synchronized (server.store()) {
            // The second template is moved to the sub account's uid, so the filter has something
            // to separate.
            sub = server.store().addSubAccount(user, "xiaozhang", "小张", "pass123");
        }
        template(user, "站长模板", "您的包裹已到驿站，请来取件", Collection.APPROVED, 600);
        Store.Template t = template(user, "小张模板", "包裹到了，请尽快来取件", Collection.APPROVED, 700);
        synchronized (server.store()) {
            t.zid = sub.uid;
        }
        logIn(server, user);
        com.renrobex.station.bean.litepal.SettingLitepal setting =
                org.litepal.LitePal.findFirst(com.renrobex.station.bean.litepal.SettingLitepal.class);
        // Account type 1 is written after logIn has stored the setting, and before the list is
        // built.
        setting.setAccountType(1);
        setting.save();

        Activity activity = Robolectric.buildActivity(TemplateManage2Activity.class).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rv_temp_list);
        assertTrue(waitFor(() -> titles(rv).equals("小张模板,站长模板")));
        View filter = activity.findViewById(R.id.rl_template_filter);
        assertEquals(View.VISIBLE, filter.getVisibility());

        click(filter);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView accounts = popup.findViewById(R.id.rv_data_account);
        layOut(accounts);
        // Two accounts are listed. Index 1 selects the sub account, which leaves only its
        // template.
        assertEquals(2, accounts.getChildCount());
        click(accounts.getChildAt(1));
        click(popup.findViewById(R.id.tv_send_confirm));
        assertTrue(waitFor(() -> titles(rv).equals("小张模板")));
    }

    @Test
    public void aRefusedTemplateIsResubmittedFromItsRow() throws Exception {
        Store.User user = station(server, "13900000110");
        // Signature s1 is seeded so the refused template's sid resolves on resubmit.
        sign(user, "s1", "驿站通知", Collection.APPROVED);
        Store.Template t = template(user, "催取通知", "您的包裹还未取走，请尽快来取", Collection.REFUSED, 500);
        synchronized (server.store()) {
            t.type = 1;
            t.sid = "s1";
        }
        logIn(server, user);

        Activity list = Robolectric.buildActivity(TemplateManage2Activity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.rv_temp_list);
        assertTrue(waitFor(() -> titles(rv).equals("催取通知")));
        TextView submit = row(rv, "催取通知").findViewById(R.id.tv_submit);
        // A refused row shows a resubmit label. Tapping it moves the template back to REVIEWING
        // without opening the editor.
        assertEquals("重新提交", submit.getText().toString());
        click(submit);
        assertTrue(waitFor(() -> {
            synchronized (server.store()) {
                return t.isExamine == Collection.REVIEWING;
            }
        }));
    }
}
