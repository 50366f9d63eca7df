// Stand-in for a Play services module-install answer (Play services cannot be had here): the
// pending intent that would start the install UI, or null.
package com.google.android.gms.common.moduleinstall;

import android.app.PendingIntent;

public class ModuleInstallIntentResponse {
    private final PendingIntent pendingIntent;

    public ModuleInstallIntentResponse(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    public PendingIntent getPendingIntent() {
        return pendingIntent;
    }
}
