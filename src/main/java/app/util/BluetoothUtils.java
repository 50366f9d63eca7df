/*
 * Checks whether the device's Bluetooth adapter is on and asks the system to turn it on. Every
 * enable-style method forwards to enable, and the user's answer arrives in the calling Activity's
 * onActivityResult under REQUEST_ENABLE_BT.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.Toast;

/**
 * 蓝牙开关
 */
public class BluetoothUtils {

    /**
     * 请求打开蓝牙的 requestCode，返回在 onActivityResult
     */
    public static final int REQUEST_ENABLE_BT = 6;

    private BluetoothUtils() {
    }

    /**
     * 蓝牙是否已打开；设备不支持蓝牙时为false
     */
    @SuppressLint("MissingPermission")
    public static boolean isEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // getDefaultAdapter returns null on devices without Bluetooth, so that case reads as off
        // instead of throwing.
        return adapter != null && adapter.isEnabled();
    }

    public static boolean isConnected() {
        // Reports only whether the adapter is on, the same value as isEnabled; no device link is
        // checked.
        return isEnabled();
    }

    /**
     * 请求用户打开蓝牙，结果以 REQUEST_ENABLE_BT 返回
     */
    @SuppressLint("MissingPermission")
    public static void enable(Activity activity) {
        if (BluetoothAdapter.getDefaultAdapter() == null) {
            Toast.makeText(activity, "当前设备不支持蓝牙", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // The system shows its own prompt, so the Activity must handle REQUEST_ENABLE_BT to
            // learn the outcome.
            activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
        } catch (ActivityNotFoundException | SecurityException e) {
            // Reached when no activity handles the request or the platform denies it, so the user
            // is pointed to system settings instead.
            Toast.makeText(activity, "请在系统设置中打开蓝牙", Toast.LENGTH_SHORT).show();
        }
    }

    public static void enableBluetooth(Activity activity) {
        enable(activity);
    }

    public static void openBluetooth(Activity activity) {
        enable(activity);
    }

    public static void requestEnable(Activity activity) {
        enable(activity);
    }

    public static void connect(Activity activity) {
        enable(activity);
    }
}
