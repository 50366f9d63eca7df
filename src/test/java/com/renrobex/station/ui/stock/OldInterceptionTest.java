/*
 * Exercises the older interception flow in one test. It first creates a label on the label screen,
 * which the add screen then offers in its picker. It then opens the old list, starts the manual
 * add for a result, picks the label and submits two tickets. Finally it hands the add screen's
 * result back to the list by hand so that the list reloads to two rows.
 */
package com.renrobex.station.ui.stock;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrobex.station.R;
import com.renrobex.station.Stations;
import com.renrobex.station.ui.stock.ui.AddInterceptionActivity;
import com.renrobex.station.ui.stock.ui.InterceptLabelActivity;
import com.renrobex.station.ui.stock.ui.StorageInterceptionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static com.renrobex.station.ui.stock.StockManageActivityTest.rows;
import static com.renrobex.station.Stations.click;
import static com.renrobex.station.Stations.waitFor;
import static com.renrobex.station.ui.stock.StockManageActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The old interception list, its label management and the manual add (works when started). */
@RunWith(RobolectricTestRunner.class)
public class OldInterceptionTest extends Stations.WithServer {
    @Test
    public void addsALabelThenInterceptsTicketsUnderIt() throws Exception {
        Stations.logIn(server, Stations.station(server, "13811160001"));

        // label management: a name is required, then the label is listed
        ActivityController<InterceptLabelActivity> labelController = Robolectric.buildActivity(InterceptLabelActivity.class).setup();
        InterceptLabelActivity labels = labelController.get();
        click(labels.findViewById(R.id.tv_add));
        // An empty name draws the enter-label-name toast and adds nothing.
        assertEquals("请输入标签名称", Stations.toastText());
        ((EditText) labels.findViewById(R.id.et_label_key)).setText("加急件");
        click(labels.findViewById(R.id.tv_add));
        RecyclerView labelList = labels.findViewById(R.id.rl_data_list);
        assertTrue(waitFor(() -> rows(labelList) == 1));
        labelController.pause().stop().destroy();

        // the list, then its manual add with the label and two tickets
        ActivityController<StorageInterceptionActivity> listController = Robolectric.buildActivity(StorageInterceptionActivity.class).setup();
        StorageInterceptionActivity list = listController.get();
        RecyclerView rules = list.findViewById(R.id.rv_data_list);
        // The wait's result is ignored; the assertEquals that follows supplies the failure
        // message.
        waitFor(() -> rows(rules) == 0);
        assertEquals(0, rows(rules));
        click(list.findViewById(R.id.tv_add_interception));
        // The list starts the add screen for a result. The test keeps this record to feed the
        // result back by hand later.
        ShadowActivity.IntentForResult add = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(AddInterceptionActivity.class.getName(), add.intent.getComponent().getClassName());
        ActivityController<AddInterceptionActivity> addController = Robolectric.buildActivity(AddInterceptionActivity.class, add.intent).setup();
        AddInterceptionActivity a = addController.get();
        // Idle, a 500 ms sleep, then idle again give the add screen's label request time to answer
        // and its callback time to run. A single idle can miss a response that arrives after it.
        Stations.idle();
        Thread.sleep(500);
        Stations.idle();
        click(a.findViewById(R.id.rl_Intercept_label));
        RecyclerView dialogLabels = ShadowDialog.getLatestDialog().findViewById(R.id.rv_data_list);
        assertTrue(waitFor(() -> rows(dialogLabels) == 1));
        click(row(dialogLabels, 0));
        assertEquals("加急件", ((TextView) a.findViewById(R.id.tv_Intercept_label)).getText().toString());
        ((EditText) a.findViewById(R.id.et_ticket_no)).setText("73100000000061\n73100000000062");
        click(a.findViewById(R.id.tv_add_interception));
        assertTrue(waitFor(a::isFinishing));
        // Robolectric does not pass results between separately built activities. The list
        // therefore gets the add screen's result intent directly, and that makes it reload.
        shadowOf(list).receiveResult(add.intent, Activity.RESULT_OK, shadowOf(a).getResultIntent());
        assertTrue(waitFor(() -> rows(rules) == 2));
        addController.pause().stop().destroy();
        listController.pause().stop().destroy();
    }
}
