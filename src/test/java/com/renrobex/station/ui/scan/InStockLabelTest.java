/*
 * Renames one of four express labels on ExpressLabelActivity. A blank name is rejected by the edit
 * dialog with a toast. A real name is then accepted, the grid rebinds with row 1 showing it, and a
 * success toast follows.
 */
package com.renrobex.station.ui.scan;

import android.app.Dialog;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.renrobex.station.R;
import com.renrobex.station.ui.scan.ui.ExpressLabelActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.renrobex.station.Stations.*;
import static com.renrobex.station.ui.scan.ScanScreens.*;
import static org.junit.Assert.*;

/** Renaming the express labels. */
@RunWith(RobolectricTestRunner.class)
public class InStockLabelTest extends com.renrobex.station.Stations.WithServer {
    @Test
    public void aLabelIsRenamedAndTheGridShowsTheStoredName() throws Exception {
        logIn(server, station(server, "13900004444"));
        ExpressLabelActivity a = Robolectric.buildActivity(ExpressLabelActivity.class).setup().get();
        RecyclerView grid = a.findViewById(R.id.rv_express_label);
        // All four items must load from the server before any child view is read. idle() then lays
        // out the rows so that getChildAt(1) exists.
        assertTrue(waitFor(() -> grid.getAdapter().getItemCount() == 4));
        idle();
        assertEquals("标签2", texts(grid.getChildAt(1).findViewById(R.id.tv_content)));

        grid.getChildAt(1).findViewById(R.id.btn_edit).performClick();
        idle();
        // A further later(200) wait comes before the latest dialog is fetched.
        later(200);
        Dialog edit = ShadowDialog.getLatestDialog();
        EditText name = edit.findViewById(R.id.et_label);
        // Two spaces count as empty. The same dialog and EditText are reused for the second try,
        // so the dialog stays open after the rejection.
        name.setText("  ");
        edit.findViewById(R.id.tv_confirm).performClick();
        idle();
        assertEquals("快递标签不可为空", toastText());
        name.setText("生鲜");
        edit.findViewById(R.id.tv_confirm).performClick();
        idle();
        // Row 1 must show the new name while the grid still has four rows, so the rename replaced
        // the label rather than adding one.
        assertTrue(waitFor(() -> grid.getChildCount() == 4 && "生鲜".equals(texts(grid.getChildAt(1).findViewById(R.id.tv_content)))));
        assertEquals("修改标签成功", toastText());
    }
}
