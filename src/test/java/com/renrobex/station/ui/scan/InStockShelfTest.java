/*
 * Drives the shelf screens from end to end against the test server. ShelfManageActivity opens
 * AddShelfActivity, the added shelf then shows up in the manage list, and the row's delete button
 * empties the list again. The manage controller is kept so that a pause and resume can make the
 * list load again after the add screen finishes. The row checks depend on that order, because
 * nothing else refreshes the list.
 */
package com.renrobex.station.ui.scan;

import android.app.Dialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.renrobex.station.R;
import com.renrobex.station.ui.scan.ui.AddShelfActivity;
import com.renrobex.station.ui.scan.ui.ShelfManageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

import static com.renrobex.station.Stations.*;
import static com.renrobex.station.ui.scan.ScanScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InStockShelfTest extends com.renrobex.station.Stations.WithServer {
    @Test
    public void addAShelfThenDeleteItFromTheShelfList() throws Exception {
        Store.User user = station(server, "13900002222");
        logIn(server, user);
        ActivityController<ShelfManageActivity> list = Robolectric.buildActivity(ShelfManageActivity.class).setup();
        ShelfManageActivity manage = list.get();
        idle();
        RecyclerView rows = manage.findViewById(R.id.rv_history_shelf);

        click(manage, R.id.tv_add_shelf);
        Intent next = shadowOf(manage).getNextStartedActivity();
        assertEquals(AddShelfActivity.class.getName(), next.getComponent().getClassName());
        // The add screen is built from the same intent the manage screen started, so any extras it
        // carries reach it as they would on a device.
        AddShelfActivity add = Robolectric.buildActivity(AddShelfActivity.class, next).setup().get();

        // no shelf chosen yet
        click(add, R.id.tv_add_shelf);
        assertEquals("请选择货架号", toastText());

        click(add, R.id.tv_storage_no1);
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView options = picker.findViewById(R.id.rv_data_list);
        idle();
        // Index 1 taps the second option in the picker, and the next assertion shows that this
        // option is the letter B.
        options.getChildAt(1).performClick();
        assertEquals("B", text(add, R.id.tv_storage_no1));
        click(add, R.id.tv_add_shelf);
        assertTrue(waitFor(add::isFinishing));
        assertEquals("添加成功", toastText());

        // Pausing and resuming the manage screen is what makes it fetch its rows again; finishing
        // the add screen alone leaves them untouched.
        list.pause().resume();
        assertTrue(waitFor(() -> rows.getAdapter().getItemCount() == 1));
        idle();
        // an empty level is shown as "无-" (HistoryShelfBean)
        assertEquals("B无-", texts(rows.getChildAt(0).findViewById(R.id.tv_shelf)));
        // The delete button sits inside the first row. The count dropping to zero, together with
        // the toast, confirms the delete.
        rows.getChildAt(0).findViewById(R.id.tv_delete).performClick();
        assertTrue(waitFor(() -> rows.getAdapter().getItemCount() == 0));
        assertEquals("删除成功", toastText());
    }
}
