/*
 * Static Android view helpers for a custom keyboard screen: dp/sp/px conversion, soft-input
 * control, focus placement, ASCII letter tests and deferred view work. setShowSoftInputOnFocus
 * calls the public method on API 21 and later and uses reflection on API 14 to 20. Otherwise it
 * falls back to setInputTypeSuppressed, which switches the input type to TYPE_NULL and keeps the
 * old type in the R.id.tag_original_input_type tag. Suppressing and restoring share that tag, so a
 * restore only has effect after a suppress on the same EditText. addFocusStealer builds its
 * placeholder with params from createLayoutParams, which match the parent's layout class.
 */
package view.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import app.keyboard.layout.KeyboardLayout;
import app.util.PermissionChecker;

import com.renrobex.station.R;

public class ViewUtils {

    /**
     * The params class must match the parent, because addView passes them to that parent.
     * ConstraintLayout is checked first; any other container gets plain ViewGroup.LayoutParams.
     * Every branch builds a 0 by 0 size.
     */
    private static ViewGroup.LayoutParams createLayoutParams(ViewGroup viewGroup) {
        ViewGroup.LayoutParams layoutParams;
        if (viewGroup instanceof ConstraintLayout) {
            layoutParams = createConstraintLayoutParams();
        } else if (viewGroup instanceof LinearLayout) {
            layoutParams = createLinearLayoutParams();
        } else if (viewGroup instanceof RelativeLayout) {
            layoutParams = createRelativeLayoutParams();
        } else {
            layoutParams = createDefLayoutParams();
        }
        return layoutParams;
    }

    private static ViewGroup.LayoutParams createDefLayoutParams() {
        return new ViewGroup.LayoutParams(0, 0);
    }

    private static ViewGroup.LayoutParams createRelativeLayoutParams() {
        return new RelativeLayout.LayoutParams(0, 0);
    }

    private static ViewGroup.LayoutParams createLinearLayoutParams() {
        return new LinearLayout.LayoutParams(0, 0);
    }

    /**
     * Anchors the zero-size view to the parent's left and top edges so the ConstraintLayout has a
     * position for it.
     */
    private static ViewGroup.LayoutParams createConstraintLayoutParams() {
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(0, 0);
        layoutParams.leftToLeft = ConstraintSet.PARENT_ID;
        layoutParams.topToTop = ConstraintSet.PARENT_ID;
        return layoutParams;
    }

    /**
     * Adding 0.5 before the cast rounds positive values to the nearest pixel. For example, 10dp at
     * density 2.75 gives 27.5 + 0.5 = 28. A null context throws when getResources is called.
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) ((dp * density) + 0.5f);
    }

    /**
     * Inverse of dpToPx with the same rounding: 28px at density 2.75 gives 10.18 + 0.5, which
     * truncates to 10.
     */
    public static int pxToDp(Context context, float px) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) ((px / density) + 0.5f);
    }

    /**
     * scaledDensity includes the user's font-size setting, unlike density. For example, 14sp at
     * scaledDensity 3.3 gives 46.2 + 0.5, which truncates to 46. A null context yields 0 here
     * instead of throwing.
     */
    public static int spToPx(Context context, float sp) {
        if (context == null) {
            return 0;
        }
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) ((sp * fontScale) + 0.5f);
    }

    /**
     * 设置是否禁止系统键盘
     */
    public static void setInputTypeSuppressed(EditText editText, boolean suppressed) {
        if (editText == null) {
            return;
        }
        try {
            // The original type is saved only when it is not already TYPE_NULL, so a second
            // suppress does not overwrite the saved type with TYPE_NULL. A field whose type was
            // TYPE_NULL from the start gets no tag and stays TYPE_NULL after a restore.
            if (suppressed) {
                int inputType = editText.getInputType();
                if (inputType != InputType.TYPE_NULL) {
                    editText.setTag(R.id.tag_original_input_type, inputType);
                    editText.setInputType(InputType.TYPE_NULL);
                }
            } else {
                // The restore acts only when the tag holds an Integer and then clears it, so a
                // second restore, or a restore with no earlier suppress, leaves the input type
                // unchanged.
                Object tag = editText.getTag(R.id.tag_original_input_type);
                if (tag instanceof Integer) {
                    editText.setInputType((int) tag);
                    editText.setTag(R.id.tag_original_input_type, null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setShowSoftInputOnFocus(@NonNull EditText editText, boolean show) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            editText.setShowSoftInputOnFocus(show);
            return;
        }
        // API 16 to 20 look up setShowSoftInputOnFocus and API 14 to 15 look up
        // setSoftInputShownOnFocus. Below API 14 no name is set and the input-type fallback is
        // used, with suppress when show is false and restore when it is true.
        String stageOne = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            stageOne = "setShowSoftInputOnFocus";
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            stageOne = "setSoftInputShownOnFocus";
        }
        if (TextUtils.isEmpty(stageOne)) {
            setInputTypeSuppressed(editText, !show);
            return;
        }
        java.lang.reflect.Method method = null;
        try {
            // getMethod finds only public methods, including inherited ones. When the method is
            // absent, the input-type fallback runs; any other reflection failure is only logged
            // and changes nothing.
            method = EditText.class.getMethod(stageOne, boolean.class);
            method.setAccessible(true);
            method.invoke(editText, show);
        } catch (NoSuchMethodException e) {
            setInputTypeSuppressed(editText, !show);
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Resets the accessible flag whether or not invoke succeeded.
            if (method != null) {
                method.setAccessible(false);
            }
        }
    }


    /**
     * 仅在 Android 9(API 28)以下生效：
     * 为 EditText 所在的 ViewGroup 首位添加一个不显示、可聚焦的占位 View。
     * 若 ViewGroup 中第一个 View 已是可聚焦的非 EditText View，则不添加。
     */
    public static void addFocusStealer(EditText editText) {
        if (editText == null) {
            return;
        }
        // Returns early on API 28 and later, and when the EditText has no ViewGroup parent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return;
        }
        ViewParent parent = editText.getParent();
        if (!(parent instanceof ViewGroup)) {
            return;
        }
        ViewGroup viewGroup = (ViewGroup) parent;
        // A placeholder added by an earlier call is a focusable, non-EditText first child, so it
        // blocks a second insert and makes repeated calls add at most one view. A focusable Button
        // in first place also blocks the insert.
        if (viewGroup.getChildCount() > 0) {
            View firstView = viewGroup.getChildAt(0);
            if (firstView.isFocusable() && firstView.isFocusableInTouchMode() && !(firstView instanceof EditText)) {
                return;
            }
        }
        View stealer = new View(editText.getContext());
        stealer.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
        stealer.setFocusable(true);
        stealer.setFocusableInTouchMode(true);
        // These params replace the plain 0 by 0 params set above, so the parent receives its own
        // params type.
        stealer.setLayoutParams(createLayoutParams(viewGroup));
        // Index 0 puts the placeholder ahead of the EditText in child order, which is the position
        // the first-child check tests on later calls.
        viewGroup.addView(stealer, 0);
    }


    /**
     * FOCUS_AFTER_DESCENDANTS lets the parent take focus only when no descendant accepts it. Only
     * the direct parent is changed.
     */
    @Deprecated
    public static void makeParentFocusable(EditText editText) {
        if (editText == null) {
            return;
        }
        ViewParent parent = editText.getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) parent;
            viewGroup.setFocusable(true);
            viewGroup.setFocusableInTouchMode(true);
            viewGroup.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        }
    }

    /**
     * Returns null for a null context. API 21 and later load through the context's theme; older
     * versions use Resources.getDrawable without a theme.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    @Nullable
    public static Drawable getDrawableCompat(Context context, @DrawableRes int resId) {
        if (context == null) {
            return null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return context.getDrawable(resId);
        } else {
            return context.getResources().getDrawable(resId);
        }
    }


    /**
     * Returns null when findActivity yields no Activity; otherwise returns the window's content
     * root, android.R.id.content, which holds the view set with setContentView.
     */
    public static View getContentView(Context scannerPageContainer) {
        Activity activity = PermissionChecker.findActivity(scannerPageContainer);
        View contentView = null;
        if (activity != null) {
            contentView = activity.findViewById(android.R.id.content);
        }
        return contentView;
    }

    /**
     * 隐藏软键盘
     */
    public static void hideKeyboard(@NonNull Context context, @NonNull EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // isActive() with no argument reports whether any view is served by the input method. The
        // hide call uses the EditText's window token, which is null until the view is attached.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * 是否是单个英文字母
     */
    public static boolean isSingleLetter(String key) {
        return isLetters(key, true);
    }

    /**
     * Only ASCII A to Z and a to z count, so accented or non-Latin letters fail. For example, "a"
     * passes with single set, "ab" fails with single set, and "ab" passes without it. An empty
     * if-branch just moves on to the next character.
     */
    public static boolean isLetters(String key, boolean single) {
        if (key == null || key.isEmpty()) {
            return false;
        }
        if (single && key.length() > 1) {
            return false;
        }
        for (int i = 0; i < key.length(); i++) {
            char c = key.charAt(i);
            if (c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z') {
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * 是否是英文大写字母或字符串
     */
    public static boolean isUpperCase(String key) {
        // Every character must be ASCII A to Z: "ABC" passes, while "AB1", "" and null fail.
        if (key == null || key.isEmpty()) {
            return false;
        }
        for (int i = 0; i < key.length(); i++) {
            char c = key.charAt(i);
            if (c >= 'A' && c <= 'Z') {
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * 是否是英文大写字母
     */
    public static boolean isUpperLetter(char key) {
        return key >= 'A' && key <= 'Z';
    }

    /**
     * 是否是小写英文字母或字符串
     */
    public static boolean isLowerCase(String key) {
        // Same rule as isUpperCase for a to z: "abc" passes, "aBc" fails.
        if (key == null || key.isEmpty()) {
            return false;
        }
        for (int i = 0; i < key.length(); i++) {
            char c = key.charAt(i);
            if (c >= 'a' && c <= 'z') {
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * 是否是小写英文字母
     */
    public static boolean isLowerLetter(char key) {
        return key >= 'a' && key <= 'z';
    }

    @NonNull
    public static KeyboardLayout getKeyboard() {
        return null;
    }

    /**
     * 显示软键盘
     */
    public static void showKeyboard(@NonNull Context context, @NonNull EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // Focus comes first because showSoftInput only acts on the view the input method is
        // serving. SHOW_IMPLICIT is a request the input method may decline.
        editText.requestFocus();
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Runs action once, after the view's next layout pass, when its size is known.
     */
    public static void runAfterLayout(final View view, final Runnable action) {
        if (view == null || action == null) {
            return;
        }
        // The listener removes itself before running the action, because global layout callbacks
        // fire on every later pass. It fetches the observer again inside the callback, since an
        // observer obtained earlier may no longer be alive. If the view is never laid out, the
        // action never runs.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new android.view.ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                action.run();
            }
        });
        // Forces a layout pass, so the callback arrives even when nothing else would trigger
        // layout.
        view.requestLayout();
    }

    /**
     * Posts action to the view's message queue; a null view or action does nothing.
     */
    public static void postSafely(View view, Runnable action) {
        if (view == null || action == null) {
            return;
        }
        // The action runs later on the UI thread; a view not yet attached holds it until attach.
        view.post(action);
    }
}
