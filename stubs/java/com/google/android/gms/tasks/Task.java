// Stand-in for Play services Tasks (Play services cannot be had here): the result of an
// asynchronous operation, completed once through a TaskCompletionSource. Listeners added without
// an executor run on the main thread; listeners added after completion run at once on their
// executor.
package com.google.android.gms.tasks;

import java.util.concurrent.Executor;

/**
 * Only these members exist here. Play services' Task also has continueWith, continueWithTask,
 * onSuccessTask, getResult with an exception class, and the canceled and activity-scoped
 * listeners.
 */
public abstract class Task<TResult> {

    public abstract boolean isComplete();

    public abstract boolean isSuccessful();

    public abstract boolean isCanceled();

    /** Throws IllegalStateException while incomplete, RuntimeExecutionException if it failed. */
    public abstract TResult getResult();

    public abstract Exception getException();

    public abstract Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener);

    public abstract Task<TResult> addOnSuccessListener(Executor executor, OnSuccessListener<? super TResult> listener);

    public abstract Task<TResult> addOnFailureListener(OnFailureListener listener);

    public abstract Task<TResult> addOnFailureListener(Executor executor, OnFailureListener listener);

    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);

    public abstract Task<TResult> addOnCompleteListener(Executor executor, OnCompleteListener<TResult> listener);
}
