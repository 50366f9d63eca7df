/*
 * Prints and saves a shelf label from the shelf label screen. A bonded printer is set up and its
 * socket output is captured, so the bytes the screen writes can be read back as text. Opened with
 * no shelf, the screen only prompts for one. Opened with a shelf, a paper style, a printer address
 * and a name, it connects on its worker and prints a label whose size line and barcode are
 * checked. It then saves a picture of the label to the app's external pictures folder.
 */
package com.renrobex.station.ui.printer;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.renrobex.station.R;
import com.renrobex.station.Stations;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;

import stubserver.Store;

import app.util.bridge.BridgeHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Native graphics: the saved label is drawn from the screen's views. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class ShelfLabelTest extends Stations.WithServer {
    @Test
    public void shelfLabelIsPrintedAndSaved() throws Exception {
        Store.User u = Stations.station(server, "13855560401");
        Stations.logIn(server, u);
        BluetoothDevice printer = PrinterConnectTest.bondedPrinter("00:11:22:33:44:77", "GP-M322");
        // sent gathers everything written to the printer's socket, and the checks below read the
        // printed label from it.
        ByteArrayOutputStream sent = BatchPrintTest.socketOutput(printer);

        // opened without a shelf, printing asks for one
        ActivityController<PrintStorageNoActivity> empty = Robolectric.buildActivity(PrintStorageNoActivity.class).setup();
        // Without a storageNo extra, the print button only shows the toast asking for a shelf
        // number.
        Stations.click(empty.get().findViewById(R.id.tv_confirm_printing));
        assertEquals("请输入货架号", Stations.toastText());
        empty.pause().stop().destroy();

        // as batch print opens it: shelf, paper and the connected printer
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrintStorageNoActivity.class);
        intent.putExtra("page_style", 2);
        intent.putExtra("macAddress", "00:11:22:33:44:77");
        intent.putExtra("deviceName", "GP-M322");
        intent.putExtra("storageNo", "A8-15-");
        // the screen opens the port on its worker from onCreate; a real port takes longer than
        // onStart, where the screen registers for the connection broadcast, so the worker waits here
        java.util.concurrent.CountDownLatch started = new java.util.concurrent.CountDownLatch(1);
        BridgeHelper.getInstance().execute(() -> {
            try {
                started.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        ActivityController<PrintStorageNoActivity> controller = Robolectric.buildActivity(PrintStorageNoActivity.class, intent).setup();
        // The latch is released only after setup() returns, so onStart has already registered for
        // the connection broadcast when the port is opened.
        started.countDown();
        PrintStorageNoActivity activity = controller.get();
        // The title is the label prefix followed by the storageNo extra exactly as given.
        assertEquals("货架号A8-15-", ((TextView) activity.findViewById(R.id.tv_storage_no)).getText().toString());
        TextView printerName = activity.findViewById(R.id.tv_printing_name);
        assertTrue(Stations.waitFor(() -> "GP-M322".equals(printerName.getText().toString())));

        Stations.click(activity.findViewById(R.id.tv_confirm_printing));
        // Polling until PRINT appears makes sure the job has been written before the label text is
        // read in full.
        assertTrue(Stations.waitFor(() -> BatchPrintTest.text(sent).contains("PRINT")));
        String label = BatchPrintTest.text(sent);
        // page_style 2 gives the 60 by 40 mm size line at the start of the job.
        assertTrue(label.startsWith("SIZE 60 mm,40 mm"));
        assertTrue(label.contains("\"货架号:A8-15-\""));
        // The barcode command places the shelf number A8-15- after a fixed prefix, at the given
        // position and size.
        assertTrue(label.contains("BARCODE 72,138,\"128\",120,0,0,3,3,\"&#A8-15-\""));

        // Write permission is granted only now, after printing has worked without it, because
        // saving the picture needs it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Stations.click(activity.findViewById(R.id.tv_save_local));
        assertTrue(Stations.waitFor(() -> "保存成功".equals(Stations.toastText())));
        // The file name is the prefix with a full-width colon followed by the shelf, so A8-15-
        // gives 货架号：A8-15-.jpg; a non-empty file shows the drawn label was written.
        File saved = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "货架号：A8-15-.jpg");
        assertTrue(saved.length() > 0);
        controller.pause().stop().destroy();
    }
}
