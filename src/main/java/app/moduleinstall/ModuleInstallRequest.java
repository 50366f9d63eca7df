package app.moduleinstall;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.internal.ShowFirstParty;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import com.google.android.gms.common.api.OptionalModuleApi;
import com.google.android.gms.common.internal.Preconditions;

/**
 * Holds the optional module APIs to install, an optional status listener with its executor, and a
 * wait-for-all flag, built through Builder.build or the public constructor. The constructor
 * rejects a null or empty API list and an executor without a listener, so an empty builder fails
 * only when build is called. The builder's list is stored as is and getApis returns that same
 * reference, so adding to the builder after build also changes the built request.
 */
public final class ModuleInstallRequest {

    private final List apis;
    @Nullable
    private final StatusListener listener;
    @Nullable
    private final Executor executor;

    private final boolean waitForAll;



    public static class Builder {

        private final List apis = new ArrayList();
        @Nullable
        private StatusListener listener;

        @Nullable
        private Executor executor;
        /**
         * Builder has no setter for this flag, so every request it builds waits for all.
         */
        private boolean waitForAll = true;

        public Builder() {
        }

        @NonNull
        @CanIgnoreReturnValue
        public Builder addApi(@NonNull OptionalModuleApi api) {
            apis.add(api);
            return this;
        }


        @NonNull
        public ModuleInstallRequest build() {
            // The trailing null fills the marker parameter, which the constructor does not read.
            return new ModuleInstallRequest(apis, listener, executor, waitForAll, null);
        }

        @NonNull
        public Builder setListener(@NonNull StatusListener listener) {
            // Passes a null executor, so this form clears any executor set by an earlier call.
            return setListener(listener, null);
        }

        @NonNull
        @CanIgnoreReturnValue
        public Builder setListener(@NonNull  StatusListener listener, @Nullable Executor executor) {
            this.listener = listener;
            this.executor = executor;
            return this;
        }


    }

    public ModuleInstallRequest(
            List list, @Nullable StatusListener statusListener, @Nullable Executor executor,
            boolean waitForAll, ModuleInstallMarker marker) {
            // These checks throw on failure, so a Builder with no added APIs surfaces as an
            // exception from build().
            Preconditions.checkNotNull(list, "APIs must not be null.");
            Preconditions.checkArgument(!list.isEmpty(), "APIs must not be empty.");

            // A listener without an executor is accepted, but an executor with a null listener is
            // rejected.
            if (executor != null) {
                Preconditions.checkNotNull(statusListener, "Listener must not be null when listener executor is set.");
            }


            this.apis = list;
            this.listener = statusListener;
            this.executor = executor;
            this.waitForAll = waitForAll;

    }

    @NonNull
    public static Builder builder() {
        return new Builder();
    }

    @NonNull
    public List<OptionalModuleApi> getApis() {
        return this.apis;
    }

    @Nullable
    public StatusListener getListener() {
        return this.listener;
    }

    @Nullable
    public Executor getExecutor() {
        return this.executor;
    }

    @ShowFirstParty
    public final boolean isWaitForAll() {
        return this.waitForAll;
    }
}
