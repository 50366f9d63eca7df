/*
 * Drives the tabbed out-stock screen against the test server through Robolectric. Each test seeds
 * a station user and parcels in the server's store, logs in and opens the screen with pullType 1.
 * It then feeds a decoder result, types a search, or picks among matches on the screens the
 * out-stock screen starts. Outcomes are checked in two places: in the store, where a parcel's
 * outTime turns non-zero once it is out, and in the status text of the list rows. Store fields are
 * changed under the store's lock, and results of started screens are handed back by hand with
 * receiveResult.
 */
package com.renrobex.station.ui.scan;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.renrobex.station.R;
import com.renrobex.station.Stations;
import com.renrobex.station.adapter.OutStockScanAdapter;
import com.renrobex.station.ui.scan.ui.MergePullActivity;
import com.renrobex.station.ui.scan.ui.OutStockScanActivity2;
import com.renrobex.station.ui.scan.ui.PullShowActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import app.camera2.RecognizeResult;

import stubserver.Store;

import static com.renrobex.station.Stations.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** At phone size: on Robolectric's default screen (320x470dp) the tab rows leave the input list no room. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class OutStockScan2Test extends Stations.WithServer {
    /** Each test gets new storage folders; FileProvider keeps the folders of the first test it served. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        com.renrobex.station.Stations.forgetFileProviderRoots();
    }

    /**
     * Adds a waybill for u under the store's lock and gives it the fixed eid, ename and strack
     * values every parcel here shares. strano takes the size of u.parcels after the add, so
     * parcels added one after another get different numbers as long as that list grows.
     */
    private static Store.Parcel parcel(Store.User u, String waybill, String mobile) {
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
     * Gives u one photo, logs in and grants the camera permission. It then builds the screen
     * through create, start and resume with pullType 1 as an intent extra. Finally it idles the
     * looper so the first requests and their answers land before the test acts.
     */
    private static OutStockScanActivity2 open(Store.User u) {
        // one paid photo to spare: an out-stock with auto-photo on is refused (421) without
        synchronized (server.store()) {
            u.pictureNum = 1;
        }
        Stations.logIn(server, u);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OutStockScanActivity2.class).putExtra("pullType", 1);
        OutStockScanActivity2 activity = Robolectric.buildActivity(OutStockScanActivity2.class, intent).setup().get();
        Stations.idle();
        return activity;
    }

    /** Waits for the screen to start cls for a result (other starts, such as the camera, are passed over). */
    static ShadowActivity.IntentForResult started(ShadowActivity shadow, Class<?> cls) throws InterruptedException {
        // A one-element array, because the lambda may only capture effectively final locals; it
        // carries the match out of waitFor's checks.
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        waitFor(() -> {
            ShadowActivity.IntentForResult next;
            // Drains the started-for-result queue on each check. Non-matching starts are consumed
            // and lost, and draining stops as soon as a match is held, so later starts stay queued
            // for the test.
            while (found[0] == null && (next = shadow.getNextStartedActivityForResult()) != null) {
                if (next.intent.getComponent() != null && next.intent.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        // waitFor's own answer is ignored here; this assertion is the one that fails, naming the
        // class that never started.
        assertTrue(cls.getSimpleName() + " was not started", found[0] != null);
        return found[0];
    }

    /**
     * row is a laid-out child index, not an adapter position, so it only reaches rows that are on
     * screen; the phone-size qualifier gives the list room for them.
     */
    private static String status(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.tv_pullStatus)).getText().toString();
    }

    @Test
    public void scanTabTakesTheScannedParcelOut() throws Exception {
        Store.User u = Stations.station(server, "13900000002");
        Store.Parcel p = parcel(u, "YT2234567890123", "13800002222");
        OutStockScanActivity2 activity = open(u);
        // the scan tab is the first one shown; the camera's decoder reports the barcode to the screen
        RecognizeResult result = new RecognizeResult();
        // Only barcode and expNumber are set; both carry the same waybill, as a clean decode
        // would.
        result.barcode = "YT2234567890123";
        result.expNumber = "YT2234567890123";
        activity.onScanResult(result);
        RecyclerView list = OutStockScanActivity2.getScanFragment(activity).rvDataList;
        // The row appears only once the answer comes back, so outTime is read after that wait and
        // not before.
        assertTrue(waitFor(() -> list.getChildCount() == 1));
        assertTrue(p.outTime != 0);
        assertEquals("出库成功", status(list, 0));
    }

    /**
     * True only while the most recent dialog is showing and some TextView in its window contains
     * text; an earlier dialog that is still open is not looked at.
     */
    private static boolean dialogSays(String text) {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && d.getWindow() != null && says(d.getWindow().getDecorView(), text);
    }

    /**
     * Walks the view tree depth-first and matches substrings, so only part of a label need be
     * given; views that are neither TextView nor ViewGroup never match.
     */
    private static boolean says(android.view.View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (says(((android.view.ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * Pulls started activities until one is an image-capture request. Every start it passes over
     * is consumed, so a false answer also leaves the queue empty.
     */
    private static boolean cameraOpened(ShadowActivity shadow) {
        Intent next;
        while ((next = shadow.getNextStartedActivity()) != null) {
            if (android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(next.getAction())) return true;
        }
        return false;
    }

    @Test
    public void retakingTheOutStockPhotoWithoutPaidPhotosOffersRechargeNotTheCamera() throws Exception {
        Store.User u = Stations.station(server, "13900000005");
        parcel(u, "YT5534567890123", "13800005555");
        OutStockScanActivity2 activity = open(u);
        activity.onScanResult(OutStockScanTest.scan("YT5534567890123", "YT5534567890123"));
        RecyclerView list = OutStockScanActivity2.getScanFragment(activity).rvDataList;
        assertTrue(waitFor(() -> list.getChildCount() == 1));
        ShadowActivity shadow = shadowOf(activity);
        // Called for its side effect: it empties the start queue, including any camera start from
        // the first out-stock, so the check after the retake sees only what the click started.
        cameraOpened(shadow);
        synchronized (server.store()) {
            // Set under the store's lock after the first out-stock is done, so only the retake
            // meets an empty photo count.
            u.pictureNum = 0;
        }
        // no photos left: the recharge prompt, and no camera
        list.getChildAt(0).findViewById(R.id.tv_reCamera).performClick();
        assertTrue(waitFor(() -> dialogSays("去充值")));
        // Runs after the dialog is awaited, so any camera start caused by the click would already
        // be queued.
        assertTrue(!cameraOpened(shadow));
    }

    @Test
    public void severalMatchesAreChosenOnPullShowActivity() throws Exception {
        Store.User u = Stations.station(server, "13900000003");
        Store.Parcel a = parcel(u, "YT3234567890001", "13800003333");
        Store.Parcel b = parcel(u, "YT3234567890002", "13700003333");
        OutStockScanActivity2 activity = open(u);
        // Switches to the ll_out_input_mobile_four tab; idle lets the fragment swap finish before
        // its search box is looked up.
        activity.findViewById(R.id.ll_out_input_mobile_four).performClick();
        Stations.idle();
        ((EditText) activity.findViewById(R.id.et_searchText)).setText("3333");
        // Both seeded mobiles end in 3333, so the search matches two parcels and the screen hands
        // the choice to PullShowActivity instead of taking either out.
        activity.findViewById(R.id.tv_search).performClick();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult started = started(shadow, PullShowActivity.class);
        // A zero sum shows that neither parcel went out before a choice was made.
        assertEquals(0, a.outTime + b.outTime);

        // Robolectric records the start but does not launch the screen, so it is built here from
        // the captured intent.
        PullShowActivity show = Robolectric.buildActivity(PullShowActivity.class, started.intent).setup().get();
        RecyclerView rows = show.findViewById(R.id.rv_pullList);
        assertEquals(2, rows.getChildCount());
        // The row at index 1 is the one whose parcel goes out, as the checks on a and b after the
        // return show; clicking it sets a result and finishes the picker.
        rows.getChildAt(1).findViewById(R.id.tv_pull).performClick();
        assertTrue(show.isFinishing());
        // Delivers the picker's result code and data to the out-stock screen as the system would,
        // through its activity-result handling.
        shadow.receiveResult(started.intent, shadowOf(show).getResultCode(), shadowOf(show).getResultIntent());

        // The outcome lands on the input tab's list, not on the scan tab's.
        RecyclerView list = OutStockScanActivity2.getInputFragment(activity).rvDataList;
        assertTrue(waitFor(() -> list.getChildCount() == 1));
        assertEquals(0, a.outTime);
        assertTrue(b.outTime != 0);
        assertEquals("出库成功", status(list, 0));
    }

    @Test
    public void theCustomersOtherParcelsGoOutTogetherOnMergePullActivity() throws Exception {
        Store.User u = Stations.station(server, "13900000004");
        Store.Parcel a = parcel(u, "YT4234567890001", "13800004444");
        Store.Parcel b = parcel(u, "YT4234567890002", "13800004444");
        OutStockScanActivity2 activity = open(u);
        // On the waybill tab the found parcel goes out at once, as the outTime check below shows.
        // The same mobile still holds another parcel, and the screen then starts
        // MergePullActivity.
        activity.findViewById(R.id.ll_out_input_ticket).performClick();
        Stations.idle();
        ((EditText) activity.findViewById(R.id.et_searchText)).setText("YT4234567890001");
        activity.findViewById(R.id.tv_search).performClick();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult started = started(shadow, MergePullActivity.class);
        assertTrue(a.outTime != 0);

        MergePullActivity merge = Robolectric.buildActivity(MergePullActivity.class, started.intent).setup().get();
        // The merge screen's header combines the mobile with the count of parcels still held for
        // it, one here.
        assertEquals("13800004444还有 1个包裹未取", ((TextView) merge.findViewById(R.id.tv_listMobile)).getText().toString());
        // tv_allPull takes the remaining parcel out; the wait covers the round trip before b is
        // checked.
        merge.findViewById(R.id.tv_allPull).performClick();
        assertTrue(waitFor(() -> b.outTime != 0));
        merge.findViewById(R.id.tv_finish).performClick();
        // Finishing follows a round trip, so isFinishing is awaited rather than asserted at once.
        assertTrue(waitFor(merge::isFinishing));
        shadow.receiveResult(started.intent, shadowOf(merge).getResultCode(), shadowOf(merge).getResultIntent());

        RecyclerView list = OutStockScanActivity2.getInputFragment(activity).rvDataList;
        // both parcels are now listed as out
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() > 0));
        assertEquals("出库成功", status(list, 0));
        // getData goes by adapter position, so the second entry is checked even if its row is not
        // laid out.
        assertEquals("2", ((OutStockScanAdapter) list.getAdapter()).getData().get(1).getType());
    }

    @Test
    public void waybillTabTakesTheParcelOut() throws Exception {
        Store.User u = Stations.station(server, "13900000001");
        Store.Parcel p;
        // Does what parcel and open do, but in one locked block and with a fixed strano.
        synchronized (server.store()) {
            p = server.store().addParcel(u, "YT1234567890123", "13800001111");
            p.eid = "2";
            p.ename = "圆通快递";
            p.strack = "A1";
            p.strano = "5";
            u.pictureNum = 1;
        }
        Stations.logIn(server, u);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OutStockScanActivity2.class).putExtra("pullType", 1);
        OutStockScanActivity2 activity = Robolectric.buildActivity(OutStockScanActivity2.class, intent).setup().get();
        Stations.idle();
        // Waybill tab; idle lets its search box come up before it is looked up.
        activity.findViewById(R.id.ll_out_input_ticket).performClick();
        Stations.idle();
        EditText input = activity.findViewById(R.id.et_searchText);
        // empty input is ignored: nothing is sent
        activity.findViewById(R.id.tv_search).performClick();
        Stations.idle();
        // The same search box and button, now with a waybill after the empty try above.
        input.setText("YT1234567890123");
        activity.findViewById(R.id.tv_search).performClick();
        RecyclerView list = OutStockScanActivity2.getInputFragment(activity).rvDataList;
        // Waits for both the adapter item and its laid-out child, because the row's view is read
        // right after.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1));
        assertTrue(p.outTime != 0);
        TextView status = list.getChildAt(0).findViewById(R.id.tv_pullStatus);
        assertEquals("出库成功", status.getText().toString());
    }
}
