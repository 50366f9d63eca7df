/*
 * Reads display metrics from the context's resources.
 */
package com.pelvaren.ocr.utils;

import android.content.Context;

public final class ScreenUtil {

    private ScreenUtil() {
    }

    /**
     * Width of the display in pixels.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
    /**
     * dp to pixels at the display's density, rounded.
     */
    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.0, which becomes 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
