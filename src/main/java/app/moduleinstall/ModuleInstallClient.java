package app.moduleinstall;

import androidx.annotation.NonNull;

import com.google.android.gms.common.moduleinstall.ModuleAvailabilityResponse;
import com.google.android.gms.common.moduleinstall.ModuleInstallIntentResponse;
import com.google.android.gms.common.moduleinstall.ModuleInstallResponse;

import com.google.android.gms.common.api.HasApiKey;
import com.google.android.gms.common.api.OptionalModuleApi;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.tasks.Task;

/**
 * Declares the asynchronous operations on optional modules, each returning a Task: checking
 * availability, getting an install intent, deferred install and uninstall, installing from a
 * ModuleInstallRequest, and registering a StatusListener. Through HasApiKey with NoOptions it also
 * exposes an API key for an API that takes no options.
 */
public interface ModuleInstallClient extends HasApiKey<Api.ApiOptions.NoOptions> {

    @NonNull
    Task<Boolean> registerStatusListener(@NonNull StatusListener statusListener);

    @NonNull
    Task<ModuleInstallIntentResponse> getInstallIntent(@NonNull OptionalModuleApi... apiDependencies);

    @NonNull
    Task<Void> deferredInstall(@NonNull OptionalModuleApi... apiDependencies);

    @NonNull
    Task<Void> deferredUninstall(@NonNull OptionalModuleApi... apiDependencies);

    /**
     * The request carries the APIs, plus an optional listener and executor that are checked when
     * the request is built.
     */
    @NonNull
    Task<ModuleInstallResponse> installModules(@NonNull ModuleInstallRequest moduleInstallRequest);

    @NonNull
    Task<ModuleAvailabilityResponse> areModulesAvailable(
            @NonNull OptionalModuleApi... apiDependencies);
}
