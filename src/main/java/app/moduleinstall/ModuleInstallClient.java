package app.moduleinstall;

import androidx.annotation.NonNull;

import com.google.android.gms.common.moduleinstall.ModuleAvailabilityResponse;
import com.google.android.gms.common.moduleinstall.ModuleInstallIntentResponse;
import com.google.android.gms.common.moduleinstall.ModuleInstallResponse;

import lib.play.services.core.common.api.GoogleApi;
import lib.play.services.core.common.api.ApiDependency;
import lib.play.services.core.common.api.options.defaults.ApiOptionsNoOp;
import lib.play.services.core.tasks.Task;

/**
 * Client for checking, installing and uninstalling optional modules. Every call is asynchronous
 * and returns a Task.
 */
public interface ModuleInstallClient extends GoogleApi<ApiOptionsNoOp> {

    @NonNull
    Task<Boolean> registerStatusListener(@NonNull StatusListener statusListener);

    @NonNull
    Task<ModuleInstallIntentResponse> getInstallIntent(@NonNull ApiDependency... apiDependencies);

    @NonNull
    Task<Void> deferredInstall(@NonNull ApiDependency... apiDependencies);

    @NonNull
    Task<Void> deferredUninstall(@NonNull ApiDependency... apiDependencies);

    /**
     * The request must name at least one API, because its constructor rejects an empty list.
     */
    @NonNull
    Task<ModuleInstallResponse> installModules(@NonNull ModuleInstallRequest moduleInstallRequest);

    @NonNull
    Task<ModuleAvailabilityResponse> areModulesAvailable(
            @NonNull ApiDependency... apiDependencies);
}
