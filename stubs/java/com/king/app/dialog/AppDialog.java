// Stand-in for app-dialog 1.1.3 (com.king.app.dialog, not served): the shared app dialog, of
// which the app only calls dismissDialog (MainActivity.onDestroy). No code of the app shows a
// dialog through this class, so there is never one to dismiss.
package com.king.app.dialog;

public final class AppDialog {
    private AppDialog() {
    }

    /** Dismisses the dialog shown through this class; the app shows none, so nothing is showing. */
    public static void dismissDialog() {
    }
}
