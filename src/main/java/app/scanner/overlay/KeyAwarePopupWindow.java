/*
 * Makes a PopupWindow whose dismiss() can be restricted. With forceDismiss, the default, it closes
 * normally. Otherwise, if dismissOnKeyEvent is set, it closes only when its direct caller is a
 * method named dispatchKeyEvent. With both flags off, dismiss() does nothing and only
 * dismissDirectly() closes the popup.
 */
package app.scanner.overlay;

import android.content.Context;
import android.widget.PopupWindow;

public class KeyAwarePopupWindow extends PopupWindow {

    public KeyAwarePopupWindow(final Context context) {
        super(context);
        this.forceDismiss = true;
        this.dismissOnKeyEvent = true;
    }

    @Override
    public void dismiss() {
        if (this.forceDismiss) {
            this.dismissDirectly();
            return;
        }
        if (this.dismissOnKeyEvent) {
            // Only dismiss when called directly from dispatchKeyEvent
            final StackTraceElement[] stackTrace = new Exception().getStackTrace();
            // Element 0 is dismiss() itself and element 1 is its immediate caller; only the method
            // name is compared, not the class.
            if (stackTrace.length >= 2 && "dispatchKeyEvent".equals(stackTrace[1].getMethodName())) {
                this.dismissDirectly();
            }
        }
    }

    public void dismissDirectly() {
        super.dismiss();
    }

    public void setDismissOnKeyEvent(final boolean dismissOnKeyEvent) {
        this.dismissOnKeyEvent = dismissOnKeyEvent;
    }

    public void setForceDismiss(final boolean forceDismiss) {
        this.forceDismiss = forceDismiss;
    }

    private boolean forceDismiss;
    private boolean dismissOnKeyEvent;
}
