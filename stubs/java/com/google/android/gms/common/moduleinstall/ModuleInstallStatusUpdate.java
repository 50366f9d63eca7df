// Stand-in for a Play services module-install progress update (Play services cannot be had here):
// session id, install state, byte counts (null when unknown) and error code.
package com.google.android.gms.common.moduleinstall;

public class ModuleInstallStatusUpdate {
    private final int sessionId;
    private final int installState;
    private final Long totalBytesToDownload;
    private final Long bytesDownloaded;
    private final int errorCode;

    public ModuleInstallStatusUpdate(int sessionId, int installState, Long totalBytesToDownload,
                                     Long bytesDownloaded, int errorCode) {
        this.sessionId = sessionId;
        this.installState = installState;
        this.totalBytesToDownload = totalBytesToDownload;
        this.bytesDownloaded = bytesDownloaded;
        this.errorCode = errorCode;
    }

    public int getSessionId() {
        return sessionId;
    }

    public int getInstallState() {
        return installState;
    }

    public Long getTotalBytesToDownload() {
        return totalBytesToDownload;
    }

    public Long getBytesDownloaded() {
        return bytesDownloaded;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
