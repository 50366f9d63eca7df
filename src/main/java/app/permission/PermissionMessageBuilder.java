/*
 * Builds a multi-line permission message. Each string that PermissionText.collectDescriptions
 * returns is appended with the describer's text for it, one per line, and the trailing newline is
 * trimmed. If nothing is collected, the result is an empty string.
 */
package app.permission;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * 根据权限列表和描述提供者生成权限说明文案。
 */
public final class PermissionMessageBuilder {

   public static String buildPermissionMessage(@NonNull Context context, @NonNull List<String> permissions, @NonNull PermissionDescriber describer) {
      StringBuilder builder = new StringBuilder();
      for (String permission : PermissionText.collectDescriptions(context, permissions)) {
         builder.append(permission).append(": ").append(describer.getPermissionDescription(context, permission)).append("\n");
      }
      return builder.toString().trim();
   }
}
