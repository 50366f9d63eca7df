// Stand-in for Play services Tasks (Play services cannot be had here): success callback.
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
