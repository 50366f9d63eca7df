/*
 * Receives an asynchronous outcome as a success flag, a typed payload and an error text.
 */
package app.recharge;

public interface ResultCallback2<T> {
    void onResult(boolean success, T result, String err);
}
