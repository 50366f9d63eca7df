/*
 * Reports the outcome of starting detectors: success, or failure with its cause.
 */
package app.scan.detect;

public interface DetectorCallback {
    void onSuccess();

    void onFail(Throwable e);
}
