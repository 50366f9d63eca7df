/*
 * Builds Toast objects without showing them. The plain makeText variants wrap Toast.makeText, and
 * the others are aliases of them. The four-argument makeText builds a custom view with buildView,
 * which is a dark rounded box with white 15sp text and an optional icon. Sizes are given in dp and
 * converted with dp for the device's density.
 */
package app.countdown.toast;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Builds toasts; the caller decides when to show them. The custom toast is a dark rounded box
 * with white text and an optional icon in front of it.
 */
public class ToastUtils {

    private ToastUtils() {
    }

    public static Toast makeText(Context context, CharSequence message) {
        return makeText(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast makeText(Context context, CharSequence message, int duration) {
        // The application context is used so the toast does not keep the calling activity alive.
        return Toast.makeText(context.getApplicationContext(), message, duration);
    }

    /**
     * The icon is shown only when withIcon is set and icon is not null.
     */
    public static Toast makeText(Context context, CharSequence message, int duration, Drawable icon, boolean withIcon) {
        Toast toast = new Toast(context.getApplicationContext());
        // When withIcon is false the icon is dropped here, so buildView shows text only.
        toast.setView(buildView(context, message, withIcon ? icon : null));
        toast.setDuration(duration);
        return toast;
    }

    public static Toast makeToast(Context context, CharSequence message) {
        return makeText(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast makeToastWithDuration(Context context, CharSequence message, int duration) {
        return makeText(context, message, duration);
    }

    public static Toast create(Context context, CharSequence message) {
        return makeText(context, message, Toast.LENGTH_SHORT);
    }

    /**
     * A custom-view toast, so that the caller may place it with setGravity.
     */
    public static Toast makeCustomToast(Context context, CharSequence message) {
        return makeText(context, message, Toast.LENGTH_SHORT, null, false);
    }

    public static Toast showToast(Context context, CharSequence message, int duration, boolean withIcon) {
        return makeText(context, message, duration, null, withIcon);
    }

    private static LinearLayout buildView(Context context, CharSequence message, Drawable icon) {
        // The vertical padding is 12dp and the horizontal padding is 1.5 times that; at density 2
        // that is 24px vertical and 24 + 12 = 36px horizontal.
        int padding = dp(context, 12);

        // The views use the caller's context, while the Toast itself uses the application context.
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding + padding / 2, padding, padding + padding / 2, padding);

        GradientDrawable background = new GradientDrawable();
        // Black with alpha CC, about 80% opaque, so content under the toast stays faintly visible.
        background.setColor(Color.parseColor("#CC000000"));
        background.setCornerRadius(dp(context, 8));
        layout.setBackground(background);

        // The icon is added before the text, so it sits to the text's left at 20dp square with an
        // 8dp gap.
        if (icon != null) {
            ImageView iconView = new ImageView(context);
            iconView.setImageDrawable(icon);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(context, 20), dp(context, 20));
            params.rightMargin = dp(context, 8);
            layout.addView(iconView, params);
        }

        TextView textView = new TextView(context);
        textView.setText(message);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        layout.addView(textView);
        return layout;
    }

    private static int dp(Context context, float value) {
        // The + 0.5 rounds to the nearest pixel before truncation: dp(context, 15) at density 1.5
        // gives 22.5 + 0.5 = 23.
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
