package app.moduleinstall;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.CommonStatusCodes;

/**
 * Adds module-install status codes 46000 to 46003 on top of CommonStatusCodes and maps each to its
 * constant name as text.
 */
public final class ModuleInstallStatusCodes extends CommonStatusCodes {
    public static final int SUCCESS = 0;

    public static final int UNKNOWN_MODULE = 46000;
    public static final int NOT_ALLOWED_MODULE = 46001;
    public static final int MODULE_NOT_FOUND = 46002;
    public static final int INSUFFICIENT_STORAGE = 46003;

    private ModuleInstallStatusCodes() {
    }

    @NonNull
    public static String getStatusMessage(int statusCode) {
        // Any code outside the four module codes, including SUCCESS (0), falls through to
        // CommonStatusCodes.getStatusMessage; for example, 46003 yields "INSUFFICIENT_STORAGE".
        switch (statusCode) {
            case UNKNOWN_MODULE:
                return "UNKNOWN_MODULE";
            case NOT_ALLOWED_MODULE:
                return "NOT_ALLOWED_MODULE";
            case MODULE_NOT_FOUND:
                return "MODULE_NOT_FOUND";
            case INSUFFICIENT_STORAGE:
                return "INSUFFICIENT_STORAGE";
            default:
                return CommonStatusCodes.getStatusMessage(statusCode);
        }
    }

}
