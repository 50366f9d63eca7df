// Stand-in for a Play services module-install answer (Play services cannot be had here): the
// install session id and whether the modules were already installed.
package com.google.android.gms.common.moduleinstall;

public class ModuleInstallResponse {
    private final int sessionId;
    private final boolean alreadyInstalled;

    public ModuleInstallResponse(int sessionId, boolean alreadyInstalled) {
        this.sessionId = sessionId;
        this.alreadyInstalled = alreadyInstalled;
    }

    public int getSessionId() {
        return sessionId;
    }

    public boolean areModulesAlreadyInstalled() {
        return alreadyInstalled;
    }
}
