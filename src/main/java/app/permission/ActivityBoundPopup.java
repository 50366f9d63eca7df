/*
 * A PopupWindow that closes itself when the Activity behind its context is destroyed. At
 * construction it resolves an Activity from the context and registers an application-wide
 * lifecycle listener that calls dismiss for that Activity only. Each dismiss runs the base
 * dismissal first, then unregisters the listener and clears both fields if they are set. If no
 * Activity is found, nothing is registered and the popup behaves like a plain PopupWindow.
 */
package app.permission;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.PermissionChecker;

public class ActivityBoundPopup extends PopupWindow {
   private Application.ActivityLifecycleCallbacks lifecycleCallbacks;
   private Activity anchorActivity;

   public ActivityBoundPopup(Context context) {
      super(context);
      bindToActivity(context);
   }

   private void bindToActivity(Context context) {
      // When no Activity is resolved, both fields stay null, so dismiss later skips the unregister
      // step.
      final Activity anchor = PermissionChecker.findActivity(context);
      if (anchor == null) {
         return;
      }
      anchorActivity = anchor;
      lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
         @Override
         public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
         }

         @Override
         public void onActivityDestroyed(@NonNull Activity activity) {
            // Lifecycle callbacks fire for every Activity in the application, so this identity
            // check limits dismissal to the anchor.
            if (anchor == activity) {
               dismiss();
            }
         }

         @Override
         public void onActivityPaused(@NonNull Activity activity) {
         }

         @Override
         public void onActivityResumed(@NonNull Activity activity) {
         }

         @Override
         public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
         }

         @Override
         public void onActivityStarted(@NonNull Activity activity) {
         }

         @Override
         public void onActivityStopped(@NonNull Activity activity) {
         }
      };
      anchor.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
   }

   @Override
   public void dismiss() {
      super.dismiss();
      // The null check makes unregistering happen once, even though dismiss may run again from the
      // destroyed callback or from callers.
      if (lifecycleCallbacks != null && anchorActivity != null) {
         anchorActivity.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
         lifecycleCallbacks = null;
         anchorActivity = null;
      }
   }
}
