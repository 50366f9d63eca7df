// Stand-in for Play services Tasks (Play services cannot be had here): thrown by Task.getResult
// when the task failed; its cause is the failure.
package com.google.android.gms.tasks;

public class RuntimeExecutionException extends RuntimeException {
    public RuntimeExecutionException(Throwable cause) {
        super(cause);
    }
}
