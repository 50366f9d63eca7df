/*
 * Shows, hides or toggles the soft keyboard through the InputMethodManager taken from the given
 * view's context. Each call does nothing when that service is unavailable.
 */
package app.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    /**
     * 显示键盘
     *
     * @param view 指定聚焦的 EditText 或 View
     */
    public static void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The view is focused first because showSoftInput only takes effect for the view that
            // currently has focus.
            view.requestFocus();
            imm.showSoftInput(view, 0);
        }
    }

    /**
     * 隐藏键盘
     *
     * @param view 用于获取 WindowToken 的 View
     */
    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The window token selects the window whose keyboard is hidden, so the view doesn't
            // need focus.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 切换键盘显示状态
     */
    public static void toggleKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Apart from reaching the service, the view plays no part here.
            imm.toggleSoftInput(0, 0);
        }
    }

}
