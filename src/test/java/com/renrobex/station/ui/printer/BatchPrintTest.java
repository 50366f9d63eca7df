/*
 * Prints a run of shelf labels on a Bluetooth printer and checks the raw bytes the app sends.
 * socketOutput replaces the output stream of the RFCOMM socket for the given device and service
 * UUID with a pipe that copies every write into a buffer, and text decodes that buffer. The test
 * connects the printer through PrinterConnectTest's helpers and fills the shelf from a scan
 * result. It then checks the two input toasts and counts the label commands in the output.
 */
package com.renrobex.station.ui.printer;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.renrobex.station.R;
import com.renrobex.station.Stations;
import com.renrobex.station.bean.litepal.UserInfoLitepal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayOutputStream;
import java.io.PipedOutputStream;
import java.nio.charset.Charset;
import java.util.UUID;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BatchPrintTest extends Stations.WithServer {
    /** The bytes the app writes to the printer's Bluetooth socket. */
    static ByteArrayOutputStream socketOutput(BluetoothDevice device) throws Exception {
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        // The PipedOutputStream is never connected. Both write overloads are overridden, so bytes
        // go only into sent and never reach the unconnected pipe, which would throw.
        shadowOf(device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")))
                .setOutputStream(new PipedOutputStream() {
                    @Override
                    public synchronized void write(int b) {
                        sent.write(b);
                    }

                    @Override
                    public synchronized void write(byte[] b, int off, int len) {
                        sent.write(b, off, len);
                    }
                });
        return sent;
    }

    /**
     * Locks sent, which ByteArrayOutputStream's own methods also lock, so the snapshot is taken
     * between whole writes. The bytes are decoded as GB2312, the charset these label checks
     * expect.
     */
    static String text(ByteArrayOutputStream sent) {
        synchronized (sent) {
            return new String(sent.toByteArray(), Charset.forName("GB2312"));
        }
    }

    @Test
    public void batchPrintSendsOneLabelPerNumber() throws Exception {
        Store.User u = Stations.station(server, "13855560201");
        Stations.logIn(server, u);
        UserInfoLitepal info = new UserInfoLitepal();
        info.setInvite_code("I" + u.uid);
        info.save();
        BluetoothDevice printer = PrinterConnectTest.bondedPrinter("00:11:22:33:44:66", "GP-M322");
        ByteArrayOutputStream sent = socketOutput(printer);

        ActivityController<BatchPrintActivity> controller = Robolectric.buildActivity(BatchPrintActivity.class).setup();
        BatchPrintActivity activity = controller.get();
        TextView printerName = activity.findViewById(R.id.tv_printing_name);
        Stations.click(activity.findViewById(R.id.rl_Print_config));
        PrinterConnectTest.pickPrinter(activity, 2);
        // The printer name appears only after the picked printer is connected, so it is awaited.
        assertTrue(Stations.waitFor(() -> "GP-M322".equals(printerName.getText().toString())));

        // the shelf comes from a scan
        Stations.click(activity.findViewById(R.id.tv_stage_scan));
        Intent scan = shadowOf(activity).getNextStartedActivity();
        // The scan result A8-15 arrives as the scan screen's OK result. The field shows A8-, and
        // the labels later carry A8-15-.
        shadowOf(activity).receiveResult(scan, android.app.Activity.RESULT_OK, new Intent().putExtra("scan_num", "A8-15"));
        assertEquals("A8-", ((TextView) activity.findViewById(R.id.tv_storage_no1)).getText().toString());

        Stations.click(activity.findViewById(R.id.tv_start_scan));
        assertEquals("请填写起始编号", Stations.toastText());
        ((EditText) activity.findViewById(R.id.et_starting_number)).setText("0098");
        ((EditText) activity.findViewById(R.id.et_number)).setText("0");
        Stations.click(activity.findViewById(R.id.tv_start_scan));
        // Once the start number is filled in, a count of 0 is refused with its own toast.
        assertEquals("请填写正确的打印数量", Stations.toastText());

        ((EditText) activity.findViewById(R.id.et_number)).setText("3");
        Stations.click(activity.findViewById(R.id.tv_start_scan));
        // three TSPL labels on 60x40 paper: shelf A8-15- with the numbers 0098, 0099, 0100
        assertTrue(Stations.waitFor(() -> text(sent).split("PRINT 1,1", -1).length == 4));
        String labels = text(sent);
        assertTrue(labels.startsWith("SIZE 60 mm,40 mm"));
        assertEquals(3, labels.split("\"A8-15-\"", -1).length - 1);
        // Numbering counts up from 0098 and keeps four digits: 0098, 0099, 0100.
        assertTrue(labels.indexOf("\"0098\"") < labels.indexOf("\"0099\"") && labels.indexOf("\"0099\"") < labels.indexOf("\"0100\""));
        // The activity is destroyed before the test returns, so it does not outlive the test.
        controller.pause().stop().destroy();
    }
}
