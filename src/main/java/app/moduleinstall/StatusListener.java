package app.moduleinstall;

import androidx.annotation.NonNull;

import com.google.android.gms.common.moduleinstall.ModuleInstallStatusUpdate;

/**
 * Callback that receives each ModuleInstallStatusUpdate, supplied through ModuleInstallRequest or
 * registerStatusListener.
 */
public interface StatusListener {
    void onStatusUpdate(@NonNull ModuleInstallStatusUpdate statusUpdate);
}
