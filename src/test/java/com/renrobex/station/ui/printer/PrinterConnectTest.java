/*
 * Covers connecting a label printer from the print settings screen. bondedPrinter sets up
 * Robolectric's Bluetooth adapter with a single bonded printer and grants the needed permissions.
 * pickPrinter drives the Bluetooth list the caller has just started, taps its first bonded entry
 * and feeds the list's result back to the caller. One test connects the bonded printer and saves
 * the settings to the local database. The other discovers an unbonded printer whose socket is set
 * to refuse, so the screen reports a failed connection and keeps showing no printer; bondedPrinter
 * is also used by ShelfLabelTest.
 */
package com.renrobex.station.ui.printer;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrobex.station.R;
import com.renrobex.station.Stations;
import com.renrobex.station.bean.litepal.SettingLitepal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrinterConnectTest extends Stations.WithServer {
    /** A bonded label printer on the device's Bluetooth adapter. */
    static BluetoothDevice bondedPrinter(String address, String name) {
        // Granting these on the application makes the Bluetooth permission checks pass for every
        // screen opened afterwards in the test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        // setBondedDevices replaces the whole bonded set, so each call leaves exactly this one
        // device; a second call with another address would drop the first.
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        return device;
    }

    /** Opens the Bluetooth list from the caller, taps its first bonded device and hands the result back. */
    static void pickPrinter(Activity caller, int request) {
        ShadowActivity shadow = shadowOf(caller);
        // getNextStartedActivity removes the intent it returns, so the caller must have just
        // opened the list with nothing else started since.
        Intent started = shadow.getNextStartedActivity();
        assertEquals(BluetoothListActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<BluetoothListActivity> list = Robolectric.buildActivity(BluetoothListActivity.class, started).setup();
        RecyclerView bonded = list.get().findViewById(R.id.rv_data_printing_equipment);
        Stations.idle();
        // Exactly one bonded device with the hard-coded name GP-M322 is expected, so callers must
        // create their printer under that name.
        assertEquals(1, bonded.getAdapter().getItemCount());
        assertEquals("GP-M322", ((TextView) bonded.getChildAt(0).findViewById(R.id.tv_devices_name)).getText().toString());
        Stations.click(bonded.getChildAt(0));
        // Tapping an entry sets the result and finishes the list, which is why its result code and
        // intent can be read from the shadow right after.
        assertTrue(list.get().isFinishing());
        ShadowActivity listShadow = shadowOf(list.get());
        // Robolectric does not route results between activities it builds separately, so the
        // list's result is delivered to the caller against the intent that started it.
        shadow.receiveResult(started, listShadow.getResultCode(), listShadow.getResultIntent());
        list.pause().stop().destroy();
    }

    @Test
    public void pickedPrinterConnectsAndSettingsAreSaved() throws Exception {
        Store.User u = Stations.station(server, "13855560101");
        Stations.logIn(server, u);
        bondedPrinter("00:11:22:33:44:55", "GP-M322");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingPrintActivity.class);
        intent.putExtra("storageNo1", "A");
        // storageNo1 A together with storageNo2 set to 无 is saved below as strack A, so the second
        // part adds nothing here.
        intent.putExtra("storageNo2", "无");
        intent.putExtra("number", "100");
        // Position 0 of the number type array ends up saved as stranoMode 1.
        intent.putExtra("numberTypePosInArray", 0);
        ActivityController<SettingPrintActivity> controller = Robolectric.buildActivity(SettingPrintActivity.class, intent).setup();
        SettingPrintActivity activity = controller.get();
        TextView printerName = activity.findViewById(R.id.tv_printing_name);

        // printing on, but no printer connected yet
        Stations.click(activity.findViewById(R.id.rl_open_print));
        // With printing switched on and no printer picked yet, starting is refused with the
        // connect-printer toast.
        Stations.click(activity.findViewById(R.id.tv_start_scan));
        assertEquals("请连接打印机", Stations.toastText());

        Stations.click(activity.findViewById(R.id.rl_Print_config));
        pickPrinter(activity, 2);
        // The name only appears once the connection completes after the result arrives, so the
        // test polls instead of checking at once.
        assertTrue(Stations.waitFor(() -> "GP-M322".equals(printerName.getText().toString())));

        Stations.click(activity.findViewById(R.id.tv_start_scan));
        assertEquals("保存成功", Stations.toastText());
        // After a successful save the screen sets RESULT_OK, and the stored row has printing on
        // (1), the picked address and the shelf from the intent.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        SettingLitepal saved = LitePal.findFirst(SettingLitepal.class);
        assertEquals(1, saved.getOpenPrint());
        assertEquals("00:11:22:33:44:55", saved.getMacAddress());
        assertEquals("A", saved.getStrack());
        assertEquals(1, saved.getStranoMode());
        controller.pause().stop().destroy();
    }

    @Test
    public void nearbyPrinterIsFoundButItsConnectionFails() throws Exception {
        Store.User u = Stations.station(server, "13855560102");
        Stations.logIn(server, u);
        bondedPrinter("00:11:22:33:44:55", "GP-M322");
        // Location permissions are granted on top of the Bluetooth ones for the device search
        // below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // This second device is left out of the bonded set, so it can only reach the list through
        // discovery.
        BluetoothDevice nearby = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:99");
        shadowOf(nearby).setName("HM-A300L");
        shadowOf(nearby).setBondState(BluetoothDevice.BOND_NONE);
        // the printer is off: its socket refuses to connect
        android.bluetooth.BluetoothSocket socket = nearby.createRfcommSocketToServiceRecord(
                java.util.UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        socket.close();
        shadowOf(socket).setConnectException(new java.io.IOException("printer off"));

        // Built without extras, so the screen starts from its defaults and shows no printer.
        ActivityController<SettingPrintActivity> controller = Robolectric.buildActivity(SettingPrintActivity.class).setup();
        SettingPrintActivity activity = controller.get();
        Stations.click(activity.findViewById(R.id.rl_Print_config));
        Intent started = shadowOf(activity).getNextStartedActivity();
        ActivityController<BluetoothListActivity> list = Robolectric.buildActivity(BluetoothListActivity.class, started).setup();
        TextView search = list.get().findViewById(R.id.tv_confirm);
        Stations.click(search);
        // Starting a search relabels the button to searching and puts the adapter into discovery.
        assertEquals("设备搜索中", search.getText().toString());
        assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());
        // The test plays the system's part with one found-device broadcast and then the end of
        // discovery, and idling lets the list's receiver handle both.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, nearby));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        Stations.idle();
        RecyclerView found = list.get().findViewById(R.id.rv_data_Available_equipment);
        assertEquals(1, found.getAdapter().getItemCount());
        // the search can be started again
        assertEquals("开始搜索设备", search.getText().toString());
        assertTrue(search.isEnabled());

        Stations.click(found.getChildAt(0));
        ShadowActivity listShadow = shadowOf(list.get());
        // The chosen address comes back under EXTRA_ADDRESS, which the settings screen then tries
        // to connect to.
        assertEquals("00:11:22:33:44:99", listShadow.getResultIntent().getStringExtra(BluetoothListActivity.EXTRA_ADDRESS));
        shadowOf(activity).receiveResult(started, listShadow.getResultCode(), listShadow.getResultIntent());
        list.pause().stop().destroy();
        TextView printerName = activity.findViewById(R.id.tv_printing_name);
        // The connection fails because the socket was given a connect exception above, so the
        // failure toast shows and the name stays at its no-printer text.
        assertTrue(Stations.waitFor(() -> "连接失败！重试或重启打印机试试".equals(Stations.toastText())));
        assertEquals("暂无打印机", printerName.getText().toString());
        controller.pause().stop().destroy();
    }
}
