/*
 * ViewActions host that supplies its Activity and a showToast2 message method.
 */
package app.verify.host;

import android.app.Activity;

import app.core.ViewActions;

public interface ToastHost extends ViewActions {
    Activity getActivity();

    void showToast2(String message);
}
