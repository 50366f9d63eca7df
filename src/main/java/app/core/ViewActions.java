/*
 * Lists the display operations a screen offers its presenter: dialogs, messages, toasts, errors,
 * and hiding progress.
 */
package app.core;

public interface ViewActions {
    void showDialog2(String message, boolean cancelable, boolean cancelOnTouchOutside);
    void showMessage(String message, int type);
    void dismissProgress();
    void hideLoading();
    void showToast(String message);
    void showError(String message);
    void showToast(String text, int gravity);
}
