// Stand-in for Play services' module-install client (Play services cannot be had here): no module
// service is connected, so every call fails with API_NOT_CONNECTED.
package com.google.android.gms.common.moduleinstall.internal;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.OptionalModuleApi;
import com.google.android.gms.common.moduleinstall.ModuleAvailabilityResponse;
import com.google.android.gms.common.moduleinstall.ModuleInstallIntentResponse;
import com.google.android.gms.common.moduleinstall.ModuleInstallResponse;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import app.moduleinstall.ModuleInstallClient;
import app.moduleinstall.ModuleInstallRequest;
import app.moduleinstall.StatusListener;

public final class ModuleInstallClientImpl implements ModuleInstallClient {
    private final Context context;

    public ModuleInstallClientImpl(Activity activity) {
        this.context = activity;
    }

    public ModuleInstallClientImpl(Context context) {
        this.context = context;
    }

    /**
     * Every call fails at once with this IllegalStateException and never reaches a module-install
     * service, while Play services' client would connect and report real availability, install
     * intents and install sessions.
     */
    private static <T> Task<T> notConnected() {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        source.setException(new IllegalStateException(
                CommonStatusCodes.getStatusMessage(CommonStatusCodes.API_NOT_CONNECTED)));
        return source.getTask();
    }

    @Override
    public Task<Boolean> registerStatusListener(StatusListener statusListener) {
        return notConnected();
    }

    @Override
    public Task<ModuleInstallIntentResponse> getInstallIntent(OptionalModuleApi... apis) {
        return notConnected();
    }

    @Override
    public Task<Void> deferredInstall(OptionalModuleApi... apis) {
        return notConnected();
    }

    @Override
    public Task<Void> deferredUninstall(OptionalModuleApi... apis) {
        return notConnected();
    }

    @Override
    public Task<ModuleInstallResponse> installModules(ModuleInstallRequest request) {
        return notConnected();
    }

    @Override
    public Task<ModuleAvailabilityResponse> areModulesAvailable(OptionalModuleApi... apis) {
        return notConnected();
    }
}
