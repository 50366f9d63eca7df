/*
 * Drives the interception-rule screens against the stub server through Robolectric. Each test logs
 * in a station user under its own mobile number and opens the rule list. It reaches an add screen
 * through the list's add dialog, submits input, and then builds a fresh list to read the new count
 * from the total label. The list and the add screens share nothing but the server, so a list built
 * before an add never shows that add. total() and waitFor let the tests poll until an asynchronous
 * request has landed.
 */
package com.renrobex.station.ui.stock;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrobex.station.R;
import com.renrobex.station.Stations;
import com.renrobex.station.ui.stock.ui.ExpressNumInterceptActivity;
import com.renrobex.station.ui.stock.ui.StorageInterceptionActivity1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import static com.renrobex.station.Stations.toastText;
import static com.renrobex.station.Stations.waitFor;
import static com.renrobex.station.Stations.click;
import static com.renrobex.station.ui.stock.StockManageActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The interception list, adding rules by waybill and deleting one. */
@RunWith(RobolectricTestRunner.class)
public class InterceptionTest extends Stations.WithServer {
    /**
     * Returns the total label as plain text. Every wait compares it with an exact "共N条" string, so
     * any change to that label's format makes those waits time out rather than fail fast.
     */
    private static String total(StorageInterceptionActivity1 a) {
        return ((TextView) a.findViewById(R.id.tv_Total_number)).getText().toString();
    }

    @Test
    public void addsRulesByWaybillListsThemAndDeletesOne() throws Exception {
        // Login comes before any screen is built, so the list's first load already answers for
        // this station and can be expected to show zero rules.
        Stations.logIn(server, Stations.station(server, "13811130001"));
        StorageInterceptionActivity1 list = Robolectric.buildActivity(StorageInterceptionActivity1.class).setup().get();
        // The list fills asynchronously, so an assertion made right after setup could read the
        // label before the response arrives; waitFor keeps polling instead.
        assertTrue(waitFor(() -> "共0条".equals(total(list))));

        click(list.findViewById(R.id.tv_add_interception));
        // The add button opens a chooser dialog, and its waybill entry starts the add screen.
        // Robolectric only records that start, so the test builds the screen itself from the
        // recorded intent.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_express));
        Intent add = shadowOf(list).getNextStartedActivity();
        assertEquals(ExpressNumInterceptActivity.class.getName(), add.getComponent().getClassName());
        ExpressNumInterceptActivity screen = Robolectric.buildActivity(ExpressNumInterceptActivity.class, add).setup().get();
        EditText tickets = screen.findViewById(R.id.et_ticket_no);

        click(screen.findViewById(R.id.tv_add_interception));
        // An empty field gets the enter-waybill toast and the screen stays open.
        assertEquals("请输入运单号", toastText());
        // "12" is too short for a waybill number
        tickets.setText("73100000000001 12");
        click(screen.findViewById(R.id.tv_add_interception));
        // The numbers are split on the space. The short second one draws the red-number rule
        // message, and the screen does not finish.
        assertEquals("红色运单号不符合拦截规则,请输入正确运单号", toastText());
        tickets.setText("73100000000001 YT1000000000002");
        click(screen.findViewById(R.id.tv_add_interception));
        // The add screen finishing is the sign that the server accepted the submission.
        assertTrue(waitFor(screen::isFinishing));

        // A new list instance loads from the server again. Two numbers submitted in one entry
        // become two rules, which gives the expected "共2条".
        StorageInterceptionActivity1 again = Robolectric.buildActivity(StorageInterceptionActivity1.class).setup().get();
        assertTrue(waitFor(() -> "共2条".equals(total(again))));
        RecyclerView rules = again.findViewById(R.id.rv_data_list);
        // The delete icon only asks for confirmation. The positive button of the latest alert
        // dialog sends the delete, and the count then drops from 2 to 1.
        click(row(rules, 0).findViewById(R.id.iv_delete));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        click(confirm.getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(waitFor(() -> "共1条".equals(total(again))));
    }

    @Test
    public void editModeEnteredAgainDeletesEveryRule() throws Exception {
        Stations.logIn(server, Stations.station(server, "13811130004"));
        // The add screen is built with no intent from the list, which shows that it works when
        // started on its own.
        ExpressNumInterceptActivity screen = Robolectric.buildActivity(ExpressNumInterceptActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_ticket_no)).setText("73100000000011 YT1000000000012");
        click(screen.findViewById(R.id.tv_add_interception));
        assertTrue(waitFor(screen::isFinishing));

        StorageInterceptionActivity1 list = Robolectric.buildActivity(StorageInterceptionActivity1.class).setup().get();
        assertTrue(waitFor(() -> "共2条".equals(total(list))));
        // edit mode unselected all and left; entered again it shows every rule selected
        click(list.findViewById(R.id.tv_batch_delete));
        // Following the comment above, the first batch tap enters edit mode, select-all clears the
        // selection, and the second batch tap leaves. The third tap enters again with both rules
        // selected, so the delete removes both.
        click(list.findViewById(R.id.tv_all_select));
        click(list.findViewById(R.id.tv_batch_delete));
        click(list.findViewById(R.id.tv_batch_delete));
        click(list.findViewById(R.id.tv_delete_ticket));
        // The current toast text is the assertion message, so a rejected delete shows the reason
        // the count stayed above zero.
        assertTrue(toastText(), waitFor(() -> "共0条".equals(total(list))));
    }

    @Test
    public void addsARuleForAnExpressCompanyAndEditsItsNote() throws Exception {
        Stations.logIn(server, Stations.station(server, "13811130002"));
        StorageInterceptionActivity1 list = Robolectric.buildActivity(StorageInterceptionActivity1.class).setup().get();
        assertTrue(waitFor(() -> "共0条".equals(total(list))));
        click(list.findViewById(R.id.tv_add_interception));
        // The company entry of the same chooser dialog starts the company add screen.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_express_company));
        Intent add = shadowOf(list).getNextStartedActivity();
        com.renrobex.station.ui.stock.ui.ExpressCompanyInterceptActivity screen =
                Robolectric.buildActivity(com.renrobex.station.ui.stock.ui.ExpressCompanyInterceptActivity.class, add).setup().get();
        // Pending main-looper work runs first, so the screen's startup work is done before the
        // first tap.
        Stations.idle();
        click(screen.findViewById(R.id.tv_add_interception));
        // Submitting with no company chosen gets the choose-company toast.
        assertEquals("请选择快递公司", toastText());

        click(screen.findViewById(R.id.rl_choose_express_company));
        // The picker dialog appears only after its own loading finishes, so the test waits for a
        // dialog of that type instead of taking the latest dialog at once.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof app.dialog.ExpressPickerDialog));
        RecyclerView companies = ShadowDialog.getLatestDialog().findViewById(R.id.rv_data_list);
        // yto stays -1 when no company in the adapter has the wanted name, and the later row
        // lookup then has no valid index. The loop searches by name because the test does not fix
        // the order of the companies.
        int yto = -1;
        java.util.List<?> data = ((com.chad.library.adapter.base.BaseQuickAdapter) companies.getAdapter()).getData();
        for (int i = 0; i < data.size(); i++) {
            if ("圆通快递".equals(((com.renrobex.station.bean.entity.PostExpress) data.get(i)).getName())) yto = i;
        }
        click(row(companies, yto));
        // Picking a row copies the company name into the screen's chooser label.
        assertEquals("圆通快递", ((TextView) screen.findViewById(R.id.tv_choose_express_company)).getText().toString());
        ((EditText) screen.findViewById(R.id.et_note)).setText("整批退回");
        click(screen.findViewById(R.id.tv_add_interception));
        assertTrue(waitFor(screen::isFinishing));

        StorageInterceptionActivity1 again = Robolectric.buildActivity(StorageInterceptionActivity1.class).setup().get();
        assertTrue(waitFor(() -> "共1条".equals(total(again))));
        RecyclerView rules = again.findViewById(R.id.rv_data_list);
        com.renrobex.station.bean.entity.HttpStorageInterceptionResult.ListBean rule =
                (com.renrobex.station.bean.entity.HttpStorageInterceptionResult.ListBean)
                        ((com.chad.library.adapter.base.BaseQuickAdapter) rules.getAdapter()).getData().get(0);
        // The stored rule names the company by eid "2" and keeps the typed note as its label.
        assertEquals("2", rule.getEid());
        assertEquals("整批退回", rule.getLabel());

        // The note button of the row opens a dialog prefilled for editing, and its confirm sends
        // the new note.
        click(row(rules, 0).findViewById(R.id.tv_look_note));
        android.app.Dialog note = ShadowDialog.getLatestDialog();
        ((EditText) note.findViewById(R.id.et_note)).setText("只拦截大件");
        click(note.findViewById(R.id.tv_confirm));
        // Each poll reads the adapter's first item again, so the wait passes once the list's data
        // holds the new note.
        assertTrue(waitFor(() -> "只拦截大件".equals(((com.renrobex.station.bean.entity.HttpStorageInterceptionResult.ListBean)
                ((com.chad.library.adapter.base.BaseQuickAdapter) rules.getAdapter()).getData().get(0)).getLabel())));
    }

    @Test
    public void addsACustomRule() throws Exception {
        Stations.logIn(server, Stations.station(server, "13811130003"));
        StorageInterceptionActivity1 list = Robolectric.buildActivity(StorageInterceptionActivity1.class).setup().get();
        assertTrue(waitFor(() -> "共0条".equals(total(list))));
        click(list.findViewById(R.id.tv_add_interception));
        // The custom entry of the chooser starts the custom add screen.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_custom));
        Intent add = shadowOf(list).getNextStartedActivity();
        com.renrobex.station.ui.stock.ui.CustomExpressNumInterceptActivity screen =
                Robolectric.buildActivity(com.renrobex.station.ui.stock.ui.CustomExpressNumInterceptActivity.class, add).setup().get();
        click(screen.findViewById(R.id.tv_add_interception));
        assertEquals("请输入运单号", toastText());
        ((EditText) screen.findViewById(R.id.et_ticket_no)).setText("KD-001");
        click(screen.findViewById(R.id.tv_add_interception));
        assertTrue(waitFor(screen::isFinishing));

        StorageInterceptionActivity1 again = Robolectric.buildActivity(StorageInterceptionActivity1.class).setup().get();
        assertTrue(waitFor(() -> "共1条".equals(total(again))));
        RecyclerView rules = again.findViewById(R.id.rv_data_list);
        com.renrobex.station.bean.entity.HttpStorageInterceptionResult.ListBean rule =
                (com.renrobex.station.bean.entity.HttpStorageInterceptionResult.ListBean)
                        ((com.chad.library.adapter.base.BaseQuickAdapter) rules.getAdapter()).getData().get(0);
        assertEquals("KD-001", rule.getTicket_no());
        // Type 3 is the value this custom add stores on the rule.
        assertEquals(3, rule.getType());
    }
}
