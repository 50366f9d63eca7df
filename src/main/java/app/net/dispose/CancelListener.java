/*
 * Pairs a cancel request with a callback for when cancellation has happened.
 */
package app.net.dispose;

public interface CancelListener {

    void cancel();

    void onCanceled();
}
