/*
 * Screen-layout helpers. One scales a value by display density, one forwards permission requests
 * to PermissionHelper, and the rest shift a target view so the focused view's bottom stays above a
 * strip of offset pixels at the bottom of the screen. The shift uses bottom padding in mode 80 or
 * a negative Y translation in mode 17; any other gravity value changes nothing.
 */
package app.permission;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import app.util.DensityUtils;

public class LayoutOffsetUtils {

    /**
     * Scales by densityDpi / 160 and truncates, so 10 at 480 dpi gives 10 * 3.0 = 30. Zero and
     * negative values are returned unchanged.
     */
    public static int scaleForDensity(Context context, int value) {
        if (value <= 0) {
            return value;
        }
        float density = context.getResources().getDisplayMetrics().densityDpi / 160.0f;
        return (int) (value * density);
    }

    public static void requestPermissions(@NonNull Context context, @NonNull String[] permissions,
            PermissionResultListener listener) {
        PermissionHelper.requestPermissions(context, permissions, listener);
    }

    public static void adjustViewOffset(Activity activity, boolean adjusted, int offset, View targetView) {
        adjustViewOffsetForFocus(activity, adjusted, offset, targetView, 0);
    }

    public static void adjustViewOffsetForFocus(Activity activity, boolean adjusted, int offset, View targetView, int extraPadding) {
        if (activity == null || targetView == null) {
            return;
        }
        // Always uses padding mode 80 with the window's current focus. A null focus is passed on,
        // and then the padding is set to offset, or to 0 when not adjusted.
        applyViewOffset(activity.getCurrentFocus(), adjusted, offset, targetView, 80, extraPadding);
    }

    /**
     * 按焦点视图的位置调整目标视图：80 时改底部内边距，17 时改纵向平移。
     */
    public static void applyViewOffset(View focusedView, boolean adjusted, int offset, View targetView, int gravity, int extraPadding) {
        // Without a focused view, or when not adjusted, nothing is measured and only the reset is
        // applied.
        if (focusedView == null || !adjusted) {
            if (80 == gravity) {
                int paddingBottom = 0;
                if (adjusted) {
                    paddingBottom = offset;
                }
                targetView.setPadding(targetView.getPaddingLeft(), targetView.getPaddingTop(), targetView.getPaddingRight(), paddingBottom);
                return;
            }
            if (17 == gravity) {
                targetView.setTranslationY(0.0f);
                return;
            }
            return;
        }

        int[] loc = new int[2];
        focusedView.getLocationInWindow(loc);
        int focusBottom = loc[1] + focusedView.getHeight() + extraPadding;
        if (80 == gravity) {
            // The existing padding or translation is folded back in, so a repeated call measures
            // against the previous shift rather than piling a new one on it.
            focusBottom += targetView.getPaddingBottom();
        } else if (17 == gravity) {
            focusBottom = (int) (focusBottom - targetView.getTranslationY());
        }
        int visibleHeight = DensityUtils.getScreenHeight(focusedView.getContext()) - offset;
        // Example: focus bottom 1500, screen height 1920, offset 600 gives a visible height of
        // 1320 and a delta of 180, so the padding becomes 180 or translationY becomes -180. A
        // delta of 0 or less leaves the view as it is.
        int delta = focusBottom - visibleHeight;
        if (delta > 0) {
            if (80 == gravity) {
                targetView.setPadding(targetView.getPaddingLeft(), targetView.getPaddingTop(), targetView.getPaddingRight(), delta);
            } else if (17 == gravity) {
                targetView.setTranslationY(-delta);
            }
        }
    }
}
