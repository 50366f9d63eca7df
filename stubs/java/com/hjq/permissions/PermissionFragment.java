// Stand-in for XXPermissions 16.x (com.hjq.permissions, not served): the part that asks. It asks
// Android for the permissions not yet granted (Activity.requestPermissions, through the
// activity's result registry, which also brings the answer back), then tells the interceptor
// which were granted and which denied. Special permissions (all-files access, overlays, ...)
// cannot be asked this way: they are reported denied with doNotAskAgain, as only their settings
// page grants them. Also opens a settings page and reports when the user is back. Named as in
// the library, but here a plain class: the activity's result registry does a fragment's work.
package com.hjq.permissions;

import android.app.Activity;
import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultRegistryOwner;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public final class PermissionFragment {
    private static final AtomicInteger NEXT_KEY = new AtomicInteger();

    private PermissionFragment() {
    }

    public static void launch(@NonNull final Activity activity, @NonNull final List<String> permissions,
                              @NonNull final IPermissionInterceptor interceptor,
                              @Nullable final OnPermissionCallback callback) {
        List<String> toAsk = new ArrayList<>();
        for (String permission : XXPermissions.getDenied(activity, permissions)) {
            // XXPermissions itself starts a settings page for each special permission as part of
            // the request, whereas here they are kept out of the system dialog.
            if (!XXPermissions.isSpecial(permission)) {
                toAsk.add(permission);
            }
        }
        if (toAsk.isEmpty()) {
            report(activity, permissions, interceptor, callback);
            return;
        }
        startForResult(activity, new ActivityResultContracts.RequestMultiplePermissions(),
                toAsk.toArray(new String[0]), new Runnable() {
                    @Override
                    public void run() {
                        report(activity, permissions, interceptor, callback);
                    }
                });
    }

    /** Reads the permissions' state now and hands it to the interceptor. */
    private static void report(Activity activity, List<String> permissions, IPermissionInterceptor interceptor,
                               OnPermissionCallback callback) {
        List<String> denied = XXPermissions.getDenied(activity, permissions);
        List<String> granted = new ArrayList<>(permissions);
        granted.removeAll(denied);
        if (!denied.isEmpty()) {
            boolean doNotAskAgain = false;
            for (String permission : denied) {
                if (XXPermissions.isSpecial(permission) || !activity.shouldShowRequestPermissionRationale(permission)) {
                    doNotAskAgain = true;
                }
            }
            interceptor.deniedPermissionRequest(activity, permissions, denied, doNotAskAgain, callback);
        }
        if (!granted.isEmpty()) {
            interceptor.grantedPermissionRequest(activity, permissions, granted, denied.isEmpty(), callback);
        }
        interceptor.finishPermissionRequest(activity, permissions, false, callback);
    }

    /** Opens the page and runs whenBack once the user has returned from it. */
    static void startPage(Activity activity, Intent page, Runnable whenBack) {
        startForResult(activity, new ActivityResultContracts.StartActivityForResult(), page, whenBack);
    }

    /** Launches through the activity's result registry; the entry is dropped once the answer is in. */
    private static <I, O> void startForResult(Activity activity, ActivityResultContract<I, O> contract, I input,
                                              final Runnable whenDone) {
        // Throws unless the activity owns an androidx result registry, whereas XXPermissions
        // attaches its own fragment and so works with any Activity.
        if (!(activity instanceof ActivityResultRegistryOwner)) {
            throw new IllegalArgumentException("Permission requests need an androidx activity: " + activity);
        }
        final String key = "com.hjq.permissions#" + NEXT_KEY.getAndIncrement();
        final AtomicReference<ActivityResultLauncher<I>> launcher = new AtomicReference<>();
        launcher.set(((ActivityResultRegistryOwner) activity).getActivityResultRegistry().register(key, contract,
                result -> {
                    launcher.get().unregister();
                    whenDone.run();
                }));
        launcher.get().launch(input);
    }
}
