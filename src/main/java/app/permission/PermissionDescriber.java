/*
 * Maps a permission label to a non-null usage explanation.
 */
package app.permission;

import android.content.Context;

import androidx.annotation.NonNull;

public interface PermissionDescriber {
    @NonNull
    String getPermissionDescription(Context context, String permissionTxt);
}
