/*
 * Creates one draggable view per MenuHelper and adds it to an activity's content frame. attach
 * calls init on first use, which inflates the layout and installs the touch handler, then adds the
 * view under the given tag. Dragging changes only the view's translation, so its layout position
 * stays at the right edge while it is drawn elsewhere. Because the same view is reused, it must
 * have left its previous parent before attaching to another activity, since addView rejects a view
 * that already has a parent.
 */
package lib.station.core.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A floating menu button over an activity's content: the view inflated from the given layout sits
 * at the right edge, can be dragged, and reports a tap (a touch that did not move beyond the touch
 * slop) to its listener. attach adds it once per tag; a second attach with the same tag does
 * nothing.
 */
public class MenuHelper {

    public interface MenuClickListener {
        void onClick();
    }

    private final Context context;
    private final int layoutRes;
    private View menuView;
    private MenuClickListener mOnMenuClickListener;

    public MenuHelper(Context context, int layoutRes) {
        this.context = context;
        this.layoutRes = layoutRes;
    }

    @SuppressLint("ClickableViewAccessibility")
    public void init() {
        // With a null root the layout's own root layout params are dropped; attach supplies new
        // ones.
        menuView = LayoutInflater.from(context).inflate(layoutRes, null, false);
        // Scaled for screen density, so the drag threshold is about the same physical distance on
        // every device.
        final int touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        menuView.setOnTouchListener(new View.OnTouchListener() {
            private float downX, downY, startX, startY;
            private boolean moved;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getRawX();
                        downY = event.getRawY();
                        // Starting from the current translation lets a new drag continue from
                        // where the last one left the view.
                        startX = v.getTranslationX();
                        startY = v.getTranslationY();
                        moved = false;
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        float dx = event.getRawX() - downX;
                        float dy = event.getRawY() - downY;
                        // Once the slop is crossed, moved stays true and the view follows the
                        // finger even back inside it. Example: with a 16px slop, a 10px move
                        // leaves the view still, and a 20px move shifts it the full 20px.
                        if (moved || Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                            moved = true;
                            v.setTranslationX(startX + dx);
                            v.setTranslationY(startY + dy);
                        }
                        return true;
                    case MotionEvent.ACTION_UP:
                        if (!moved && mOnMenuClickListener != null) {
                            mOnMenuClickListener.onClick();
                        }
                        return true;
                    default:
                        // Other actions, such as cancel, are not consumed and never count as a
                        // tap.
                        return false;
                }
            }
        });
    }

    public void attach(Activity activity, String tag) {
        if (menuView == null) {
            init();
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Tags are compared with equals across the whole content tree; a missing content frame
        // also means nothing is added.
        if (content == null || content.findViewWithTag(tag) != null) {
            return;
        }
        menuView.setTag(tag);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.END | Gravity.CENTER_VERTICAL);
        content.addView(menuView, params);
    }

    public void setmOnMenuClickListener(MenuClickListener listener) {
        this.mOnMenuClickListener = listener;
    }
}
