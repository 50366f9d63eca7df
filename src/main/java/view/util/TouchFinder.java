package view.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.keyboard.KeyboardIds;

import java.util.Deque;
import java.util.LinkedList;

public class TouchFinder {

    public static View findClickableViewAt(final Activity activity, float x, float y, @Nullable final boolean[] isKeyboard) {
        // Keyboard-tagged views stop the search by default.
        return findClickableViewAt(activity, x, y, true, isKeyboard);
    }
    /**
     * 查找指定坐标点的可点击 View
     *
     * @param activity 当前 Activity
     * @param x        窗口 X 坐标
     * @param y        窗口 Y 坐标
     * @return 可点击的 View（null 表示未找到）
     */
    public static View findClickableViewAt(final Activity activity, float x, float y, final boolean stopKeyboard, @Nullable final boolean[] isKeyboard) {
        // If the point hits a keyboard-tagged view while stopKeyboard is set, this returns null
        // and sets isKeyboard[0]. The flag is never reset to false, so callers must clear it.
        if (activity == null) return null;

        // 获取 Activity 的内容根 View
        ViewGroup rootView = activity.findViewById(android.R.id.content);
        if (rootView == null) return null;

        // A point outside the content root can hit nothing, so the tree walk is skipped.
        if (!isPointInWindowView(x, y, rootView)) {
            return null;
        }
        return findClickableInTree(x, y, rootView, stopKeyboard, isKeyboard);
    }

    private static View findClickableInTree(float x, float y, @NonNull ViewGroup rootView, boolean stopKeyboard, @Nullable boolean[] isKeyboard) {
        // 深度优先遍历，从最顶层 View 开始查找
        Deque<ViewGroup> deque = new LinkedList<>();
        // addFirst with removeFirst makes the deque a stack, so the walk is depth-first. Because
        // children are pushed last to first, the lowest-index child container is popped first.
        deque.addFirst(rootView);

        View clickView = null;
        while (!deque.isEmpty()) {
            ViewGroup root = deque.removeFirst();
            // A hidden or disabled container, or one the point misses, is skipped with its whole
            // subtree.
            if (!isVisibleAndEnabled(root)) {
                continue;
            }
            if (!isPointInWindowView(x, y, root)) {
                continue;
            }
            if (stopKeyboard && isKeyboardTagged(root)) {
                if (isKeyboard != null) {
                    isKeyboard[0] = true;
                }
                // A keyboard hit discards any clickable container recorded earlier.
                clickView = null;
                break;
            }
            // 遍历子 View（从后往前，模拟事件分发的顺序）
            for (int i = root.getChildCount() - 1; i >= 0; i--) {
                View child = root.getChildAt(i);
                if (!isVisibleAndEnabled(child)) {
                    continue;
                }
                // 检查触摸是否在当前 View 内
                if (!isPointInWindowView(x, y, child)) {
                    continue;
                }

                if (stopKeyboard && isKeyboardTagged(child)) {
                    if (isKeyboard != null) {
                        isKeyboard[0] = true;
                    }
                    return null;
                }

                // 检查当前 View 是否可点击
                boolean isViewGroup = child instanceof ViewGroup;
                // A clickable leaf wins at once. A clickable container is kept only if none was
                // recorded, as a fallback, and is still searched for a more specific child.
                if (child.isClickable()) {
                    if (isViewGroup && clickView == null) {
                        clickView = child;
                    }
                    if (!isViewGroup) {
                        return child;
                    }
                }

                // 子容器加入待查找队列
                if (isViewGroup) {
                    deque.addFirst((ViewGroup) child);
                }
            }
        }
        // This is the first clickable container recorded, or null if there was none.
        return clickView;
    }

    /**
     * 判断标签是否为标记的键盘
     */
    public static boolean isKeyboardTagged(View view) {
        if (view == null) {
            return false;
        }
        Object tag = view.getTag();
        // Compares the tag's toString(), so a String tag or any object printing as
        // KeyboardIds.keyboardId counts.
        return tag != null && KeyboardIds.keyboardId.equals(tag.toString());
    }

    /**
     * 判断 View 是否可见且启用
     */
    private static boolean isVisibleAndEnabled(View view) {
        // Checks only this view's own flags. Ancestors are covered because the walk never enters a
        // skipped container.
        return view != null && view.getVisibility() == View.VISIBLE && view.isEnabled();
    }

    /**
     * @return 点（窗口坐标）在可见的 View 范围内返回 true
     */
    public static boolean isPointInWindowView(float x, float y, View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return false;
        }
        final int[] location = new int[2];
        view.getLocationInWindow(location);
        final int left = location[0];
        final int top = location[1];
        // Both edges are inclusive. With left 100 and width 50, x from 100 to 150 matches, so
        // views sharing an edge both match.
        return x >= left && x <= (left + view.getWidth())
                && y >= top && y <= (top + view.getHeight());
    }

    public static boolean isPointOnScreenView(float x, float y, View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return false;
        }
        final int[] location = new int[2];
        // Same test in screen coordinates, for points such as MotionEvent raw X/Y.
        view.getLocationOnScreen(location);
        final int left = location[0];
        final int top = location[1];
        return x >= left && x <= (left + view.getWidth())
                && y >= top && y <= (top + view.getHeight());
    }
}
