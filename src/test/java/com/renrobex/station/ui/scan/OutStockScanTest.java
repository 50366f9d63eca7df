/*
 * Drives the single-list out-stock screen through Robolectric against the test server. A test
 * seeds a parcel, opens the screen with a pullType of 1 or 2, and feeds it a decoder result or a
 * typed search. The first test covers a blank decode, an out-stock and its undo through a confirm
 * dialog. The second, opened with pullType 2, picks a reason from the dialog the screen shows,
 * then adds a remark through a second dialog. Each step is checked both on the parcel in the
 * server's store and on the row's views; parcel and scan are shared with the other out-stock
 * tests.
 */
package com.renrobex.station.ui.scan;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.renrobex.station.R;
import com.renrobex.station.Stations;
import com.renrobex.station.ui.scan.ui.OutStockScanActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.camera2.RecognizeResult;
import stubserver.Store;
import stubserver.StubServer;

import static com.renrobex.station.Stations.toastText;
import static com.renrobex.station.Stations.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The classic out-stock screen: scan or search, returns with a reason, undo, remark. */
@RunWith(RobolectricTestRunner.class)
public class OutStockScanTest extends Stations.WithServer {
    /** Each test gets new storage folders; FileProvider keeps the folders of the first test it served. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        com.renrobex.station.Stations.forgetFileProviderRoots();
    }

    /**
     * Shared with other test classes, so the server is passed in. The fields are the same as in
     * the tabbed screen's test, with strano taken from the size of u.parcels so that parcels added
     * in turn differ.
     */
    static Store.Parcel parcel(StubServer server, Store.User u, String waybill, String mobile) {
        synchronized (server.store()) {
            Store.Parcel p = server.store().addParcel(u, waybill, mobile);
            p.eid = "2";
            p.ename = "圆通快递";
            p.strack = "A1";
            p.strano = String.valueOf(u.parcels.size());
            return p;
        }
    }

    /**
     * pullType goes in as an intent extra and sets the screen's flow: 1 for a plain out-stock
     * here, 2 for the return flow that asks for a reason.
     */
    private static OutStockScanActivity open(Store.User u, int pullType) {
        // one paid photo to spare: an out-stock with auto-photo on is refused (421) without
        synchronized (server.store()) {
            u.pictureNum = 1;
        }
        Stations.logIn(server, u);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OutStockScanActivity.class).putExtra("pullType", pullType);
        OutStockScanActivity activity = Robolectric.buildActivity(OutStockScanActivity.class, intent).setup().get();
        Stations.idle();
        return activity;
    }

    /**
     * Fills only barcode and expNumber, the two fields these tests set; every other field of the
     * result keeps its default.
     */
    static RecognizeResult scan(String barcode, String expNumber) {
        RecognizeResult result = new RecognizeResult();
        result.barcode = barcode;
        result.expNumber = expNumber;
        return result;
    }

    private static String status(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_pullStatus)).getText().toString();
    }

    @Test
    public void aScannedWaybillIsTakenOutAndCanBeUndone() throws Exception {
        Store.User u = Stations.station(server, "13900000011");
        Store.Parcel p = parcel(server, u, "YT1134567890123", "13800001111");
        OutStockScanActivity activity = open(u, 1);
        // a frame where the decoder read no waybill number
        activity.onScanResult(scan("", ""));
        // The blank result only raises a toast; outTime still 0 shows no request took the parcel
        // out.
        assertEquals("请扫描运单号", toastText());
        assertEquals(0, p.outTime);

        activity.onScanResult(scan("YT1134567890123", "YT1134567890123"));
        RecyclerView list = activity.findViewById(R.id.rv_dataList);
        assertTrue(waitFor(() -> list.getChildCount() == 1));
        assertTrue(p.outTime != 0);
        assertEquals("出库成功", status(list, 0));

        // undo: the row's cancel button, then the confirm dialog's "撤销"
        list.getChildAt(0).findViewById(R.id.tv_cancelPull).performClick();
        // The latest dialog is the confirm dialog the cancel button just opened, since nothing
        // else opened a dialog after it.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_confirm).performClick();
        // Waits for both sides: the server clears outTime and the screen drops the row from its
        // adapter.
        assertTrue(waitFor(() -> p.outTime == 0 && list.getAdapter().getItemCount() == 0));
    }

    @Test
    public void aReturnIsTakenOutWithTheChosenReasonAndGetsARemark() throws Exception {
        Store.User u = Stations.station(server, "13900000012");
        Store.Parcel p = parcel(server, u, "YT1234567890999", "13800001212");
        OutStockScanActivity activity = open(u, 2);
        ((EditText) activity.findViewById(R.id.et_searchMode)).setText("YT1234567890999");
        // The reason dialog follows a round trip, so it is awaited and then checked for its
        // rv_rejection_reason list before use.
        activity.findViewById(R.id.tv_search).performClick();
        // the company has return reasons: the dialog asks for one
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.rv_rejection_reason) != null));
        RecyclerView rejection = ShadowDialog.getLatestDialog().findViewById(R.id.rv_rejection_reason);
        // The reason rows load after the dialog shows, so their count is awaited. The first row,
        // clicked next, gives the reason the server then stores as outReason.
        assertTrue(waitFor(() -> rejection.getChildCount() == 3));
        rejection.getChildAt(0).performClick();
        RecyclerView list = activity.findViewById(R.id.rv_dataList);
        assertTrue(waitFor(() -> list.getChildCount() == 1));
        assertEquals("客户拒收", p.outReason);
        assertEquals("出库成功", status(list, 0));

        // remark on the returned row
        list.getChildAt(0).findViewById(R.id.tv_remark).performClick();
        // The remark dialog, opened by the row's button, is now the latest dialog.
        Dialog remark = ShadowDialog.getLatestDialog();
        ((EditText) remark.findViewById(R.id.et_remark)).setText("退回网点");
        // Confirming sends the remark; the store's remark field and the row's relabelled button
        // are both awaited, since each follows the answer.
        remark.findViewById(R.id.tv_confirm).performClick();
        assertTrue(waitFor(() -> "退回网点".equals(p.remark)));
        assertTrue(waitFor(() -> "查看备注".equals(((TextView) list.getChildAt(0).findViewById(R.id.tv_remark)).getText().toString())));
    }
}
