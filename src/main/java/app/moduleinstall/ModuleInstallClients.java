package app.moduleinstall;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.common.moduleinstall.internal.ModuleInstallClientImpl;

/**
 * Static factory that returns ModuleInstallClientImpl instances as ModuleInstallClient, from
 * either an Activity or a Context; the private constructor keeps the class from being
 * instantiated.
 */
public final class ModuleInstallClients {

    @NonNull
    public static ModuleInstallClient getClient(@NonNull Activity activity) {
        return new ModuleInstallClientImpl(activity);
    }

    @NonNull
    public static ModuleInstallClient getClient(@NonNull Context context) {
        return new ModuleInstallClientImpl(context);
    }

    private ModuleInstallClients() {

    }
}
