package com.renrobex.station.ui.scan;

import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;
import android.widget.EditText;
import android.widget.TextView;

import com.renrobex.station.R;
import com.renrobex.station.ui.scan.ui.InStockScanActivity1;
import com.renrobex.station.view.NiceSpinner;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.camera2.CameraPreviewHandler;
import app.camera2.RecognizeResult;
import stubserver.Store;
import stubserver.StubServer;

import static com.renrobex.station.Stations.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InStockScanTest {
    private static StubServer server;

    @BeforeClass
    public static void start() {
        server = startServer();
    }

    @AfterClass
    public static void stop() {
        stopServer(server);
    }

    /** Hands a reading to the screen the way the recognizer does: a decode-succeeded message to the camera's preview handler. */
    static void scan(CameraPreviewHandler handler, String barcode, String mobile) {
        RecognizeResult r = new RecognizeResult();
        r.barcode = barcode;
        r.expNumber = mobile;
        Message.obtain(handler, CameraPreviewHandler.MSG_DECODE_SUCCEEDED, r).sendToTarget();
        idle();
    }

    /** The text of the latest toast (the app's toasts carry their own view). */
    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        if (t.getView() == null) return ShadowToast.getTextOfLatestToast();
        return texts(t.getView());
    }

    private static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    /** Like Stations.waitFor, but the main looper's clock moves on too, so delayed messages (the fields' typing delay) run. */
    static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(25);
        }
        idle();
        return condition.getAsBoolean();
    }

    static String text(InStockScanActivity1 a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void scanWaybillThenPhoneStoresTheParcel() throws Exception {
        Store.User user = station(server, "13900001111");
        logIn(server, user);
        InStockScanActivity1 a = Robolectric.buildActivity(InStockScanActivity1.class).setup().get();
        NiceSpinner express = a.findViewById(R.id.sv_expressList);
        assertTrue(waitFor(() -> NiceSpinner.getItems(express) != null && NiceSpinner.getItems(express).size() > 1));

        // a waybill too short for the code's check
        ((EditText) a.findViewById(R.id.et_ticketNo)).setText("YT123");
        a.findViewById(R.id.tv_get_privacy_mobile).performClick();
        assertEquals("请扫描或者输入长度在7~24范围内的运单号", toast());
        ((EditText) a.findViewById(R.id.et_ticketNo)).setText("");

        CameraPreviewHandler camera = new CameraPreviewHandler(a, a);
        try {
            scan(camera, "YT1234567890123", "");
            assertTrue(waitFor(() -> "请手动输入手机号".equals(toast())));
            assertEquals("YT1234567890123", text(a, R.id.et_ticketNo));
            camera.resumeScan();
            scan(camera, "", "13912345678");
            await(() -> "入库成功".equals(text(a, R.id.tv_repeatPut)));
            assertTrue(await(() -> "入库成功".equals(text(a, R.id.tv_repeatPut))));
        } finally {
            camera.release();
        }
        Store.Parcel p;
        synchronized (server.store()) {
            assertEquals(1, user.parcels.size());
            p = user.parcels.get(0);
        }
        assertEquals("YT1234567890123", p.waybill);
        assertEquals("13912345678", p.mobile);
        assertEquals("圆通速递", p.ename);
        assertEquals("1", p.strano);
        // the screen shows the stored entry and the next code
        assertEquals("圆通速递 YT1234567890123", text(a, R.id.tv_ticket_no));
        assertEquals("13912345678", text(a, R.id.tv_mobile));
        assertEquals("1", text(a, R.id.tv_send_no));
        assertEquals("编号：编号递增(2)", text(a, R.id.tv_send_no_2));
    }
}
