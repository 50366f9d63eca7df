// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2, not served for RxJava 2 here): asks
// Android for permissions (Activity.requestPermissions, through the activity's result registry,
// which also brings the answer back) and emits one Boolean, true only if every one of them is
// granted. Permissions already granted are not asked again. Only the members the app calls.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.os.Build;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Observable;

public class RxPermissions {
    private static final AtomicInteger NEXT_KEY = new AtomicInteger();

    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    /** Asks when subscribed; must be subscribed on the main thread. */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(emitter -> {
            final List<String> toAsk = new ArrayList<>();
            for (String permission : permissions) {
                if (!isGranted(permission)) {
                    toAsk.add(permission);
                }
            }
            if (toAsk.isEmpty()) {
                emitter.onNext(true);
                emitter.onComplete();
                return;
            }
            String key = "com.tbruyelle.rxpermissions2#" + NEXT_KEY.getAndIncrement();
            final AtomicReference<ActivityResultLauncher<String[]>> launcher = new AtomicReference<>();
            // The answer is tied to this one emitter, so if the activity is recreated before the
            // answer arrives, no subscriber receives it; RxPermissions instead keeps pending
            // requests in a retained fragment.
            launcher.set(activity.getActivityResultRegistry().register(key,
                    new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                        launcher.get().unregister();
                        boolean all = true;
                        for (String permission : toAsk) {
                            all &= isGranted(permission);
                        }
                        emitter.onNext(all);
                        emitter.onComplete();
                    }));
            launcher.get().launch(toAsk.toArray(new String[0]));
        });
    }

    private boolean isGranted(String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
