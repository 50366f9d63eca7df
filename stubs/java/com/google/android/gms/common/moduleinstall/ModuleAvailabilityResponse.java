// Stand-in for a Play services module-install answer (Play services cannot be had here): whether
// the asked modules are available, and the availability status.
package com.google.android.gms.common.moduleinstall;

public class ModuleAvailabilityResponse {
    private final boolean modulesAvailable;
    private final int availabilityStatus;

    public ModuleAvailabilityResponse(boolean modulesAvailable, int availabilityStatus) {
        this.modulesAvailable = modulesAvailable;
        this.availabilityStatus = availabilityStatus;
    }

    public boolean areModulesAvailable() {
        return modulesAvailable;
    }

    public int getAvailabilityStatus() {
        return availabilityStatus;
    }
}
