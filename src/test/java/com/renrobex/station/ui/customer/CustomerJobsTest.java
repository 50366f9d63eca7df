/*
 * Robolectric tests for single-customer and group jobs on the customer screens: group counts and
 * search within a group, creating and renaming a group, search across all groups, adding a
 * customer and overwriting a duplicate number, adding to the blacklist, and batch deletion.
 * loggedInStation seeds the stub server's Store and logs in, and activities are built straight
 * from intents. The static helpers texts, textOf and clickText read and tap view trees, and
 * CustomerBatchJobsTest imports them as well. Children of a view exist only after a layout pass:
 * texts and clickText run one first, textOf does not.
 */
package com.renrobex.station.ui.customer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrobex.station.R;
import com.renrobex.station.Stations;
import com.renrobex.station.ui.customer.ui.CustomerGroupModifyActivity;
import com.renrobex.station.ui.customer.ui.CustomerListActivity;
import com.renrobex.station.ui.customer.ui.CustomerManageActivity;
import com.renrobex.station.ui.customer.ui.CustomerModifyActivity;
import com.renrobex.station.ui.customer.ui.CustomerSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CustomerJobsTest extends Stations.WithServer {
    /** A station with group "老客户" (gid g1) holding two customers, logged in. */
    static Store.User loggedInStation(String mobile) {
        // c3 gets gid "0" and an empty group name, which is how an ungrouped customer is stored
        // here. It is the customer counted under 未分组 and kept out of the g1 list.
        Store.User u = Stations.station(server, mobile);
        synchronized (server.store()) {
            u.customerGroups.put("g1", "老客户");
            customer(u, "c1", "13900000001", "李四", "g1", "老客户");
            customer(u, "c2", "13900000002", "王五", "g1", "老客户");
            customer(u, "c3", "13900000003", "赵六", "0", "");
        }
        Stations.logIn(server, u);
        return u;
    }

    /**
     * Builds a customer with a fresh rev and files it under its cid, replacing any customer
     * already stored with that cid. Callers hold the store's monitor, as loggedInStation does,
     * because nextRev and the map belong to the server's Store.
     */
    static Store.Customer customer(Store.User u, String cid, String mobile, String name, String gid, String group) {
        Store.Customer c = new Store.Customer();
        c.cid = cid;
        c.mobile = mobile;
        c.nickName = name;
        c.gid = gid;
        c.groupName = group;
        c.rev = server.store().nextRev();
        u.customers.put(cid, c);
        return c;
    }

    /** The texts shown under root, after a layout pass. */
    public static List<String> texts(View root) {
        // Exact 1080 by 4000 specs give the view a fixed size, so a RecyclerView binds only the
        // rows that fit. A row placed below 4000 pixels would not be created, and its texts would
        // be missing.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        List<String> out = new ArrayList<>();
        // Texts are collected depth-first, parent before children. The tests rely on this order
        // when they read a group's count as the entry right after its name.
        collect(root, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A view that is INVISIBLE or GONE is skipped together with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        // Buttons and EditTexts are TextViews too, so their texts are collected as well.
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /**
     * Joins a subtree's visible texts with no separator, for substring checks on one row. It does
     * no layout, so callers first run texts on an ancestor.
     */
    public static String textOf(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return String.join("", out);
    }

    /**
     * Replaces the field's text directly rather than typing it key by key.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void groupsShowWithCountsAndAGroupListsAndSearchesItsCustomers() throws Exception {
        loggedInStation("13811110001");
        CustomerManageActivity manage = Robolectric.buildActivity(CustomerManageActivity.class).setup().get();
        RecyclerView groups = manage.findViewById(R.id.activity_cus_manage_rv_dataList);
        assertTrue(Stations.waitFor(() -> texts(groups).contains("老客户")));
        List<String> shown = texts(groups);
        // The Store holds only g1, yet 黑名单 and 未分组 must be listed too.
        assertTrue(shown.toString(), shown.contains("黑名单") && shown.contains("未分组"));
        // Each count is the text right after its group name: two spaces, then the number in
        // brackets. g1 holds c1 and c2, giving "  (2)". c3 alone is ungrouped, giving "  (1)".
        assertEquals("  (2)", shown.get(shown.indexOf("老客户") + 1));
        assertEquals("  (1)", shown.get(shown.indexOf("未分组") + 1));

        // a tap on the group opens its customer list
        View row = null;
        // If several children contain 老客户, the last one is taken. The click only records the next
        // intent, which must carry gid g1.
        for (int i = 0; i < groups.getChildCount(); i++) {
            if (textOf(groups.getChildAt(i)).contains("老客户")) row = groups.getChildAt(i);
        }
        row.performClick();
        Intent next = shadowOf(manage).getNextStartedActivity();
        assertEquals(CustomerListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("g1", next.getStringExtra("gid"));

        CustomerListActivity list = Robolectric.buildActivity(CustomerListActivity.class, next).setup().get();
        RecyclerView rows = list.findViewById(R.id.activity_customer_list_rv_dataList);
        assertTrue(Stations.waitFor(() -> texts(rows).contains("13900000001")));
        assertTrue(texts(rows).contains("13900000002"));
        // c3 is ungrouped and must not appear in g1's list.
        assertFalse(texts(rows).contains("13900000003"));

        // an empty keyword is refused; the last four digits find the one customer
        Stations.click(list.findViewById(R.id.activity_customer_list_tv_search));
        assertEquals("请输入姓名或手机号后四位", Stations.toastText());
        // 0002 matches only the last four digits of c2's number 13900000002. So c1 must disappear
        // from the list while c2's name stays.
        type(list, R.id.activity_customer_list_et_key, "0002");
        Stations.click(list.findViewById(R.id.activity_customer_list_tv_search));
        assertTrue(Stations.waitFor(() -> !texts(rows).contains("13900000001")));
        assertTrue(texts(rows).contains("王五"));
    }

    @Test
    public void aGroupIsCreatedAndRenamed() throws Exception {
        Store.User u = loggedInStation("13811110002");
        CustomerGroupModifyActivity add = Robolectric.buildActivity(CustomerGroupModifyActivity.class).setup().get();
        // A one-character name is below the 2 to 10 length that the toast asks for.
        type(add, R.id.activity_cus_group_modify_et_groupName, "快");
        Stations.click(add.findViewById(R.id.activity_cus_group_modify_tv_ok));
        assertEquals("请输入长度在2~10之间的分组名称", Stations.toastText());
        type(add, R.id.activity_cus_group_modify_et_groupName, "快递常客");
        Stations.click(add.findViewById(R.id.activity_cus_group_modify_tv_ok));
        // A successful save finishes the activity. The toast is passed as the failure message.
        assertTrue(Stations.toastText(), Stations.waitFor(add::isFinishing));
        String gid;
        synchronized (server.store()) {
            assertTrue(u.customerGroups.containsValue("快递常客"));
            gid = null;
            // The new gid is assigned by the server, so it is looked up by name. If two groups
            // share that name, the last one in iteration order wins.
            for (java.util.Map.Entry<String, String> e : u.customerGroups.entrySet()) {
                if (e.getValue().equals("快递常客")) gid = e.getKey();
            }
        }

        // Passing gid and gname opens the screen in rename mode, with the field prefilled with the
        // current name.
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), CustomerGroupModifyActivity.class)
                .putExtra("gid", gid).putExtra("gname", "快递常客");
        CustomerGroupModifyActivity rename = Robolectric.buildActivity(CustomerGroupModifyActivity.class, edit).setup().get();
        assertEquals("快递常客", ((EditText) rename.findViewById(R.id.activity_cus_group_modify_et_groupName)).getText().toString());
        type(rename, R.id.activity_cus_group_modify_et_groupName, "老主顾");
        Stations.click(rename.findViewById(R.id.activity_cus_group_modify_tv_ok));
        assertTrue(Stations.waitFor(rename::isFinishing));
        // The new name is also handed back in the activity's result intent.
        assertEquals("老主顾", shadowOf(rename).getResultIntent().getStringExtra("gname"));
        synchronized (server.store()) {
            assertEquals("老主顾", u.customerGroups.get(gid));
        }
    }

    @Test
    public void searchAllFindsCustomersOfEveryGroup() throws Exception {
        loggedInStation("13811110003");
        CustomerSearchActivity search = Robolectric.buildActivity(CustomerSearchActivity.class).setup().get();
        Stations.click(search.findViewById(R.id.activity_customer_search_tv_search));
        assertEquals(search.getString(R.string.customer_input_search_hint), Stations.toastText());
        // 1390000000 is a prefix of all three seeded numbers, so every customer matches, whatever
        // its group.
        type(search, R.id.activity_customer_search_et_searchKey, "1390000000");
        Stations.click(search.findViewById(R.id.activity_customer_search_tv_search));
        RecyclerView rows = search.findViewById(R.id.activity_customer_search_rv_dataList);
        assertTrue(Stations.waitFor(() -> texts(rows).contains("13900000003")));
        List<String> shown = texts(rows);
        // The ungrouped c3 is labelled 未分组客户 here, unlike the 未分组 shown in the group list.
        assertTrue(shown.toString(), shown.contains("13900000001") && shown.contains("老客户") && shown.contains("未分组客户"));
    }

    @Test
    public void aCustomerIsAddedAndADuplicateNumberOverwritesTheOldOne() throws Exception {
        Store.User u = loggedInStation("13811110004");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerModifyActivity.class).putExtra("gid", "g1");
        CustomerModifyActivity add = Robolectric.buildActivity(CustomerModifyActivity.class, intent).setup().get();
        // gid g1 preselects 老客户, whose name appears once the groups have loaded.
        assertTrue(Stations.waitFor(() -> "老客户".equals(((TextView) add.findViewById(R.id.tv_group_name)).getText().toString())));
        // A 7-digit number is refused, and the toast asks for a phone number.
        type(add, R.id.activity_customer_modify_et_mobile, "1390000");
        type(add, R.id.activity_customer_modify_et_nickName, "钱七");
        Stations.click(add.findViewById(R.id.activity_customer_modify_tv_ok));
        assertEquals("请输入手机号", Stations.toastText());
        type(add, R.id.activity_customer_modify_et_mobile, "13900000007");
        type(add, R.id.activity_customer_modify_et_remark, "常取件");
        Stations.click(add.findViewById(R.id.activity_customer_modify_tv_ok));
        // A successful add finishes the screen. The new customer is found by number, since its cid
        // comes from the server, and must carry the remark and g1.
        assertTrue(Stations.waitFor(add::isFinishing));
        synchronized (server.store()) {
            Store.Customer c = null;
            for (Store.Customer x : u.customers.values()) if (x.mobile.equals("13900000007")) c = x;
            assertNotNull(c);
            assertEquals("钱七", c.nickName);
            assertEquals("常取件", c.remark);
            assertEquals("g1", c.gid);
        }

        // the number of 李四 again: the server names him and the user overwrites him
        CustomerModifyActivity again = Robolectric.buildActivity(CustomerModifyActivity.class, intent).setup().get();
        // The same intent opens a second add screen. The result of this wait is not asserted; the
        // dialog wait below is the one that must succeed.
        Stations.waitFor(() -> "老客户".equals(((TextView) again.findViewById(R.id.tv_group_name)).getText().toString()));
        type(again, R.id.activity_customer_modify_et_mobile, "13900000001");
        type(again, R.id.activity_customer_modify_et_nickName, "李四新");
        // c1's number already exists, so submitting raises a MessageDialog instead of finishing.
        // Choosing 覆盖 writes over c1.
        Stations.click(again.findViewById(R.id.activity_customer_modify_tv_ok));
        assertTrue(Stations.waitFor(() -> ShadowDialog.getLatestDialog() instanceof com.renrobex.station.ui.dialog.MessageDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).toString(), clickText(dialog.getWindow().getDecorView(), "覆盖"));
        assertTrue(Stations.toastText(), Stations.waitFor(again::isFinishing));
        synchronized (server.store()) {
            assertEquals("李四新", u.customers.get("c1").nickName);
            // c1 is updated in place under its own cid, with status 1, the value the undeleted c2
            // keeps in the delete test.
            assertEquals(1, u.customers.get("c1").status);
        }
    }

    @Test
    public void theBlacklistNeedsAPurpose() throws Exception {
        Store.User u = loggedInStation("13811110005");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerModifyActivity.class).putExtra("gid", "g1");
        CustomerModifyActivity add = Robolectric.buildActivity(CustomerModifyActivity.class, intent).setup().get();
        assertTrue(Stations.waitFor(() -> "老客户".equals(((TextView) add.findViewById(R.id.tv_group_name)).getText().toString())));
        // The blacklist purpose section is hidden while an ordinary group is chosen.
        assertEquals(View.GONE, add.findViewById(R.id.cc_black_auth).getVisibility());
        // picks 黑名单 in the group dialog
        Stations.click(add.findViewById(R.id.ll_select_customer_group));
        // listView is read directly from the dialog, which is cast to
        // app.dialog.CustomerGroupDialog.
        Dialog groups = ShadowDialog.getLatestDialog();
        // the dialog scrolls to the group now chosen, the last one; 黑名单 is above it
        ((app.dialog.CustomerGroupDialog) groups).listView.scrollToPosition(0);
        assertTrue(texts(groups.getWindow().getDecorView()).toString(), clickText(groups.getWindow().getDecorView(), "黑名单"));
        Stations.idle();
        assertEquals("黑名单", ((TextView) add.findViewById(R.id.tv_group_name)).getText().toString());
        // Choosing 黑名单 shows the purpose section.
        assertEquals(View.VISIBLE, add.findViewById(R.id.cc_black_auth).getVisibility());
        type(add, R.id.activity_customer_modify_et_mobile, "13900000009");
        type(add, R.id.activity_customer_modify_et_nickName, "坏人");
        Stations.click(add.findViewById(R.id.activity_customer_modify_tv_ok));
        // The save is refused until at least one purpose is ticked.
        assertEquals("请选择至少一项加入黑名单的目的", Stations.toastText());
        // Ticking cb_no_rk_tip alone is enough, and it is stored as blacklistAuth 1.
        Stations.click(add.findViewById(R.id.cb_no_rk_tip));
        Stations.click(add.findViewById(R.id.activity_customer_modify_tv_ok));
        assertTrue(Stations.waitFor(add::isFinishing));
        synchronized (server.store()) {
            Store.Customer c = null;
            for (Store.Customer x : u.customers.values()) if (x.mobile.equals("13900000009")) c = x;
            assertEquals("黑名单", c.groupName);
            assertEquals(1, c.blacklistAuth);
        }
    }

    @Test
    public void severalCustomersAreDeletedAtOnce() throws Exception {
        Store.User u = loggedInStation("13811110006");
        // The list is built straight from an intent with gid and title, skipping the group list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerListActivity.class)
                .putExtra("gid", "g1").putExtra("title", "老客户");
        CustomerListActivity list = Robolectric.buildActivity(CustomerListActivity.class, intent).setup().get();
        RecyclerView rows = list.findViewById(R.id.activity_customer_list_rv_dataList);
        assertTrue(Stations.waitFor(() -> texts(rows).contains("13900000001")));

        // settings popup: 批量删除, then nothing selected
        Stations.click(list.findViewById(R.id.activity_customer_list_tv_setting));
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(clickText(popup.getContentView(), "批量删除"));
        Stations.idle();
        assertEquals("批量删除", ((TextView) list.findViewById(R.id.btn_submit)).getText().toString());
        Stations.click(list.findViewById(R.id.btn_submit));
        // With nothing selected, batch delete is refused with a toast.
        assertEquals("请先选择要删除的客户", Stations.toastText());

        // select 李四 and confirm
        texts(rows);
        // The texts(rows) call just above lays the list out, so its row views exist for this loop.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (textOf(rows.getChildAt(i)).contains("13900000001")) {
                rows.getChildAt(i).findViewById(R.id.adapter_list_customer_item_rl_content).performClick();
            }
        }
        Stations.idle();
        // The counter shows how many rows are selected, here one.
        assertEquals("已选(1)", ((TextView) list.findViewById(R.id.tv_total)).getText().toString());
        Stations.click(list.findViewById(R.id.btn_submit));
        Dialog confirm = ShadowDialog.getLatestDialog();
        Stations.idle();
        // If another dialog or a toast came up instead of the NewDeleteItemDialog, the toast text
        // is reported.
        assertTrue(Stations.toastText(), confirm instanceof com.renrobex.station.ui.dialog.NewDeleteItemDialog);
        confirm.findViewById(R.id.dialog_modify_temp_tv_ok).performClick();
        assertTrue(Stations.waitFor(() -> !texts(rows).contains("13900000001")));
        assertTrue(texts(rows).contains("13900000002"));
        synchronized (server.store()) {
            // Deletion keeps c1 in the store but sets its status to 0. c2 was not selected and
            // stays at 1.
            assertEquals(0, u.customers.get("c1").status);
            assertEquals(1, u.customers.get("c2").status);
        }
    }

    /** Clicks the first view under root whose own text is text (or its clickable parent). */
    public static boolean clickText(View root, String text) {
        // Lays the tree out first, so that list rows exist to be searched.
        texts(root);
        return clickIn(root, text);
    }

    /**
     * Matches the whole text exactly, searching depth-first, and stops at the first hit. Unlike
     * collect, it does not check visibility.
     */
    private static boolean clickIn(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            View v = root;
            while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
            v.performClick();
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (clickIn(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
