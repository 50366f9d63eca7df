/*
 * Wraps a PopupWindow with two lock flags, applied through its touchable setting and the content
 * view's enabled state, and places it above or below an anchor.
 */
package app.overlay;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Popup listing matching mobile numbers under an input. It can be locked while hidden behind
 * other work: an input-locked popup takes no touches, and a scroll-locked one disables its
 * content (the list neither scrolls nor reacts). Changes apply at once to a showing popup.
 */
public class MobilePopupWindow extends PopupWindow {
    private boolean inputLocked;
    private boolean scrollLocked;

    public MobilePopupWindow(Context context) {
        super(context);
    }

    public void setInputLocked(boolean locked) {
        inputLocked = locked;
        // A touchable change reaches a popup that is already showing only after update().
        setTouchable(!locked);
        if (isShowing()) {
            update();
        }
    }

    public boolean isInputLocked() {
        return inputLocked;
    }

    public void setScrollLocked(boolean locked) {
        scrollLocked = locked;
        View content = getContentView();
        // Without a content view only the flag is stored, and content set later keeps its own
        // enabled state.
        if (content != null) {
            content.setEnabled(!locked);
        }
    }

    public boolean isScrollLocked() {
        return scrollLocked;
    }

    /**
     * Shows the popup under the anchor, or above it when below is false; a showing popup is moved
     * there and resized to the current width and height.
     */
    public void showAtAnchor(View anchor, boolean below) {
        // Above: a 300 px popup on a 48 px anchor gets -348, so it ends at the anchor's top. A
        // negative layout height counts as 0.
        int yOff = below ? 0 : -(anchor.getHeight() + Math.max(getHeight(), 0));
        if (isShowing()) {
            update(anchor, 0, yOff, getWidth(), getHeight());
        } else {
            showAsDropDown(anchor, 0, yOff);
        }
    }
}
