/*
 * Drives the customer screens under Robolectric against the stub server's Store to check two batch
 * jobs: moving selected customers to another group, and uploading rows from the device's contacts
 * provider. station seeds a logged-in user, openGroup reaches the customer list through the group
 * list just as a tap would, and each test then acts on the views and checks both the toasts and
 * the stored customers. Every read or write of the Store in these tests holds the store's monitor.
 * Contacts.rows is static and shared, so the test that registers the provider clears it first.
 */
package com.renrobex.station.ui.customer;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.renrobex.station.R;
import com.renrobex.station.Stations;
import com.renrobex.station.ui.customer.ui.CustomerListActivity;
import com.renrobex.station.ui.customer.ui.CustomerManageActivity;
import com.renrobex.station.ui.dialog.MultiGroupDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.Store;

import static com.renrobex.station.ui.customer.CustomerJobsTest.clickText;
import static com.renrobex.station.ui.customer.CustomerJobsTest.texts;
import static com.renrobex.station.ui.customer.CustomerJobsTest.textOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Moving several customers to another group, and uploading the phone's contacts. */
@RunWith(RobolectricTestRunner.class)
public class CustomerBatchJobsTest extends Stations.WithServer {
    /** The phone's contacts, as the contacts provider answers them (display_name, data1). */
    public static class Contacts extends ContentProvider {
        /**
         * Static so the test can fill it after Robolectric has created the provider instance. It
         * also outlives each test, which is why it is cleared before use. Each array is one row,
         * in the column order display_name, data1.
         */
        static final List<String[]> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query gets the same answer: uri, projection, selection and sort order are
            // ignored. The cursor always has just these two columns and all rows in insertion
            // order. An empty list gives an empty cursor, which is the no-contacts case of the
            // upload test.
            MatrixCursor c = new MatrixCursor(new String[]{"display_name", "data1"});
            for (String[] row : rows) c.addRow(row);
            return c;
        }

        /**
         * The provider is read-only: type, insert, delete and update do nothing and report no
         * result.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Seeds groups g1 and g2 and three customers c1 to c3, all of them in g1, before logging in.
     * Each customer takes a fresh rev from nextRev.
     */
    private static Store.User station(String mobile) {
        Store.User u = Stations.station(server, mobile);
        // The Store is shared with the stub server, so the seeding holds its monitor, the same one
        // every assertion takes.
        synchronized (server.store()) {
            u.customerGroups.put("g1", "老客户");
            u.customerGroups.put("g2", "新客户");
            for (String[] c : new String[][]{{"c1", "13900000001", "李四"}, {"c2", "13900000002", "王五"}, {"c3", "13900000003", "赵六"}}) {
                Store.Customer x = new Store.Customer();
                x.cid = c[0];
                x.mobile = c[1];
                x.nickName = c[2];
                x.gid = "g1";
                x.groupName = "老客户";
                x.rev = server.store().nextRev();
                u.customers.put(x.cid, x);
            }
        }
        Stations.logIn(server, u);
        return u;
    }

    /** Opens the group titled title from the group list, as a tap on its row does. */
    private static CustomerListActivity openGroup(String title) throws Exception {
        // The group list fills asynchronously, so the test waits for the title to appear before
        // clicking it.
        CustomerManageActivity manage = Robolectric.buildActivity(CustomerManageActivity.class).setup().get();
        RecyclerView groups = manage.findViewById(R.id.activity_cus_manage_rv_dataList);
        assertTrue(Stations.waitFor(() -> texts(groups).contains(title)));
        assertTrue(clickText(groups, title));
        // The tap only records the intent. Building the list activity from that very intent keeps
        // whatever extras the row put in, such as the gid.
        Intent next = shadowOf(manage).getNextStartedActivity();
        assertEquals(CustomerListActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(CustomerListActivity.class, next).setup().get();
    }

    @Test
    public void selectedCustomersMoveToTheGroupPicked() throws Exception {
        Store.User u = station("13811120001");
        CustomerListActivity list = openGroup("老客户");
        RecyclerView rows = list.findViewById(R.id.activity_customer_list_rv_dataList);
        assertTrue(Stations.waitFor(() -> texts(rows).contains("13900000001")));

        Stations.click(list.findViewById(R.id.activity_customer_list_tv_setting));
        PopupWindow settings = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // 批量分组 in the settings popup switches the list into batch-move mode, and the submit
        // button's label confirms it.
        assertTrue(clickText(settings.getContentView(), "批量分组"));
        Stations.idle();
        assertEquals("批量分组", ((android.widget.TextView) list.findViewById(R.id.btn_submit)).getText().toString());
        Stations.click(list.findViewById(R.id.btn_submit));
        // With nothing selected, submitting must be refused with a toast.
        assertEquals("请先选择要分组的客户", Stations.toastText());

        // select 李四 and 王五, pick 新客户 and confirm
        texts(rows);
        // The texts(rows) call just above is there only for its layout pass, which creates the row
        // views this loop walks. Without it getChildCount could be zero and nothing would be
        // selected.
        for (int i = 0; i < rows.getChildCount(); i++) {
            String row = textOf(rows.getChildAt(i));
            if (row.contains("13900000001") || row.contains("13900000002")) {
                // Rows are selected by clicking their content view. The row with c3's number is
                // left unselected so the test can check that it stays in g1.
                rows.getChildAt(i).findViewById(R.id.adapter_list_customer_item_rl_content).performClick();
            }
        }
        Stations.idle();
        Stations.click(list.findViewById(R.id.btn_submit));
        PopupWindow groups = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup opened by submit must be a new one that is showing, not the settings popup
        // still reported as the latest.
        assertTrue(groups != settings && groups.isShowing());
        assertTrue(clickText(groups.getContentView(), "新客户"));
        Stations.idle();
        // Picking 新客户 brings up a MultiGroupDialog, which must be confirmed.
        assertTrue(ShadowDialog.getLatestDialog() instanceof MultiGroupDialog);
        Stations.click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_modify_temp_tv_ok));
        // c1's number leaving the g1 list is the sign that the move has completed.
        assertTrue(Stations.waitFor(() -> !texts(rows).contains("13900000001")));
        assertEquals("分组成功", Stations.toastText());
        assertTrue(texts(rows).contains("13900000003"));
        // The bottom bar hides again once the batch is over.
        assertEquals(View.GONE, list.findViewById(R.id.ll_customer_list_bottom).getVisibility());
        synchronized (server.store()) {
            // Moved customers get both a new gid and a new groupName. c3 was never selected and
            // keeps g1.
            assertEquals("g2", u.customers.get("c1").gid);
            assertEquals("新客户", u.customers.get("c2").groupName);
            assertEquals("g1", u.customers.get("c3").gid);
        }
    }

    @Test
    public void thePhonesContactsAreUploadedIntoTheContactsGroup() throws Exception {
        Store.User u = station("13811120002");
        // The permission and the provider must be in place before the list opens. Registering
        // under ContactsContract.AUTHORITY routes contacts queries to Contacts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        // rows is static, so leftovers from an earlier test are removed here.
        Contacts.rows.clear();
        CustomerListActivity list = openGroup("手机通讯录");
        View upload = list.findViewById(R.id.btn_submit_upload);
        assertTrue(Stations.waitFor(() -> "上传通讯录".equals(((android.widget.TextView) upload).getText().toString())));

        // no contacts on the phone
        Stations.click(upload);
        assertEquals("未获取到通讯录数据", Stations.toastText());

        // One number is formatted with dashes and the other equals c1's. The list must show the
        // first as 13900000008, so the dashes are dropped. The second number matches c1, whose
        // group becomes 手机通讯录.
        Contacts.rows.add(new String[]{"周八", "139-0000-0008"});
        Contacts.rows.add(new String[]{"李四", "13900000001"});
        Stations.click(upload);
        RecyclerView rows = list.findViewById(R.id.activity_customer_list_rv_dataList);
        // The last toast is passed as the failure message, so a failed upload reports why.
        assertTrue(Stations.toastText(), Stations.waitFor(() -> texts(rows).contains("13900000008")));
        assertTrue(texts(rows).contains("13900000001"));
        synchronized (server.store()) {
            Store.Customer c = null;
            // The new customer's cid is assigned by the server, so it is found by number. Its
            // display_name must have become its nickName.
            for (Store.Customer x : u.customers.values()) if (x.mobile.equals("13900000008")) c = x;
            assertNotNull(c);
            assertEquals("周八", c.nickName);
            assertEquals("手机通讯录", c.groupName);
            assertEquals("手机通讯录", u.customers.get("c1").groupName);
        }
    }
}
