/*
 * Writes one info log line that ties the running package's signing-certificate fingerprint to an
 * app key and to the shared static code. getPkgSigKeyLog reads code at the moment it logs, so the
 * line shows whatever value code holds then, 0 until something sets it.
 */
package com.pelrofen.exp.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

import java.security.MessageDigest;

/**
 * Diagnostics of the SDK's key check: the last engine init code, and a log line naming the
 * package, its signing certificate (SHA-1) and the app key that code was given for.
 */
public final class CommonUtil {
    private static final String TAG = "SDK";

    /**
     * Result of the last engine init: 0 accepted, -1 bad app key, -2 bad app, -3 expired.
     */
    public static int code = 0;

    private CommonUtil() {
    }

    @SuppressWarnings("deprecation")
    public static void getPkgSigKeyLog(Context context, String appKey) {
        String pkg = context.getPackageName();
        String sig = "";
        try {
            // Only the first signature is hashed; a package with no signatures keeps sig as it was
            // initialised.
            PackageInfo info = context.getPackageManager().getPackageInfo(pkg, PackageManager.GET_SIGNATURES);
            if (info.signatures != null && info.signatures.length > 0) {
                Signature signature = info.signatures[0];
                byte[] digest = MessageDigest.getInstance("SHA-1").digest(signature.toByteArray());
                StringBuilder sb = new StringBuilder();
                for (byte b : digest) {
                    // Each digest byte becomes two uppercase hex digits, so the 20-byte SHA-1
                    // gives 40 characters; byte 0x0A gives "0A".
                    sb.append(String.format("%02X", b));
                }
                sig = sb.toString();
            }
        } catch (Exception e) {
            // Any failure in the package lookup or the digest is logged as unknown and is not
            // passed on to the caller.
            sig = "unknown";
        }
        Log.i(TAG, "pkg=" + pkg + ";sig=" + sig + ";key=" + appKey + ";code=" + code);
    }
}
