/*
 * Checks synchronously whether a photo can be taken and reports the result through Callback.
 * request first rejects a null, finishing or destroyed activity with both flags false. It then
 * checks the camera permission and whether the device has any camera, and builds the message from
 * the first failed check. It only checks the permission and never asks for it.
 */
package app.lib.core.camera;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Last check before the camera is opened for a photo: granted tells whether the camera permission
 * is held, allowed whether the screen is still alive and the device has a camera, and message
 * says why not. The answer is given at once on the caller's thread.
 */
public class CameraAccess {

    public interface Callback {
        void onResult(boolean granted, boolean allowed, String message);
    }

    private CameraAccess() {
    }

    /**
     * @param type what the photo is for (1: a parcel photo); it does not change the checks
     */
    public static void request(Activity activity, int type, Callback callback) {
        // Without a callback there is nowhere to report, so nothing is checked.
        if (callback == null) {
            return;
        }
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            callback.onResult(false, false, "页面已关闭");
            return;
        }
        boolean granted = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        boolean allowed = activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
        // A missing permission is reported before a missing camera: granted false and allowed
        // false give the permission message. When both checks pass, the message is "".
        String message = !granted ? "未获得相机权限" : (!allowed ? "未检测到可用的摄像头" : "");
        callback.onResult(granted, allowed, message);
    }
}
