/*
 * An AlertDialog whose nested builder closes each dialog it creates when the activity hosting that
 * dialog is destroyed. create builds the dialog, finds its host activity from the dialog's
 * context, and registers application-wide lifecycle callbacks that dismiss the dialog on that
 * activity's destruction. Dismissing the dialog then unregisters those callbacks. The builder's
 * fields hold the host and callbacks of the dialog it most recently created.
 */
package com.renrobex.station.permission;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import app.util.PermissionChecker;

public class LifecycleAlertDialog extends AlertDialog {
    public LifecycleAlertDialog(@NonNull Context context) {
        this(context, 0);
    }

    public LifecycleAlertDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public LifecycleAlertDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static class SafeBuilder  extends AlertDialog.Builder {
     /**
      * Kept so that detach can reach the same Application it registered with. Null when nothing is
      * registered.
      */
     private    Activity hostActivity;
     /**
      * Registered callbacks, or null once removed or never added.
      */
     private  Application.ActivityLifecycleCallbacks  lifecycleCallbacks;

        public SafeBuilder(@NonNull Context context) {
            super(context);
        }

        // 宿主 Activity 销毁时自动关闭对话框
        private void attachLifecycleDismiss(AlertDialog dialog) {
            Context context = dialog.getContext();
            // If the context does not resolve to an activity, no callbacks are registered and the
            // dialog stays a plain AlertDialog.
            Activity host = PermissionChecker.findActivity(context);
            if (host != null) {
                this.hostActivity = host;
                // Only destruction matters here; the other lifecycle methods are left empty.
                lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

                    }

                    @Override
                    public void onActivityStarted(@NonNull Activity activity) {

                    }

                    @Override
                    public void onActivityResumed(@NonNull Activity activity) {

                    }

                    @Override
                    public void onActivityPaused(@NonNull Activity activity) {

                    }

                    @Override
                    public void onActivityStopped(@NonNull Activity activity) {

                    }

                    @Override
                    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

                    }

                    @Override
                    public void onActivityDestroyed(@NonNull Activity activity) {
                        // Application callbacks fire for every activity, so only the dialog's own
                        // host is matched, compared by identity.
                        if (host == activity) {
                            dialog.dismiss();
                        }
                    }
                };
                // Registration goes through the Application, which outlives the activity; that is
                // why the dismiss listener below must remove it.
                host.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
                // A dialog holds one dismiss listener, so this replaces any dismiss listener set
                // on the builder. It fires both on user dismissal and on the dismissal triggered
                // by destruction.
                dialog.setOnDismissListener(di -> {
                    // 清理回调
                    detachLifecycleCallbacks(di);
                });
            }
        }

        private void detachLifecycleCallbacks(DialogInterface dialog) {
            // The null check makes a later dismiss a no-op after the first one has cleaned up.
            if (lifecycleCallbacks != null && hostActivity != null) {
                hostActivity.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
                lifecycleCallbacks = null;
                hostActivity = null;
            }


        }

        @Override
        @NonNull
        public AlertDialog create (){
            // super.create applies all builder settings before lifecycle tracking is attached.
            AlertDialog dialog = super.create();
            attachLifecycleDismiss(dialog);
            return dialog;
        }

        public SafeBuilder(@NonNull Context context, int themeResId) {
            super(context, themeResId);
        }
    }
}
